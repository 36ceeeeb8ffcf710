package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * A dialog shown over the stage by GameContext.showDialog: init() runs once, show() on every
 * open. Behind the dialog a dark layer covers the whole screen and takes every touch that misses
 * the dialog.
 */
public abstract class BaseDialog extends Group {
    public GameContext game;

    /** How the dialog comes in or goes out. */
    public enum Kind {
        POPUP, MOVEUP, MOVEODOWN
    }

    private static final float DURATION = 0.3f;

    private Kind showKind, hideKind;
    private float endAlpha = 0.5f;
    private Texture shade;

    public BaseDialog(GameContext game) {
        // Only stores game: subclass fields are not set yet, so init() is left to showDialog.
        this.game = game;
    }

    public abstract void init();

    public abstract void start();

    public abstract void reStart();

    public abstract void show();

    public abstract void pause();

    public abstract void resume();

    /** A nine-patch of the image, sized w x h, becomes the background and sets the dialog size. */
    public void setBackground(String img, float w, float h, int border) {
        Image background = new Image(game.ninePatch(img, border));
        background.setSize(w, h);
        setBackground(background);
    }

    public void setBackground(float w, float h, Color color) {
        Image background = new Image(game.newSolidTexture(4, color));
        background.setSize(w, h);
        setBackground(background);
    }

    /** The actor goes behind every child; the dialog takes its size and is centred on the design area. */
    public void setBackground(Actor background) {
        background.setPosition(0, 0);
        addActor(background);
        background.setZIndex(0);
        setSize(background.getWidth(), background.getHeight());
        setPosition(game.WIDTH / 2f, game.HEIGHT / 2f, Align.center);
    }

    public void setShowActions(Kind kind) {
        showKind = kind;
    }

    public void setHideActions(Kind kind) {
        hideKind = kind;
    }

    /** Alpha of the dark layer behind the dialog, 0 for none (touches are still taken). */
    public void setEndAlpha(float alpha) {
        endAlpha = alpha;
    }

    /** Visible width of the screen in stage units, the design width plus both cut margins. */
    public float getFullWidth() {
        return game.overlayStage.getViewport().getWorldWidth();
    }

    public float getFullHeight() {
        return game.overlayStage.getViewport().getWorldHeight();
    }

    /** Margin beyond each side of the design width. */
    public float getCutWidth() {
        return (getFullWidth() - game.WIDTH) / 2;
    }

    public float getCutHeight() {
        return (getFullHeight() - game.HEIGHT) / 2;
    }

    /**
     * Runs the show action from the dialog's current (rest) position; GameContext calls it after
     * show(). POPUP grows from nothing while fading in, MOVEUP rises from below the screen and
     * MOVEODOWN drops from above it.
     */
    void runShowAction() {
        // A hide action cut short may have left the dialog shrunk or faded.
        setScale(1);
        getColor().a = 1;
        if (showKind == null) {
            return;
        }
        if (showKind == Kind.POPUP) {
            setOrigin(Align.center);
            setScale(0);
            getColor().a = 0;
            addAction(Actions.parallel(Actions.scaleTo(1, 1, DURATION, Interpolation.swingOut),
                    Actions.fadeIn(DURATION)));
        } else {
            float x = getX(), y = getY();
            setY(showKind == Kind.MOVEUP ? belowScreen() : aboveScreen());
            addAction(Actions.moveTo(x, y, DURATION, Interpolation.pow2Out));
        }
    }

    /**
     * Runs the hide action, then after (GameContext passes the removal). POPUP shrinks while
     * fading out, MOVEUP leaves through the top and MOVEODOWN through the bottom.
     */
    void runHideAction(Runnable after) {
        Action hide = null;
        if (hideKind == Kind.POPUP) {
            setOrigin(Align.center);
            hide = Actions.parallel(Actions.scaleTo(0, 0, DURATION, Interpolation.pow2In),
                    Actions.fadeOut(DURATION));
        } else if (hideKind != null) {
            float y = hideKind == Kind.MOVEUP ? aboveScreen() : belowScreen();
            hide = Actions.moveTo(getX(), y, DURATION, Interpolation.pow2In);
        }
        addAction(hide == null ? Actions.run(after) : Actions.sequence(hide, Actions.run(after)));
    }

    // y at which the dialog's top is at the screen bottom
    private float belowScreen() {
        return -getCutHeight() - getHeight();
    }

    // y at which the dialog's bottom is at the screen top
    private float aboveScreen() {
        return game.HEIGHT + getCutHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (endAlpha > 0) {
            if (shade == null) {
                shade = game.newSolidTexture(4, Color.WHITE);
            }
            // Drawn in the parent's (stage) coordinates, so it covers the screen whatever the
            // dialog's position and scale; it fades in and out with the dialog.
            batch.setColor(0, 0, 0, endAlpha * getColor().a * parentAlpha);
            batch.draw(shade, -getCutWidth(), -getCutHeight(), getFullWidth(), getFullHeight());
            batch.setColor(Color.WHITE);
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor hit = super.hit(x, y, touchable);
        // A touch anywhere else lands on the dark layer, that is on the dialog itself.
        if (hit == null && isVisible() && getTouchable() == Touchable.enabled) {
            return this;
        }
        return hit;
    }
}
