/*
 * Drives a computer-controlled Soldier through a libGDX state machine. Each state picks a target,
 * builds or walks a waypoint path, and hands off to the next state through
 * entity.soldierStateAttack.changeState. Step states pop one waypoint in enter and set moveTaget
 * and moveTime, then wait in update until moveTime drops below zero. A squared distance under 100
 * (within 10 units) counts as arrival and re-enters the same step state. Otherwise a planning
 * state (EATBEAN, WALK, ESCAPE) refills entity.paths via createMovePaths, or WALKLINE wanders when
 * no path comes back. Enum constants are singletons, so their fields are shared by every soldier.
 */
package net.lanvivik.jediescape.Actors;

import app.physics.PhysicsBean;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

/**
 * 士兵的攻击状态机
 * 
 */
public enum SoldierStateAttack implements State<Soldier> {
	EATBEANSTEPS() {// 每步都捡豆子
		// Scratch vectors shared by all soldiers in this state; their values only matter inside a
		// single enter call.
		private Vector3 from = new Vector3();
		private Vector3 end = new Vector3();
		@Override
		public void enter(Soldier entity) {
			Array<Vector2> paths = entity.paths;
			// With no waypoints left, a coin flip either plans a new bean (EATBEAN) or halts
			// (STOP).
			if(paths.size < 1){
				if(MathUtils.randomBoolean()){
					entity.soldierStateAttack.changeState(EATBEAN);	
				}else{
					entity.soldierStateAttack.changeState(STOP);
				}
				return;
			}
			Vector2 vector2;
			vector2 = paths.pop();
			entity.moveTaget.set(vector2);
			// Expected travel time is distance over speed, e.g. 200 units at speed 100 gives 2.
			entity.moveTime = entity.game.getDistance(vector2.x,
					vector2.y, entity
							.getX(), entity.getY())
					/ entity.speed;

			float angle;

			from.set(entity.instance.position);
			// The waypoint's x/y become world x/z at the soldier's own height (getZ), so the probe
			// runs level from the soldier to the target.
			end.set(vector2.x, entity.getZ(), vector2.y);
			Vector3 fallPoint = entity.getSeaLevel(from, end);

			angle = entity.getAngle(vector2.x,
					vector2.y, entity
							.getX(), entity.getY());
			// A hit on that level segment means something is in the way. random(5) yields 0..5, so
			// k < 1 jumps one time in six (unless already jumping); otherwise a random integer
			// from -20 to 20 is added to the heading.
			if (null != fallPoint) {
				int k = MathUtils.random(5);
				if (!entity.isJumping && k < 1)
					entity.doJump();
				else {
					angle += MathUtils.random(-20, 20);

				}
			}

			entity.setMinuteSpeed(angle);
		}

		@Override
		public void exit(Soldier entity) {
		}

		@Override
		public void update(Soldier entity) {
			if (entity.moveTime < 0) {
				// Arrived: continue with the next waypoint. Otherwise the soldier was held up, and
				// WALKLINE picks a random nearby spot.
				if(Vector2.dst2(entity.moveTaget.x, entity.moveTaget.y, entity.getX(), entity.getY())<100){
					entity.soldierStateAttack.changeState(EATBEANSTEPS);	
				}else{
					entity.soldierStateAttack.changeState(WALKLINE);	
				}
			}
		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}
	},

	EATBEAN() {

		// Orders beans by distanceSq, which enter overwrites with the squared distance, so nearest
		// comes first.
		private Comparator<PhysicsBean> comp = new Comparator<PhysicsBean>() {

			@Override
			public int compare(PhysicsBean o1, PhysicsBean o2) {

				if (o1.distanceSq < o2.distanceSq) {
					return -1;
				}
				if (o1.distanceSq > o2.distanceSq) {
					return 1;
				}
				return 0;
			}
		};
		// Reused candidate list, cleared at the start of each enter.
		Array<PhysicsBean> target = new Array<PhysicsBean>();

		@Override
		public void enter(Soldier entity) {
			Array<PhysicsBean> beans = entity.stageGame.beanGroup
					.get(entity.colorTeam);

			target.clear();
			float len;
			// Only beans within squared distance 2,000,000 (about 1414 units) qualify. The
			// soldier's coordinates are passed as (getX, getZ, getY), so its ground y lines up
			// with bean.position.z.
			for (PhysicsBean bean : beans) {
				len = Vector3.dst2(bean.position.x, bean.position.y,
						bean.position.z, entity.getX(), entity.getZ(),
						entity.getY());
				if (len < 2000000f) {
					bean.distanceSq = len;
					target.add(bean);
				}
			}
			target.sort(comp);
			// No bean in range, so the soldier flees instead.
			if (target.size == 0) {
				entity.soldierStateAttack.changeState(ESCAPE);
				return;
			}
			PhysicsBean bean = target.first();
			float z, y;
			z = bean.position.z;
			y = bean.position.x;
			// createMovePaths receives world z first and x second, the same order WALK uses with
			// (getY, getX).
			entity.createMovePaths(z, y);
			// An empty path falls back to a random walk; otherwise the waypoints are followed one
			// per step.
			if(entity.paths.size<1){
				entity.soldierStateAttack.changeState(WALKLINE);	
			}else{
				entity.soldierStateAttack.changeState(EATBEANSTEPS);
			}
		}

		@Override
		public void exit(Soldier entity) {
		}

		@Override
		public void update(Soldier entity) {

		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}
	},

