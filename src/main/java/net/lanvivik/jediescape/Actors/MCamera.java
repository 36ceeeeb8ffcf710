/*
 * Perspective camera with a 67 degree view. It starts at (0, 250, -250) looking at the origin. It
 * reports yaw from its view matrix and keeps an offset from a target.
 */
package net.lanvivik.jediescape.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public class MCamera extends PerspectiveCamera {

	private Quaternion rotation = new Quaternion();
	public Vector3 offSetTarget = new Vector3();
	public float distForTarget = 250;

	public MCamera() {
		super(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		near = 0.1f;
		far = 3100;
		offSetTarget.set(0, distForTarget, -distForTarget);
		position.set(offSetTarget);
		lookAt(0, 0, 0);
		update();
	}

	public float getYaw() {
		view.getRotation(rotation);
		// The yaw is shifted by 90 degrees; the radian version has no shift.
		return rotation.getYaw() - 90;
	}

	public float getYawRad() {
		view.getRotation(rotation);
		return rotation.getYawRad();
	}

	public void updataOffSetTarget(Vector3 pos) {
		// The offset is the camera position minus the target. Camera (0,250,-250) with target
		// (10,0,0) gives (-10,250,-250).
		offSetTarget.set(position.set(position.x, position.y, position.z)).add(-pos.x, -pos.y, -pos.z);
	}

}
