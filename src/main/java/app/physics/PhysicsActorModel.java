/*
 * Wraps one node of a shared model as a ModelInstance with a box collision shape sized from its
 * bounds, and a Bullet rigid body whose pose writes straight into the instance's transform. The
 * constructor reads the dynamics world from the game stage and queues an expiry task on an
 * internal Actor. That task only runs once act() has fed three seconds of delta to the actor.
 * createBody() must be called before the body exists; it adds the body to the world and links its
 * motion state to the transform.
 */
package app.physics;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import net.lanvivik.jediescape.Stages.StageGame;

import game.cards.data.Resources;
import var3d.net.center.GameContext;

public class PhysicsActorModel extends ModelInstance {
    private StageGame stageGame;
    public btCollisionShape collisionShape;
    public btRigidBody body;
    public btDynamicsWorld dynamicsWorld;
    public BoundingBox bounds;
    public boolean expired = false;
    private Vector3 inertia;
    private String bodyType;

    public Actor actor = new Actor();

    public PhysicsActorModel(GameContext gc, String type) {
        super(gc.loadModel(Resources.Models.model), type);
        this.bounds = new BoundingBox();
        this.inertia = new Vector3();
        this.bodyType = type;
        this.calculateBoundingBox(bounds);

        // Bullet box shapes take half extents, so bounds of 2 by 1 by 4 give (1, 0.5, 2).
        collisionShape = new btBoxShape(new Vector3(bounds.getWidth() * 0.5f, bounds.getHeight() * 0.5f, bounds.getDepth() * 0.5f));

        stageGame = (StageGame) gc.getData("stageGame");
        dynamicsWorld = stageGame.dynamicsWorld;

        // The delay counts only the delta passed through act(), so the task never fires if act()
        // is not called.
        actor.addAction(Actions.delay(3, Actions.run(new ExpireModelTask(this))));
    }

    public btRigidBody createBody() {
        float mass = 1f;
        collisionShape.calculateLocalInertia(mass, inertia);
        // Types whose node id starts with "bullet" get mass 100 and are built without the inertia
        // computed above, which was computed for mass 1.
        if(bodyType.startsWith("bullet")) {
            body = new btRigidBody(100f, null, collisionShape);
        } else {
            body = new btRigidBody(mass, null, collisionShape, inertia);
        }
        body.setCollisionShape(collisionShape);
        body.setRestitution(0.9f);
        // Not a soldier (0) or bean (4), so the contact listener never looks up its index.
        body.setUserValue(5);
        dynamicsWorld.addRigidBody(body);
        // The motion state holds the instance's own transform matrix, not a copy, so each pose
        // Bullet sets moves the rendered model.
        TransformMotionState transformMotionState = new TransformMotionState();
        transformMotionState.transform = transform;
        body.setMotionState(transformMotionState);
        return body;
    }

    public void act(float delta) {
        actor.act(delta);
    }

    /**
     * Bridges Bullet and the render transform: Bullet reads the start pose from the matrix and
     * writes simulated poses back into it. The transform field must be set before Bullet calls
     * either method.
     */
    static class TransformMotionState extends btMotionState {
        Matrix4 transform;

        @Override
        public void getWorldTransform(com.badlogic.gdx.math.Matrix4 worldTrans) {
            worldTrans.set(transform);
        }

        @Override
        public void setWorldTransform(com.badlogic.gdx.math.Matrix4 worldTrans) {
            transform.set(worldTrans);
        }
    }
}
