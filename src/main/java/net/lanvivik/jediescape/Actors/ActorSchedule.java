/*
 * Draws a circle outline as a polyline, with only part of it shown according to a rate. This gives
 * a progress ring. The points are precomputed inside a 2r square. setRate picks how many floats to
 * draw, and draw switches from the sprite batch to a ShapeRenderer for the lines.
 */
package net.lanvivik.jediescape.Actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorSchedule extends Actor {

	private ShapeRenderer rend = new ShapeRenderer();
	private float vertices[];
	private float rate;
	private int count;

	public ActorSchedule(float radius) {
		// Larger radii get more segments. Radius 64 gives cbrt 4, times 8 gives 32, doubled gives
		// 64.
		this(radius, Math.max(2, (int) ((float) Math.cbrt(radius) * 8f) * 2));
	}

	public ActorSchedule(float radius, int segment) {
		this();
		setSize(2 * radius, 2 * radius);
		vertices = new float[2 + segment];
		count = vertices.length;
		int i = 0;
		// For 64 segments: 32 points around the circle at 11.25 degrees apart, plus a closing
		// point, which makes 66 floats.
		float fi = 360.f / (segment / 2f);
		float sint, cost;
		for (int n = 0; n < segment / 2 + 1; n++, i += 2) {
			sint = MathUtils.sin((fi * n) * MathUtils.degreesToRadians);
			cost = MathUtils.cos((fi * n) * MathUtils.degreesToRadians);
			// Points start at the top (r, 2r) and run clockwise, because x uses sin and y uses
			// cos.
			vertices[i] = radius + sint * radius;
			vertices[i + 1] = radius + cost * radius;
		}
	}

	public ActorSchedule() {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Below 4 floats there are fewer than two points, so there is no line to draw.
		if (count < 4)
			return;
		// The batch has to end before the ShapeRenderer draws, and it begins again afterwards for
		// the remaining actors.
		batch.end();
		rend.setProjectionMatrix(batch.getProjectionMatrix());
		rend.setTransformMatrix(batch.getTransformMatrix());
		rend.begin(ShapeRenderer.ShapeType.Line);
		rend.translate(getX(), getY(), 0);
		rend.setColor(getColor());
		rend.polyline(vertices, 0, count);
		rend.end();
		batch.begin();
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
		// Rounding up to even keeps x/y pairs whole. With 66 floats, rate 0.5 gives 33, rounded to
		// 34, which is 17 points.
		count = (int) (vertices.length * rate);
		if (count % 2 != 0)
			count++;
		if (count > vertices.length)
			count = vertices.length;
	}

}
