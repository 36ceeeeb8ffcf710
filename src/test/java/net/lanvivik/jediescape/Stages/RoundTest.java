/*
 * Drives the running game as a user would, through GameDriver. A one-time setup starts the app at
 * the menu, turns the help prompt off and records the bot name list. Each test then enters a round
 * with enterRound, acts on it and may leave it through endRound. Most reads and changes of game
 * state go through GameDriver.run or GameDriver.call, and helpers such as walk, touch and poll let
 * frames pass between steps. All tests share one app, so enterRound first returns to the hub when
 * an earlier case left a round open.
 */
package net.lanvivik.jediescape.Stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.physics.PhysicsModelInstance;
import app.physics.TileMap;

import game.cards.data.GameApp;
import game.cards.data.Resources;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import net.lanvivik.jediescape.Actors.Soldier;
import net.lanvivik.jediescape.Actors.SoldierStateAttack;
import net.lanvivik.jediescape.Dialogs.DialogGameOver;
import net.lanvivik.jediescape.Dialogs.DialogMode;
import net.lanvivik.jediescape.Dialogs.DialogSetting;

import org.junit.BeforeClass;
import org.junit.Test;

import var3d.net.center.DialogMessge;
import var3d.net.center.GameDriver;
import var3d.net.center.GameStage;

public class RoundTest {
	/**
	 * Indexes into the Button children of DialogMode, in child order: index 0 gives the round
	 * whose gameMode is "DeadMode", index 1 the "LimitMode" round.
	 */
	private static final int DEAD = 0, UNLIMITED = 1;
	private static GameApp game;
	/**
	 * Filled once, one trimmed name per line of the user property file; a bot's name must come
	 * from it or start with the generic player string.
	 */
	private static Set<String> botNames = new HashSet<>();

	/**
	 * A test action that may throw, so walk can take key presses and touchpad gestures alike as
	 * its press and release.
	 */
	private interface Step {
		void run() throws Exception;
	}

	@BeforeClass
	public static void startAtMenu() throws Exception {
		game = GameDriver.start();
		GameDriver.waitStage(StageHead.class);
		// The preferences are set and flushed, and the name file is read, inside GameDriver.run
		// before any test enters a round.
		GameDriver.run(() -> {
			game.prefs.putBoolean("isNotShowHelp", true);
			game.prefs.putInt("heronumber", 5);
			game.prefs.flush();
			for (String name : Gdx.files.internal(Resources.PropFiles.user).readString().split("\n")) {
				botNames.add(name.trim());
			}
		});
	}

	@Test
	public void settingsInAMatchGoBackToTheHub() throws Exception {
		StageGame round = enterRound(DEAD);
		GameDriver.click(round.img_setting);
		DialogSetting settings = GameDriver.dialog(DialogSetting.class);
		assertNotNull(settings);
		// CheckBox is a subclass of Button in scene2d, so it is excluded to reach the first plain
		// button of the settings dialog.
		Actor back = children(settings, a -> a instanceof Button && !(a instanceof CheckBox)).get(0);
		assertTrue(GameDriver.call(back::isVisible));
		GameDriver.click(back);
		GameDriver.waitStage(StageTreasury.class);
		// Leaving the round for the hub must also close the settings dialog.
		assertNull(GameDriver.dialog(DialogSetting.class));
	}

