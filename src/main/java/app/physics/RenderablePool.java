/*
 * Pools Renderable objects, making a new empty Renderable whenever none is free; the owner is
 * stored but not read here.
 */
package app.physics;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.utils.FlushablePool;

/**
 * Pool of Renderable instances
 *
 */
class RenderablePool extends FlushablePool<Renderable> {
	final BloodFrame owner;

	RenderablePool (BloodFrame owner) {
		this.owner = owner;
	}

	@Override
	protected Renderable newObject () {
		return new Renderable();
	}

}
