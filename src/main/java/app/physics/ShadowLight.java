package app.physics;

import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;

public class ShadowLight extends DirectionalShadowLight {
	public ShadowLight(float squareSize) {
		//create Shadow Light with settings
		super((int) squareSize,(int) squareSize, squareSize, squareSize, 0, 5000);
	}

	/**
	 * The shadow map is viewportSize*pixelsPerUnit pixels square and the viewport is viewportSize by
	 * viewportSize. viewportSize 4 and pixelsPerUnit 512 give 2048.
	 */
	public ShadowLight(float viewportSize, float pixelsPerUnit) {
		//create Shadow Light with settings
		super((int) (viewportSize * pixelsPerUnit),(int) (viewportSize * pixelsPerUnit), viewportSize, viewportSize, 0, 5000);
	}
}