	@Test
	public void deadModeRoundPlaysAndEndsInGameOver() throws Exception {
		final StageGame round = enterRound(DEAD);
		GameDriver.run(() -> {
			assertEquals("DeadMode", round.gameMode);
			// Ten soldiers, with the player first; nine distinct names among the AI soldiers then
			// shows that no two bots share a name.
			assertEquals(10, round.soldiers.size);
			assertEquals(round.man, round.soldiers.first());
			Set<String> names = new HashSet<>();
			for (Soldier bot : round.soldiers) {
				if (bot.isAI) {
					assertTrue(bot.name, botNames.contains(bot.name) || bot.name.startsWith(Resources.Strings.player));
					names.add(bot.name);
				}
			}
			assertEquals(9, names.size());
			assertEquals(100, round.beans.size);
		});
		// The round clock must show a 09: reading within 300 frames.
		assertTrue("clock runs", poll(() -> round.lab_time.getText().toString().startsWith("09:"), 300));

		// Buttons: attack, hero skill, sprint, jump (it lands on the floor again), then Space.
		GameDriver.click(round.btn_attack);
		assertTrue(GameDriver.call(() -> round.man.isShooting));
		GameDriver.click(round.btn_skill);
		assertTrue(GameDriver.call(() -> round.man.isSkilling));
		GameDriver.click(round.btn_speed);
		assertTrue(GameDriver.call(() -> round.man.isSuperMove));
		GameDriver.click(round.btn_jump);
		assertTrue(GameDriver.call(() -> round.man.isJumping));
		assertTrue("lands", poll(() -> !round.man.isJumping, 200));
		// Ground height is read only after the button jump has landed, so the Space jump is
		// measured from the floor: it must rise more than 20 within 30 frames.
		final float ground = GameDriver.call(() -> round.man.getZ());
		GameDriver.key(Input.Keys.SPACE, true);
		GameDriver.key(Input.Keys.SPACE, false);
		assertTrue(poll(() -> round.man.getZ() > ground + 20, 30));

		// Keyboard and joystick walk; a wall may stop one direction, not both.
		assertTrue(Math.max(walk(round, key(Input.Keys.W, true), key(Input.Keys.W, false)),
				walk(round, key(Input.Keys.S, true), key(Input.Keys.S, false))) > 40);
		// The touchpad's centre in stage coordinates; knob is half the pad width, so a drag to
		// pad.x plus or minus knob pushes the knob to the pad's right or left edge.
		final Vector2 pad = GameDriver.call(() -> round.touchpad.localToStageCoordinates(
				new Vector2(round.touchpad.getWidth() / 2, round.touchpad.getHeight() / 2)));
		final float knob = GameDriver.call(() -> round.touchpad.getWidth() / 2);
		// Both walks reuse padDown and padUp; each press touches down at the centre and then drags
		// sideways.
		Step padDown = () -> touch(round, 0, pad.x, pad.y);
		Step padUp = () -> touch(round, 2, pad.x, pad.y);
		assertTrue(Math.max(
				walk(round, () -> { padDown.run(); touch(round, 1, pad.x + knob, pad.y); }, padUp),
				walk(round, () -> { padDown.run(); touch(round, 1, pad.x - knob, pad.y); }, padUp)) > 40);

		// A drag over the 3D view turns the camera: 150 of 1136 wide is about 47 degrees.
		final Vector3 look = GameDriver.call(() -> round.camera.direction.cpy());
		// The drag starts at 60% of the stage width and height and moves right in two steps of 75.
		float x = round.getWidth() * 0.6f, y = round.getHeight() * 0.6f;
		touch(round, 0, x, y);
		touch(round, 1, x + 75, y);
		touch(round, 1, x + 150, y);
		touch(round, 2, x + 150, y);
		// The turn angle is the acos of the dot product of the old and new view directions,
		// clamped to [-1, 1] so that rounding past 1 cannot give NaN; 20 degrees leaves slack
		// below the expected 47.
		float turned = GameDriver.call(() -> MathUtils.acos(MathUtils.clamp(look.dot(round.camera.direction), -1, 1)));
		assertTrue("camera turned " + turned, turned * MathUtils.radiansToDegrees > 20);

		// The player kills a bot, then a bot kills the player: the round ends in the game-over dialog.
		final Soldier bot = GameDriver.call(() -> firstLivingBot(round));
		final int roundKills = GameDriver.call(() -> round.man.int_kill);
		// A damage of 100000 kills the bot through its own damage path, credited to the player.
		GameDriver.run(() -> bot.beKill(round.man, 100000));
		assertTrue(poll(() -> bot.isDead && round.man.int_kill == roundKills + 1, 10));
		// Totals are taken from the preferences before the round ends, so each can be checked to
		// rise by exactly this round's share.
		final int manid = game.prefs.getInt("manid");
		final int score = game.prefs.getInt("Score"), kills = game.prefs.getInt("Kill");
		final int heroKills = game.prefs.getInt("kill" + manid), coin = game.prefs.getInt("coin");
		final int deaths = game.prefs.getInt("dead" + manid);
		DialogGameOver over = endRound(round);
		// Extcoin is the round's coin reward, and the stored coin must grow by exactly that
		// amount.
		int extcoin = game.getData("Extcoin");
		assertEquals(roundKills + 1, (int) game.getData("Kill"));
		// For example, a stored Score of 300 and a round Score of 40 must leave 340 in the
		// preferences.
		assertEquals(score + (int) game.getData("Score"), game.prefs.getInt("Score"));
		assertEquals(kills + roundKills + 1, game.prefs.getInt("Kill"));
		assertEquals(heroKills + roundKills + 1, game.prefs.getInt("kill" + manid));
		assertEquals(deaths + 1, game.prefs.getInt("dead" + manid));
		assertEquals(coin + extcoin, game.prefs.getInt("coin"));
		assertTrue(extcoin > 0);

		// The ad bonus adds four times the reward once more, then "again" goes back to the hub.
		GameDriver.click(GameDriver.label(over, Resources.Strings.rewardmore));
		// The bonus adds four more times the reward, so the total rise is five times it: with an
		// extcoin of 20 the coin grows by 100.
		assertEquals(coin + extcoin * 5, game.prefs.getInt("coin"));
		DialogMessge message = GameDriver.dialog(DialogMessge.class);
		assertNotNull(message);
		GameDriver.click(GameDriver.label(message, Resources.Strings.ok));
		// The message must leave the stage within 100 frames before the game-over dialog's again
		// label is clicked.
		assertTrue(poll(() -> message.getParent() == null, 100));
		GameDriver.click(GameDriver.label(over, Resources.Strings.again));
		GameDriver.waitStage(StageTreasury.class);
	}