	ESCAPESTEP() {
		@Override
		public void enter(Soldier entity) {
			// Half the time, look for an enemy within squared distance 30000 (about 173 units)
			// whose hp rate is below 1.2 times ours. For example, our 0.5 accepts enemies under
			// 0.6. The first match becomes enem and WALK chases it.
			if (MathUtils.randomBoolean()) {
				Array<Soldier> enemyArray = entity.getEnemyArray();
				for (Soldier soldier : enemyArray) {
					if (Vector2.dst2(soldier.getX(), soldier.getY(),
							entity.getX(), entity.getY()) < 30000
							&& entity.getHpRate() * 1.2f > soldier.getHpRate()) {
						entity.enem = soldier;
						entity.soldierStateAttack.changeState(WALK);
						return;
					}
				}
			} else if (MathUtils.randomBoolean() && !entity.isJumping && !entity.isSkilling) {
				float angle;
				if (entity.enem != null) {
					angle = entity.getAngle(entity.enem.getX(),
							entity.enem.getY(), entity.getX(), entity.getY());
				} else {
					angle = entity.getRotation() + MathUtils.PI;
				}
				// Clearing paths sends the soldier to STOP right below, after the skill.
				entity.paths.clear();
				entity.setRotation(angle * MathUtils.radiansToDegrees);
				entity.isShooting = false;
				entity.isMoveing = false;
				entity.doSkill();
			}
			Array<Vector2> paths = entity.paths;
			if(paths.size < 1){
				entity.soldierStateAttack.changeState(STOP);
				return;
			}
			Vector2 vector2 = paths.pop();
			entity.moveTaget.set(vector2);
			entity.moveTime = entity.game.getDistance(vector2.x,
					vector2.y, entity
							.getX(), entity.getY())
					/ entity.speed;

			float angle = entity.getAngle(vector2.x,
					vector2.y, entity
							.getX(), entity.getY());
			entity.setMinuteSpeed(angle);

		}

		@Override
		public void exit(Soldier entity) {
		}

		@Override
		public void update(Soldier entity) {
			if (entity.moveTime < 0) {
				// Arrived: take the next escape step. Otherwise ESCAPE replans.
				if(Vector2.dst2(entity.moveTaget.x, entity.moveTaget.y, entity.getX(), entity.getY())<100){
					entity.soldierStateAttack.changeState(ESCAPESTEP);	
				}else{
					entity.soldierStateAttack.changeState(ESCAPE);
				}
			}
		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}
	},
	ESCAPE() {// less hp

		@Override
		public void enter(Soldier entity) {
			// A coin flip picks fleeing along a fresh path or going for beans. When fleeing, super
			// speed is used half the time.
			if(MathUtils.randomBoolean()){
				entity.createMovePaths();	
				if(entity.paths.size == 0){
					entity.soldierStateAttack.changeState(WALKLINE);	
					return;
				}
				if(MathUtils.randomBoolean()){
					entity.doSuperSpeed();	
				}
				entity.soldierStateAttack.changeState(SoldierStateAttack.ESCAPESTEP);	
			}else{
				entity.soldierStateAttack.changeState(SoldierStateAttack.EATBEAN);
			}
		}

		@Override
		public void exit(Soldier entity) {
		}

		@Override
		public void update(Soldier entity) {

		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}
	},
	WALKSTEPS() {
		private Vector3 from = new Vector3();
		private Vector3 end = new Vector3();

		@Override
		public void enter(final Soldier entity) {
			// 一半的几率怂了
			if(MathUtils.randomBoolean()){
			// Half the time, a soldier with isBeGreenHat set, or whose enem is invincible, drops
			// its path and escapes.
			if (entity.isBeGreenHat) {
				entity.paths.clear();
				entity.soldierStateAttack.changeState(ESCAPE);
				return;
			} else if (entity.enem != null) {
				if (entity.enem.isInvincible) {
					entity.paths.clear();
					entity.soldierStateAttack.changeState(ESCAPE);
					return;
				}
			}
			}

			// 几率选择敌人追击去打人
			if (MathUtils.randomBoolean()) {
				// The scan does not stop at the first match, so the last qualifying enemy in array
				// order (within squared 50000, about 224 units) wins.
				Array<Soldier> enemyArray = entity.getEnemyArray();
				for (Soldier soldier : enemyArray) {
					if (Vector2.dst2(soldier.getX(), soldier.getY(),
							entity.getX(), entity.getY()) < 50000
							&& entity.getHpRate() * 1.2f > soldier.getHpRate()) {
						entity.enem = soldier;
					}
				}
			}

			Array<Vector2> paths = entity.paths;
			// The path is done. This branch reads entity.enem, so it relies on enem having been
			// set, as WALK does before entering here.
			if(paths.size < 1){
				if (!entity.isJumping && !entity.isSkilling
						&& MathUtils.randomBoolean()) {

					entity.setRotation(entity.getAngle(entity.enem.getX(),
							entity.enem.getY(), entity.getX(), entity.getY())
							* MathUtils.radiansToDegrees);
					entity.isShooting = false;
					entity.isMoveing = false;
					entity.doSkill();
					return;

				}
				// isShooting blocks a new shot until the action queued on actor_shoot clears it
				// after 0.458 s. clearActions first drops any reset still pending from an earlier
				// shot.
				if (!entity.isShooting && !entity.enem.isDead) {
					entity.setRotation(entity.getAngle(entity.enem.getX(),
							entity.enem.getY(), entity.getX(), entity.getY())
							* MathUtils.radiansToDegrees);
					entity.actor_shoot.clearActions();
					entity.isShooting = true;
					entity.shooting();
					entity.play();
					entity.actor_shoot.addAction(Actions.delay(0.458f,
							Actions.run(new Runnable() {

								@Override
								public void run() {
									entity.isShooting = false;
									entity.isJumping = false;
									entity.play();
								}
							})));
				}

				// After attacking, idle or replan the chase at random.
				if (MathUtils.randomBoolean()) {
					entity.soldierStateAttack.changeState(STOP);
				} else {
					entity.soldierStateAttack.changeState(WALK);
				}
				return;
			}
			Vector2 vector2 = paths.pop();
			entity.moveTaget.set(vector2);
			entity.moveTime = entity.game.getDistance(vector2.x,
					vector2.y, entity
							.getX(), entity.getY())
					/ entity.speed;

			float angle;

			from.set(entity.instance.position);
			end.set(vector2.x, entity.getZ(), vector2.y);
			Vector3 fallPoint = entity.getSeaLevel(from, end);

			angle = entity.getAngle(vector2.x,
					vector2.y, entity
							.getX(), entity.getY());
			if (null != fallPoint) {
				int k = MathUtils.random(5);
				if (!entity.isJumping && k < 1)
					entity.doJump();
				else {
					angle += MathUtils.random(-20, 20);

				}
			}

			entity.setMinuteSpeed(angle);
		}

		@Override
		public void exit(Soldier entity) {
		}

		@Override
		public void update(Soldier entity) {
			if (entity.moveTime < 0) {
				// Arrived: take the next waypoint. Otherwise WALK replans toward the enemy.
				if(Vector2.dst2(entity.moveTaget.x, entity.moveTaget.y, entity.getX(), entity.getY())<100){
					entity.soldierStateAttack.changeState(WALKSTEPS);	
				}else{
					entity.soldierStateAttack.changeState(WALK);	
				}
			}
		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}
	},

