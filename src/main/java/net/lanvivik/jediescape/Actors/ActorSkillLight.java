/*
 * Pooled 3D skill effect: for each effect id, the constructor builds a fixed list of model
 * instances, and each instance is paired by index with a scene2d Actor that drives it and with
 * that instance's diffuse Color. play(soldier) registers the effect in the stage's shared list of
 * running effects and schedules Actions on those actors; their run steps deal damage, set soldier
 * status flags and spawn further pooled effects. act(delta) steps every actor and copies its
 * colour, position, scale and rotation into the matching instance; plain actors are placed as
 * offsets from the shared anchor defPoint. draw renders the pieces whose actor is visible. The
 * effect ends when one of its sequences calls removeSkill, which on a later runnable pass drops it
 * from the running list and frees it to its pool, whose reset returns every piece to an idle
 * state.
 */
package net.lanvivik.jediescape.Actors;

import game.cards.data.Resources;
import app.physics.PhysicsBean;
import app.physics.PhysicsModelInstance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Comparator;
import java.util.HashMap;

import net.lanvivik.jediescape.Stages.StageGame;

import var3d.net.center.GameContext;

/**
 * Instances belong to the pool stored under "skill"+id in stageGame.hashPoolSkills. That pool must
 * already be in the map when the constructor runs, because removeSkill frees to the pool looked up
 * there.
 */
public class ActorSkillLight implements Pool.Poolable{

    /**
     * Start of the vertical terrain ray in getSeaLevel. The callback is built on this vector and
     * defEnd, and getSeaLevel overwrites both on every call.
     */
    public Vector3 defFrom = new Vector3();
    private Vector3 defEnd = new Vector3();
    //射线到场景的点
    private Vector3 hitPoint = new Vector3();
    /**
     * One callback is reused for every ray test, so getSeaLevel must clear its previous hit and
     * hit fraction before each test.
     */
    private ClosestRayResultCallback callback = new ClosestRayResultCallback(defFrom, defEnd);
    /**
     * Scratch vector for the scale in act, reused so no vector is allocated per piece per frame.
     */
    private Vector3 defScale = new Vector3();
    /**
     * World anchor of the effect. update copies the followed position into it, and act adds each
     * plain actor's x and y to its X and Z. Case 6 shifts it ahead of the caster, and case 9
     * measures its hits from it.
     */
    private Vector3 defPoint = new Vector3();

    /**
     * Orders soldiers by their dist field, nearest first. Case 8 writes each candidate's squared
     * distance into dist just before sorting, so the comparator reads values set in that same
     * pass.
     */
    private Comparator<Soldier> comp = new Comparator<Soldier>() {
        @Override
        public int compare(Soldier o1, Soldier o2) {
            if (o1.dist < o2.dist) return -1;
            else if (o1.dist > o2.dist) return 1;
            else return 0;
        }
    };


    public StageGame stageGame;
    public GameContext game;
    public btDynamicsWorld dynamicsWorld;
    public Array<PhysicsModelInstance> instances;
    /**
     * Attacker credited by the status and damage-over-time ids (32, 35, 36, 38), where soldier is
     * the victim. The code that spawns the effect sets this field before calling play.
     */
    public Soldier fromWho;
    public int id;
    /**
     * Pool that removeSkill returns this instance to. It is looked up once in the constructor
     * under the key "skill"+id.
     */
    public Pool<ActorSkillLight> pool;
    /**
     * Stage-owned list of running effects. play and playBean add this instance to it, and the
     * deferred step in removeSkill takes it out.
     */
    public Array<ActorSkillLight> arraySkills;
    public HashMap<String,Pool<ActorSkillLight>> hashPoolSkills;
    public Array<Soldier> soldiers;
    public Model model;
    /**
     * Driver actors, aligned by index with instances and colors: entry i animates instance i.
     * Control entries take the 3D path in act, while plain Actors map their x and y onto the
     * ground plane around defPoint.
     */
    public Array<Actor> controls;
    /**
     * Holds the Color objects of each instance's first-material diffuse attribute themselves, not
     * copies. Setting an entry in act therefore writes the driver's colour straight into that
     * material.
     */
    public Array<Color> colors;
    /**
     * Soldier the effect is attached to: the caster for most ids, and the victim for the status
     * and damage-over-time ids. play sets it. The id 11 branch of act reads its rotation, so for
     * that id play must run before act.
     */
    private Soldier soldier;

    /**
     * Fixes, per id, the index layout that play relies on. For example, id 0 gets plain actors at
     * indices 0 and 1, falling stones at 2–4 and impact pieces at 5–7. An id with no case builds
     * nothing, and play would then fail on controls.first(), which throws on an empty Array.
     */
    public ActorSkillLight(StageGame stageGame,Model model,int id){
        this.stageGame=stageGame;
        game=stageGame.game;
        dynamicsWorld=stageGame.dynamicsWorld;
        hashPoolSkills=stageGame.hashPoolSkills;
        arraySkills=stageGame.arraySkills;
        // Looked up before any piece is built. If the map has no pool under this key yet, pool
        // stays null.
        pool=hashPoolSkills.get("skill"+id);
        soldiers=stageGame.soldiers;
        this.model=model;
        this.id=id;
        controls=new Array<>();
        instances=new Array<>();
        colors = new Array<>();
        switch (id){
            case 0:
                addModel("skill0");
                addModel("skillLight");
                for(int i=0;i<3;i++){
                    // Indices 2–4 are the falling stones. They are built as Controls, so act
                    // places them by their own 3D point instead of as offsets from the anchor.
                    addModelWithTwo("skill0a","skill0c");
                }
                for(int i=0;i<3;i++){
                    // Indices 5–7 are the impact pieces, revealed where each stone lands.
                    addModelWithTwo("skill0b");
                }
            break;
            case 1:
                addModel("skill1");
                addModelWithTwo("skill1a","skill1b");
            break;
            case 2:
                addModel("skill2a");
                // Indices 1–6 are the six spokes that case 2 sends out at 60° steps.
                for(int i=0;i<6;i++){
                    addModel("skill2");
                }
            break;
            case 3:
                addModel("skill3");
            break;
            case 4:
                addModel("skill4");
                addModel("skill4");
            break;
            case 5:
                addModel("skill5c");
                addModel("skill5");
                addModel("skill5e");
                addModel("skill5d");
            break;
            case 6:
                addModel("atomic");
                addModel("skill6");
                addModel("skill6b");
                break;

            case 7:
                addModel("skill7");
                // One instance built from both names, driven by a single plain Actor at index 1.
                addModel("skill7a","skill7b");
            break;

            case 8:
                addModel("skill8");
            break;
            case 9:
                for(int i=0;i<7;i++) addModel("skill9");
            break;
            case 42:
                addModel("skillspeed2");
                break;
            case 10:
                addModel("skill10");
                // Indices 1–6 are the six pieces that case 10 fans out.
                for(int i=0;i<6;i++) addModel("skill10a");
            break;
            case 11:
                addModel("skill11");
                addModel("skill11b");
                addModel("skill11c");
            break;
            case 12:
                addModel("skill12");
            break;
            case 32:
                addModel("skill12a");
                break;

            case 13:
                addModel("skill13b");
                addModel("skill13");
            break;

            case 14:
                addModel("skill14");
                // Indices 1–3 are the falling pieces and indices 4–6 the impact pieces; case 14
                // reaches the impacts with fi+4.
                for(int i=0;i<3;i++) addModelWithTwo("skill14a");
                for(int i=0;i<3;i++) addModelWithTwo("skill14b");
            break;

            case 15:
                addModel("skill15");
                break;
            case 35:
                addModel("skill15a");
                break;

            case 16:
                addModel("skill16");
            break;
            case 36:
                addModel("skill16z");
                break;
            case 17:
                addModel("skill17");
                addModel("skill17a","skill17b");
            break;

            case 18:
                // Index 1 is the flame head that travels ahead. The loop below adds indices 2–11,
                // the ten flames case 18 drops behind the head, for 12 pieces in all.
                addModel("skill18");
                addModel("skill18a");
                for(int i=0;i<10;i++)addModel("skill18a");
                break;
            case 38:
                addModel("skill18z");
                break;
            case 19:
                addModel("skill19");
                // Index 1 is the thrown bottle, index 2 the piece left at the landing spot, and
                // index 3 the expanding ring.
                addModelWithTwo("skill19a");
                addModelWithTwo("skill19b");
                addModelWithTwo("skill19c");
                break;
            case 39:
                addModel("skill19z");
                break;
            case 40:
                addModel("skillLevel");
                addModel("skillLevelUp");
                break;
            case 41:
                addModel("skillbean");
                break;
            case 28:
                addModel("skill8a");
                break;
            case 29:
                addModel("skill9z");
                break;

        }
    }


