/*
 * Shows an on-screen joystick made of an outer ring sprite and an inner knob. On touch down and
 * drag, the direction from the ring's origin to the touch is stored as an angle in radians. The
 * knob is then placed at fixed radius 49 from centerPoint along that angle. setPosition sets
 * centerPoint, so it must run before the knob appears in the right place. getAngle exposes the
 * direction, and reset returns it to straight up.
 */
package net.lanvivik.jediescape.Actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import var3d.net.center.GameContext;

/**
 * 摇杆
 * 
 */
public class TouchRing extends Actor {

	/**
	 * HALF_PI points straight up (+y).
	 */
	private float angle = MathUtils.HALF_PI;// radians
	// 外环
	public Sprite out;
	// 内环
	public Sprite in;

	private Vector2 centerPoint;
	private float inRadius;

	private GameContext game;

	public TouchRing(GameContext game,String outbg, String inbg) {
		this.game = game;
		out = new Sprite(game.getTextureRegion(outbg));
		in = new Sprite(game.getTextureRegion(inbg));
		setSize(out.getWidth(), out.getHeight());
		// Fixed distance of the knob centre from the ring centre; the knob never moves nearer or
		// farther.
		inRadius = 49;
		centerPoint = new Vector2();
		addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				calculatePosit(x, y);
				// Returning true keeps drag events for this touch coming to this listener.
				return true;
			}

			// Release keeps the last angle; the knob stays put until reset is called.
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
				
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				calculatePosit(x, y);
			}
		});
	}

	private void calculatePosit(float x, float y) {
		
		// A Sprite built from a region has its origin at its centre, so the angle is measured from
		// the ring centre in actor-local coordinates.
		angle = (float) Math.atan2(y - out.getOriginY(), x
				- out.getOriginX());

		setInPoint();
	}

	private void setInPoint() {
		float x,y;
		// An angle of 0 puts the knob centre 49 units right of centerPoint.
		x = centerPoint.x + (float) Math.cos(angle) * inRadius;
		y = centerPoint.y + (float) Math.sin(angle) * inRadius;
		in.setCenter(x, y);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		out.draw(batch);
		in.draw(batch);
	}

	public float getAngle() {
		return angle;
	}

	public float getInCenterX() {
		return in.getX() + in.getWidth() * 0.5f;
	}

	public float getInCenterY() {
		return in.getY() + in.getHeight() * 0.5f;
	}

	public void reset() {
		angle = MathUtils.HALF_PI;
		setInPoint();
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		out.setPosition(x, y);

		// The ring centre, half its size from the lower-left position, is where the knob orbits.
		float dx = x +out.getWidth()/2;
		float dy = y + out.getHeight()/2;
		centerPoint.set(dx, dy);
		setInPoint();
	}

	public void reset(float angle) {

		this.angle = angle;
		setInPoint();
	}
}
