package app.physics;

import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;

public class ShadowLight extends DirectionalShadowLight {
	public ShadowLight(float squareSize) {
		//create Shadow Light with settings
		super((int) squareSize,(int) squareSize, squareSize, squareSize, 0, 5000);
	}

	/**
	 * The shadow map is x*y pixels square and the viewport is x by x. x 4 and y 512 give 2048.
	 */
	public ShadowLight(float x, float y) {
		//create Shadow Light with settings
		super((int) (x * y),(int) (x * y), x, x, 0, 5000);
	}
}
