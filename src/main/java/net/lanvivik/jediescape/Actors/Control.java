/*
 * Stores a 3D point, rotation and scale in two 2D actors. x and z become this actor's position, y
 * becomes the inner actor's x. Y rotation is this actor's rotation and X rotation is the inner
 * one's. Z scale is the inner actor's scaleX.
 */
package net.lanvivik.jediescape.Actors;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Control extends Actor {

	public Actor control = new Actor();

	@Override
	public void act(float delta) {
		super.act(delta);
		// The inner actor is not on a stage, so it has to be advanced here for its actions to run.
		control.act(delta);
	}

	public float getRotationX() {
		return control.getRotation();
	}

	public float getRotationY() {
		return getRotation();
	}

	@Override
	public float getScaleX() {
		return super.getScaleX();
	}

	@Override
	public float getScaleY() {
		return super.getScaleY();
	}

	public float getScaleZ() {
		return control.getScaleX();
	}

	@Override
	public float getX() {
		return super.getX();
	}

	@Override
	public float getY() {
		return control.getX();
	}

	public float getZ() {
		return super.getY();
	}

	public void setPoint(float x, float y, float z) {
		setPosition(x, z);
		control.setX(y);
	}

	public void setPoint(Vector3 p) {
		setPoint(p.x, p.y, p.z);
	}

}
