/*
 * Drop motion is simulated once in the constructor and stored as shared BloodFrame snapshots.
 * spawn only records a position and a random yaw, and each update call draws the current snapshot
 * of every live drop, advances it one frame and removes it once all frames are shown. Every drop
 * reuses the same frame objects, so origin and angle are written just before each render.
 */
package app.physics;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * Precomputes 30 frames of six falling drops, then replays those frames at each spawn position.
 */
public class BloodEffect
{
	private Array<BloodFrame> frames;

	private Array<BloodDrop> drops;
	private Array<BloodDrop> deadDrops;
	private float gravity = 0.5f;

	public BloodEffect(Model bloodModel)
	{
		frames = new Array<BloodFrame>();
		drops = new Array<BloodDrop>();
		deadDrops = new Array<BloodDrop>();

		Array<Vector3> velocities = new Array<Vector3>();
		int numDrops = 6;
		Array<PhysicsModelInstance> falling = new Array<PhysicsModelInstance>();
		for (int i = 0; i < numDrops; i++)
		{
			falling.add(new PhysicsModelInstance(bloodModel, "blood"));
			// X and Z speed is random in -5..5 and upward speed in 0..10. With 0.5 gravity
			// subtracted on each of 30 frames, a drop launched at 10 ends moving down 5 per frame.
			Vector3 velocity = new Vector3(MathUtils.random(-5f, 5f), MathUtils.random(10f), MathUtils.random(-5f, 5f));
			velocities.add(velocity);
		}

		for (int frame = 0; frame < 30; ++frame)
		{
			for (int i = 0; i < falling.size; i++)
			{
				ModelInstance instance = falling.get(i);
				Vector3 velocity = velocities.get(i);
				velocity.y -= gravity;
				instance.transform.translate(velocity);
			}

			BloodFrame bf = new BloodFrame();
			bf.begin();
			bf.capture(falling);
			bf.end();
			frames.add(bf);
		}
		velocities.clear();
		falling.clear();
	}

	public void spawn(Vector3 position)
	{
		BloodDrop drop = new BloodDrop();
		drop.start(position);
		drops.add(drop);
	}

	public void update(ModelBatch batch)
	{
		deadDrops.clear();
		for (BloodDrop drop : drops)
		{
			drop.renderFrame(batch);
			if (!drop.alive)
				deadDrops.add(drop);
		}
		// Identity comparison removes exactly the collected instances, and doing it after the loop
		// keeps the list unchanged while it is being iterated.
		drops.removeAll(deadDrops, true);
	}

	public class BloodDrop
	{
		private boolean alive = false;
		private Vector3 position;
		private float angle;
		private int frame = 0;

		public BloodDrop()
		{
			position = new Vector3();
		}

		public void start(Vector3 spawnPos)
		{
			position.set(spawnPos);
			frame = 0;
			angle = MathUtils.random(360);
			alive = true;
		}

		public void renderFrame(ModelBatch modelBatch)
		{
			if (!alive)
				return;
			BloodFrame f = frames.get(frame);
			f.origin.set(position);
			f.angle = angle;
			modelBatch.render(f);
			frame += 1;
			// A drop renders once for each frame index from 0 to 29, so it lives for 30 update
			// calls and turns dead right after the last frame is drawn.
			if (frame > frames.size - 1)
			{
				alive = false;
				return;
			}
		}
	}
}
