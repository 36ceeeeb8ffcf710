/*
 * Muzzle flash shown as a 3D model instance, with its timing driven by scene2d actions. play
 * restarts a short grow-then-shrink animation. act copies the actor's scale and rotation into the
 * model transform, and draw renders it only while it is visible.
 */
package net.lanvivik.jediescape.Actors;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ActorMuzzleLight extends Actor {

	public ModelInstance instance;
	private Vector3 defScale = new Vector3();
	private Vector3 defPoint = new Vector3();

	public ActorMuzzleLight(Model model) {
		instance = new ModelInstance(model, "muzzleLight");
		setVisible(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isVisible()) {
			// Only scaleX is used, giving uniform scaling on all three axes; the rotation is about
			// the vertical Y axis.
			instance.transform.setToTranslationAndScaling(defPoint, defScale.set(getScaleX(), getScaleX(), getScaleX()))
					.rotate(Vector3.Y, getRotation());
		}
	}

	public void draw(ModelBatch modelBatch) {
		if (isVisible()) {
			modelBatch.render(instance);
		}
	}

	public void play() {
		setScale(0);
		clearActions();
		// Scales up to full size over 0.05s, shrinks back to zero over 0.10s, then hides, so act
		// and draw stop updating it.
		addAction(
				Actions.sequence(Actions.scaleTo(1, 1, 0.05f), Actions.scaleTo(0, 0, 0.10f), Actions.hide()));
		setVisible(true);
	}

	/**
	 * Needs to be called before each flash, because act reads the stored point and rotation.
	 */
	public void update(Vector3 point, float r) {
		setRotation(r);
		defPoint.set(point);
	}

}
