/*
 * An actor that draws one straight line in its own colour between two points given in the batch's
 * coordinates, not offset by the actor's position; setStart and setEnd take effect on the next
 * draw.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class LineActor extends Actor {
    private ShapeRenderer renderer;
    private float startX, startY; // 起点坐标
    private float endX, endY;     // 终点坐标

    public LineActor(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public void setEnd(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
    }

    public void setStart(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended first because a ShapeRenderer cannot draw while a SpriteBatch is
        // active, and it is begun again at the end so later actors keep drawing.
        batch.end();
        if (renderer == null) {
            renderer = new ShapeRenderer();
        }
        // Copying both matrices makes the line land where the batch itself would have drawn.
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.setTransformMatrix(batch.getTransformMatrix());
        renderer.setColor(getColor());
        renderer.begin(ShapeRenderer.ShapeType.Line);
        renderer.line(startX, startY, endX, endY);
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
