/*
 * Builds static (mass 0) Bullet bodies for a ModelInstance from a list of flags: a triangle mesh
 * shape from every node's mesh, a box from the instance's bounds, or a box from a named node's
 * bounds. Bodies, offsets and rotations are three arrays kept at matching indices, and each body
 * creation appends to all three. syncBodyTransforms pushes the instance translation, the extra
 * rotationY turn and each offset onto the bodies. dispose removes the bodies from the world and
 * frees their shapes and the mesh copies. The instance can be pooled: returnToPool hands it back,
 * and reset parks it below the scene.
 */
package app.physics;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btBvhTriangleMeshShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class PhysicsModelInstance extends ModelInstance implements Pool.Poolable {
    /** Box shapes created for named nodes */
    public Array<btCollisionShape> shapes;
    /** Offset of each body from the instance transform */
    public Array<Vector3> offsets;
    /**
     * Rotation recorded for each body: identity for VERTEX and SELF bodies, and the node's world
     * rotation for named-node boxes.
     */
    public Array<Quaternion> rotations;
    /** Rigid bodies attached to this instance */
    public Array<btRigidBody> bodies;
    /** Mesh copies that VERTEX shapes read their triangles from */
    private final Array<Mesh> meshes = new Array<>();

    /**
     * Scratch values reused by syncBodyTransforms and attachPhysics.
     */
    private Vector3 tmpOffset;
    private Vector3 tmpScale;
    private Matrix4 tmpTransform;
    private Vector3 tmpPosition;
    private Quaternion tmpRotation;
    private Vector3 tmpScaleOut;
    private Quaternion currentRotation;

    /**
     * The dynamics world the bodies are added to
     */
    public btDynamicsWorld world;
    /** Physics Variables */
    public final Vector3 center = new Vector3();
    /**
     * Copied from the transform once at construction; the setPosition methods do not update it.
     */
    public final Vector3 position = new Vector3();
    public final Vector3 dimensions = new Vector3();
    /**
     * Multiplies the half extents of the box shapes and the node offsets. It is separate from the
     * transform's scale. clear() sets it to null, so it must be set again before attachPhysics
     * builds boxes.
     */
    public Vector3 scale;
    /**
     * Degrees about Y applied to every body by syncBodyTransforms, independent of any rotation in
     * the transform.
     */
    public float rotationY;
    /**
     * Half the diagonal of the bounding box, computed once. Dimensions of (2, 2, 1) have length 3,
     * giving 1.5.
     */
    public final float radius;
    public BoundingBox bounds;
    private Vector3 debugColor = new Vector3(1, 1, 1);

    private Matrix4 debugTransform = new Matrix4();

    /** The parent model */
    private Model model;
    /**
     * Null when built through the two-argument constructor, in which case returnToPool does
     * nothing.
     */
    private Pool<PhysicsModelInstance> pool;

    public PhysicsModelInstance(Model model, String... rootNodeIds) {
        this(null, model, rootNodeIds);
    }

    public PhysicsModelInstance(Pool<PhysicsModelInstance> pool, Model model, String... rootNodeIds) {
        super(model, rootNodeIds);

        this.shapes = new Array<>();
        this.offsets = new Array<>();
        this.rotations = new Array<>();
        this.bodies = new Array<>();

        this.tmpOffset = new Vector3();
        this.tmpScale = new Vector3();
        this.tmpTransform = new Matrix4();
        this.tmpPosition = new Vector3();
        this.tmpRotation = new Quaternion();
        this.tmpScaleOut = new Vector3();
        this.currentRotation = new Quaternion();

        this.scale = new Vector3(1, 1, 1);

        this.model = model;

        this.bounds = new BoundingBox();
        // Bounds are taken after super() has built the nodes, in the instance's space at its
        // initial transform.
        calculateBoundingBox(bounds);
        bounds.getCenter(center);
        bounds.getDimensions(dimensions);
        radius = dimensions.len() / 2f;
        //Inheriting position vector from the graphic model instance
        transform.getTranslation(position);
        this.pool = pool;
    }

    /**
     * For each body, keeps only the instance's translation, turns it by rotationY about Y, then
     * moves it by the body's offset in that turned frame. The instance's scale and rotation are
     * dropped. With position (10, 0, 0), rotationY 90 and offset (1, 0, 0), the body lands at (10,
     * 0, -1).
     */
    public void syncBodyTransforms() {
        final int n = bodies.size;
        for (int i = 0; i < n; i++) {
            final btCollisionObject object = bodies.get(i);
            final Vector3 offset = offsets.get(i);
            tmpTransform = transform.cpy();
            tmpTransform.getScale(tmpScaleOut);
            tmpTransform.getTranslation(tmpPosition);
            tmpTransform.getRotation(tmpRotation);
            currentRotation = rotations.get(i);
            tmpTransform.setToTranslation(tmpPosition).rotate(Vector3.Y, rotationY);
            // translate() post-multiplies, so the offset follows the rotationY turn rather than
            // the world axes.
            object.setWorldTransform(tmpTransform.translate(offset));
        }
    }

    /**
     * Adds one body per flag until a NULL flag. A VERTEX flag yields a single body covering every
     * node. Flags match by prefix, so any flag beginning "SELF" counts as SELF. The world is
     * stored first because addBody and the node branch both add to it.
     */
    public void attachPhysics(boolean isFloor, btDynamicsWorld world, String... nodeFlags) {
        /*
         *  - NULL : stop adding bodies
         *  - VERTEX : use the entire mesh for collision shape, using bullet triangle mesh
         *  - SELF : use a bullet box from this instance's bounding box
         *  - otherwise : use a bullet box from the bounding box of the node with that ID
         */
        this.world = world;
        btBoxShape boxShape;
        btRigidBody body;
        for(String nodeFlag : nodeFlags) {
            if(nodeFlag.startsWith("NULL")) {
                break;
            }
            //Grab the current world scale in 3D space
            transform.getScale(tmpScale);
            if (nodeFlag.startsWith("VERTEX")) {
                final Array<MeshPart> meshParts = new Array<>();
                for (final Node node : nodes) {
                    for (final NodePart nodePart : node.copy().parts) {

                        final MeshPart meshPart = nodePart.meshPart;
                        // The copy keeps the model's own mesh unchanged when vertices are
                        // transformed. It is kept in meshes so dispose can free it after the shape
                        // that reads it.
                        final Mesh mesh = meshPart.mesh.copy(true);
                        // Bakes center, a -90° turn about X and scale into the vertices. The
                        // node's scale is read into tmpScaleOut, so the node itself keeps it.
                        mesh.transform(new Matrix4(meshPart.center, new Quaternion(Vector3.X, -90), tmpScaleOut.set(node.scale).scl(tmpScale)));
                        meshPart.mesh = mesh;
                        meshes.add(mesh);
                        meshParts.add(meshPart);
                    }
                }
                // One BVH triangle shape is built over the parts of all nodes together.
                final btBvhTriangleMeshShape shape = new btBvhTriangleMeshShape(meshParts);
                body = addBody(shape);
            } else if (nodeFlag.startsWith("SELF")) {
                // Box of the instance's bounds times scale, halved. Width 4 with scale.x 0.5 gives
                // a half extent of 1.
                boxShape = new btBoxShape(new Vector3((bounds.getWidth() * scale.x) / 2f, (bounds.getHeight() * scale.y) / 2f, (bounds.getDepth() * scale.z) / 2f));
                body = addBody(boxShape);
            } else {
                // The flag, trimmed of spaces, must name a node in the model; getNode returns null
                // otherwise and the next line fails.
                final Node node = model.getNode(nodeFlag.trim());
                final BoundingBox box = new BoundingBox();
                node.calculateBoundingBox(box);
                boxShape = new btBoxShape(new Vector3((box.getWidth() * scale.x) / 2f, (box.getHeight() * scale.y) / 2f, (box.getDepth() * scale.z) / 2f));
                // Only named-node boxes go into shapes, which is the set debugDraw draws.
                shapes.add(boxShape);
                node.calculateLocalTransform().getTranslation(tmpOffset);
                // The node's local translation is scaled per axis: (2, 1, 0) with scale (0.5, 1,
                // 1) gives (1, 1, 0).
                offsets.add(tmpOffset.cpy().scl(scale));
                final Quaternion quaternion = new Quaternion();
                node.calculateWorldTransform().getRotation(quaternion);
                rotations.add(quaternion);
                // Built here instead of through addBody, so these bodies get no contact callback
                // flag or filter.
                body = new btRigidBody(0, null, boxShape);
                body.setCollisionShape(boxShape);
                bodies.add(body);
                world.addRigidBody(body);
            }
            //Tag the body by its kind
            if(isFloor) {
                body.setUserValue(2);
            } else {
                body.setUserValue(3);
            }

            body.setRestitution(0.8f);
        }
    }
    public void returnToPool() {
        if (pool != null)
            pool.free(this);
    }
    @Override
    public void reset() {
        // Parks the instance at y = -100 with unit scale and no rotation; its bodies move only on
        // the next syncBodyTransforms.
        transform.setToTranslationAndScaling(0, -100, 0, 1, 1, 1);
    }
    private btRigidBody addBody(btCollisionShape shape) {
        // A zero offset and an identity rotation keep the offsets and rotations arrays aligned
        // with bodies.
        offsets.add(new Vector3());
        rotations.add(new Quaternion());
        final btRigidBody body = new btRigidBody(0, null, shape);
        body.setCollisionShape(shape);
        bodies.add(body);
        world.addRigidBody(body);
        body.setContactCallbackFlag(256);
        body.setContactCallbackFilter(0);
        return body;
    }

    /**
     * Replaces the whole transform, dropping scale and rotation. Neither the position field nor
     * the bodies follow until syncBodyTransforms runs.
     */
    public void setPosition(float x, float y, float z) {
        transform.setToTranslation(x, y, z);
    }
    public void setPosition(Vector3 position) {
        setPosition(position.x, position.y, position.z);
    }
    public void setPositionAndScale(float x, float y, float z, float scalex, float scaley, float scalez) {
        transform.setToTranslationAndScaling(x, y, z, scalex, scaley, scalez);
    }
    public void setPositionAndScale(Vector3 position, Vector3 scale) {
        setPositionAndScale(position.x, position.y, position.z, scale.x, scale.y, scale.z);
    }
    public void setTransform(float x, float y, float z, float scalex, float scaley, float scalez, Vector3 rotationAxis, float degrees) {
        // rotate() post-multiplies, so the rotation applies in local space before scaling and
        // translation.
        transform.setToTranslationAndScaling(x, y, z, scalex, scaley, scalez).rotate(rotationAxis, degrees);
    }
    public void setTransform(Vector3 position, Vector3 scale, Vector3 rotationAxis, float degrees) {
        setTransform(position.x, position.y, position.z, scale.x, scale.y, scale.z, rotationAxis, degrees);
    }
    /**
     * Draws only bodies whose shape is a named-node box, placed at the instance transform plus
     * offset, without the rotationY turn.
     */
    public void debugDraw(btCollisionWorld collisionWorld) {
        for (int i = 0; i < bodies.size; i++) {
            final btCollisionShape shape = bodies.get(i).getCollisionShape();
            if (!shapes.contains(shape, true)) {
                continue;
            }
            debugTransform = transform.cpy();
            collisionWorld.debugDrawObject(debugTransform.translate(offsets.get(i)), shape, this.debugColor);
        }
    }

    /**
     * Resets the sizing fields and empties the shapes, offsets and rotations arrays; bodies and
     * mesh copies stay until dispose.
     */
    public void clear() {
        this.center.setZero();
        this.position.setZero();
        this.dimensions.setZero();
        this.scale = null;
        this.rotationY = 0f;
        this.bounds = null;
        shapes.clear();
        offsets.clear();
        rotations.clear();
    }

    /** Takes the bodies out of the world and frees them, their shapes and the mesh copies. */
    public void dispose() {
        // Each body's own shape is disposed, which also covers the VERTEX and SELF shapes that
        // were never put in shapes. world must be set, so attachPhysics has to have run.
        for (final btRigidBody body : bodies) {
            world.removeRigidBody(body);
            body.getCollisionShape().dispose();
            body.dispose();
        }
        bodies.clear();
        shapes.clear();
        // Meshes are freed after the shapes that read their triangles.
        for (final Mesh mesh : meshes) {
            mesh.dispose();
        }
        meshes.clear();
    }

}
