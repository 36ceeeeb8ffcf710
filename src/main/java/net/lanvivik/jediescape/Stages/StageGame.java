/*
 * Runs one match of a 3D arena game with one player and nine AI soldiers. init() builds a Bullet
 * physics world, the HUD, touch and keyboard controls, the soldiers and 100 coloured beans;
 * reStart() resets those same objects for the next match instead of rebuilding them. Each frame
 * act() refreshes the ranking, applies held desktop keys, steps the soldiers and then the physics
 * with a capped delta, and draw() culls against the camera frustum, renders an optional shadow
 * depth pass, then the lit scene and finally the HUD. The contact listener finds soldiers and
 * beans by the user index of Bullet collision objects, so the order of the soldiers and beans
 * arrays matters. A match ends in gameOver(), reached from the clock or from the DeadMode death
 * count, which stores the results and opens the game-over dialog.
 */
package net.lanvivik.jediescape.Stages;

import app.physics.BloodEffect;
import app.physics.PhysicsActorModel;
import app.physics.PhysicsBean;
import app.physics.PhysicsModelInstance;
import app.physics.ShadowLight;
import app.physics.TileMap;

import game.cards.data.Resources;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.ContactListener;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btManifoldPoint;
import com.badlogic.gdx.physics.bullet.collision.btPersistentManifold;
import com.badlogic.gdx.physics.bullet.dynamics.btConstraintSolver;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Comparator;
import java.util.HashMap;

import net.lanvivik.jediescape.Actors.ActorSchedule;
import net.lanvivik.jediescape.Actors.ActorSkillLight;
import net.lanvivik.jediescape.Actors.MCamera;
import net.lanvivik.jediescape.Actors.Soldier;
import net.lanvivik.jediescape.Actors.SoldierStateAttack;
import net.lanvivik.jediescape.Actors.TouchRing;
import net.lanvivik.jediescape.Dialogs.DialogGameOver;
import net.lanvivik.jediescape.Dialogs.DialogSetting;

import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;
import var3d.net.center.GameStage;

public class StageGame extends GameStage {

    /**
     * Supplies openCells for spawning soldiers and beans; a cell's y times unitScale is passed as
     * the first world coordinate and its x times unitScale as the third.
     */
    public TileMap map;
    /**
     * Number of dead AI soldiers revived outside DeadMode; it adds coins in gameOver and reStart
     * sets it back to 0.
     */
    private int int_peoples;
    public boolean isShadow = true;
    public btDynamicsWorld dynamicsWorld;
    public Model model;
    /**
     * Key code of the last pressed key, read by act() every frame on desktop so movement continues
     * while a key is held; keyUp sets it to -1 on any release.
     */
    private int keyDown;
    private ModelBatch shadowBatch;
    private ModelBatch modelBatch;
    private DirectionalShadowLight shadowLight;
    /**
     * Scratch values used by move(): the camera yaw and the stick direction, both in radians.
     */
    private float radianCamera;
    private float radian;
    private btDispatcher dispatcher;
    private btBroadphaseInterface broadphase;
    private btCollisionConfiguration collisionConfig;
    public btConstraintSolver constraintSolver;
    public BloodEffect blood;
    public EffectLabel lab_kill;
    public EffectLabel lab_score;
    public EffectLabel lab_time;
    public EffectLabel lab_messege;
    public EffectLabel lab_messegeAdd;
    /**
     * Seconds left on the match clock: 600 in DeadMode and 1200 otherwise; the lab_time action
     * lowers it once per second and ends the match when it drops below 1.
     */
    private int int_time;
    /**
     * 敌人和我
     */
    public Soldier man;
    /**
     * The player is added in init before createEnemys runs, so it is index 0 and the nine AI
     * soldiers follow. The contact listener turns a collision object's user index straight into an
     * index here.
     */
    public Array<Soldier> soldiers = new Array<Soldier>();
    /**
     * The same ten soldiers in ranking order; after sorting with comp, entry i fills the label
     * named "rank_name" + i.
     */
    public Array<Soldier> rankSoldiers = new Array<Soldier>();
    /**
     * The 100 beans in creation order; createBody receives each bean's index, and the contact
     * listener reads a bean back by user index, so entries are moved, never removed.
     */
    public Array<PhysicsBean> beans = new Array<PhysicsBean>();
    /**
     * Beans grouped by colour, 20 per colour; the keys are the five entries of colors.
     */
    public HashMap<Color, Array<PhysicsBean>> beanGroup = new HashMap<Color, Array<PhysicsBean>>();
    /**
     * Live projectiles; draw() acts them and drops any whose expired flag is set.
     */
    public Array<PhysicsActorModel> bullets = new Array<PhysicsActorModel>();
    /**
     * Skill-effect pools keyed "skill" + id; createing fills ids 0 to 19 and ten more, and the
     * contact listener draws from "skill41" when a bean is eaten.
     */
    public HashMap<String, Pool<ActorSkillLight>> hashPoolSkills = new HashMap<String, Pool<ActorSkillLight>>();
    /**
     * Active skill effects that draw() renders and advances every frame.
     */
    public Array<ActorSkillLight> arraySkills = new Array<ActorSkillLight>();
    //控制方式 左右摇杆
    public int controlType = 2;
    //摄像机
    public MCamera camera;
    public Environment environment;
    public Touchpad touchpad;
    private ModelInstance mod_sky;
    private InputEvent event = new InputEvent();
    /**
     * While true, move() leaves the player's facing alone so the aim set by the ring is kept.
     */
    public boolean isTouchRingOntouch = false;//触摸圆环
    public Array<PhysicsModelInstance> tests = new Array<PhysicsModelInstance>();
    /**
     * Idle, translucent tint of the touchpad; a touch turns it white and release restores this
     * value.
     */
    private Color color = new Color(1, 1, 1, 0.4f);
    /**
     * The touchpad's own listener, which moves its knob; init detaches it and forwards touches to
     * it by hand.
     */
    public InputListener touchpadDefListener;
    public InputListener touchpadListener;
    public TouchRing touchRing;
    public Button btn_jump;
    public Button btn_attack;
    public ActorSchedule sch_attack;
    public ActorSchedule sch_jump;
    public InputListener attack_listener;
    public Button btn_skill;
    public ActorSchedule sch_skill;
    public Button btn_speed;
    public ActorSchedule sch_speed;
    public Image img_setting;
    public String[] names;
    /**
     * Set from the negated "isFixedRocker" preference; when false, the touchpad moves to wherever
     * the left touch zone is pressed.
     */
    public boolean isFixedRocker = true;
    public String gameMode;
    public Image img_touchpadRect;
    private ColorAttribute skyColor;
    public Group grp_rank;
    /**
     * Spawn cells still free in the current spawn pass; each used cell is removed.
     */
    public Array<Vector2> zones = new Array<Vector2>();
    public Array<String> arrayNames = new Array<String>();
    /**
     * Orders soldiers from best to worst. When both are dead they are compared by score; in every
     * other case, including one dead and one alive, they are compared by rankScore. Equal values
     * return 0.
     */
    Comparator<Soldier> comp = new Comparator<Soldier>() {
        @Override
        public int compare(Soldier o1, Soldier o2) {
            if (o1.isDead && o2.isDead) {//死掉的
                if (o1.score > o2.score) {
                    return -1;
                } else if (o1.score < o2.score) {
                    return 1;
                }
            } else {//活人
                if (o1.rankScore > o2.rankScore) {
                    return -1;
                } else if (o1.rankScore < o2.rankScore) {
                    return 1;
                }
            }
            return 0;
        }
    };
    /**
     * Frame countdown for refushRank. Starting at 50, the post-decrement test first passes when
     * the counter reads -1, so the work runs once every 52 calls.
     */
    private int def_rank = 50;
    public Label lab_rank_title;
    /**
     * Ten prefix strings, one per ranking slot, indexed by the position in rankSoldiers.
     */
    private String[] rankNums = new String[]{"\uD83C\uDFC6", "\uD83E\uDD48", "\uD83E\uDD49", "\u2463", "\u2464", "\u2465", "\u2466", "\u2467", "\u2468", "\u2469"};
    /**
     * Frame time capped at 1/30 s in act(), reused by draw() for bullets and skill effects.
     */
    private float delta;

