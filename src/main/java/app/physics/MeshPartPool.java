/*
 * Pools MeshPart objects, creating a new empty MeshPart whenever none is free; the owner is only
 * stored.
 */
package app.physics;

import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.utils.FlushablePool;

class MeshPartPool extends FlushablePool<MeshPart> {
	final BloodFrame owner;

	MeshPartPool (BloodFrame owner) {this.owner = owner;}

	@Override
	protected MeshPart newObject () {
		return new MeshPart();
	}

}