	WALK() {

		// Ranks enemies by squared distance times hp rate, smallest first. For example, distance
		// 400 at hp 0.5 scores 200 and beats distance 300 at hp 1.0, which scores 300.
		private Comparator<Soldier> comp = new Comparator<Soldier>() {

			@Override
			public int compare(Soldier o1, Soldier o2) {
				float r1, r2;
				r1 = o1.dist * o1.getHpRate();
				r2 = o2.dist * o2.getHpRate();
				if (r1 < r2) {
					return -1;
				}
				if (r1 > r2) {
					return 1;
				}
				return 0;
			}
		};

		@Override
		public void enter(Soldier entity) {

			if (entity.enem == null || entity.enem.isDead) {
				Array<Soldier> enemyArray = entity.getEnemyArray();
				if (enemyArray.size < 1) {
					entity.soldierStateAttack.changeState(STOP);
					return;
				}
				for (Soldier soldier : enemyArray) {
					soldier.dist = Vector2.dst2(soldier.getX(),
							soldier.getY(), entity.getX(), entity.getY());
				}
				// Sorts the array returned by getEnemyArray in place, then takes the best-ranked
				// enemy.
				enemyArray.sort(comp);
				entity.enem = enemyArray.first();
			} else {
				// A live target is kept only within squared distance 100000 (about 316 units);
				// beyond that it is dropped and the soldier stops.
				if (Vector2.dst2(entity.enem.getX(),entity.enem.getY(), entity.getX(), entity.getY()) > 100000) {
					entity.enem = null;
					entity.soldierStateAttack.changeState(STOP);
					return;
				}
			}

			
			//如果hp小于0.3
			float hpRate = entity.getHpRate();
			// Flee on a coin flip when our hp is below 0.3, the enemy's is above 0.3, and ours
			// times 1.2 is still lower. For example, 0.25 vs 0.5: 0.3 < 0.5, so escape.
			if (MathUtils.randomBoolean()&&hpRate < 0.3f && entity.enem.getHpRate() > 0.3f
					&& hpRate * 1.2f < entity.enem.getHpRate()) {
				entity.enem = null;
				entity.soldierStateAttack.changeState(ESCAPE);
				return;
			}

			if (MathUtils.randomBoolean()) {
				entity.createMovePaths(entity.enem.getY(),entity.enem.getX());
			} else {
				Vector2 vector2;
				// An enemy with more than 5 waypoints is intercepted at a random one of them,
				// sometimes with super speed.
				if (entity.enem.paths.size > 5) {
					if (MathUtils.randomBoolean()) {
						entity.doSuperSpeed();
					}
					vector2 = entity.enem.paths.random();
					entity.createMovePaths(vector2.y, vector2.x);
				} else {
					entity.createMovePaths(entity.enem.getY(),entity.enem.getX());
				}
			}

			// Steps pop from the end of the array, so removing from index 0 drops the entries that
			// would be walked last. For example, 27 entries lose 7, keeping the 20 popped first.
			int k = entity.paths.size;
			if(k < 1){
				entity.soldierStateAttack.changeState(WALKLINE);	
			}else if(k > 20){
				k = k - 20;
				for(int i=0; i< k;i++){
					entity.paths.removeIndex(0);	
				}
				entity.soldierStateAttack.changeState(WALKSTEPS);	
			}else{
				entity.soldierStateAttack.changeState(WALKSTEPS);
			}

		}

		@Override
		public void exit(Soldier entity) {
		}

		@Override
		public void update(Soldier entity) {

		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}
	},

