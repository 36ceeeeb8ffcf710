/*
 * Draws a polyline whose vertices are offsets from the actor's position: each pair of neighbouring
 * vertices is joined by a filled rectangle lineWidth wide, and a circle of radius lineWidth/2 at
 * every vertex rounds the joints and both ends. Drawing suspends the Batch, renders through a
 * ShapeRenderer set to the batch's matrices and the actor's color, then resumes the batch.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class PolylineActor extends Actor
{
	private float lineWidth = 1;
	private ShapeRenderer renderer;
	private Array<Vector2> points;

	public PolylineActor(){
	}
	/**
	 * 線の太さを指定して折れ線アクターを生成する。
	 * @param   lineWidth   線の太さ
	 */
	public PolylineActor(float lineWidth)
	{
		this();
		this.lineWidth = lineWidth;
	}

	/**
	 * 頂点座標からなるVector2型配列を引数にして配列された点を繋げる折れ線アクターを生成する。
	 * @param   pointsVector2   頂点座標群
	 */
	public PolylineActor(Array<Vector2> pointsVector2)
	{
		this();
		// The caller's Array is kept by reference, so adding to it later changes the drawn line.
		this.points = pointsVector2;
	}

	/**
	 * 可変長引数にして配列された点を繋げる折れ線アクターを生成する。
	 * @param   points  折れ線の頂点
	 */
	public PolylineActor(Vector2... points)
	{
		this();
		this.points = new Array<Vector2>();
		// The varargs are copied into a new Array, but the Vector2 objects themselves are shared.
		for(Vector2 point : points) this.points.add(point);
	}

	/**
	 * 折れ線の頂点を追加する。
	 * @param   x   頂点のX座標
	 * @param   y   頂点のY座標
	 */
	public void addPoint(float x, float y)
	{
		// The list is created on demand, so actors built without points can still be filled one
		// vertex at a time.
		if(this.points == null) this.points = new Array<Vector2>();
		this.points.add(new Vector2(x, y));
	}

	/**
	 * 線の太さを設定する。
	 * @param   lineWidth   線の太さ
	 */
	public void setLineWidth(float lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// No points: nothing to draw.
		if(this.points == null || this.points.size == 0) return;

		//一旦バッチによる描画を終了させる。
		batch.end();
		if(this.renderer == null) this.renderer = new ShapeRenderer();

		//Renderer設定
		this.renderer.setProjectionMatrix(batch.getProjectionMatrix());
		this.renderer.setTransformMatrix(batch.getTransformMatrix());
		this.renderer.setColor(this.getColor());
		this.renderer.begin(ShapeRenderer.ShapeType.Filled);

		//各中継点間を接続する線を描画する。
		for(int i=0; i<this.points.size-1; i++){
			// The loop runs size-1 times, so a single point draws only the end circle. For
			// example, points (0,0),(10,0),(10,10) with the actor at (5,5) give segments
			// (5,5)-(15,5) and (15,5)-(15,15).
			this.renderer.rectLine(this.points.get(i).x + this.getX(), this.points.get(i).y + this.getY(), this.points.get(i+1).x  + this.getX(), this.points.get(i+1).y + this.getY(), this.lineWidth);
			this.renderer.circle(this.points.get(i).x + this.getX(), this.points.get(i).y + this.getY(), this.lineWidth / 2);
		}

		//点座標を繋ぐ最終線の直後に点の終了座標に対し半径(lineWidth/2)の円を追加する。
		this.renderer.circle(this.points.peek().x + this.getX(), this.points.peek().y + this.getY(), this.lineWidth / 2);

		//Renderer終了
		this.renderer.end();

		//バッチによる描画を再開し通常の描画を継続する。
		batch.begin();
	}

	// The renderer is released when the actor leaves its stage; draw makes a new one.
	@Override
	protected void setStage(Stage stage)
	{
		super.setStage(stage);
		if(stage == null && this.renderer != null){
			this.renderer.dispose();
			this.renderer = null;
		}
	}
}
