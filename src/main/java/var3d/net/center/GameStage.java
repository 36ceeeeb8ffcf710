package var3d.net.center;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * A screen of the game. Its stage coordinates are the design size (game.WIDTH x game.HEIGHT)
 * centred on the screen; a screen of another shape shows a cut margin beyond each design edge,
 * so the visible area runs from (getLeft(), getBottom()) to (getRight(), getCutAndHeight()).
 */
public abstract class GameStage extends Stage {
    public GameContext game;
    private Image background;

    public GameStage(GameContext game) {
        // GameContext keeps the camera on the design centre whenever the screen is resized.
        super(new ExtendViewport(game.WIDTH, game.HEIGHT));
        this.game = game;
    }

    public abstract void init();

    public abstract void start();

    public abstract void reStart();

    public abstract void show();

    public abstract void back();

    public abstract void pause();

    public abstract void resume();

    public abstract void changing(float width, float height);

    /** Design width. */
    @Override
    public float getWidth() {
        return game.WIDTH;
    }

    /** Design height. */
    @Override
    public float getHeight() {
        return game.HEIGHT;
    }

    /** Visible width, design width plus both cut margins. */
    public float getFullWidth() {
        return getViewport().getWorldWidth();
    }

    public float getFullHeight() {
        return getViewport().getWorldHeight();
    }

    /** Margin beyond each side of the design width, e.g. 1386 visible on a 1136 design gives 125. */
    public float getCutWidth() {
        return (getFullWidth() - game.WIDTH) / 2;
    }

    public float getCutHeight() {
        return (getFullHeight() - game.HEIGHT) / 2;
    }

    /** Right screen edge. */
    public float getCutAndWidth() {
        return getWidth() + getCutWidth();
    }

    /** Top screen edge. */
    public float getCutAndHeight() {
        return getHeight() + getCutHeight();
    }

    public float getLeft() {
        return -getCutWidth();
    }

    public float getRight() {
        return getCutAndWidth();
    }

    public float getBottom() {
        return -getCutHeight();
    }

    /** Left inset of the device's safe area (e.g. a notch), 0 when there is none. */
    public float getSafeLeft() {
        return game.host.getSafeArea().x;
    }

    /** Rest position of the root; the keyboard slides the root away and back to it. */
    public float getStartX() {
        return 0;
    }

    public float getStartY() {
        return 0;
    }

    /** An image stretched over the whole visible area, drawn behind every actor. */
    public void setBackground(String path) {
        background = new Image(game.getTexture(path));
    }

    @Override
    public void draw() {
        drawBackground();
        drawForeground();
    }

    /** Draws only the background, so a 3D pass can be drawn between it and the actors. */
    public void drawBackground() {
        if (background == null) {
            return;
        }
        Camera camera = getViewport().getCamera();
        camera.update();
        Batch batch = getBatch();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        background.setBounds(getLeft(), getBottom(), getFullWidth(), getFullHeight());
        background.draw(batch, 1);
        batch.end();
    }

    /** Draws the stage's actors. */
    public void drawForeground() {
        super.draw();
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    /** The actor of the builder being chained, e.g. to size a button from its own image. */
    public Actor self() {
        return game.lastBuilder.actor;
    }
}