	@Test
	public void unlimitedModeBringsBotsBackAndCloseGoesToTheMenu() throws Exception {
		final StageGame round = enterRound(UNLIMITED);
		assertEquals("LimitMode", round.gameMode);
		// An unlimited round shows 20:00 as soon as it is entered.
		assertEquals("20:00", GameDriver.call(() -> round.lab_time.getText().toString()));
		final Soldier bot = GameDriver.call(() -> firstLivingBot(round));
		final String oldName = bot.name;
		GameDriver.run(() -> bot.beKill(round.man, 100000));
		assertTrue(poll(() -> bot.isDead, 10));
		// One dead bot in eleven comes back on each rank refresh (every 52 frames).
		assertTrue("bot came back", poll(() -> !bot.isDead, 6000));
		// The revived bot takes a fresh name from the same pool, and that name must appear in one
		// of the two message labels.
		assertNotEquals(oldName, bot.name);
		assertTrue(bot.name, botNames.contains(bot.name) || bot.name.startsWith(Resources.Strings.player));
		assertTrue(GameDriver.call(() -> round.lab_messege.getText().toString().contains(bot.name)
				|| round.lab_messegeAdd.getText().toString().contains(bot.name)));

		DialogGameOver over = endRound(round);
		int people = game.getData("People");
		assertTrue(people >= 1);
		// The people label shows 10 plus People, so one revived bot gives 11.
		assertNotNull(GameDriver.label(over, Resources.Strings.numberpeople + " " + (10 + people)));
		// The first Image child that has a ClickListener is the dialog's close control, and it
		// leads back to the menu.
		GameDriver.click(children(over, a -> a instanceof Image && clickable(a)).get(0));
		GameDriver.waitStage(StageHead.class);
		assertNull(GameDriver.dialog(DialogGameOver.class));
	}

	@Test
	public void mapTilesFindTheirModelAndKeepTheNodeScale() throws Exception {
		final StageGame round = enterRound(DEAD);
		final File file = File.createTempFile("map", ".txt");
		// A two-by-two map of 0 cells, with CRLF line endings.
		Files.write(file.toPath(), "0,0\r\n0,0\r\n".getBytes());
		final String shipped = Resources.Maps.map;
		GameDriver.run(() -> {
			// Windows line endings: the last cell of each row still finds its model node. A tile
			// without one has no height and so would be listed as ground.
			Resources.Maps.map = file.getPath();
			TileMap map = new TileMap(game);
			Resources.Maps.map = shipped;
			for (PhysicsModelInstance tile : map.groundModels) {
				assertEquals(1, tile.nodes.size);
			}
			map.dispose();
			// A VERTEX body bakes the instance scale into its mesh copy, not into the node.
			PhysicsModelInstance tile = new PhysicsModelInstance(round.model, "map0");
			// The tile is placed at y -500 with scale 2 on all three axes, so a baked scale would
			// differ from the node's original.
			tile.setPositionAndScale(0, -500, 0, 2, 2, 2);
			Vector3 scale = tile.nodes.first().scale.cpy();
			tile.attachPhysics(false, round.dynamicsWorld, "VERTEX");
			assertEquals(scale, tile.nodes.first().scale);
			tile.dispose();
		});
	}

	@Test
	public void skillAndLineWalkAimAwayFromTheSoldierWithoutMovingIt() throws Exception {
		final StageGame round = enterRound(DEAD);
		final Soldier bot = GameDriver.call(() -> firstLivingBot(round));
		// Skill 6 sets its blast ahead of the caster; the caster stays where it is.
		GameDriver.run(() -> {
			Vector3 at = bot.instance.position.cpy();
			round.hashPoolSkills.get("skill6").obtain().play(bot);
			assertEquals(at, bot.instance.position);
		});
		// A line walk whose random target, 100 back on both axes, is off the map turns to the other side.
		final Random random = MathUtils.random;
		GameDriver.run(() -> {
			Vector3 at = bot.instance.position.cpy();
			// This generator's nextFloat always returns 0 and its nextInt returns bound - 1, the
			// top of its range, which fixes the walk target.
			MathUtils.random = new RandomXS128() {
				@Override
				public float nextFloat() {
					return 0;
				}

				@Override
				public int nextInt(int bound) {
					return bound - 1;
				}
			};
			try {
				// The soldier is placed at -50 on both axes, so a target 100 further back, at
				// -150, is off the map and the target must flip to 50, 50.
				bot.instance.position.set(-50, at.y, -50);
				bot.soldierStateAttack.changeState(SoldierStateAttack.WALKLINE);
				assertEquals(new Vector2(50, 50), bot.moveTaget);
			} finally {
				MathUtils.random = random;
				bot.instance.position.set(at);
			}
		});
	}