    /**
     * Stops gameOver() from running twice when both the clock and the death count would end the
     * match; reStart clears it.
     */
    public boolean isGameOver;
    /**
     * Five team and bean colours; createEnemys gives beans 0 to 19 the first colour, 20 to 39 the
     * second, and so on.
     */
    public Array<Color> colors;

    /**
     * 是否启动AI作弊
     */
    public boolean isAICheat = false;
    /**
     * Level passed to the AI, set by refushRank from the player's ranking place when isAICheat is
     * on, and 1 otherwise.
     */
    public int AICheatLevel = 1;

    /**
     * Loads the game sprite resources and fills the five-colour list that createEnemys and
     * beanGroup depend on.
     */
    public StageGame(final GameContext gameContext) {
        super(gameContext);
        gameContext.loadResources(new Class[]{Resources.GameSprites.class});
        colors = new Array<Color>();
        colors.add(Color.RED);
        colors.add(Color.YELLOW);
        colors.add(Color.CYAN);
        colors.add(Color.GREEN);
        colors.add(Color.PURPLE);
    }

    /**
     * Builds the AI soldiers, places every soldier, and creates the beans and ranking labels. It
     * reads map, man, model, gameMode and grp_rank, so init must set those first.
     */
    private void createEnemys() {
        // One candidate AI name per line of the user properties file; names is kept so reStart can
        // refill arrayNames.
        names = Gdx.files.internal(Resources.PropFiles.user).readString().split("\n");
        for (String name : names) {
            arrayNames.add(name.trim());
        }
        zones.clear();
        // A copy, so spawn cells can be used up without touching map.openCells, which beans
        // still draw from freely.
        for (Vector2 vector2 : map.openCells) {
            zones.add(vector2);
        }
        // Nine AI soldiers, each with a random type from 0 to 19, a weapon level from 0 to 14 and
        // an AI slot from 1 to 9.
        for (int i = 0; i < 9; i++) {
            final Soldier soldier = new Soldier(game, MathUtils.random(19));
            soldier.int_weaponlevel = MathUtils.random(0,14);
            soldier.setIsAI(true, i + 1);
            // MathUtils.random(50) returns 0 to 50, so about 1 soldier in 51 gets the player
            // string plus a number; the others take a name removed from arrayNames, so no line of
            // the file is used twice in a match.
            if (MathUtils.random(50) == 25) {
                soldier.name = Resources.Strings.player + MathUtils.random(99999);
            } else {
                int ra = MathUtils.random(arrayNames.size - 1);
                soldier.name = arrayNames.removeIndex(ra);
            }
            soldier.lab_name.setText(soldier.name);

            // The cell is removed right after being drawn, so no two soldiers spawn on the same
            // cell; each soldier starts at height 50.
            Vector2 v = zones.random();
            zones.removeValue(v, true);
            soldier.teleport(v.y * map.unitScale, 50, v.x * map.unitScale);
            soldiers.add(soldier);
            rankSoldiers.add(soldier);
            // In LimitMode AI soldiers start with either up to 500 or up to 2500 experience,
            // followed by fifteen zero-experience calls.
            if (gameMode.equals("LimitMode")) {
                if (MathUtils.randomBoolean()) {
                    soldier.addExpNoSound(MathUtils.random(500));
                } else {
                    soldier.addExpNoSound(MathUtils.random(2500));
                }
                for (int k = 0; k < 15; k++) {
                    soldier.addExpNoSound(0);
                }
                // postRunnable runs this on the render thread before the next frame, after init
                // has returned; hp is then set to a random value from 50 to hpMax and the top
                // health bar is scaled to match.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        soldier.hp = MathUtils.random(50, soldier.hpMax);
                        soldier.img_hptop.setScaleX(soldier.getHpRate());
                    }
                });
            }
        }
        // The player joins the ranking last and the list is shuffled; libGDX Array.sort is stable,
        // so soldiers with equal scores keep this shuffled order when refushRank sorts.
        rankSoldiers.add(man);
        rankSoldiers.shuffle();
        Vector2 v = zones.random();
        zones.removeValue(v, true);
        man.teleport(v.y * map.unitScale, 50, v.x * map.unitScale);
        //创建豆子
        for (int i = 0; i < 5; i++) {
            Array<PhysicsBean> array = new Array<PhysicsBean>();
            beanGroup.put(colors.get(i), array);
        }
        // q = i / 20 gives the colour: bean 57 has q = 2 and takes the third colour. Bean cells
        // are drawn from map.openCells without removal, so beans may share a cell, and each starts
        // 100 to 200 above the ground so it drops into place.
        for (int i = 0; i < 100; i++) {
            int q = i / 20;
            PhysicsBean physicsBean = new PhysicsBean(game, model);
            physicsBean.color.set(colors.get(q));
            Vector2 v2 = map.openCells.random();
            physicsBean.setPosition(v2.y * map.unitScale, MathUtils.random(100, 200), v2.x * map.unitScale);
            beans.add(physicsBean);
            physicsBean.createBody(i);
            // physicsBean.color holds a copy of the key's values; libGDX Color compares and hashes
            // by value, so the copy still finds the list stored under the constant colour.
            Array<PhysicsBean> array2 = beanGroup.get(physicsBean.color);
            array2.add(physicsBean);
        }
        // Ten ranking rows named "rank_name0" to "rank_name9", 25 apart starting 80 below the
        // group's top, so row 3 sits at height minus 155; refushRank finds them by name.
        for (int i = 0; i < 10; i++) {
            EffectLabel l = (EffectLabel) game.newLabel(".", "emoji")
                    .setColor(Color.DARK_GRAY).touchOff().setPosition(10, grp_rank.getHeight() - 80 - i * 25)
                    .setName("rank_name" + i)
                    .addTo(grp_rank);
            l.setEllipsis("...");
            l.setFontScale(0.8f);
            l.setSize(200, l.getPrefHeight());
        }
    }

    /**
     * Registers a pool that creates ActorSkillLight objects for one skill id, sharing this stage
     * and the common model.
     */
    private void createSkillPool(final int id) {
        Pool pool = new Pool<ActorSkillLight>() {
            @Override
            protected ActorSkillLight newObject() {
                return new ActorSkillLight(StageGame.this, model, id);
            }
        };
        hashPoolSkills.put("skill" + id, pool);
    }

    /**
     * Creates the camera, the shared model, the lit environment and the skill pools; init calls it
     * before anything that needs model.
     */
    private void createing() {
        camera = new MCamera();
        model = (Model) game.getData("model");
        environment = new Environment();
        // skyColor keeps the ambient light so init and reStart can give each match a random grey
        // level.
        environment.set(skyColor = new ColorAttribute(ColorAttribute.AmbientLight, 0.6f, 0.6f, 0.6f, 1.f));
        environment.set(new ColorAttribute(ColorAttribute.Fog, 0.31f, 0.3f, 0.36f, 0.5f));

        // The shadow light has colour 0.6 grey and direction (0.9, -1, -1); it is both added to
        // the environment and set as its shadow map so lit models receive its shadows.
        shadowLight = new ShadowLight(getFullWidth());
        shadowLight.set(0.6f, 0.6f, 0.6f, 0.9f, -1f, -1f);
        environment.add(shadowLight);
        environment.shadowMap = shadowLight;

        // Depth-only batch used for the shadow pass in draw(); modelBatch renders the visible
        // scene.
        shadowBatch = new ModelBatch(new DepthShaderProvider());

        modelBatch = new ModelBatch();

        // Pools for skill ids 0 to 19; each anonymous pool captures its own id copy.
        for (int i = 0; i < 20; i++) {
            final int id = i;
            Pool pool = new Pool<ActorSkillLight>() {
                @Override
                protected ActorSkillLight newObject() {
                    return new ActorSkillLight(StageGame.this, model, id);
                }
            };
            hashPoolSkills.put("skill" + i, pool);
        }
        int[] ids = new int[]{28, 29, 32, 35, 36, 38, 39, 40, 41, 42};
        for (int i = 0; i < ids.length; i++) {
            createSkillPool(ids[i]);
        }
    }

    /**
     * Turns a stick deflection (perX and perY, each from -1 to 1) into the player's facing and
     * speed relative to the camera yaw. A deflection of length below about 0.032 counts as
     * released.
     */
    private void move(float perX, float perY) {
        if (man.isDead) {
            return;
        }
        radianCamera = camera.getYawRad();
        // getAngle(perX, perY, 0, 0) is atan2(perX, -perY): pushing right gives pi/2, down gives
        // 0, up gives pi.
        radian = getAngle(perX, perY, 0, 0);

        if (Vector2.len2(perX, perY) > 0.001f) {
            // Subtracting the camera yaw makes the stick move the player relative to the view.
            // With yaw 0 and the stick pushed right, input is pi/2, so speedX = speed and speedY =
            // 0, and the facing is 90 degrees.
            float input = radian - radianCamera;
            if (!isTouchRingOntouch) {
                man.setRotation(input * MathUtils.radiansToDegrees);
            }
            man.isMoveing = true;
            man.play();
            man.speedX = MathUtils.sin(input) * man.speed;
            man.speedY = MathUtils.cos(input) * man.speed;
        } else {
            man.isMoveing = false;
            man.play();
        }
    }

    @Override
    public void act() {
        // super.act() runs the actor actions first, including the match clock and button
        // cooldowns, before the ranking and the movement for this frame.
        super.act();
        refushRank();
        // Desktop keys imitate the stick: the touchpad's own listener gets a touch at the matching
        // edge so the knob shows the direction, then move() applies it. Only the most recent key
        // counts, so diagonals are not possible.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            switch (keyDown) {
                case Input.Keys.A:
                    touchpadDefListener.touchDown(event, 0, touchpad.getHeight() / 2, 1, 0);
                    man.isMoveing = true;
                    move(-1, 0);
                    break;
                case Input.Keys.D:
                    touchpadDefListener.touchDown(event, touchpad.getWidth(), touchpad.getHeight() / 2, 1, 0);
                    man.isMoveing = true;
                    move(1, 0);
                    break;
                case Input.Keys.S:
                    touchpadDefListener.touchDown(event, touchpad.getWidth() / 2, 0, 1, 0);
                    man.isMoveing = true;
                    move(0, -1);
                    break;
                case Input.Keys.W:
                    touchpadDefListener.touchDown(event, touchpad.getWidth() / 2, touchpad.getHeight(), 1, 0);
                    man.isMoveing = true;
                    move(0, 1);
                    break;
            }
        }
        // Capping the step at 1/30 s keeps a slow frame from moving everything too far: at 10 fps
        // the step is 0.033 s, not 0.1 s.
        delta = Math.min(1 / 30f, Gdx.graphics.getDeltaTime());
        for (int i = 0, n = soldiers.size; i < n; i++) {
            soldiers.get(i).act(delta);
        }
        // The camera follows the player with the offset kept by process(), so rotation by dragging
        // survives movement.
        camera.position.set(man.instance.position).add(camera.offSetTarget);
        camera.update();

        // The sky is centred over the player at height 500, so its edge is never reached.
        mod_sky.transform.setToTranslation(man.getX(), 500, man.getY());
        // Bullet advances in fixed 1/60 s substeps, at most three per call; the capped 1/30 s
        // delta needs two.
        dynamicsWorld.stepSimulation(delta, 3, 1 / 60f);
    }

    @Override
    public void draw() {
        // The viewport is reset to the full back buffer before the 3D passes.
        game.clearScreen(Color.BLACK);
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // models is rebuilt every frame from the objects that pass the frustum test.
        models.clear();
        for (Soldier soldier : soldiers) {
            // Soldiers outside the view are skipped and told they are hidden.
            if (isVisible(soldier.instance)) {
                soldier.setIsVisible(true);
                models.add(soldier.instance);
            } else {
                soldier.setIsVisible(false);
            }
        }
        //剔除的子弹数组
        removeBullets.clear();
        // Bullets whose expired flag is set after act() leave the physics world and the list. They
        // are collected first so bullets is not changed while it is being iterated.
        for (PhysicsActorModel bullet : bullets) {
            // Bullets advance here, in draw(), using the delta worked out by act().
            bullet.act(delta);
            if (bullet.expired) {
                dynamicsWorld.removeRigidBody(bullet.body);
                removeBullets.add(bullet);
            } else {
                models.add(bullet);
            }
        }
        bullets.removeAll(removeBullets, true);
        for (PhysicsBean bean : beans) {
            if (isBeanVisible(bean)) {
                models.add(bean);
            }
        }

        // Shadow pass: the depth batch renders the visible models and the cached map from the
        // light's camera, centred on the player and the view direction, before the main pass
        // samples it.
        if(isShadow){
            shadowLight.begin(man.instance.position, camera.direction);
            shadowBatch.begin(shadowLight.getCamera());
            shadowBatch.render(models);
            map.renderCache(shadowBatch);
            shadowBatch.end();
            shadowLight.end();
        }

        // Main pass: the sky is rendered without the environment, so it is not lit, then the
        // models and map with lights and fog, then soldier light objects, test instances, blood
        // and skill effects.
        modelBatch.begin(camera);
        modelBatch.render(mod_sky);
        modelBatch.render(models, environment);
        map.renderWithEnvironment(modelBatch, environment);
        for (Soldier soldier : soldiers) {
            soldier.drawLightObject(modelBatch);
        }
        modelBatch.render(tests);
        blood.update(modelBatch);
        for (int i = 0; i < arraySkills.size; i++) {
            final ActorSkillLight skillLight = arraySkills.get(i);
            // Each skill effect is drawn and then advanced by the same delta.
            skillLight.draw(modelBatch);
            skillLight.act(delta);
        }

        modelBatch.end();
        // super.draw() runs last so the HUD is drawn over the 3D scene.
        super.draw();
    }

    /**
     * Ends the match once: stops the move sound, stores the score, kills, rank, coins and, outside
     * DeadMode, the revive count, saves, then opens the game-over dialog.
     */
    public void gameOver(){
        if(isGameOver){
            return;
        }
        isGameOver = true;
        game.stopSound(Resources.Sounds.move);
        // A dead player is scored by score and a living one by rankScore, the same fields comp
        // uses.
        if (man.isDead) {
            game.putData("Score", man.score);
        } else {
            game.putData("Score", man.rankScore);
        }
        game.putData("Kill", man.int_kill);


        //计算排名
        rankSoldiers.sort(comp);
        // indexOf plus 1 gives a rank from 1 to 10.
        int int_rank = rankSoldiers.indexOf(man, true) + 1;
        //计算额外达成币数量
        int extcoin = 0;
        if (gameMode.equals("DeadMode")) {
            // The bonus rewards a high rank, kills and, through 10 minus the minutes left, a
            // longer game. Rank 3 with 250 s left and 5 kills: 7 + (10 - 4) + 5 = 18.
            extcoin = (10 - int_rank) + (10 - int_time / 60) + man.int_kill;
        } else {
            // Outside DeadMode each revived soldier adds one coin: 4 revives, rank 1, 0 s left and
            // 2 kills give 4 + 9 + 20 + 2 = 35, then 45 with the first-place bonus.
            extcoin = +int_peoples + (10 - int_rank) + (20 - int_time / 60) + man.int_kill;
            game.putData("People", int_peoples);
        }
        if (int_rank == 1) {
            extcoin += 10;
            game.playSound(Resources.Sounds.win);
        } else {
            game.playSound(Resources.Sounds.gameover);
        }

        game.putData("Rangking", int_rank);
        game.putData("Extcoin", extcoin);
        game.saveGame();
        game.showDialog(DialogGameOver.class);
    }

    /**
     * Angle in radians of the vector from point 2 to point 1, measured so that (1, 0) gives pi/2
     * and (0, -1) gives 0.
     */
    public float getAngle(float x1, float y1, float x2, float y2) {
        return (float) Math.atan2((x1 - x2), (y2 - y1));
    }

    /**
     * Degrees between the line from touch to target and the line from the camera to the player,
     * using the camera's x and z as ground coordinates.
     */
    public float getDegrees(float touchX, float touchY, float targetX, float targetY) {
        float angle = getAngle(man.getX(), man.getY(), camera.position.x, camera.position.z);
        float angle2 = getAngle(targetX, targetY, touchX, touchY);
        return (angle2 - angle) * MathUtils.radiansToDegrees;
    }

    /**
     * Builds the whole stage in a set order: settings, the physics world, the HUD, createing() (so
     * model exists), the map, the player, then createEnemys(), which needs all of these, then the
     * controls and the contact listener.
     */
    @Override
    public void init() {
        //init setting
        isShadow = !game.prefs.getBoolean("isNoShadow");
        isFixedRocker = !game.prefs.getBoolean("isFixedRocker");
        game.resetState();
        gameMode = (String) game.getData("GameMode");
        //create bullet physics world
        collisionConfig = new btDefaultCollisionConfiguration();
        dispatcher = new btCollisionDispatcher(collisionConfig);
        broadphase = new btDbvtBroadphase();
        constraintSolver = new btSequentialImpulseConstraintSolver();
        //physics dynamicsWorld
        dynamicsWorld = new btDiscreteDynamicsWorld(dispatcher, broadphase, constraintSolver, collisionConfig);
        // Gravity of 698 units per second squared downward, in world units of this scene.
        dynamicsWorld.setGravity(new Vector3(0, -698f, 0));

        //reg StageGame
        game.putData("stageGame", this);
        Image img_statusBg = game.image(Resources.Images.jsbg).touchOff().setPosition(game.getCenterX(), getCutAndHeight() - 20, Align.top).build();
        lab_kill = (EffectLabel) game.newLabel("0", "emoji").setColor(Color.valueOf("71b1f3")).build();
        lab_kill.setFontScale(0.7f);
        lab_kill.setSize(lab_kill.getPrefWidth(), lab_kill.getPrefHeight());
        lab_kill.setAlignment(Align.center);
        // The kill, score and clock labels sit at x 500, 565 and 650, vertically centred on the
        // status bar.
        lab_kill.setPosition(500, img_statusBg.getY(Align.center) - 2, Align.center);

        lab_score = (EffectLabel) game.newLabel("0", "emoji").setColor(Color.valueOf("dd0000")).build();
        lab_score.setFontScale(0.7f);
        lab_score.setSize(lab_score.getPrefWidth(), lab_score.getPrefHeight());
        lab_score.setAlignment(Align.center);
        lab_score.setPosition(565, img_statusBg.getY(Align.center) - 2, Align.center);

        lab_time = (EffectLabel) game.newLabel("10:00", "emoji").setColor(Color.valueOf("fff600")).build();
        lab_time.setFontScale(0.8f);
        lab_time.setSize(lab_time.getPrefWidth(), lab_time.getPrefHeight());
        lab_time.setAlignment(Align.center);
        lab_time.setPosition(650, img_statusBg.getY(Align.center) - 2, Align.center);
        //match clock
        if (gameMode.equals("DeadMode")) {
            int_time = 600;
            lab_time.setText("10:00");
        } else {
            int_time = 1200;
            lab_time.setText("20:00");
        }
        // Match clock: each second it counts down and shows mm:ss, so 125 shows "02:05"; when the
        // time drops below 1 it stops itself and ends the match.
        lab_time.addAction(Actions.forever(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                int_time--;
                int int_min = int_time / 60;
                int int_sec = int_time % 60;
                lab_time.setText((int_min < 10 ? "0" + int_min : int_min) + ":" + (int_sec < 10 ? "0" : "") + int_sec);
                if (int_time < 1) {
                    lab_time.clearActions();
                    gameOver();
                }
            }
        }))));
        //消息layer
        lab_messege = (EffectLabel) game.newLabel("", "emoji")
                .setPosition(game.getCenterX(), img_statusBg.getY(Align.bottom) - 10, Align.top)
                .setVisible(false)
                .build();
        lab_messege.setAlignment(Align.top);
        lab_messegeAdd = (EffectLabel) game.newLabel("", "emoji")
                .setPosition(game.getCenterX(), lab_messege.getY(Align.bottom) - 2, Align.top)
                .setVisible(false)
                .build();
        lab_messegeAdd.setAlignment(Align.top);
        //top left rank
        grp_rank = game.createGroup(246, 345)
                .setPosition(getSafeLeft()>0?getLeft():getLeft()+20, getCutAndHeight() - 20, Align.topLeft)
                .build();
        Image img_rank_bg = game.image(Resources.GameSprites.gameui_rank_item_bg).setPosition(0, grp_rank.getHeight(), Align.topLeft).touchOff().create();
        lab_rank_title = (Label) game.newLabel(
                (gameMode.equals("DeadMode") ?
                        Resources.Strings.modedead : Resources.Strings.modeunlimited) + " " + Resources.Strings.rank
                , "emoji"
        ).setColor(Color.BLACK).touchOff().create();
        lab_rank_title.setFontScale(0.8f);
        lab_rank_title.setSize(lab_rank_title.getPrefWidth(), lab_rank_title.getPrefHeight());
        lab_rank_title.setPosition(img_rank_bg.getX(Align.center), img_rank_bg.getY(Align.center), Align.center);
        // A nine-patch of the same sprite, stretched to height 270, behind the ten ranking rows.
        Image img_rank_bg2= game.getUI(new Image(game.ninePatch(Resources.GameSprites.gameui_rank_item_bg, 10)))
                .setHeight(270).setPosition(0, img_rank_bg.getY() - 5,Align.topLeft).touchOff().create();
        grp_rank.setTransform(false);
        grp_rank.addActor(img_rank_bg);
        grp_rank.addActor(lab_rank_title);
        grp_rank.addActor(img_rank_bg2);
        //create camera, environment and skill pools
        createing();
        blood = new BloodEffect(model);
        //map
        map = new TileMap(game);
        //sky
        mod_sky = new ModelInstance(model, "sky2");
        // The player's character, gun, nickname and weapon level come from preferences; the level
        // is read under "strengthen" plus the gun id.
        int id = game.prefs.getInt("manid");
        man = new Soldier(game, id);
        man.setIsAI(false, 0);
        id = game.prefs.getInt("propid");
        man.setGunType(id);
        man.name = game.prefs.getString("nicName");
        man.lab_name.setText(man.name);
        man.int_weaponlevel = game.prefs.getInt("strengthen" + id);
        // Adding the player before createEnemys makes it index 0 in soldiers.
        soldiers.add(man);
        createEnemys();
        // Fewer than 3 plays: no AI cheating and the player counts as new. More than 20: cheating
        // on. Otherwise a coin flip, and isNewPlayer is the opposite of isAICheat, so a player on
        // their 10th game gets one or the other.
        int playTimes = game.prefs.getInt("playTimes");
        if(playTimes<3){
            isAICheat = false;
            man.isNewPlayer = true;
        } else if(playTimes>20){
            isAICheat = true;
            man.isNewPlayer = false;
        }else{
            isAICheat = MathUtils.randomBoolean();
            man.isNewPlayer = !isAICheat;
        }
        if(gameMode.equals("LimitMode")) {
            showAddManMessege(man);
        }
        //init touchpad control
        touchpad = game.getTouchpad(
                10,
                Resources.GameSprites.control_l_01,
                Resources.GameSprites.control_l_03
        )
                .setColor(color)
                .setPosition(getLeft() + 50, getBottom() + 50)
                .touchOff()
                .build();
        // All listeners are removed from the touchpad, so it only reacts through img_touchpadRect,
        // which calls the saved default listener first; the knob has then moved before
        // touchpadListener reads the knob percentages.
        touchpadDefListener = (InputListener) touchpad.getListeners().first();
        touchpad.clearListeners();
        // Turns knob position into movement on press and drag and stops movement on release.
        touchpadListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (man.isDead) {
                    return false;
                }
                man.isMoveing = true;
                move(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                move(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                man.isMoveing = false;
                man.play();
            }
        };
        // Invisible touch zone over the left 40% of the width and the bottom 60% of the height,
        // larger than the touchpad itself.
        img_touchpadRect = game.image(getFullWidth() * 0.4f, getFullHeight() * 0.6f)
                .setPosition(getLeft(), getBottom())
                .setAlpha(0)
                .build();
        img_touchpadRect.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.setBubbles(false);
                if (man.isDead) {
                    return false;
                }
                // Converts the stage position into the root's unscaled coordinates minus the
                // cut-out offset; subtracting the touchpad's position below then gives
                // touchpad-local coordinates.
                x = -getCutWidth() + (event.getStageX() / getRoot().getScaleX());
                y = -getCutHeight() + (event.getStageY() / getRoot().getScaleY());
                // In floating mode the touchpad centres on the touch, so every press starts with
                // the knob in the middle.
                if (!isFixedRocker) {
                    touchpad.setPosition(x, y, Align.center);
                }
                touchpad.setColor(Color.WHITE);
                touchpadDefListener.touchDown(event, x - touchpad.getX(), y - touchpad.getY(), pointer, button);
                touchpadListener.touchDown(event, x - touchpad.getX(), y - touchpad.getY(), pointer, button);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                event.setBubbles(false);
                touchpad.setColor(Color.WHITE);
                x = -getCutWidth() + (event.getStageX() / getRoot().getScaleX());
                y = -getCutHeight() + (event.getStageY() / getRoot().getScaleY());
                touchpadDefListener.touchDragged(event, x - touchpad.getX(), y - touchpad.getY(), pointer);
                touchpadListener.touchDragged(event, x - touchpad.getX(), y - touchpad.getY(), pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touchpad.setColor(color);
                x = -getCutWidth() + (event.getStageX() / getRoot().getScaleX());
                y = -getCutHeight() + (event.getStageY() / getRoot().getScaleY());
                touchpadDefListener.touchUp(event, x - touchpad.getX(), y - touchpad.getY(), pointer, button);
                touchpadListener.touchUp(event, x - touchpad.getX(), y - touchpad.getY(), pointer, button);
            }
        });
        //right control button
        touchRing = (TouchRing) game.getUI(new TouchRing(game, Resources.GameSprites.control_l_01, Resources.GameSprites.control_l_02))
                .setPosition(game.WIDTH + getCutWidth() - 249, touchpad.getY()).build();
        // Pressing the ring fires through attack_listener and aims the player along the ring angle
        // minus the camera yaw; attack_listener is assigned further down, before any touch can
        // arrive.
        touchRing.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.setBubbles(false);
                if (man.isDead) {
                    return false;
                }
                isTouchRingOntouch = true;
                event.setBubbles(false);
                attack_listener.touchDown(event, x, y, pointer, button);
                man.setRotation(touchRing.getAngle() * MathUtils.radiansToDegrees - camera.getYaw());
                sch_attack.setPosition(touchRing.getInCenterX(), touchRing.getInCenterY(), Align.center);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                event.setBubbles(false);
                isTouchRingOntouch = true;
                man.setRotation(touchRing.getAngle() * MathUtils.radiansToDegrees - camera.getYaw());
                sch_attack.setPosition(touchRing.getInCenterX(), touchRing.getInCenterY(), Align.center);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                isTouchRingOntouch = false;
                attack_listener.touchUp(event, x, y, pointer, button);
            }
        });
        btn_attack = game.newButton(Resources.GameSprites.control_l_02)
                .setPosition(getRight() - 70, getBottom() + 70, Align.bottomRight)
                .build();
        btn_attack.add(game.image(Resources.GameSprites.attack).touchOff().<Image>create());
        // Fires on press and keeps firing while held. The cooldown display animates the schedule's
        // rotation from 0 to 1 over 0.458 s as a progress value; when it completes, shooting is
        // allowed again, and 0.01 s later, if isNoTouchUp is still true, touchDown calls itself to
        // fire again.
        btn_attack.addListener(attack_listener = new InputListener() {
            boolean isNoTouchUp;

            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                event.setBubbles(false);
                // Refused while a shot is in progress, while isBeGreenHat is set, or after death;
                // returning false means later drag and release events are not sent to this
                // listener.
                if (man.isShooting || man.isBeGreenHat || man.isDead) {
                    return false;
                }
                isNoTouchUp = true;
                man.isShooting = true;
                man.play();
                man.shooting();
                // The attack button tints only when it is on stage; in ring mode the ring's inner
                // part tints instead.
                if (btn_attack.hasParent()) {
                    btn_attack.setColor(Color.RED);
                } else {
                    touchRing.in.setColor(Color.RED);
                }
                addActor(sch_attack);
                sch_attack.clearActions();
                sch_attack.addAction(Actions.sequence(
                        Actions.rotateTo(0),
                        Actions.rotateTo(1, 0.458f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sch_attack.setRate(0);
                                if (btn_attack.hasParent()) {
                                    btn_attack.setColor(Color.WHITE);
                                } else {
                                    touchRing.in.setColor(Color.WHITE);
                                }
                                man.isShooting = false;
                            }
                        }),
                        Actions.delay(0.01f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sch_attack.clearActions();
                                sch_attack.remove();
                                if (isNoTouchUp) {
                                    man.play();
                                    attack_listener.touchDown(event, x, y, pointer, button);
                                } else {
                                    man.play();
                                }
                            }
                        })
                ));

                // Every 0.015 s the schedule copies its rotation into its fill rate, so the ring
                // fills as the cooldown runs.
                sch_attack.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sch_attack.setRate(sch_attack.getRotation());
                    }
                }))));
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                event.setBubbles(false);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing ends auto-fire; the current shot still completes its cooldown.
                isNoTouchUp = false;
                man.play();
            }
        });
        sch_attack = (ActorSchedule) game.getUI(new ActorSchedule(btn_attack.getWidth() * 0.6f)).touchOff().setColor(Color.CYAN).setPosition(btn_attack.getX(Align.center), btn_attack.getY(Align.center), Align.center)
                .create();
        // Jump button 30 above the attack button; the 1.02 s cooldown only drives the display,
        // while a second jump is blocked by isJumping until the contact listener detects landing.
        btn_jump = game.newButton(Resources.GameSprites.control_l_03).setPosition(btn_attack.getX(Align.center), btn_attack.getTop() + 30, Align.bottom).build();
        btn_jump.add(game.image(Resources.GameSprites.imgup).touchOff().<Image>create());
        btn_jump.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.setBubbles(false);
                if (man.isJumping || man.isDead) {
                    return false;
                }
                man.doJump();
                btn_jump.setColor(Color.RED);
                addActor(sch_jump);
                sch_jump.clearActions();
                sch_jump.addAction(Actions.sequence(
                        Actions.rotateTo(0),
                        Actions.rotateTo(1, 1.02f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sch_jump.clearActions();
                                sch_jump.setRate(0);
                                btn_jump.setColor(Color.WHITE);
                                sch_jump.remove();
                            }
                        })
                ));
                sch_jump.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sch_jump.setRate(sch_jump.getRotation());
                    }
                }))));
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                event.setBubbles(false);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
        sch_jump = (ActorSchedule) game.getUI(new ActorSchedule(btn_jump.getWidth() * 0.6f)).touchOff().setColor(Color.CYAN).setPosition(btn_jump.getX(Align.center), btn_jump.getY(Align.center), Align.center)
                .create();
        // The skill button gets no position here; updateControlUI places it in layout 2.
        btn_skill = game.newButton(Resources.GameSprites.control_l_03)
                .build();
        btn_skill.add(game.image(Resources.GameSprites.fire_png).<Image>create());
        btn_skill.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.setBubbles(false);
                // Skills cannot start mid-jump; isSkilling stays set for the whole 20 s cooldown
                // and is cleared at its end.
                if (man.isSkilling || man.isDead || man.isJumping) {
                    return false;
                }
                man.doSkill();
                man.isSkilling = true;
                btn_skill.setColor(Color.RED);
                addActor(sch_skill);
                sch_skill.clearActions();
                sch_skill.addAction(Actions.sequence(
                        Actions.rotateTo(0),
                        Actions.rotateTo(1, 20f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sch_skill.clearActions();
                                sch_skill.setRate(0);
                                btn_skill.setColor(Color.WHITE);
                                sch_skill.remove();
                                man.isSkilling = false;
                            }
                        })
                ));
                sch_skill.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sch_skill.setRate(sch_skill.getRotation());
                    }
                }))));
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                event.setBubbles(false);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
        sch_skill = (ActorSchedule) game.getUI(new ActorSchedule(btn_skill.getWidth() * 0.6f)).touchOff().setColor(Color.CYAN).setPosition(btn_skill.getX(Align.center), btn_skill.getY(Align.center), Align.center)
                .create();
        btn_speed = game.newButton(Resources.GameSprites.control_l_03)
                .setPosition(btn_skill.getX() - 50, btn_skill.getY(), Align.bottomRight)
                .build();
        btn_speed.add(game.image(Resources.GameSprites.running).<Image>create());
        btn_speed.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.setBubbles(false);
                // Super speed has a 25 s cooldown; isSuperMove is cleared when it ends.
                if (man.isSuperMove || man.isDead) {
                    return false;
                }
                man.doSuperSpeed();
                btn_speed.setColor(Color.RED);
                addActor(sch_speed);
                sch_speed.clearActions();
                sch_speed.addAction(Actions.sequence(
                        Actions.rotateTo(0),
                        Actions.rotateTo(1, 25f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sch_speed.clearActions();
                                sch_speed.setRate(0);
                                btn_speed.setColor(Color.WHITE);
                                sch_speed.remove();
                                man.isSuperMove = false;
                            }
                        })
                ));
                sch_speed.addAction(Actions.forever(Actions.delay(0.015f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sch_speed.setRate(sch_speed.getRotation());
                    }
                }))));
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                event.setBubbles(false);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
        sch_speed = (ActorSchedule) game.getUI(new ActorSchedule(btn_speed.getWidth() * 0.6f)).touchOff().setColor(Color.CYAN).setPosition(btn_speed.getX(Align.center), btn_speed.getY(Align.center), Align.center)
                .create();
        //setting
        img_setting = game.image(Resources.GameSprites.setting).setPosition(getCutAndWidth() - 20, getCutAndHeight() - 20, Align.topRight).clickable().build();
        img_setting.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.setBubbles(false);
                game.playSound(Resources.Sounds.button);
                game.showDialog(DialogSetting.class);
            }
        });
        //drag to rotate the camera
        this.addListener(new InputListener() {
            private float startX;
            private float startY;
            private int pointer = -1;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                this.pointer = pointer;
                startX = x;
                startY = y;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (this.pointer != pointer) {
                    return;
                }
                float currentX = x;
                float currentY = y;

                // Movement since the last event as a fraction of the full screen: a 64 px
                // horizontal drag on a 1280-wide stage gives 0.05, which process() turns into 18
                // degrees of yaw.
                float angularVelocityX = (currentX - startX) / getFullWidth();
                float angularVelocityY = (currentY - startY) / getFullHeight();

                startX = x;
                startY = y;

                process(angularVelocityX, angularVelocityY);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (this.pointer == pointer) {
                    this.pointer = -1;
                }
            }
        });
        //update control
        updateControlUI();
        //碰撞监听
        contactListener = new MyContactListener();
        //开始音乐
        game.playSound(Resources.Sounds.startgame);
        // Ambient light gets a random grey between 0.4 and 1, so match brightness varies.
        float sky_grey = MathUtils.random(0.4f, 1);
        skyColor.color.set(sky_grey,sky_grey,sky_grey,1);
    }

    /**
     * Scratch vectors for the two frustum tests, which keeps the per-frame visibility checks from
     * allocating.
     */
    private Vector3 tempPosition = new Vector3();
    private Vector3 tempPosition2 = new Vector3();

    /**
     * Tests the instance's bounding box, centred at position plus center, against the camera
     * frustum.
     */
    public boolean isVisible(PhysicsModelInstance instance) {
        tempPosition.set(instance.position).add(instance.center);
        return camera.frustum.boundsInFrustum(tempPosition, instance.dimensions);
    }

    public boolean isBeanVisible(PhysicsBean instance) {
        tempPosition2.set(instance.position);
        tempPosition2.add(instance.center);
        return camera.frustum.boundsInFrustum(tempPosition2, instance.dimensions);
    }

    /**
     * Records the key for act(); Space presses the jump button's last listener, the one init
     * added. Returning false leaves the key reported as not handled.
     */
    @Override
    public boolean keyDown(int keycode) {
        super.keyDown(keycode);
        this.keyDown = keycode;
        if (keycode == Input.Keys.SPACE) {
            ((InputListener) btn_jump.getListeners().peek()).touchDown(event, 0, 0, 0, 0);
        }
        return false;
    }

    /**
     * Any release clears the held key. Releasing W, A, S or D also sends a touch-up at the
     * touchpad's centre so the knob returns, and stops the player.
     */
    @Override
    public boolean keyUp(int keycode) {
        super.keyUp(keycode);
        keyDown = -1;
        switch (keycode) {
            case Input.Keys.A:
            case Input.Keys.D:
            case Input.Keys.W:
            case Input.Keys.S:
                touchpadDefListener.touchUp(event, touchpad.getWidth() / 2, touchpad.getHeight() / 2, 1, 0);
                man.isMoveing = false;
                man.play();
                break;
        }
        return false;
    }

    /**
     * Volume falls off linearly with distance and is silent at 2000 or more: a sound at distance
     * 500 plays at 0.75.
     */
    public void playDistSound(String path, float dist) {
        if (game.isSoundOn() && dist < 2000) {
            game.getSound(path).play((2000 - dist) / 2000);
        }
    }

    /**
     * Degrees of rotation per full-screen drag.
     */
    public float rotateAngle = 360;
    private final Vector3 tmpV1 = new Vector3();
    private final Vector3 target = new Vector3();
    private final Vector3 point = new Vector3();
    /**
     * The first argument is the horizontal drag fraction and becomes yaw around world Y; the
     * second is the vertical fraction and becomes pitch around the camera's horizontal right axis.
     * Both rotate around the player, and the follow offset is then stored again.
     */
    protected boolean process(float deltaY, float deltaX) {
        // Crossing direction with up and zeroing y gives a level right axis for pitching.
        tmpV1.set(camera.direction).crs(camera.up).y = 0f;
        float angleX = deltaX * rotateAngle;
        float angleY = -deltaY * rotateAngle;
        // Pitch is allowed in the negative direction only while up.y is above 0.05 and in the
        // positive direction only while it is below 0.95, which keeps the view between those
        // tilts.
        if ((camera.up.y > 0.05f && angleX < 0)
                || (camera.up.y < 0.95f && angleX > 0)) {
            camera.rotateAround(man.instance.position, tmpV1.nor(), angleX);
        }
        // In layout 1 yaw also turns the player; otherwise the ring is reset to the player's
        // facing as seen from the new camera yaw.
        if (controlType == 1) {
            man.setRotation(man.getRotation() + angleY);
        } else {
            touchRing.reset(camera.getYawRad() + ((man.getRotation() - 90) * MathUtils.degreesToRadians));
        }
        camera.rotateAround(man.instance.position, Vector3.Y, angleY);
        camera.updataOffSetTarget(man.instance.position);
        return true;
    }

    /**
     * Reused lists: the models rendered this frame and the bullets to drop after iteration.
     */
    private final Array<ModelInstance> models = new Array<ModelInstance>();
    private final Array<PhysicsActorModel> removeBullets = new Array<PhysicsActorModel>();
    // Held so the listener is not collected: its finalizer would switch contact events off.
    private MyContactListener contactListener;

    /**
     * Prepares the existing stage for a new match: rereads settings and the player's setup,
     * restarts the clock, re-drops the beans, resets every soldier and shuffles the ranking;
     * nothing is created again.
     */
    @Override
    public void reStart() {
        isShadow = !game.prefs.getBoolean("isNoShadow");
        // With shadows off, draw() skips the shadow pass, so the light is begun and ended here
        // once with nothing rendered.
        if(!isShadow){
            shadowLight.begin();
            shadowLight.end();
        }
        isFixedRocker = !game.prefs.getBoolean("isFixedRocker");
        int manId= game.prefs.getInt("manid");
        int propId = game.prefs.getInt("propid");
        // Character and gun are changed only when the preference differs from the current one.
        if (manId != man.getType()) {
            man.changeCharacter(manId);
        }
        if (propId != man.getGunType()) {
            man.setGunType(propId);
        }
        man.name = game.prefs.getString("nicName");
        man.lab_name.setText(man.name);
        man.int_weaponlevel = game.prefs.getInt("strengthen"+propId);
        game.resetState();
        gameMode = (String) game.getData("GameMode");
        lab_rank_title.setText(
                (gameMode.equals("DeadMode") ?
                        Resources.Strings.modedead : Resources.Strings.modeunlimited) + " " + Resources.Strings.rank
        );
        if (gameMode.equals("DeadMode")) {
            int_time = 600;
            lab_time.setText("10:00");
        } else {
            int_time = 1200;
            lab_time.setText("20:00");
        }
        int_peoples = 0;
        // Clearing first keeps only one countdown running; a second one would make the clock run
        // twice as fast.
        lab_time.clearActions();
        lab_time.addAction(Actions.forever(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                int_time--;
                int int_min = int_time / 60;
                int int_sec = int_time % 60;
                lab_time.setText((int_min < 10 ? "0" + int_min : int_min) + ":" + (int_sec < 10 ? "0" : "") + int_sec);
                if (int_time < 1) {
                    lab_time.clearActions();
                    gameOver();
                }
            }
        }))));
        int playTimes = game.prefs.getInt("playTimes");
        if(playTimes<3){
            isAICheat = false;
            man.isNewPlayer = true;
        } else if(playTimes>20){
            isAICheat = true;
            man.isNewPlayer = false;
        }else{
            isAICheat = MathUtils.randomBoolean();
            man.isNewPlayer = !isAICheat;
        }
        lab_messege.clearActions();
        lab_messege.setVisible(false);
        lab_messegeAdd.clearActions();
        lab_messegeAdd.setVisible(false);

        lab_score.setText("0");
        lab_kill.setText("0");

        // Beans go to new random cells; activate(true) wakes each body so the moved bean falls
        // even if Bullet had put it to sleep.
        for(PhysicsBean bean:beans){
            Vector2 v2 = map.openCells.random();
            bean.setPosition(v2.y * map.unitScale, MathUtils.random(100, 200), v2.x * map.unitScale);
            bean.body.activate(true);
        }

        // Refilled so AI names can be drawn again.
        arrayNames.clear();
        for (String name : names) {
            arrayNames.add(name.trim());
        }
        //reset player
        for(Soldier soldier:soldiers){
            soldier.reset();
            if (gameMode.equals("LimitMode") && soldier.isAI) {
                if (MathUtils.randomBoolean()) {
                    soldier.addExpNoSound(MathUtils.random(500));
                } else {
                    soldier.addExpNoSound(MathUtils.random(2500));
                }
                for (int k = 0; k < 15; k++) {
                    soldier.addExpNoSound(0);
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        soldier.hp = MathUtils.random(50, soldier.hpMax);
                        soldier.img_hptop.setScaleX(soldier.getHpRate());
                    }
                });
                soldier.soldierStateAttack.changeState(SoldierStateAttack.STOP);
            }
        }
        rankSoldiers.shuffle();

        isGameOver = false;

        if(gameMode.equals("LimitMode")) {
            showAddManMessege(man);
        }
        game.playSound(Resources.Sounds.startgame);
        float sky_grey = MathUtils.random(0.4f, 1);
        skyColor.color.set(sky_grey,sky_grey,sky_grey,1);
    }

    /**
     * Once every 52 calls: checks for match end, may revive an AI, updates AI distances to the
     * player, re-sorts the ranking, sets the cheat level and rewrites the ten ranking rows.
     */
    public void refushRank() {
        if (def_rank-- < 0) {
            //檢測遊戲是否結束
            if (gameMode.equals("DeadMode")) {
                int count = 0;
                for (Soldier soldier : soldiers) {
                    if (soldier.isDead) {
                        count++;
                    }
                }
                // More than 8 dead out of 10 means at most one soldier is left standing.
                if (count > 8) {
                    gameOver();
                }
            } else {
                // random(10) returns 0 to 10, so about one check in eleven revives the first dead
                // AI soldier in array order, announces it and counts it for the coin bonus.
                if (MathUtils.random(10) == 1) {
                    for (Soldier soldier : soldiers) {
                        if (soldier.isAI && soldier.isDead) {
                            soldier.reset();
                            showAddManMessege(soldier);
                            int_peoples++;
                            break;
                        }
                    }
                }
            }
            //更新距离
            for (Soldier soldier : soldiers) {
                if (!soldier.isDead && soldier.isAI) {
                    // distanceProtagonist sets the volume of that soldier's sounds in
                    // playDistSound; the player's own value is not updated here.
                    soldier.distanceProtagonist = Vector2.dst(soldier.getX(), soldier.getY(), man.getX(), man.getY());
                }
            }
            def_rank = 50;
            rankSoldiers.sort(comp);
            if(isAICheat){
                // The better the player's place, the higher the level: first gives 10, second 7,
                // third 5, fourth 4, fifth 3, sixth 2, seventh to tenth 1.
                switch (rankSoldiers.indexOf(man,true)){
                    case 0:
                        AICheatLevel = 10;
                        break;
                    case 1:
                        AICheatLevel = 7;
                        break;
                    case 2:
                        AICheatLevel = 5;
                        break;
                    case 3:
                        AICheatLevel = 4;
                        break;
                    case 4:
                        AICheatLevel = 3;
                        break;
                    case 5:
                        AICheatLevel = 2;
                        break;
                    case 6:
                        AICheatLevel = 1;
                        break;
                    case 7:case 8:case 9:
                    AICheatLevel = 1;
                        break;
                }
            }else{
                AICheatLevel = 1;
            }
            // Row i shows rank prefix i and the name: dead soldiers in red with a skull, living
            // ones with rankScore in brackets, white for AI and gold for the player.
            for (int i = 0, n = rankSoldiers.size; i < n; i++) {
                Soldier soldier = rankSoldiers.get(i);
                EffectLabel label = (EffectLabel) getRoot().findActor("rank_name" + i);
                if (soldier.isDead) {
                    label.setColor(Color.RED);
                    label.setText(rankNums[i] + soldier.name + " ☠");
                } else {
                    label.setText(rankNums[i] + soldier.name + "(" + soldier.rankScore + ")");
                    if (soldier.isAI) {
                        label.setColor(Color.WHITE);
                    } else {
                        label.setColor(Color.GOLD);
                    }
                }
            }
        }
    }

    /**
     * Rereads the shadow and rocker settings, since the settings dialog may have changed them.
     */
    @Override
    public void resume() {
        isShadow = !game.prefs.getBoolean("isNoShadow");
        if(!isShadow){
            shadowLight.begin();
            shadowLight.end();
        }
        isFixedRocker = !game.prefs.getBoolean("isFixedRocker");
    }

    @Override
    public void pause() {
    }

    @Override
    public void back() {

    }

    @Override
    public void changing(float alpha, float angle) {

    }

    @Override
    public void show() {

    }

    @Override
    public void start() {

    }

    /**
     * Two message lines act as a queue: lab_messege above and lab_messegeAdd below. If the lower
     * line is busy, its text moves up and stays 3.5 s before a 0.5 s fade, and the new text enters
     * below; if only the upper line is busy, the new text goes below; otherwise it goes on the
     * upper line. New text fades in over 0.5 s, holds 3 s and fades out over 0.5 s.
     */
    public void showAddManMessege(Soldier soldier){
        if(lab_messegeAdd.isVisible()){
            lab_messege.clearActions();
            lab_messege.setText(lab_messegeAdd.getText());
            lab_messege.setVisible(true);
            lab_messege.addAction(Actions.sequence(
                    Actions.alpha(1),
                    Actions.delay(3.5f),
                    Actions.alpha(0,0.5f),
                    Actions.visible(false)
            ));

            lab_messegeAdd.clearActions();
            lab_messegeAdd.setText(game.language.format("addman",soldier.name));
            lab_messegeAdd.setVisible(true);
            lab_messegeAdd.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.alpha(1,0.5f),
                    Actions.delay(3),
                    Actions.alpha(0,0.5f),
                    Actions.visible(false)
            ));

        }else if(lab_messege.isVisible()){
            lab_messegeAdd.clearActions();
            lab_messegeAdd.setText(game.language.format("addman",soldier.name));
            lab_messegeAdd.setVisible(true);
            lab_messegeAdd.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.alpha(1,0.5f),
                    Actions.delay(3),
                    Actions.alpha(0,0.5f),
                    Actions.visible(false)
            ));
        }else{
            lab_messege.clearActions();
            lab_messege.setText(game.language.format("addman",soldier.name));
            lab_messege.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.alpha(1,0.5f),
                    Actions.delay(3),
                    Actions.alpha(0,0.5f),
                    Actions.visible(false)
            ));
            lab_messege.setVisible(true);

        }
    }

    /**
     * Same two-line queue as showAddManMessege, with the "whokill" text built from the attacker's
     * name then the victim's.
     */
    public void showKillMessege(Soldier dead,Soldier attacker){
        if(lab_messegeAdd.isVisible()){
            lab_messege.clearActions();
            lab_messege.setText(lab_messegeAdd.getText());
            lab_messege.setVisible(true);
            lab_messege.addAction(Actions.sequence(
                    Actions.alpha(1),
                    Actions.delay(3.5f),
                    Actions.alpha(0,0.5f),
                    Actions.visible(false)
            ));

            lab_messegeAdd.clearActions();
            lab_messegeAdd.setText(game.language.format("whokill",attacker.name,dead.name));
            lab_messegeAdd.setVisible(true);
            lab_messegeAdd.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.alpha(1,0.5f),
                    Actions.delay(3),
                    Actions.alpha(0,0.5f),
                    Actions.visible(false)
            ));

        }else if(lab_messege.isVisible()){
            lab_messegeAdd.clearActions();
            lab_messegeAdd.setText(game.language.format("whokill",attacker.name,dead.name));
            lab_messegeAdd.setVisible(true);
            lab_messegeAdd.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.alpha(1,0.5f),
                    Actions.delay(3),
                    Actions.alpha(0,0.5f),
                    Actions.visible(false)
            ));
        }else{
            lab_messege.clearActions();
            lab_messege.setText(game.language.format("whokill",attacker.name,dead.name));
            lab_messege.addAction(Actions.sequence(
                    Actions.alpha(0),
                    Actions.alpha(1,0.5f),
                    Actions.delay(3),
                    Actions.alpha(0,0.5f),
                    Actions.visible(false)
            ));
            lab_messege.setVisible(true);

        }
    }

    /**
     * A libGDX ContactListener enables itself as the active listener when constructed; init()
     * keeps it in contactListener so it is not collected.
     */
    class MyContactListener extends ContactListener {
        /**
         * Scratch vector for contact points, reused on every callback.
         */
        private Vector3 def = new Vector3();

        // This is called only for the first contact event.
        @Override
        public void onContactStarted(final btPersistentManifold manifold) {
            final btCollisionObject objA = manifold.getBody0();
            final btCollisionObject objB = manifold.getBody1();
            // User value 0 marks a soldier and 4 a bean; the user index is the object's position
            // in soldiers or beans.
            int typeA = objA.getUserValue();
            int typeB = objB.getUserValue();
            if (typeA == 0 && typeB == 0) {
                int index1 = objA.getUserIndex();
                int index2 = objB.getUserIndex();
                Soldier soldierA = soldiers.get(index1);
                Soldier soldierB = soldiers.get(index2);
                // Contacts involving a dead soldier are ignored.
                if (soldierA.isDead || soldierB.isDead) {
                    return;
                }
                // random(2) returns 0, 1 or 2, so each living AI soldier in the contact has a
                // one-in-three chance to drop its path and target the other.
                if (soldierA.isAI) {
                    if (MathUtils.random(2) == 0) {
                        soldierA.paths.clear();
                        soldierA.enem = soldierB;
                        soldierA.soldierStateAttack.changeState(SoldierStateAttack.WALKSTEPS);
                    }
                }
                if (soldierB.isAI) {
                    if (MathUtils.random(2) == 0) {
                        soldierB.paths.clear();
                        soldierB.enem = soldierA;
                        soldierB.soldierStateAttack.changeState(SoldierStateAttack.WALKSTEPS);
                    }
                }
            } else if (typeA == 0) {
                if (typeB == 4) {
                    //检测豆子
                    int beanIndex = objB.getUserIndex();
                    int manIndex = objA.getUserIndex();
                    Soldier soldier = soldiers.get(manIndex);
                    PhysicsBean bean = beans.get(beanIndex);
                    // Only a soldier whose colorTeam equals the bean's colour eats it. The bean is
                    // then dropped again from 100 to 200 above a random open cell instead of
                    // being removed, so the beans array and its indices never change.
                    if (soldier.colorTeam.equals(bean.color)) {
                        Vector2 v2 = map.openCells.random();
                        bean.setPosition(v2.y * map.unitScale, MathUtils.random(100, 200), v2.x * map.unitScale);
                        soldier.addExp(20);
                        hashPoolSkills.get("skill" + 41).obtain().playBean(bean);
                        playDistSound(Resources.Sounds.eat, soldier.distanceProtagonist);
                    } else {
                        // A bean of another colour only plays a bump sound and stays where it is.
                        playDistSound(Resources.Sounds.peng, soldier.distanceProtagonist);
                    }
                } else {
                    // Any other object under a jumping soldier ends the jump: a contact point more
                    // than 35 below the soldier's origin, in its local space, counts as landing,
                    // plays the jump sound by distance and clears isJumping so the jump button
                    // works again.
                    int index1 = objA.getUserIndex();
                    Soldier soldierA = soldiers.get(index1);
                    for (int i = 0, n = manifold.getNumContacts(); i < n; i++) {
                        if (!soldierA.isJumping) {
                            continue;
                        }
                        btManifoldPoint contactPoint = manifold.getContactPoint(i);
                        contactPoint.getLocalPointA(def);
                        if (def.y < -35) {
                            soldierA.isJumping = false;
                            playDistSound(Resources.Sounds.jump, soldierA.distanceProtagonist);
                            soldierA.play();
                            return;
                        }
                    }
                }
            } else if (typeB == 0) {
                // Mirror of the branch above with the soldier as body B, so local points are read
                // with getLocalPointB.
                if (typeA == 4) {
                    //检测豆子
                    int beanIndex = objA.getUserIndex();
                    int manIndex = objB.getUserIndex();
                    Soldier soldier = soldiers.get(manIndex);
                    PhysicsBean bean = beans.get(beanIndex);
                    if (soldier.colorTeam.equals(bean.color)) {
                        Vector2 v2 = map.openCells.random();
                        bean.setPosition(v2.y * map.unitScale, MathUtils.random(100, 200), v2.x * map.unitScale);
                        soldier.addExp(20);
                        hashPoolSkills.get("skill" + 41).obtain().playBean(bean);
                        playDistSound(Resources.Sounds.eat, soldier.distanceProtagonist);
                    } else {
                        playDistSound(Resources.Sounds.peng, soldier.distanceProtagonist);
                    }
                } else {
                    int index1 = objB.getUserIndex();
                    Soldier soldierB = soldiers.get(index1);
                    for (int i = 0, n = manifold.getNumContacts(); i < n; i++) {
                        if (!soldierB.isJumping) {
                            continue;
                        }
                        btManifoldPoint contactPoint = manifold.getContactPoint(i);
                        contactPoint.getLocalPointB(def);
                        if (def.y < -35) {
                            soldierB.isJumping = false;
                            playDistSound(Resources.Sounds.jump, soldierB.distanceProtagonist);
                            soldierB.play();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out the right-hand controls for controlType. Layout 0 removes the attack button and
     * uses the touch ring, placing jump above the ring at the removed button's x. Layout 1 puts
     * the attack button in the corner with jump above it. Layout 2 puts attack, skill and speed in
     * a row going left, 30 apart, with jump above attack; each cooldown schedule is centred on its
     * button.
     */
    public void updateControlUI(){
        switch (controlType) {
            case 0:
                btn_attack.remove();
                sch_attack.remove();
                touchRing.setPosition(getCutAndWidth() - touchRing.getWidth() - 50, touchpad.getY());
                btn_jump.setPosition(btn_attack.getX(Align.center), touchRing.getTop() + 60, Align.bottom);
                sch_jump.setPosition(btn_jump.getX(Align.center), btn_jump.getY(Align.center), Align.center);
                break;
            case 1:
                touchRing.remove();
                btn_attack.setPosition(getCutAndWidth() - 70,70-getCutHeight(), Align.bottomRight);
                addActor(btn_attack);
                sch_attack.setPosition(btn_attack.getX(Align.center), btn_attack.getY(Align.center), Align.center);
                addActor(sch_attack);
                btn_jump.setPosition(btn_attack.getX(Align.center), btn_attack.getTop() + 30, Align.bottom);
                sch_jump.setPosition(btn_jump.getX(Align.center), btn_jump.getY(Align.center), Align.center);
                break;
            case 2:
                touchRing.remove();
                btn_attack.setPosition(getRight() - 30, getBottom() + 30, Align.bottomRight);
                addActor(btn_attack);
                sch_attack.setPosition(btn_attack.getX(Align.center), btn_attack.getY(Align.center), Align.center);
                btn_jump.setPosition(btn_attack.getX(Align.center), btn_attack.getTop() + 30, Align.bottom);
                sch_jump.setPosition(btn_jump.getX(Align.center), btn_jump.getY(Align.center), Align.center);
                btn_skill.setPosition(btn_attack.getX() - 30, btn_attack.getY(), Align.bottomRight);
                sch_skill.setPosition(btn_skill.getX(Align.center), btn_skill.getY(Align.center), Align.center);
                btn_speed.setPosition(btn_skill.getX() - 30, btn_skill.getY(), Align.bottomRight);
                sch_speed.setPosition(btn_speed.getX(Align.center), btn_speed.getY(Align.center), Align.center);
                break;
        }
    }

}
