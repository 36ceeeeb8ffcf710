/*
 * An actor that draws a filled rounded rectangle with an outline rim through a ShapeRenderer. draw
 * ends the stage's batch, lets drawOutlineShape paint edge bands and corner arcs over the full
 * bounds, then lets drawFillShape paint the body 5 units in from each side, so the outline shows
 * only as a rim. The body shades vertically from middleColor at the bottom to topColor at the top.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class RoundedBoxActor extends Actor {
    private ShapeRenderer renderer;
    private Color topColor = Color.valueOf("01264f");      // 新的渐变顶部颜色
    private Color middleColor = Color.valueOf("0567d6");   // 新的渐变中间颜色
    private Color outlineColor = Color.valueOf("05aae0");  // 轮廓颜色
    /**
     * Used by both shapes; the body is 10 units smaller than the actor, so its width minus 2 times
     * radius stays non-negative only while the actor is at least 2 times radius plus 10 wide, 50
     * with the default, and likewise tall.
     */
    private float radius = 20f;                       // 圆角半径

    public RoundedBoxActor() {
        super();
    }

    public RoundedBoxActor(float width, float height) {
        this();
        setSize(width, height);
    }

    private void drawFillShape(float x, float y, float width, float height) {
        // 渲染填充内容
        renderer.setColor(topColor);
        renderer.rect(x + radius, y + height - radius, width - 2 * radius, radius); // 顶部
        renderer.arc(x + width - radius, y + height - radius, radius, 0, 90);        // 右上角
        renderer.arc(x + radius, y + height - radius, radius, 90, 90);               // 左上角
        renderer.setColor(middleColor);
        renderer.rect(x + radius, y, width - 2 * radius, radius);                    // 底部
        renderer.arc(x + radius, y + radius, radius, 180, 90);                       // 左下角
        renderer.arc(x + width - radius, y + radius, radius, 270, 90);               // 右下角
        // The four-colour rect takes bottom-left, bottom-right, top-right and top-left colours, so
        // these strips and the middle band blend from middleColor at the bottom edge to topColor
        // at the top edge.
        renderer.rect(x, y + radius, radius / 2, height - 2 * radius, middleColor, middleColor, topColor, topColor);
        renderer.rect(x + width - radius / 2, y + radius, radius / 2, height - 2 * radius, middleColor, middleColor, topColor, topColor);
        renderer.rect(x, y + radius, width, height - 2 * radius, middleColor, middleColor, topColor, topColor); // 中间
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.end();
        if (renderer == null) {
            renderer = new ShapeRenderer();
        }

        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.setTransformMatrix(batch.getTransformMatrix());
        // Both passes use Filled mode; for example a 100 by 60 actor at (0,0) gets its outline
        // across 100 by 60 and its body at (5,5) sized 90 by 50.
        renderer.begin(ShapeRenderer.ShapeType.Filled);

        // 首先绘制轮廓
        drawOutlineShape(getX(), getY(), getWidth(), getHeight());

        // 然后绘制填充内容
        drawFillShape(getX() + 5, getY() + 5, getWidth() - 10, getHeight() - 10);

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

    @Override
    public void setColor(Color color) {
    	// Does not call super: both gradient ends take this same Color object, so the body becomes
    	// one flat colour while getColor still returns the actor's own colour.
    	middleColor = color;
        topColor = color;
    }
    
    public void setOutlineColor(Color color) {
        outlineColor = color;
    }

    public void setGradientColors(Color colorTop, Color colorMiddle) {
        this.topColor = colorTop;
        this.middleColor = colorMiddle;
    }

    /**
     * Draws only bands radius/2 thick along the edges plus full quarter discs at the corners; the
     * body drawn afterwards starts 5 units in, so with radius 20 only the outer 5 units of each
     * 10-unit band stay visible.
     */
    private void drawOutlineShape(float x, float y, float width, float height) {
        // 绘制轮廓
        renderer.setColor(outlineColor);
        renderer.rect(x + radius, y + height - radius / 2, width - 2 * radius, radius / 2); // 顶部
        renderer.arc(x + width - radius, y + height - radius, radius, 0, 90);        // 右上角
        renderer.arc(x + radius, y + height - radius, radius, 90, 90);               // 左上角
        renderer.setColor(outlineColor);
        renderer.rect(x + radius, y, width - 2 * radius, radius / 2);                    // 底部
        renderer.arc(x + radius, y + radius, radius, 180, 90);                       // 左下角
        renderer.arc(x + width - radius, y + radius, radius, 270, 90);               // 右下角
        renderer.rect(x, y + radius, radius / 2, height - 2 * radius);               // 左边
        renderer.rect(x + width - radius / 2, y + radius, radius / 2, height - 2 * radius); // 右边
    }
}
