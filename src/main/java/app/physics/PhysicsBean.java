/*
 * Wraps the "bean" model node as a ModelInstance backed by a Bullet sphere rigid body in the
 * stage's dynamics world. The constructor measures the node's bounds and takes the world from the
 * context's "stageGame" entry. createBody then builds and registers the body, and its motion state
 * copies each simulated pose back into the instance transform and the position field.
 */
package app.physics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;

import net.lanvivik.jediescape.Stages.StageGame;
import var3d.net.center.GameContext;

public class PhysicsBean extends ModelInstance
{
	public btDynamicsWorld dynamicsWorld;
	public btCollisionShape collisionShape;
	public btRigidBody body;
	public BoundingBox bounds = new BoundingBox();
	final public Vector3 center = new Vector3();
	final public Vector3 position = new Vector3();
	final public Vector3 dimensions = new Vector3();
	public Color color;
	public final float diameter;
	public float distanceSq;


	public PhysicsBean(GameContext context,Model m)
	{
		super(m, "bean");
    StageGame stage = (StageGame) context.getData("stageGame");
		color = ((ColorAttribute) materials.get(0).get(ColorAttribute.Diffuse)).color;
		calculateBoundingBox(bounds);
		bounds.getCenter(center);
		bounds.getDimensions(dimensions);
		// This is half the bounding-box diagonal, and the sphere radius is half of that again.
		// Example: a 2×2×2 box has a diagonal of about 3.46, so diameter is about 1.73 and radius
		// about 0.87.
		diameter = dimensions.len() / 2;
		// position is first used as scratch space. It gets the inertia at createBody and the
		// body position on each simulation update.
		transform.getTranslation(position);
		this.dynamicsWorld = stage.dynamicsWorld;
	}

	public void setPosition(float x, float y, float z)
	{
		// Replaces the whole transform with a translation, so any rotation or scale on the
		// instance is dropped.
		transform.setToTranslation(x, y, z);
		if (body != null)
		{
			body.setWorldTransform(transform);
		}
	}

	public btRigidBody createBody(int index)
	{
		collisionShape = new btSphereShape(diameter / 2);
		collisionShape.calculateLocalInertia(0.1f, position);
		// Mass 0.1 matches the value used for the inertia. The motion state starts null here and
		// is attached after the body joins the world.
		body = new btRigidBody(0.1f, null, collisionShape, position);
		body.setContactCallbackFlag(512);
		body.setContactCallbackFilter(0);
		body.setUserValue(4);
		// The caller's index is carried on the body alongside the fixed user value 4.
		body.setUserIndex(index);
		body.setCollisionShape(collisionShape);
		body.setRestitution(0.5f);
		body.setFriction(1);
		body.setDamping(0.5f, 0.5f);
		dynamicsWorld.addRigidBody(body);
		final BodyMotionState motionState = new BodyMotionState();
		motionState.transform = transform;
		// Bullet reads the initial pose from a motion state when it is set, so the body starts at
		// the instance transform.
		body.setMotionState(motionState);
		return body;
	}

	// Keeps the instance transform in sync with the simulated body.
	class BodyMotionState extends btMotionState
	{
		Matrix4 transform;

		@Override
		public void getWorldTransform(Matrix4 worldTrans)
		{
			// Bullet asks for the pose here, and it is taken straight from the instance transform.
			worldTrans.set(transform);
		}

		@Override
		public void setWorldTransform(Matrix4 worldTrans)
		{
			// Also refreshes position so it follows the body after every simulation step.
			transform.set(worldTrans);
			transform.getTranslation(position);
		}
	}

}