    /**
     * Appends one instance, its plain driver Actor and its colour reference at the same index,
     * which keeps the three lists aligned. The instance's first material must carry a diffuse
     * ColorAttribute; otherwise the cast yields null and the .color access throws. Drivers start
     * at alpha 0, so a piece stays transparent until its play branch fades it in.
     */
    private  void addModel(String...name){
        instances.add(new PhysicsModelInstance(model,name));
        colors.add(((ColorAttribute) instances.peek().materials.get(0).get(ColorAttribute.Diffuse)).color);
        Actor actor=new Actor();
        actor.setColor(1,1,1,0);
        controls.add(actor);
    }

    /**
     * Same as addModel, except that the driver is a Control. act positions a Control by its own
     * getX, getY and getZ, its scaleZ and its X rotation.
     */
    private void addModelWithTwo(String...name){
        instances.add(new PhysicsModelInstance(model,name));
        colors.add(((ColorAttribute) instances.peek().materials.get(0).get(ColorAttribute.Diffuse)).color);
        Actor actor=new Control();
        actor.setColor(1,1,1,0);
        controls.add(actor);
    }


    /**
     * Called once per step for the whole effect. All follow actions sit on index 0, so a follow
     * action that moves defPoint does so during the first actor's act, before any piece's
     * transform is built in the same pass.
     */
    public void act(float delta) {
        int size=instances.size;
        // Every piece is stepped whether it is visible or not. Actions queued on a hidden actor,
        // such as case 6's delayed hits on actor0, therefore still fire.
        for(int i=0;i<size;i++){
            Actor actor=controls.get(i);
            // The colour is copied before actor.act. The material thus shows the previous step's
            // colour, while the transform below uses the values after this step's actions.
            colors.get(i).set(controls.get(i).getColor());
            // Id 11 shields: the caster's rotation is added to the actor's own, so the shields
            // stay oriented with the caster as it turns.
            if(id==11){
                actor.act(delta);
                // defPoint.cpy() keeps the anchor itself unchanged while the actor's offset is
                // added to the copy.
                instances.get(i).transform.setToTranslationAndScaling(defPoint.cpy().add(actor.getX(),0,actor.getY()),defScale.set(actor.getScaleX(),actor.getScaleY(),actor.getScaleX()))
                .rotate(Vector3.Y,actor.getRotation()+soldier.getRotation());
            }else
            if(actor instanceof Control){
                Control control=(Control)actor;
                control.act(delta);
                // The Control path ignores defPoint. The translation is the control's own getX,
                // getY and getZ, the yaw is the actor rotation about Y, and getRotationX is then
                // applied about X.
                instances.get(i).transform.setToTranslationAndScaling(defPoint2.set(control.getX(),control.getY(),control.getZ())
                ,defScale.set(control.getScaleX(),control.getScaleY(),control.getScaleZ())).rotate(Vector3.Y,actor.getRotation())
                        .rotate(Vector3.X,control.getRotationX());
            }else{
                actor.act(delta);
                // Plain-actor mapping: actor x goes to world X and actor y to world Z, both
                // measured from the anchor. scaleX is used for both X and Z, and scaleY for
                // height. For example, scaleTo(2,1) doubles the model's footprint on the ground
                // while keeping its height.
                instances.get(i).transform.setToTranslationAndScaling(defPoint.cpy().add(actor.getX(),0,actor.getY()),defScale.set(actor.getScaleX(),actor.getScaleY(),actor.getScaleX()))
                        .rotate(Vector3.Y,actor.getRotation());
            }
        }
    }

    /**
     * Only pieces whose driver is visible are submitted. Pieces hidden with setVisible(false) keep
     * stepping but are skipped here, while transparent but visible pieces are still submitted.
     */
    public void draw(ModelBatch modelBatch){
        int size=instances.size;
        for(int i=0;i<size;i++) {
            if (controls.get(i).isVisible())
                modelBatch.render(instances.get(i));
        }
    }

    /**
     * Casts a vertical ray from height 200 down to −200 at ground point (x, y), where y is the
     * world Z coordinate, and returns the height of the closest hit. For example, getSeaLevel(100,
     * 50) tests from (100, 200, 50) to (100, −200, 50). It returns 0 when nothing is hit, which
     * includes any surface outside that height band.
     */
    public float getSeaLevel(float x,float y){
        defFrom.set(x,200,y);
        defEnd.set(x,-200,y);
        // The callback is shared between calls. If the hit fraction were left at an earlier hit's
        // value, Bullet's closest-hit filter would reject any hit in this test that lies farther
        // along the ray.
        callback.setCollisionObject(null);
        callback.setClosestHitFraction(1);
        callback.setRayFromWorld(defFrom);
        callback.setRayToWorld(defEnd);
        dynamicsWorld.rayTest(defFrom,defEnd,callback);
        if(callback.hasHit()) {
            callback.getHitPointWorld(hitPoint);
            return hitPoint.y;
        }else return 0;
    }

