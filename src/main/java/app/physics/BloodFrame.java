package app.physics;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * One frame of the blood effect: the parts of the drops captured between begin() and end(), with
 * their transforms of that moment. Each render hands out copies moved to origin and turned by
 * angle about Y, so several drops can show the same frame in one batch.
 */
public class BloodFrame implements RenderableProvider {
	public final Vector3 origin = new Vector3();
	public float angle;

	private final Array<Renderable> renderables = new Array<Renderable>();
	private final RenderablePool renderablesPool = new RenderablePool(this);
	private final Matrix4 placement = new Matrix4();

	public void begin () {
		renderablesPool.flush();
		renderables.clear();
	}

	public void capture (Array<PhysicsModelInstance> instances) {
		for (PhysicsModelInstance instance : instances)
			instance.getRenderables(renderables, renderablesPool);
	}

	// The parts are kept as captured, so there is nothing left to build.
	public void end () {
	}

	@Override
	public void getRenderables (Array<Renderable> renderables, Pool<Renderable> pool) {
		placement.setToTranslation(origin).rotate(Vector3.Y, angle);
		for (Renderable captured : this.renderables) {
			Renderable copy = pool.obtain().set(captured);
			copy.worldTransform.set(placement).mul(captured.worldTransform);
			renderables.add(copy);
		}
	}
}
