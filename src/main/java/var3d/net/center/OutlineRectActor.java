/*
 * Actor that draws a line outline of a rectangle with a ShapeRenderer made on first draw. It uses
 * its own stored rectangle rather than the actor's bounds, but it takes the actor's origin, scale,
 * rotation and color.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class OutlineRectActor extends Actor {
    private ShapeRenderer renderer;

    private float x;
    private float y;
    private float width;
    private float height;

    public OutlineRectActor(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setRectSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
    
    public void setRectPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended while the ShapeRenderer draws and begun again before returning,
        // because the two can't draw at the same time and later actors expect a begun batch.
        batch.end();
        if (renderer == null) {
            renderer = new ShapeRenderer();
        }
        // Copying both matrices makes the outline follow the same camera and group transform as
        // the actors drawn with the batch.
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.setTransformMatrix(batch.getTransformMatrix());
        renderer.setColor(this.getColor());
        renderer.begin(ShapeRenderer.ShapeType.Line);
        renderer.rect(x, y, getOriginX(), getOriginY(), width, height, getScaleX(), getScaleY(), getRotation());
        renderer.end();
        batch.begin();
    }

    // The renderer is released when the actor leaves its stage; draw makes a new one.
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null && renderer != null) {
            renderer.dispose();
            renderer = null;
        }
    }
}