    /**
     * Starts the effect on soldier0 and registers it as running. Damage is mostly queued on this
     * effect's own actors with a random delay of up to 0.1 s, so it lands only while the effect is
     * alive; reset's clearActions drops anything still pending. The run steps execute inside act.
     */
    public void play(Soldier soldier0){
        soldier=soldier0;
        arraySkills.add(this);
        // Index 0 exists in every layout. It carries every follow action and, for most ids, the
        // sequence that ends the effect.
        Actor actor0= controls.first();
        switch (id){
            case 0: {
                // Anchors once at the cast position. Id 0 adds no follow action, so the circle
                // stays where it was cast while the caster moves.
                update(soldier0.instance.position);
                actor0.addAction(Actions.rotateBy(100,3));
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.4f), Actions.delay(2.2f),
                        Actions.alpha(0,0.4f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

                Actor actor1 = controls.get(1);
                actor1.addAction(Actions.rotateBy(-300, 3));
                actor1.addAction(Actions.sequence(Actions.alpha(1, 0.8f), Actions.delay(1.4f),
                        Actions.alpha(0, 0.8f)));

                stageGame.playDistSound(Resources.Sounds.stone,soldier.distanceProtagonist);

                // Fans three stones out at −0.2, 0 and +0.2 rad around the facing, 350 units from
                // the caster. At facing 0° the middle stone lands at (x, y+350), and the side
                // stones at about (x±69.5, y+343.0), because sin 0.2 ≈ 0.199 and cos 0.2 ≈ 0.980.
                float angle = soldier.getRotation() * MathUtils.degreesToRadians;
                for (int i1=0;i1<3;i1++) {
                    float angle0 = (i1 - 1) * 0.2f + angle;
                    float sinX0 = MathUtils.sin(angle0);
                    float cosY0 = MathUtils.cos(angle0);
                    float lx = soldier.getX() + sinX0 * 350;
                    float ly = soldier.getY() + cosY0 * 350;
                    // Ground height under the landing point plus 5. The stone starts 400 above
                    // that height.
                    float z = getSeaLevel(lx, ly) + 5;
                    final Control stone=(Control) controls.get(i1+2);
                    stone.setPoint(lx,z+400,ly);
                    stone.addAction(Actions.rotateTo(MathUtils.random(560),3));
                    stone.addAction(Actions.sequence(Actions.alpha(1, 0.1f), Actions.delay(1f), Actions.alpha(0, 0.1f)));

                    final int fi=i1;
                    // After a random start delay of up to 0.5 s, the inner control's move runs for
                    // 1 s with pow2In easing. The run step that follows is the landing, so each
                    // stone lands between 1 and 1.5 s after the cast.
                    stone.control.addAction(Actions.sequence(Actions.delay(MathUtils.random(0.5f)),Actions.moveTo(soldier.getZ(),0,1,Interpolation.pow2In)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    stone.setVisible(false);
                                    Control control=(Control) controls.get(fi+5);
                                    control.setRotation(MathUtils.random(180));
                                    control.setPoint(lx,z,ly);
                                    control.addAction(Actions.sequence(Actions.alpha(1, 0.5f), Actions.delay(0.8f),Actions.alpha(0, 0.3f)));

                                    //给予伤害
                                    for(Soldier enemy:soldier.getEnemyArray()) {
                                        // The hit radius is √5000 ≈ 70.7 around the landing point.
                                        // Each enemy inside takes 20 damage up to 0.1 s later and
                                        // at once receives a skill38 effect credited to the
                                        // caster.
                                        if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, lx, ly) < 5000) {
                                            control.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    enemy.beKill(soldier,20);
                                                }
                                            })));
                                            ActorSkillLight light=hashPoolSkills.get("skill"+38).obtain();
                                            light.fromWho=soldier;
                                            light.play(enemy);
                                        }
                                    }
                                }
                            })));
                }
            }
            break;
            case 1:
                update(soldier0.instance.position);
                // Index 1 is a Control. The forever action below re-syncs its position to the
                // caster's getX and getY every 0.015 s for the whole 6 s life.
                final Control feidie = (Control) controls.get(1);

                actor0.addAction(Actions.forever(Actions.delay(0.015f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        feidie.setPosition(soldier.getX(),soldier.getY());
                    }
                }))));

                actor0.addAction(Actions.rotateBy(180,1));
                // actor0 pops from scale 0 to 1 in 0.3 s and fades out after 0.2 + 0.6 + 0.2 = 1.0
                // s, well before the Control's 6 s run ends the skill.
                actor0.addAction(Actions.sequence(Actions.scaleTo(0,0), Actions.scaleTo(1,1,0.3f, Interpolation.exp5Out)));
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.2f), Actions.delay(0.6f),Actions.alpha(0,0.2f)));

                feidie.setPoint(soldier.getX(),soldier.getZ()+300,soldier.getY());
                // The 6 s rotation is the lifetime clock: its run step frees the effect and
                // switches the caster's double attack off. The Control's alpha sequence also
                // totals 0.1 + 5.6 + 0.3 = 6.0 s.
                feidie.addAction(Actions.sequence(Actions.rotateTo(MathUtils.random(300,560),6)
                        ,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeSkill();
                        soldier.isDoubleAttack=false;
                    }
                })));

                stageGame.playDistSound(Resources.Sounds.ufo,soldier.distanceProtagonist);

                feidie.addAction(Actions.sequence(Actions.alpha(1,0.1f),Actions.delay(5.6f),Actions.alpha(0,0.3f)));

                // isDoubleAttack turns on when the inner control's 1 s move ends, after a random
                // 0–0.2 s start. It is therefore on from about 1.0–1.2 s until 6 s.
                feidie.control.addAction(Actions.sequence(Actions.delay(MathUtils.random(0.2f)),Actions.moveTo(soldier.getZ()+soldier.getHeight(),0,1, Interpolation.pow2In)
                        , Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                soldier.isDoubleAttack=true;
                            }
                        })));

            break;
            case 2:
                update(soldier0.instance.position);
                actor0.addAction(Actions.rotateBy(360,3));
                // A single check once the fade-in completes at 0.4 s: enemies within √50000 ≈
                // 223.6 of the caster's current position take 20 each. The final run step frees
                // the effect at 0.4 + 2 + 0.4 = 2.8 s.
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.4f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                        for(Soldier enemy:soldier.getEnemyArray()) {
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, soldier.instance.position.x, soldier.instance.position.z) < 200 * 250)
                                    actor0.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            enemy.beKill(soldier,20);
                                        }
                                    })));
                            }
                            }
                        }),
                        Actions.delay(2), Actions.alpha(0,0.4f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

                stageGame.playDistSound(Resources.Sounds.avatar,soldier.distanceProtagonist);

                // Follow action: keeps the anchor on the caster, so the whole effect moves with
                // it.
                actor0.addAction(Actions.forever(Actions.delay(0.015f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));

                // Six spokes at 60°, 120°, … 360°, each flying out 150 units and back. For i = 1
                // the angle is 60° and the target is (150·0.866, 150·0.5) ≈ (129.9, 75) from the
                // anchor.
                for(int i=1;i<7;i++) {
                    float angle=i*60;
                    float sinX= MathUtils.sin(angle*MathUtils.degreesToRadians);
                    float cosY= MathUtils.cos(angle*MathUtils.degreesToRadians);
                    Actor actor1=controls.get(i);

                    actor1.setRotation(angle);

                    actor1.addAction(Actions.sequence(Actions.delay(MathUtils.random(0.2f)),Actions.alpha(1,0.1f),Actions.moveTo(sinX*150,cosY*150,0.4f,Interpolation.exp5),
                            Actions.delay(0.2f),
                            Actions.moveTo(0,0,0.4f,Interpolation.exp10Out),
                            Actions.alpha(0,0.2f)));

                }

            break;
            case 3:
                // Follows the caster. The pulse below fires every 0.3 s during the 0.4 + 2.2 + 0.4
                // = 3.0 s life, which is roughly ten ticks.
                actor0.addAction(Actions.forever(Actions.delay(0.015f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));
                actor0.addAction(Actions.rotateBy(-720,3));
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.4f),
                        Actions.delay(2.2f),
                        Actions.alpha(0,0.4f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

                stageGame.playDistSound(Resources.Sounds.uitrasound,soldier.distanceProtagonist);


                // Grows from nothing to scaleX 2, which covers world X and Z, at height scale 1
                // over 1 s.
                actor0.addAction(Actions.sequence(Actions.scaleTo(0,0),Actions.scaleTo(2,1,1)));

                // Each tick hits enemies within √10000 = 100 of the caster's ground point for 5.
                // The caster itself is skipped if it appears in its own enemy list.
                actor0.addAction(Actions.forever(Actions.delay(0.3f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        for(Soldier enemy:soldier.getEnemyArray()) {
                            if(enemy==soldier)continue;
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, soldier.getX(), soldier.getY()) < 10000)
                                    actor0.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            enemy.beKill(soldier,5);
                                        }
                                    })));
                            }
                        }
                        }))));
            break;
            case 4: {
                actor0.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));
                actor0.addAction(Actions.rotateBy(-720, 3));
                actor0.addAction(Actions.sequence(Actions.alpha(1, 0.4f),
                        Actions.delay(2),
                        Actions.alpha(0, 0.4f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

                stageGame.playDistSound(Resources.Sounds.water, soldier.distanceProtagonist);


                // Same pulse as case 3, with a wider radius of √20000 ≈ 141.4, 4 damage per tick
                // and no self check. It runs over the 0.4 + 2 + 0.4 = 2.8 s life.
                actor0.addAction(Actions.forever(Actions.delay(0.3f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        for (Soldier enemy : soldier.getEnemyArray()) {
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, soldier.getX(), soldier.getY()) < 20000)
                                actor0.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        enemy.beKill(soldier,4);
                                    }
                                })));
                        }
                    }
                }))));

                actor0.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.scaleTo(2, 1, 1)));

                // A second instance of the same model, with its own slower spin: −300° against
                // −720° over 3 s.
                Actor actor1 = controls.get(1);
                actor1.addAction(Actions.rotateBy(-300, 3));
                actor1.addAction(Actions.sequence(Actions.alpha(1, 0.8f), Actions.delay(1.4f),
                        Actions.alpha(0, 0.8f)));

            }
                break;
            case 5: {
                update(soldier0.instance.position);
                // The forward vector is (sin, cos) of the facing times 500. At facing 90°, dx =
                // 500 and dy ≈ 0, so the wave travels +500 along world X.
                float angle = soldier.getRotation();
                float sinX = MathUtils.sin(angle * MathUtils.degreesToRadians);
                float cosY = MathUtils.cos(angle * MathUtils.degreesToRadians);

                float dx=sinX * 500;
                float dy=cosY * 500;

                // The cast position is copied, so the hit centre is this point plus actor0's
                // offset. No follow action is added, so the visuals stay anchored at the cast
                // point as well.
                final Vector3 startPoint1 = soldier.instance.position.cpy();
                // Starts 20% along the path (100 units) and moves to the full 500 in 3 s.
                actor0.setPosition(dx*0.2f,dy*0.2f);
                actor0.setRotation(soldier.getRotation());
                actor0.addAction(Actions.sequence(Actions.alpha(1, 0.8f), Actions.delay(1.4f),
                        Actions.alpha(0, 0.8f)));
                actor0.addAction(Actions.moveTo(dx,dy,3));

                stageGame.playDistSound(Resources.Sounds.flyingcoffin,soldier.distanceProtagonist);

                actor0.addAction(Actions.forever(Actions.delay(0.3f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        for (Soldier enemy : soldier.getEnemyArray()) {
                            // Every 0.3 s, enemies within 100 of the moving front take 10.
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, startPoint1.x + actor0.getX(), startPoint1.z + actor0.getY()) < 100 * 100)
                                actor0.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        enemy.beKill(soldier,10);
                                    }
                                })));
                        }
                    }
                }))));

                // actor1's 0.6 + 1.8 + 0.6 = 3.0 s fade is the lifetime. Its run step frees the
                // effect as actor0 and actor2 finish their 3 s move.
                Actor actor1 = controls.get(1);
                actor1.addAction(Actions.sequence(Actions.alpha(1, 0.6f), Actions.delay(1.8f),
                        Actions.alpha(0, 0.6f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

                final Actor actor2 = controls.get(2);
                actor2.setPosition(dx*0.2f,dy*0.2f);
                actor2.setRotation(soldier.getRotation());
                actor2.addAction(Actions.sequence(Actions.alpha(1, 0.8f), Actions.delay(1.4f),
                        Actions.alpha(0, 0.8f)));
                actor2.addAction(Actions.moveTo(dx,dy,3));
                // Small scale wobble. The nineteen steps add up to exactly 3.0 s, matching the
                // move.
                actor2.addAction(Actions.sequence(
                        Actions.scaleTo(1.01f, 1.01f, 0.1f, Interpolation.pow2In),
                        Actions.scaleTo(1, 1, 0.2f, Interpolation.pow2In),
                        Actions.scaleTo(0.98f, 1f, 0.1f, Interpolation.pow2In),
                        Actions.scaleTo(1.01f, 0.99f, 0.1f, Interpolation.pow2In),
                        Actions.scaleTo(1f, 0.98f, 0.3f, Interpolation.pow2In),
                        Actions.scaleTo(0.98f, 1.01f, 0.1f, Interpolation.pow2In),
                        Actions.scaleTo(1.02f, 1f, 0.2f, Interpolation.pow2In),
                        Actions.scaleTo(1f, 0.98f, 0.3f, Interpolation.pow2In),
                        Actions.scaleTo(0.97f, 1f, 0.2f, Interpolation.pow2In),
                        Actions.scaleTo(1.01f, 1.01f, 0.1f, Interpolation.pow2In),
                        Actions.scaleTo(1, 1, 0.2f, Interpolation.pow2In),
                        Actions.scaleTo(0.98f, 1f, 0.1f, Interpolation.pow2In),
                        Actions.scaleTo(1.01f, 0.99f, 0.1f, Interpolation.pow2In),
                        Actions.scaleTo(1f, 0.98f, 0.3f, Interpolation.pow2In),
                        Actions.scaleTo(0.98f, 1.01f, 0.1f, Interpolation.pow2In),
                        Actions.scaleTo(1.01f, 1.01f, 0.1f, Interpolation.pow2In),
                        Actions.scaleTo(1, 1, 0.2f, Interpolation.pow2In),
                        Actions.scaleTo(0.98f, 1f, 0.1f, Interpolation.pow2In),
                        Actions.scaleTo(1.01f, 0.99f, 0.1f, Interpolation.pow2In)));

                Actor actor3 = controls.get(3);
                // Index 3 rotates to 30° over 3 s while its scale goes 0 → 1 in 0.3 s, then → 2 in
                // 1.5 s, then holds for 0.3 s.
                actor3.addAction(Actions.parallel(Actions.rotateTo(30, 3),Actions.sequence(Actions.scaleTo(0,0),Actions.scaleTo(1,1,0.3f),Actions.scaleTo(2,2,1.5f),Actions.scaleTo(2,2,0.3f))));
                actor3.addAction(Actions.sequence(Actions.alpha(1, 0.8f), Actions.delay(1.4f),
                        Actions.alpha(0, 0.8f)));

            }
            break;
            case 6: {
                // Facing in degrees. sinX and cosY form the forward unit vector on the ground
                // plane, used for the 40-unit offset below.
                float angle = soldier0.getRotation();
                float sinX = MathUtils.sin(angle * MathUtils.degreesToRadians);
                float cosY = MathUtils.cos(angle * MathUtils.degreesToRadians);
                // The effect and boomPoint end up 40 units ahead of the caster along its facing;
                // the caster's own position is left as it is.
                update(defPoint.set(soldier0.instance.position).add(sinX * 40, 0, cosY * 40));

                stageGame.playDistSound(Resources.Sounds.jump,soldier.distanceProtagonist);

                // Blast centre for the damage check, copied from the shifted anchor.
                final Vector3 boomPoint=defPoint.cpy();
                // Alpha and visibility are set explicitly here. The boom step hides actor0 later,
                // and reset makes it visible again for the next use.
                actor0.setColor(1,1,1,0);
                actor0.setVisible(true);
                // Fuse: fades in over 0.2 s, waits 0.7 s and explodes at 0.9 s. The hidden actor0
                // keeps stepping, so the delayed hits queued on it still fire.
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.2f),
                        Actions.delay(0.7f), Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        stageGame.playDistSound(Resources.Sounds.boom,soldier.distanceProtagonist);

                        actor0.setVisible(false);

                        Actor actor1=controls.get(1);
                        actor1.setRotation(soldier0.getRotation());
                        actor1.addAction(Actions.sequence(Actions.scaleTo(0,0), Actions.alpha(1),
                                Actions.scaleTo(1,1,0.5f,Interpolation.bounce),Actions.scaleTo(0,0,0.5f,Interpolation.pow2Out),
                                Actions.alpha(0,0.8f)));

                        Actor actor2=controls.get(2);
                        // The shock ring scales to 10 in 0.5 s and then fades for 3 s. Its run
                        // step frees the effect 0.9 + 0.5 + 3 = 4.4 s after the cast.
                        actor2.addAction(Actions.sequence(Actions.scaleTo(0,0),
                                Actions.alpha(1),
                                Actions.scaleTo(10,10,0.5f),
                                Actions.alpha(0,3), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                        removeSkill();
                                    }
                                })));
                        //伤害
                        for(Soldier enemy:soldier.getEnemyArray()) {
                            // Radius √70000 ≈ 264.6 around boomPoint, with 20 damage to each enemy
                            // inside.
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, boomPoint.x, boomPoint.z) < 70000)
                                    actor0.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            enemy.beKill(soldier,20);
                                        }
                                    })));
                            }
                        }
                    }), Actions.alpha(0,0.2f)));

            }
            break;
            case 7: {
                update(soldier0.instance.position);
                actor0.addAction(Actions.rotateBy(-600,3));
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.4f), Actions.delay(2.2f),
                        Actions.alpha(0,0.4f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));
                float angle = soldier0.getRotation();
                float sinX = MathUtils.sin(angle * MathUtils.degreesToRadians);
                float cosY = MathUtils.cos(angle * MathUtils.degreesToRadians);

                // Travels 1000 units: it starts 5% (50 units) ahead and reaches 1000 in 3 s.
                float dx=sinX * 1000;
                float dy=cosY * 1000;

                stageGame.playDistSound(Resources.Sounds.flysticks,soldier.distanceProtagonist);

                final Vector3 startPoint3 = soldier.instance.position.cpy();
                Actor actor1 = controls.get(1);
                actor1.setPosition(dx*0.05f,dy*0.05f);
                actor1.addAction(Actions.sequence(Actions.alpha(1, 0.8f), Actions.delay(1.4f),
                        Actions.alpha(0, 0.8f)));
                actor1.addAction(Actions.rotateTo(-1000,3));
                actor1.addAction(Actions.moveTo(dx,dy,3));

                actor1.addAction(Actions.forever(Actions.delay(0.3f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        for (Soldier enemy : soldier.getEnemyArray()) {
                            // Every 0.3 s, enemies within √9000 ≈ 94.9 of the flying piece take
                            // 25. The hits are queued on actor0, whose 3.0 s sequence ends the
                            // skill.
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, startPoint3.x + actor1.getX(), startPoint3.z + actor1.getY()) < 9000)
                                    actor0.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            enemy.beKill(soldier,25);
                                        }
                                    })));
                            }
                        }
                    }))));
            }
            break;
            case 8:
                update(soldier0.instance.position);
                // Gathers enemies within √200000 ≈ 447.2, stores each one's squared distance in
                // its dist field for comp, and then hits the nearest ones.
                Array<Soldier> attackArray = new Array<>();
                for (Soldier enemy : soldier.getEnemyArray()) {
                    float dst = Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, soldier.instance.position.x, soldier.instance.position.z);
                    if (dst < 200000) {
                        enemy.dist=dst;
                        attackArray.add(enemy);
                    }
                }

                stageGame.playDistSound(Resources.Sounds.green,soldier.distanceProtagonist);

                attackArray.sort(comp);
                 int sizeA=attackArray.size;
                // Caps the count at three. Dead enemies are skipped but still use one of the three
                // slots: with five enemies in range and the nearest one dead, only two are hit.
                if(sizeA>2) sizeA=3;
                for(int i0=0;i0<sizeA;i0++) {
                    final Soldier enemy=attackArray.get(i0);
                    if(enemy.isDead)continue;
                    // Deals 15 damage at once, with no delay, and starts a skill28 effect on the
                    // target.
                    enemy.beKill(soldier,15);
                    ActorSkillLight actorSkillLight=hashPoolSkills.get("skill"+28).obtain();
                    actorSkillLight.play(enemy);
                }


                actor0.addAction(Actions.sequence(Actions.alpha(1, 0.8f), Actions.delay(1.5f),
                        Actions.alpha(0, 0.8f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

            break;

            case 28:
                actor0.setRotation(MathUtils.random(180));

                actor0.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));

                // Marks the target with beGreenHat. The second alpha sequence (0.2 + 4 + 0.5 = 4.7
                // s) frees the effect and calls removeGreenHat. Both sequences animate actor0's
                // alpha at the same time.
                soldier.beGreenHat();

                actor0.addAction(Actions.sequence(Actions.scaleTo(0,0),
                        Actions.alpha(1),Actions.scaleTo(2,2,1, Interpolation.exp5Out)
                        ,Actions.alpha(0,0.5f)));

                actor0.addAction(Actions.sequence(
                        Actions.alpha(1,0.2f), Actions.delay(4f),Actions.alpha(0,0.5f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                                soldier.removeGreenHat();
                            }
                        })));

                break;

            case 9: {
                update(soldier0.instance.position);
                // Seven ice pieces on the facing line, at 50, 150, … 650 units ahead (i·100 + 50).
                float angle = soldier0.getRotation();
                float sinX = MathUtils.sin(angle * MathUtils.degreesToRadians);
                float cosY = MathUtils.cos(angle * MathUtils.degreesToRadians);
                stageGame.playDistSound(Resources.Sounds.ice,soldier.distanceProtagonist);
                for (int i0=0;i0<7;i0++) {
                    final Actor actor=controls.get(i0);
                    actor.setRotation(MathUtils.random(180));
                    float xx = i0 * 100+50;
                    actor.setPosition(sinX * xx, xx * cosY);

                    final int fi=i0;
                    // Piece i checks for hits once, at 0.3 + i·0.05 s: 0.3 s for the first piece
                    // and 0.6 s for the last.
                    actor.addAction(Actions.sequence(Actions.delay(0.3f + i0 * 0.05f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        for (Soldier enemy : soldier.getEnemyArray()) {
                            // Frozen enemies are skipped, so a given enemy is frozen and damaged
                            // at most once until its skill29 effect clears isBeFrozen.
                            if (enemy.isBeFrozen || enemy.isDead) continue;
                            // Measured from the cast point, where the pieces are drawn.
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, defPoint.x + actor.getX(),
                                    defPoint.z + actor.getY()) < 5000) {
                                // The radius is √5000 ≈ 70.7 per piece, and with pieces 100 apart
                                // neighbouring circles overlap. Each hit applies 10 damage, the
                                // frozen flag, a cyan tint and a skill29 effect that undoes the
                                // flag and tint.
                                actor.addAction(Actions.delay(MathUtils.random(0.1f),Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        enemy.beKill(soldier,10);
                                    }
                                })));
                                enemy.isBeFrozen=true;
                                ActorSkillLight light=hashPoolSkills.get("skill29").obtain();
                                light.play(enemy);

                                enemy.color.set(Color.CYAN);

                                stageGame.playDistSound(Resources.Sounds.iceit,soldier.distanceProtagonist);

                            }
                        }
                    }
                }),Actions.alpha(1, 0.4f),Actions.delay(1),Actions.alpha(0, 0.4f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Only the last piece (index 6) frees the effect, at 0.6 + 0.4 + 1 + 0.4 =
                        // 2.4 s, so removeSkill is called once.
                        if(fi==6) removeSkill();
                    }
                })));
                }
            }
            break;

            case 29:

                // Follows the frozen soldier. After 0.2 + 2 + 0.5 = 2.7 s it clears isBeFrozen and
                // restores a white tint.
                actor0.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));

                actor0.addAction(Actions.sequence(Actions.alpha(1, 0.2f),
                        Actions.delay(2),Actions.alpha(0, 0.5f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeSkill();
                        soldier.isBeFrozen=false;
                        soldier.color.set(Color.WHITE);
                    }
                })));
                break;
            case 10: {
                actor0.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));
                stageGame.playDistSound(Resources.Sounds.crow,soldier.distanceProtagonist);

                actor0.addAction(Actions.rotateBy(-720, 3));
                // A single check at 0.4 s: enemies within 200 of the caster take 30. The effect
                // ends at 0.4 + 0.8 + 0.4 = 1.6 s.
                actor0.addAction(Actions.sequence(Actions.alpha(1, 0.4f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                for(Soldier enemy:soldier.getEnemyArray()) {
                                    if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, soldier.instance.position.x, soldier.instance.position.z) < 200 * 200)
                                            actor0.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    enemy.beKill(soldier,30);
                                                }
                                            })));
                                    }
                            }
                        }),
                        Actions.delay(0.8f),
                        Actions.alpha(0, 0.4f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

                // The same six 60° directions as case 2, with each piece's rotation offset by a
                // further 180°. These pieces fly out 150 units and fade without returning.
                for (int i = 1; i < 7; i++) {
                    float angle0 = i * 60;
                    float sinX0 = MathUtils.sin(angle0 * MathUtils.degreesToRadians);
                    float cosY0 = MathUtils.cos(angle0 * MathUtils.degreesToRadians);
                    Actor actor1 = controls.get(i);
                    actor1.setRotation(angle0 + 180);

                    actor1.addAction(Actions.sequence(Actions.delay(MathUtils.random(0.2f)), Actions.alpha(1, 0.1f), Actions.moveTo(sinX0 * 150, cosY0 * 150, 0.4f, Interpolation.exp5),
                            Actions.delay(0.2f), Actions.alpha(0, 0.6f)));

                }
            }
            break;

            case 11: {

                // Heals 20% of hpMax, capped at hpMax: for example, hp 90 of 100 becomes 110 and
                // is then clamped to 100. The top bar's X scale is then set from getHpRate.
                soldier.hp += soldier.hpMax * 0.2f;
                if (soldier.hp > soldier.hpMax) soldier.hp = soldier.hpMax;
                soldier.img_hptop.setScaleX(soldier.getHpRate());
                //无敌盾
                soldier.isInvincible = true;
                actor0.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));

                stageGame.playDistSound(Resources.Sounds.pubble,soldier.distanceProtagonist);

                // The two shields swing between −40° and 40° in opposite phase. Eleven 0.4 s
                // swings plus 0.2 s fades at each end take 4.8 s.
                actor0.addAction(Actions.sequence(Actions.alpha(1, 0.2f),
                        Actions.rotateTo(-40, 0.4f),
                        Actions.rotateTo(40, 0.4f), Actions.rotateTo(-40, 0.4f), Actions.rotateTo(40, 0.4f),
                        Actions.rotateTo(-40, 0.4f),
                        Actions.rotateTo(40, 0.4f), Actions.rotateTo(-40, 0.4f), Actions.rotateTo(40, 0.4f),
                        Actions.rotateTo(-40, 0.4f),
                        Actions.rotateTo(40, 0.4f), Actions.rotateTo(-40, 0.4f),

                        Actions.alpha(0, 0.2f)));
                Actor actor1 = controls.get(1);
                actor1.addAction(Actions.sequence(Actions.alpha(1, 0.2f),
                        Actions.rotateTo(40, 0.4f), Actions.rotateTo(-40, 0.4f), Actions.rotateTo(40, 0.4f), Actions.rotateTo(-40, 0.4f),
                        Actions.rotateTo(40, 0.4f),
                        Actions.rotateTo(-40, 0.4f), Actions.rotateTo(40, 0.4f), Actions.rotateTo(-40, 0.4f),
                        Actions.rotateTo(40, 0.4f),
                        Actions.rotateTo(-40, 0.4f), Actions.rotateTo(40, 0.4f),


                        Actions.alpha(0, 0.2f)));

                Actor actor2 = controls.get(2);
                // The bubble is the lifetime: 0.1 + 0.4 + 5 + 0.4 = 5.9 s, after which the effect
                // is freed and invincibility ends. The soldier therefore stays invincible for
                // about 1.1 s after the shields fade.
                actor2.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.alpha(1, 0.1f), Actions.scaleTo(1, 1, 0.4f, Interpolation.exp5Out),
                        Actions.delay(5),
                        Actions.parallel(Actions.alpha(0, 0.4f), Actions.scaleTo(1.5f, 1.5f, 0.3f)), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                                soldier.isInvincible = false;
                            }
                        })));

            }
            break;

            case 12:

                actor0.addAction(Actions.forever(Actions.delay(0.015f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));

                actor0.addAction(Actions.rotateBy(400, 1.5f));
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.2f), Actions.delay(1.1f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeSkill();
                    }
                })));

                stageGame.playDistSound(Resources.Sounds.line,soldier.distanceProtagonist);
                // Each living enemy within √120000 ≈ 346.4 of the caster gets its own skill32
                // effect, credited to the caster.
                for (final Soldier enemy : soldier.getEnemyArray()) {
                        if (enemy.isDead) continue;
                        if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, soldier.instance.position.x, soldier.instance.position.z) < 120000) {
                            ActorSkillLight light = hashPoolSkills.get("skill" + 32).obtain();
                            light.fromWho=soldier;
                            light.play(enemy);
                        }
                    }
            break;

            case 32:
                // The target is slowed from the start, and the 20 damage lands within 0.2 s.
                // isSlow is cleared when the effect frees at 0.5 + 1 + 0.5 = 2.0 s.
                soldier.isSlow=true;
                actor0.addAction(Actions.forever(Actions.delay(0.015f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));

                actor0.addAction(Actions.delay(MathUtils.random(0.2f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        soldier.beKill(fromWho,20);
                    }
                })));

                actor0.addAction(Actions.sequence(Actions.alpha(1,0.5f),
                        Actions.rotateTo(-360, 1),
                        Actions.alpha(0,0.5f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeSkill();
                        soldier.isSlow=false;
                    }
                })));
            break;
            case 13: {
                update(soldier0.instance.position);
                float angle = soldier0.getRotation();
                float sinX = MathUtils.sin(angle * MathUtils.degreesToRadians);
                float cosY = MathUtils.cos(angle * MathUtils.degreesToRadians);

                stageGame.playDistSound(Resources.Sounds.feng,soldier.distanceProtagonist);
                 // Copy of the cast point. The whirlwind's hit centre is this point plus actor0's
                 // offset as it moves 500 units ahead over 3 s.
                 final Vector3 startPoint0 = soldier.instance.position.cpy();

                actor0.addAction(Actions.forever(Actions.delay(0.3f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        for (Soldier enemy : soldier.getEnemyArray()) {
                            if(enemy.isDead)continue;
                            // Every 0.3 s, living enemies within √7000 ≈ 83.7 of the whirlwind
                            // take 25, are flagged isJumping, get an upward body velocity of 300
                            // and start to spin. An enemy that stays inside is hit again on later
                            // ticks.
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, startPoint0.x + actor0.getX(), startPoint0.z + actor0.getY()) < 7000) {
                                actor0.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        enemy.beKill(soldier,25);
                                    }
                                })));
                                enemy.isJumping=true;
                                enemy.body.setLinearVelocity(new Vector3(0,300,0));

                                // Actions.sequence() returns a SequenceAction, which is a
                                // ParallelAction subclass, so the steps still run in order. Thirty
                                // steps of a 0.016 s delay plus 18° give 540° over about 0.48 s.
                                ParallelAction action=Actions.sequence();
                                for(int i0=0;i0<30;i0++){
                                    action.addAction(Actions.delay(0.016f));
                                    action.addAction(Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            enemy.setRotation(enemy.getRotation()+18);
                                        }
                                    }));
                                }

                                actor0.addAction(action);
                            }
                        }
                    }
                }))));

                // Moves and spins at the same time. The sequence below frees the effect 0.4 + 2.2
                // + 0.4 = 3.0 s after the cast.
                actor0.addAction(Actions.parallel(Actions.moveTo(sinX*500,cosY*500,3),Actions.rotateBy(1500,3)));
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.4f), Actions.delay(2.2f),
                        Actions.alpha(0,0.4f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

                Actor actor1 = controls.get(1);
                actor1.addAction(Actions.rotateBy(-300, 3));
                actor1.addAction(Actions.sequence(Actions.alpha(1, 0.8f), Actions.delay(1.4f),
                        Actions.alpha(0, 0.8f)));
            }
            break;
            case 14: {
                update(soldier0.instance.position);
                // Lifetime: a 0.4 s fade-in, the X scale growing from 0 to 1 over 0.8 s, a 0.4 s
                // fade-out and a 1.5 s wait. The effect is freed at 3.1 s.
                actor0.addAction(Actions.sequence(Actions.scaleTo(0,1),Actions.alpha(1,0.4f),Actions.scaleTo(1,1,0.8f, Interpolation.exp5Out),Actions.parallel(Actions.scaleTo(1.05f,1.05f,0.4f),Actions.alpha(0,0.4f)),
                        Actions.delay(1.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

                float angle = soldier0.getRotation() * MathUtils.degreesToRadians;

                stageGame.playDistSound(Resources.Sounds.eggstart,soldier.distanceProtagonist);

                // The same fan as case 0 (−0.2, 0 and +0.2 rad, 350 units out). Here the falling
                // pieces are indices 1–3 and the impacts 4–6, as the constructor built them.
                for (int i1=0;i1<3;i1++) {
                    float angle0 = angle + (i1 - 1) * 0.2f;
                    float sinX0 = MathUtils.sin(angle0);
                    float cosY0 = MathUtils.cos(angle0);
                    float lx = soldier.getX() + sinX0 * 350;
                    float ly = soldier.getY() + cosY0 * 350;
                    float z = getSeaLevel(lx, ly) + 5;
                    final Control stone=(Control) controls.get(i1+1);
                    stone.setPoint(lx,z+400,ly);
                    stone.addAction(Actions.rotateTo(MathUtils.random(560),3));
                    stone.addAction(Actions.sequence(Actions.alpha(1, 0.1f), Actions.delay(1f), Actions.alpha(0, 0.1f)));

                    final int fi=i1;
                    stone.control.addAction(Actions.sequence(Actions.delay(MathUtils.random(0.5f)),Actions.moveTo(soldier.getZ(),0,1,Interpolation.pow2In)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    stone.setVisible(false);
                                    Control control=(Control) controls.get(fi+4);
                                    control.setRotation(MathUtils.random(180));
                                    control.setPoint(lx,z,ly);
                                    control.addAction(Actions.sequence(Actions.alpha(1, 0.5f), Actions.delay(0.8f),Actions.alpha(0, 0.3f)));

                                    //给予伤害
                                    for(Soldier enemy:soldier.getEnemyArray()) {
                                        // Radius √8000 ≈ 89.4, with 50 damage to each enemy
                                        // inside. The impact sound plays once per landing, whether
                                        // or not anything is hit.
                                        if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, lx, ly) < 8000)
                                                control.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        enemy.beKill(soldier,50);
                                                    }
                                                })));
                                        }
                                        stageGame.playDistSound(Resources.Sounds.egg,soldier.distanceProtagonist);

                                }
                            })));
                }
            }
            break;

            case 15:
                update(soldier0.instance.position);
                actor0.addAction(Actions.rotateBy(720,1.4f));
                actor0.addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.delay(1),
                        Actions.alpha(0, 0.2f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

                stageGame.playDistSound(Resources.Sounds.color,soldier.distanceProtagonist);
                // Every enemy within √120000 ≈ 346.4 gets a skill35 effect that deals 15 on the
                // caster's behalf. This loop has no isDead check.
                for(Soldier enemy:soldier.getEnemyArray()) {
                    if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, soldier.instance.position.x, soldier.instance.position.z) < 120000){
                        ActorSkillLight lightSkill=hashPoolSkills.get("skill"+35).obtain();
                        lightSkill.fromWho=soldier;
                        lightSkill.play(enemy);
                    }
                }
                break;
            case 35:
                // Follows the target and deals 15 damage within 0.2 s. The effect frees after 0.1
                // + 0.8 + 0.1 = 1.0 s.
                actor0.addAction(Actions.forever(Actions.delay(0.015f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));
                actor0.addAction(Actions.delay(MathUtils.random(0.2f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        soldier.beKill(fromWho,15);
                    }
                })));

                actor0.addAction(Actions.sequence(Actions.alpha(1,0.1f),
                        Actions.rotateTo(-360, 0.8f),Actions.alpha(0,0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));
            break;

            case 16:
                actor0.addAction(Actions.forever(Actions.delay(0.015f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));

                // Flash: the X and Z scale bounces from 0 to 2 over 0.3 s at full height.
                actor0.addAction(Actions.sequence(Actions.scaleTo(0,1),
                Actions.scaleTo(2f,1,0.3f,Interpolation.bounce)));

                // Flicker: on for 0.05 s, off for 0.06 s, on for 0.05 s, off for 0.08 s, then on
                // again with a 0.4 s fade. The effect frees at 0.64 s.
                actor0.addAction(Actions.sequence(Actions.alpha(1),Actions.delay(0.05f),Actions.alpha(0f),
                        Actions.delay(0.06f), Actions.alpha(1f),Actions.delay(0.05f),Actions.alpha(0),
                        Actions.delay(0.08f),Actions.alpha(1),Actions.alpha(0,0.4f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));

                stageGame.playDistSound(Resources.Sounds.e,soldier.distanceProtagonist);
                for(Soldier enemy:soldier.getEnemyArray()) {
                    if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, soldier.instance.position.x, soldier.instance.position.z) < 120000){
                        ActorSkillLight lightSkill=hashPoolSkills.get("skill"+36).obtain();
                        lightSkill.fromWho=soldier;
                        lightSkill.play(enemy);
                    }
                }
            break;

            case 36:
                actor0.addAction(Actions.forever(Actions.delay(0.015f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));
                // The jitter steps sum to (0, 0): x goes −1, −2, +3 and y goes +1, +1, −2. The
                // piece is back on the anchor after 0.3 s.
                actor0.addAction(Actions.sequence(Actions.moveBy(-1,1,0.1f),
                        Actions.moveBy(-2,1,0.1f), Actions.moveBy(3,-2,0.1f)));

                // Damage waits for the 0.5 s bounce plus up to 0.1 s. The flicker below starts
                // after a random delay of up to 0.5 s, so the effect frees between 0.64 and 1.14
                // s.
                actor0.addAction(Actions.sequence(Actions.scaleTo(1,0),
                        Actions.scaleTo(1,1,0.5f,Interpolation.bounce),
                        Actions.delay(MathUtils.random(0.1f)), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                soldier.beKill(fromWho,15);
                            }
                        })));

                actor0.addAction(Actions.sequence(Actions.delay(MathUtils.random(0.5f)),
                        Actions.alpha(1),Actions.delay(0.05f),Actions.alpha(0f),
                        Actions.delay(0.06f), Actions.alpha(1f),Actions.delay(0.05f),
                        Actions.alpha(0),Actions.delay(0.08f),Actions.alpha(1),
                        Actions.alpha(0,0.4f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));
            break;
            case 17: {
                update(soldier0.instance.position);
                actor0.addAction(Actions.rotateBy(500,3));
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.4f), Actions.delay(2.2f),
                        Actions.alpha(0,0.4f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));
                stageGame.playDistSound(Resources.Sounds.flysticks,soldier.distanceProtagonist);

                float angle = soldier0.getRotation();
                float sinX = MathUtils.sin(angle * MathUtils.degreesToRadians);
                float cosY = MathUtils.cos(angle * MathUtils.degreesToRadians);

                float dx=sinX * 1000;
                float dy=cosY * 1000;

                final Vector3 startPoint2 = soldier.instance.position.cpy();
                // Same travel and hit rule as case 7: from 50 to 1000 units in 3 s, a √9000 ≈ 94.9
                // radius and 25 damage per 0.3 s tick. Here the piece is also turned to the
                // caster's facing.
                final Actor acto = controls.get(1);
                acto.setPosition(dx*0.05f,dy*0.05f);
                acto.setRotation(soldier0.getRotation());
                acto.addAction(Actions.sequence(Actions.alpha(1, 0.8f), Actions.delay(1.4f),
                        Actions.alpha(0, 0.8f)));
                acto.addAction(Actions.moveTo(dx,dy,3));

                acto.addAction(Actions.forever(Actions.delay(0.3f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        for (Soldier enemy : soldier.getEnemyArray()) {
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, startPoint2.x + acto.getX(), startPoint2.z + acto.getY()) < 9000)
                                actor0.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        enemy.beKill(soldier,25);
                                    }
                                })));
                        }
                    }
                }))));

            }
            break;

            case 18: {
            update(soldier0.instance.position);
            float angle = soldier0.getRotation();
            float sinX = MathUtils.sin(angle * MathUtils.degreesToRadians);
            float cosY = MathUtils.cos(angle * MathUtils.degreesToRadians);

            actor0.addAction(Actions.sequence(
                Actions.alpha(1, 0.6f), Actions.delay(1.0f),Actions.alpha(0, 0.6f)));

            // Index 1 is the flame head. It travels 500 units along the facing in 2.5 s and marks
            // where the flames are dropped.
            final Actor factor=controls.get(1);
            factor.setRotation(soldier0.getRotation());
            factor.addAction(Actions.sequence(Actions.moveTo(sinX * 500, cosY * 500,2.5f)));
            factor.addAction(Actions.sequence(Actions.alpha(1, 0.5f), Actions.delay(1.5f),Actions.alpha(0, 0.5f)));

                stageGame.playDistSound(Resources.Sounds.fire,soldier.distanceProtagonist);

            // A sequence of ten 0.2 s steps, 2.0 s in all. Step i places flame i+2 near the head
            // with up to ±5 jitter and copies the head's rotation.
            ParallelAction action=Actions.sequence();
            final Vector3 startPoint = soldier.instance.position.cpy();
            for(int i0=0;i0<10;i0++) {
                action.addAction(Actions.delay(0.2f));
                final int fid=i0;
                action.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        final Actor acto0=controls.get(fid+2);

                        acto0.setRotation(factor.getRotation());
                        acto0.setPosition(factor.getX()+MathUtils.random(-5f,5f),factor.getY()+MathUtils.random(-5f,5f));
                        // Each flame shrinks to 0 over 1 s while fading in, then waits 0.4 s. The
                        // tenth flame, dropped at 2.0 s, frees the effect at 3.4 s.
                        acto0.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0,0,1),Actions.alpha(1,0.2f)),Actions.delay(0.4f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        //最后一团火结束后回收
                                        if(fid==9) removeSkill();
                                    }
                                })));

                        // Each step hits enemies that are not already burning and are within √7000
                        // ≈ 83.7 of the head's current point: 15 damage and a skill38 burn.
                        // isCombustion is only set once that burn plays, up to 0.1 s later.
                        for(Soldier enemy:soldier.getEnemyArray()) {
                            if(enemy.isCombustion)continue;
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, startPoint.x + factor.getX(), startPoint.z + factor.getY()) < 7000)
                                actor0.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        enemy.beKill(soldier,15);
                                        ActorSkillLight light=hashPoolSkills.get("skill"+38).obtain();
                                        light.fromWho=soldier;
                                        light.play(enemy);
                                    }
                                })));
                        }
                    }
                }));
            }

            factor.addAction(action);
            }
            break;

            case 38:
                // Burn on the target: every 0.3 s it stretches the flame's height to a random
                // 1–1.5 and deals 2 on fromWho's behalf. It lasts 0.2 + 2 + 0.5 = 2.7 s, about
                // nine ticks or 18 damage, and case 18 skips targets while isCombustion is set.
                actor0.setRotation(MathUtils.random(180));

                actor0.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));

                actor0.addAction(Actions.forever(Actions.delay(0.3f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        actor0.addAction(Actions.scaleTo(1,MathUtils.random(1f,1.5f),0.3f));
                        soldier.beKill(fromWho,2);
                    }
                }))));
                soldier.isCombustion=true;

                actor0.addAction(Actions.sequence(
                        Actions.alpha(1,0.2f), Actions.delay(2f),Actions.alpha(0,0.5f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                                soldier.isCombustion=false;
                            }
                        })));
            break;

            case 19: {
                float angle = soldier0.getRotation();
                float sinX = MathUtils.sin(angle * MathUtils.degreesToRadians);
                float cosY = MathUtils.cos(angle * MathUtils.degreesToRadians);

                update(soldier0.instance.position);
                actor0.addAction(Actions.rotateBy(-600,3));
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.4f), Actions.delay(2.2f),
                        Actions.alpha(0,0.4f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                            }
                        })));
                stageGame.playDistSound(Resources.Sounds.jiu,soldier.distanceProtagonist);

                // The landing point is 500 units ahead. seaLevel is read once, at cast time, from
                // the terrain under that point.
                final float dx=sinX * 500;
                final float dy=cosY * 500;
                final Control control=(Control) controls.get(1);
                control.setPoint(soldier.instance.position);
                control.setColor(Color.WHITE);

                // The bottle turns to the facing +180° over 1 s and moves to the landing point in
                // the same 1 s, then hides.
                control.addAction(Actions.rotateTo(soldier.getRotation()+180,1));
                control.addAction(Actions.sequence(Actions.show(),Actions.moveTo(soldier.getX()+dx,soldier.getY()+dy,1),
                        Actions.hide()));

                final Vector3 taget=soldier.instance.position.cpy();

                final Control actor=(Control) controls.get(2);
                actor.setVisible(false);
                final Control actorb=(Control) controls.get(3);

                control.control.addAction(Actions.rotateTo(120,1));
                final float seaLevel=getSeaLevel(soldier.getX()+dx,soldier.getY()+dy);
                // The inner control goes to the caster's height + 120 in 0.5 s (pow2Out), then to
                // the ground height at the landing point in another 0.5 s (pow2In). The run step
                // that follows is the splash, at 1 s.
                control.control.addAction(Actions.sequence(Actions.moveTo(soldier.getZ()+120,0,0.5f, Interpolation.pow2Out),
                        Actions.moveTo(seaLevel,0,0.5f,Interpolation.pow2In),Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        stageGame.playDistSound(Resources.Sounds.jiuend,soldier.distanceProtagonist);

                        // The splash pieces are placed at the control's point at that moment.
                        // Index 2 stays shown until reset, while index 3 grows to 2.5 and fades.
                        actor.setPoint(control.getX(),control.getY(),control.getZ());
                        actor.setRotation(MathUtils.random(180f));
                        actor.setVisible(true);

                        actorb.setPoint(control.getX(),control.getY(),control.getZ());
                        actorb.addAction(Actions.sequence(Actions.scaleTo(0,0),Actions.parallel(Actions.scaleTo(2.5f,2.5f,1,Interpolation.pow2Out),Actions.alpha(1,0.3f)),
                        Actions.alpha(0,1f)));

                        actorb.control.addAction(Actions.sequence(Actions.scaleTo(0,0),Actions.scaleTo(2.5f,2.5f,1,Interpolation.pow2Out)));

                        //造成伤害
                        for(Soldier enemy:soldier.getEnemyArray()) {
                            // The radius is √30000 ≈ 173.2 around the copied cast point plus (dx,
                            // dy), not around where the caster is now. Each enemy inside takes 20
                            // and gets a skill39 effect.
                            if (Vector2.dst2(enemy.instance.position.x, enemy.instance.position.z, taget.x + dx, taget.z + dy) < 30000)
                                actorb.addAction(Actions.delay(MathUtils.random(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        enemy.beKill(soldier,20);

                                        ActorSkillLight skillLight=hashPoolSkills.get("skill"+39).obtain();
                                        skillLight.play(enemy);
                                    }
                                })));
                        }
                    }
                })));
            }
            break;

            case 39:
                // Sets the drunk flag on the target for 0.1 + 3 + 0.2 = 3.3 s and clears it when
                // the effect is removed.
                actor0.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));
                soldier.isDrunk=true;
                actor0.addAction(Actions.sequence(Actions.alpha(1,0.1f),Actions.rotateTo(-720,3),Actions.alpha(0,0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                                soldier.isDrunk=false;
                            }
                        })));
            break;

            case 40:
                // A purely visual effect: it follows the soldier and frees after 0.2 + 2 + 0.2 =
                // 2.4 s, with no flags or damage.
                actor0.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                    }
                }))));

                actor0.addAction(Actions.sequence(
                    Actions.alpha(1,0.2f), Actions.rotateTo(360,2), Actions.alpha(0f,0.2f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            removeSkill();
                        }
                    })));

                controls.get(1).addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.rotateTo(-720,1), Actions.alpha(0f,0.1f)));

            break;

            case 42:
                // Speed is 350 for the 3 s delay plus the 0.3 s fade, then set to 240 when the
                // effect frees.
                soldier0.speed=350;

                actor0.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        update(soldier.instance.position);
                        actor0.setRotation(soldier0.getRotation());
                        // Alpha steps by 0.02 per tick, toward 1 while the soldier is moving and
                        // alive and toward 0 otherwise. Going from 0 to 1 takes 50 ticks, about
                        // 0.75 s at 0.015 s each.
                        if(soldier.isMoveing&&!soldier.isDead){
                            float a=actor0.getColor().a;
                            if(a<1) a+=0.02f;
                            actor0.setColor(1,1,1,a);
                        }else{
                            float a=actor0.getColor().a;
                            if(a>0) a-=0.02f;
                            actor0.setColor(1,1,1,a);
                        }
                    }
                }))));

                actor0.addAction(Actions.sequence(
                        Actions.delay(3),Actions.alpha(0f,0.3f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                removeSkill();
                                soldier0.speed=240;
                            }
                        })));
            break;
        }
    }

    /**
     * Short effect for a bean: tinted with bean.color and placed at bean.position. Frees
     * itself after 0.2 + 0.6 + 0.2 = 1 s.
     */
    public void playBean(PhysicsBean bean){
        arraySkills.add(this);
        final Actor actor=controls.first();
        // The tint goes onto the driver, and act copies it into the material. The alpha sequence
        // below then moves it from the bean colour's alpha to 1.
        actor.setColor(bean.color);
        update(bean.position);
        // The height scale rises from 0 to 2 in 0.4 s, holds for 0.2 s and falls back in 0.4 s. X
        // and Z stay at 1 throughout.
        actor.addAction(Actions.sequence(Actions.scaleTo(1,0),Actions.scaleTo(1,2,0.4f),Actions.delay(0.2f),Actions.scaleTo(1,0,0.4f)));
        actor.addAction(Actions.sequence(Actions.alpha(1,0.2f),
                Actions.rotateTo(30,0.6f),Actions.alpha(0,0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeSkill();
                    }
                })));
    }

    /**
     * Deferred with postRunnable because callers are Action run steps executing inside act.
     * Freeing calls reset, and reset's clearActions would empty the action lists that are being
     * stepped at that moment. Call this once per play; the branches with several sequences guard
     * on their last index so that only one step calls it.
     */
    public void removeSkill(){
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                arraySkills.removeValue(ActorSkillLight.this,true);
                // Pool.free invokes reset below, returning every piece to its idle state before
                // the instance is reused.
                pool.free(ActorSkillLight.this);
            }
        });
    }

    @Override
    public void reset() {
        // Zeroes every transform, so a reused effect shows nothing until act rebuilds it. Each
        // driver returns to rotation 0, scale 1, alpha 0, the origin, visible and with no actions;
        // Controls also reset their inner control and 3D point. soldier and defPoint are not
        // cleared, because every play branch sets soldier and re-anchors defPoint through update
        // or a follow action.
        int size=instances.size;
        for(int i=0;i<size;i++) {
            instances.get(i).transform.setToScaling(0,0,0);
            Actor actor = controls.get(i);
            actor.setRotation(0);
            actor.setScale(1);
            actor.setColor(1, 1, 1, 0);
            actor.setPosition(0, 0);
            actor.clearActions();
            actor.setVisible(true);
            if (actor instanceof Control) {
                Control control = (Control) actor;
                control.control.setRotation(0);
                control.control.setScale(1);
                control.setPoint(0, 0, 0);
                control.control.clearActions();
            }
        }
    }

    /**
     * Scratch translation for the Control path in act.
     */
    private Vector3 defPoint2=new Vector3();
    /**
     * Copies the position into the anchor without keeping the caller's vector. Later changes to
     * that vector have no effect until update runs again.
     */
    public void update(Vector3 vector){
        defPoint.set(vector);
    }
}