	/** From the menu or the hub, as a user: Play, then the mode's button in DialogMode. */
	private static StageGame enterRound(int mode) throws Exception {
		GameStage stage = GameDriver.call(() -> game.getCurrentStage());
		// A leftover round is replaced by the hub before the Play clicks.
		if (stage instanceof StageGame) {
			// Left over by a case that failed mid-round.
			GameDriver.run(() -> game.changeStage(StageTreasury.class));
			stage = GameDriver.waitStage(StageTreasury.class);
		}
		// From the menu, Play leads to the hub; the hub's own Play then opens DialogMode.
		if (stage instanceof StageHead) {
			GameDriver.click(GameDriver.label(stage.getRoot(), Resources.Strings.play));
			stage = GameDriver.waitStage(StageTreasury.class);
		}
		GameDriver.click(GameDriver.label(stage.getRoot(), Resources.Strings.play));
		DialogMode dialog = GameDriver.dialog(DialogMode.class);
		assertNotNull(dialog);
		GameDriver.click(children(dialog, a -> a instanceof Button).get(mode));
		StageGame round = GameDriver.waitStage(StageGame.class);
		// The new round must start with the player alive and the round not over.
		assertTrue(GameDriver.call(() -> !round.man.isDead && !round.isGameOver));
		return round;
	}

	/** Kills the player through the game's damage path, unless a bot already has; its fall ends the round. */
	private static DialogGameOver endRound(final StageGame round) throws Exception {
		GameDriver.run(() -> round.man.beKill(firstLivingBot(round), 100000));
		// Waits up to 300 frames for the fall to end the round, then five more frames pass before
		// the dialog is looked up.
		assertTrue("game over", poll(() -> round.isGameOver, 300));
		GameDriver.frames(5);
		DialogGameOver over = GameDriver.dialog(DialogGameOver.class);
		assertNotNull(over);
		return over;
	}

	/**
	 * Returns the first soldier in list order that is AI, alive and not invincible, and fails the
	 * test with an AssertionError when there is none.
	 */
	private static Soldier firstLivingBot(StageGame round) {
		for (Soldier soldier : round.soldiers) {
			if (soldier.isAI && !soldier.isDead && !soldier.isInvincible) {
				return soldier;
			}
		}
		throw new AssertionError("no living bot");
	}

	/** How far the player goes while held for 20 frames. */
	private static float walk(final StageGame round, Step press, Step release) throws Exception {
		// Distance is measured on the actor's x and y, from just before the press to just after
		// the release.
		final Vector2 from = GameDriver.call(() -> new Vector2(round.man.getX(), round.man.getY()));
		press.run();
		GameDriver.frames(20);
		release.run();
		return GameDriver.call(() -> from.dst(round.man.getX(), round.man.getY()));
	}

	private static Step key(final int keycode, final boolean down) {
		return () -> GameDriver.key(keycode, down);
	}

	/** A finger at a stage point: 0 down, 1 dragged, 2 up. */
	private static void touch(final Stage stage, final int kind, final float x, final float y) throws Exception {
		GameDriver.run(() -> {
			Vector2 p = stage.stageToScreenCoordinates(new Vector2(x, y));
			InputProcessor input = Gdx.input.getInputProcessor();
			if (kind == 0) {
				input.touchDown((int) p.x, (int) p.y, 0, 0);
			} else if (kind == 1) {
				input.touchDragged((int) p.x, (int) p.y, 0);
			} else {
				input.touchUp((int) p.x, (int) p.y, 0, 0);
			}
		});
		GameDriver.frames(2);
	}

	/** Frames pass until done holds, at most this many. */
	private static boolean poll(Callable<Boolean> done, int frames) throws Exception {
		// Returns true at the first check that holds, and false after frames checks that all
		// failed.
		for (int i = 0; i < frames; i++) {
			if (GameDriver.call(done)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any of the actor's listeners is a ClickListener.
	 */
	private static boolean clickable(Actor actor) {
		for (EventListener listener : actor.getListeners()) {
			if (listener instanceof ClickListener) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects only direct children, not descendants, in child order, reading them on the driver's
	 * thread.
	 */
	private static List<Actor> children(final Group group, final Predicate<Actor> test) throws Exception {
		return GameDriver.call(() -> {
			List<Actor> found = new ArrayList<>();
			for (Actor actor : group.getChildren()) {
				if (test.test(actor)) {
					found.add(actor);
				}
			}
			return found;
		});
	}
}