	WALKMINI() {
		// Turn rate in degrees per update, shared by every soldier in this state and re-rolled on
		// each enter.
		private float r;

		@Override
		public void enter(Soldier entity) {

			r = MathUtils.random(-5.0f, 5.0f);
			entity.isMoveing = true;
			entity.play();

			// The wander lasts until moveTime, set between 0.5 and 1, drops below zero.
			entity.moveTime = MathUtils.random(0.5f, 1.0f);

		}

		@Override
		public void exit(Soldier entity) {
		}

		@Override
		public void update(Soldier entity) {
			// Velocity uses sin for x and cos for y, so rotation 0 heads along +y.
			entity.setRotation(entity.getRotation() + r);
			float rad = entity.getRotation() * MathUtils.degreesToRadians;
			entity.speedX = MathUtils.sin(rad) * entity.speed;
			entity.speedY = MathUtils.cos(rad) * entity.speed;

			if (entity.moveTime < 0) {
				entity.soldierStateAttack.changeState(WALK);
			}
		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}
	},
	WALKLINE() {// line
		private Vector3 from = new Vector3();
		private Vector3 end = new Vector3();
		// Pick range per axis. It is shared across soldiers and widened to 300 only for the pick
		// that follows an obstacle.
		private float len = 100f;

		@Override
		public void enter(Soldier entity) {

			float dx, dz, x, z;

			dx = MathUtils.random(-len, len);
			dz = MathUtils.random(-len, len);
			// A range widened by an obstacle (below) holds for one pick only.
			len = 100f;
			x = entity.getX() + dx;
			z = entity.getY() + dz;

			// Vertical probe from height 300 down to -300 at the target spot.
			from.set(x, 300f, z);
			end.set(x, -300f, z);
			Vector3 fallPoint = entity.getSeaLevel(from, end);

			// Nothing was hit below the target. random(2) gives 0, 1 or 2, each one in three:
			// stop, wander, or mirror the offset.
			if (null == fallPoint) {
				int k = MathUtils.random(2);
				switch (k) {
				case 0:
					entity.soldierStateAttack.changeState(STOP);
					return;
				case 1:
					entity.soldierStateAttack.changeState(WALKMINI);
					return;
				case 2:
					// The opposite side: the target follows the turned offsets.
					dx = -dx;
					dz = -dz;
					x = entity.getX() + dx;
					z = entity.getY() + dz;
					break;
				default:
					break;
				}
			} else {// 悬崖
				// Probe again, level from the soldier to the target at 30% of body height below
				// its centre; a hit here means something in the way. The soldier either wanders or
				// jumps.
				from.set(entity.getX(), entity.getZ() - entity.getHeight() * 0.3f, entity.getY());
				// end keeps the target's x and z from the vertical probe; only its height changes.
				end.y = from.y;
				fallPoint = entity.getSeaLevel(from, end);

				if (null != fallPoint) {
					len = 300f;
					// random(3) yields 0..3, so values of 2 or more send half of the blocked picks
					// to WALKMINI; the rest try a jump.
					if (MathUtils.random(3) >= 2) {
						entity.soldierStateAttack.changeState(WALKMINI);
						return;
					}

					if (!entity.isJumping) {
						entity.doJump();
					}
				}
			}

			// Travel time is the offset length over speed.
			entity.moveTime = entity.game.getDistance(dx, dz, 0, 0)
					/ entity.speed;
			entity.moveTaget.set(x, z);
			entity.isMoveing = true;
			entity.play();

			float angle = entity.getAngle(entity.moveTaget.x,
					entity.moveTaget.y, entity.getX(), entity.getY());
			entity.setRotation(angle * MathUtils.radiansToDegrees);

			// Unlike the step states, which call setMinuteSpeed, velocity is set here directly
			// from the angle in radians.
			entity.speedX = MathUtils.sin(angle) * entity.speed;
			entity.speedY = MathUtils.cos(angle) * entity.speed;

		}

		@Override
		public void exit(Soldier entity) {

		}

		@Override
		public void update(Soldier entity) {

			// Once time runs out, WALK or WALKMINI follows whether or not the target was reached.
			if (entity.moveTime < 0) {
				if (MathUtils.randomBoolean()) {
					entity.soldierStateAttack.changeState(WALK);
					return;
				}
				entity.soldierStateAttack.changeState(WALKMINI);
			}

		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}
	},
	STOP() {

		@Override
		public void enter(Soldier entity) {

			entity.isMoveing = false;

			entity.speedY = 0;
			entity.speedX = 0;
			entity.play();
		}

		@Override
		public void exit(Soldier entity) {

		}

		@Override
		public void update(Soldier entity) {

			// random(20) gives 0..20, so a value of 10 comes up once in 21 updates. Then a level
			// below 5 or hp under 0.3 goes for beans; anything else hunts.
			if (MathUtils.random(20) == 10) {
				if (entity.level < 5 || entity.getHpRate() < 0.3f) {
					entity.soldierStateAttack.changeState(EATBEAN);
				} else {
					entity.soldierStateAttack.changeState(WALK);
				}
			}

		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}

	},
	START() {

		@Override
		public void enter(Soldier entity) {

		}

		@Override
		public void exit(Soldier entity) {

		}

		@Override
		public void update(Soldier entity) {

			// One chance in 201 per update to leave the idle start.
			if (MathUtils.random(200) == 10) {
				entity.soldierStateAttack.changeState(STOP);
			}

		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}
	},
	DEAD() {

		@Override
		public void enter(Soldier entity) {
			entity.isMoveing = false;
			entity.speedY = 0;
			entity.speedX = 0;
			// WALK checks isDead to pick a new target, and WALKSTEPS checks it before shooting.
			// update is empty, so this state never transitions on its own.
			entity.isDead = true;
			
		}

		@Override
		public void exit(Soldier entity) {

		}

		@Override
		public void update(Soldier entity) {

		}

		@Override
		public boolean onMessage(Soldier entity, Telegram telegram) {
			return false;
		}
	};
}
