/*
 * Tests the hub stage. Covered are its labels and the hero model on the desk, drag rotation, win
 * rate, the skill dialog's colour markup, and buying or choosing heroes and weapons. Also covered
 * are upgrades under pinned random draws, help and mode dialogs, settings toggles and the
 * more-games link. Each test calls toHub, which starts the game through GameDriver, writes prefs
 * on the menu and enters the hub by Play. Game objects are read and changed on the game thread
 * through GameDriver.call and run. The open, close and until helpers poll every 50 ms, up to 300
 * times.
 */
package net.lanvivik.jediescape.Stages;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.IntArray;

import game.cards.data.GameApp;
import game.cards.data.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import net.lanvivik.jediescape.Actors.Soldier;
import net.lanvivik.jediescape.Dialogs.*;

import org.junit.Test;

import var3d.net.center.BaseDialog;
import var3d.net.center.DialogMessge;
import var3d.net.center.GameDriver;

public class HubTest {
	/**
	 * Set by toHub and used by every prefs helper.
	 */
	static GameApp game;

	@Test
	public void hubShowsHeroAndStatsOnTheDeskAndTurnsOnDrag() throws Exception {
		// A first toHub reads the current hero id, so the second can write the kill and dead keys
		// of that hero.
		int id = toHub().manid;
		StageTreasury hub = toHub("coin", 1234, "Kill", 17, "Score", 4321, "nicName", "Tester", "kill" + id, 3, "dead" + id, 1);
		String[] hero = hub.str_allheros[id];
		// The diamond count is 1234 followed by an emoji. 75% fits kills over kills plus deaths: 3
		// / (3 + 1).
		for (String text : new String[] { hero[0], hero[1], hero[4], hero[5], "1234\uD83D\uDC8E", "17", "4321", "75%", "Tester", hero[3] }) {
			assertNotNull(text, GameDriver.label(hub.getRoot(), text));
		}
		// field reads private hub members by reflection.
		final Soldier man = field(hub, "man");
		final ModelInstance desk = field(hub, "desk");
		BoundingBox body = GameDriver.call(() -> man.instance.calculateBoundingBox(new BoundingBox()));
		BoundingBox top = GameDriver.call(() -> desk.calculateBoundingBox(new BoundingBox()));
		assertNotNull(man.instance.getNode("head" + id));
		// The hero's feet rest on the desk top, inside its edges.
		assertEquals(top.max.y, body.min.y, 1f);
		// The hero's box must also lie inside the desk's box in x and z.
		assertTrue(body.min.x >= top.min.x && body.max.x <= top.max.x && body.min.z >= top.min.z && body.max.z <= top.max.z);
		Matrix4 before = GameDriver.call(() -> man.instance.transform.cpy());
		// A press at (400, 320) dragged 200 pixels right goes straight to the input processor on
		// the game thread.
		GameDriver.run(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown(400, 320, 0, 0);
			input.touchDragged(500, 320, 0);
			input.touchDragged(600, 320, 0);
			input.touchUp(600, 320, 0, 0);
		});
		Matrix4 after = GameDriver.call(() -> man.instance.transform.cpy());
		// Copies taken before and after must differ, showing the drag turned the hero.
		assertFalse(Arrays.equals(before.val, after.val));
		// The desk turns with the hero.
		assertArrayEquals(after.val, GameDriver.call(() -> desk.transform.val), 1e-4f);
	}

	@Test
	public void winRateOfAHeroWithKillsAndNoDeathsIsFull() throws Exception {
		int id = toHub().manid;
		StageTreasury hub = toHub("kill" + id, 2, "dead" + id, 0);
		final Label rate = field(hub, "lab_winRate_txt");
		// Two kills and no deaths must give 100%.
		assertEquals("100%", GameDriver.call(() -> rate.getText().toString()));
		// Back from a dialog, the hub reads it again.
		close(open(GameDriver.label(hub.getRoot(), Resources.Strings.skill), DialogSkill.class));
		assertEquals("100%", GameDriver.call(() -> rate.getText().toString()));
	}

	@Test
	public void skillDialogShowsTheSkillOfTheHero() throws Exception {
		StageTreasury hub = toHub();
		String[] hero = hub.str_allheros[hub.manid];
		DialogSkill skill = open(GameDriver.label(hub.getRoot(), Resources.Strings.skill), DialogSkill.class);
		// The text begins with an emoji, then colour tags around the hero's name (index 1) and
		// skill text (index 2).
		Label msg = GameDriver.label(skill, "\uD83D\uDCA5[#ffff00]" + hero[1] + "\n\n[#00e4ff]" + hero[2]);
		// The colour tags are read: the name is drawn in yellow, the text in cyan, no tag shows.
		assertFalse(drawn(msg).contains("["));
		// The layout's colors list holds the bits of each colour in use, so both tag colours must
		// be in it.
		IntArray colors = GameDriver.call(() -> msg.getGlyphLayout().colors);
		assertTrue(colors.contains(Color.valueOf("ffff00").toIntBits()));
		assertTrue(colors.contains(Color.valueOf("00e4ff").toIntBits()));
		close(skill);
		assertTrue(GameDriver.call(() -> game.getCurrentStage()) instanceof StageTreasury);
	}

	@Test
	public void heroesAreChangedBoughtOrRefused() throws Exception {
		StageTreasury hub = toHub("coin", 500, "heronumber", 3);
		DialogChangeHeroes heroes = open(GameDriver.label(hub.getRoot(), Resources.Strings.changeheroes), DialogChangeHeroes.class);
		GameDriver.click(GameDriver.label(heroes, "Rook"));
		// Clicking Rook only selects him, and manid becomes his index, 0.
		assertEquals(0, intPref("manid"));
		// Echo costs 150: the purchase takes the diamonds, unlocks him and counts a hero more.
		DialogBuy buy = open(GameDriver.label(heroes, "Echo"), DialogBuy.class);
		assertNotNull(GameDriver.label(buy, "Buy Echo for 150\uD83D\uDC8E?"));
		DialogMessege done = open(GameDriver.label(buy, Resources.Strings.okbuy), DialogMessege.class);
		assertNotNull(GameDriver.label(done, Resources.Strings.purchase_successful));
		// 500 diamonds minus Echo's 150 leaves 350.
		assertEquals(350, intPref("coin"));
		assertTrue(GameDriver.call(() -> game.prefs.getBoolean("isHaveMan3")));
		assertEquals(4, intPref("heronumber"));
		close(done, GameDriver.label(done, Resources.Strings.ok));
		// Twig costs 400 of the 350 left: refused, nothing changes.
		DialogNotEnoughMessege refused = open(GameDriver.label(heroes, "Twig"), DialogNotEnoughMessege.class);
		assertNotNull(GameDriver.label(refused, Resources.Strings.insufficient));
		assertEquals(350, intPref("coin"));
		assertFalse(GameDriver.call(() -> game.prefs.getBoolean("isHaveMan7")));
		assertEquals(4, intPref("heronumber"));
		close(refused);
		close(heroes);
		// After the dialogs close, the hub shows Rook: his name label and his head0 node.
		assertNotNull(GameDriver.label(hub.getRoot(), "Rook"));
		assertNotNull(GameDriver.call(() -> ((Soldier) field(hub, "man")).instance.getNode("head0")));
	}

	@Test
	public void weaponsAreChangedOrBought() throws Exception {
		StageTreasury hub = toHub("propid", 0, "coin", 300);
		DialogChangeWeapon weapons = open(GameDriver.label(hub.getRoot(), Resources.Strings.changeweapons), DialogChangeWeapon.class);
		GameDriver.click(GameDriver.label(weapons, hub.weapons.get(1).name));
		// Weapon 1 is chosen by one click, with no purchase dialog, and propid becomes 1.
		assertEquals(1, intPref("propid"));
		// Weapon 2 costs 200.
		DialogBuy buy = open(GameDriver.label(weapons, hub.weapons.get(2).name), DialogBuy.class);
		DialogMessege done = open(GameDriver.label(buy, Resources.Strings.okbuy), DialogMessege.class);
		// 300 minus the 200 price leaves 100.
		assertEquals(100, intPref("coin"));
		assertTrue(GameDriver.call(() -> game.prefs.getBoolean("isHaveProp2")));
		assertEquals(3, intPref("heroweapons"));
		close(done, GameDriver.label(done, Resources.Strings.ok));
		GameDriver.click(GameDriver.label(weapons, hub.weapons.get(2).name));
		assertEquals(2, intPref("propid"));
		close(weapons);
		// hub.propid is read on the game thread after the dialog closes, showing the hub took the
		// new choice.
		assertEquals(2, (int) GameDriver.call(() -> hub.propid));
		assertNotNull(GameDriver.label(hub.getRoot(), hub.weapons.get(2).name));
	}

	@Test
	public void upgradeRaisesOnSuccessAndOnFailureDropsOrKeepsWithTheWand() throws Exception {
		// strengthen0 is the level of weapon 0, which propid 0 selects, and one magic wand is
		// held.
		StageTreasury hub = toHub("propid", 0, "strengthen0", 0, "coin", 100, "crystal", 0, "magicwand", 1);
		DialogWeaponUpgrade upgrade = open(GameDriver.label(hub.getRoot(), Resources.Strings.strengthen), DialogWeaponUpgrade.class);
		// Level 0: rate 100 %, price 0.
		strengthen(upgrade, Resources.Strings.success, 1);
		assertEquals(100, intPref("coin"));
		// Back in the hub the weapon line has the level; it is not a colour tag, so it shows as written.
		close(upgrade);
		// drawn lists the chars laid out, so "[+1]" must survive literally at the end, unlike
		// colour tags, which are consumed.
		assertTrue(drawn(GameDriver.label(hub.getRoot(), hub.weapons.get(0).name + "[+1]")).endsWith("[+1]"));
		upgrade = open(GameDriver.label(hub.getRoot(), Resources.Strings.strengthen), DialogWeaponUpgrade.class);
		// Level 1 costs 10; 5 diamonds are refused.
		setPrefs("coin", 5);
		DialogNotEnoughMessege refused = open(GameDriver.label(upgrade, Resources.Strings.start), DialogNotEnoughMessege.class);
		assertNotNull(GameDriver.label(refused, Resources.Strings.reinforcementfailure));
		assertEquals(1, intPref("strengthen0"));
		close(refused);
		setPrefs("coin", 100);
		// The draw is pinned to its top (100), so every rate under 100 fails.
		final Random random = MathUtils.random;
		// nextInt(bound) returns bound - 1, the highest draw. The original random comes back in
		// finally.
		GameDriver.run(() -> MathUtils.random = new RandomXS128() {
			@Override
			public int nextInt(int bound) {
				return bound - 1;
			}
		});
		try {
			// With the wand chosen, the failure keeps level 1, uses up the wand and costs 10,
			// taking coin from 100 to 90.
			GameDriver.click(GameDriver.label(upgrade, Resources.Strings.magicwand));
			strengthen(upgrade, Resources.Strings.loss, 1);
			assertEquals(0, intPref("magicwand"));
			assertEquals(90, intPref("coin"));
			// Without a wand the next failure drops level 1 to 0 and again costs 10, taking coin
			// from 90 to 80.
			strengthen(upgrade, Resources.Strings.loss, 0);
			assertEquals(80, intPref("coin"));
			// At level 0 the lowest rate the upgrade sends still fails without going below 0.
			GameDriver.run(() -> {
				// Both steps run in one game-thread task, so strengthen(null, ...) only waits for
				// the bar already shown.
				game.sendData(1, false);
				game.showDialog(DialogStrengthen.class);
			});
			strengthen(null, Resources.Strings.loss, 0);
		} finally {
			GameDriver.run(() -> MathUtils.random = random);
		}
		close(upgrade);
	}

	@Test
	public void helpOpensFromItsButtonAndOnFirstPlayThenModesLockUnlimitedAndStartDead() throws Exception {
		StageTreasury hub = toHub("heronumber", 4);
		DialogHelp help = open(GameDriver.label(hub.getRoot(), Resources.Strings.help), DialogHelp.class);
		close(help);
		// Play is tapped only once the hub root takes touches again.
		until(() -> GameDriver.call(() -> hub.getRoot().getTouchable() == Touchable.enabled), "hub back");
		// The first Play shows help over the mode choice.
		help = open(GameDriver.label(hub.getRoot(), Resources.Strings.play), DialogHelp.class);
		final DialogMode mode = GameDriver.dialog(DialogMode.class);
		// isNotShowHelp is set by this first Play, and the later Play below shows no help.
		assertTrue(GameDriver.call(() -> game.prefs.getBoolean("isNotShowHelp")));
		close(help);
		until(() -> GameDriver.call(() -> mode.isTouchable()), "mode back");
		// Four heroes: unlimited stays locked.
		DialogMessge locked = open(GameDriver.image(mode, Resources.Images.unlimitedmode), DialogMessge.class);
		assertNotNull(GameDriver.label(locked, Resources.Strings.withoutlock));
		// The stage stays the hub: a locked mode starts no game.
		assertTrue(GameDriver.call(() -> game.getCurrentStage()) instanceof StageTreasury);
		close(locked, GameDriver.label(locked, Resources.Strings.ok));
		close(mode);
		GameDriver.waitStage(StageTreasury.class);
		// A later Play shows the modes only.
		DialogMode again = open(GameDriver.label(hub.getRoot(), Resources.Strings.play), DialogMode.class);
		assertNull(GameDriver.dialog(DialogHelp.class));
		GameDriver.click(GameDriver.image(again, Resources.Images.deadmode));
		GameDriver.waitStage(StageGame.class);
		// Choosing the dead mode image leaves the string DeadMode as GameMode data.
		assertEquals("DeadMode", GameDriver.call(() -> game.getData("GameMode")));
	}

	@Test
	public void settingsWriteTheirPrefs() throws Exception {
		StageTreasury hub = toHub("isMusicOn", true, "isSoundOn", true, "isNoShadow", false, "isFixedRocker", false);
		DialogSetting setting = open(GameDriver.image(hub.getRoot(), Resources.GameSprites.setting), DialogSetting.class);
		// The settings dialog must have no back button.
		assertNull(GameDriver.image(setting, Resources.Images.btn_leftback));
		String[] boxes = { Resources.Strings.music, Resources.Strings.sound, Resources.Strings.shadow, Resources.Strings.fixedrocker };
		String[] keys = { "isMusicOn", "isSoundOn", "isNoShadow", "isFixedRocker" };
		// Two passes: the first click on each box turns it off and the second turns it on. Music
		// and sound prefs follow the box. Shadow and fixed rocker start false and read the
		// opposite, so the first pass expects isNoShadow true.
		for (boolean on : new boolean[] { false, true }) {
			for (int i = 0; i < boxes.length; i++) {
				GameDriver.click(GameDriver.label(setting, boxes[i]));
				final String key = keys[i];
				assertEquals(key, i < 2 ? on : !on, GameDriver.call(() -> game.prefs.getBoolean(key)));
			}
		}
		close(setting);
	}

	@Test
	public void moreGamesOpensTheStorePage() throws Exception {
		StageTreasury hub = toHub();
		final List<String> opened = new ArrayList<String>();
		// The real Net is kept so it can be put back after the click.
		final Net net = Gdx.net;
		// The desktop Net would start a browser: this one notes the address and hands the rest on.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class },
				(proxy, method, args) -> method.getName().equals("openURI") ? opened.add((String) args[0]) : method.invoke(net, args));
		GameDriver.click(GameDriver.label(hub.getRoot(), Resources.Strings.more));
		Gdx.net = net;
		// Exactly one address was opened, and it is https.
		assertEquals(1, opened.size());
		assertTrue(opened.get(0).startsWith("https://"));
	}

	/** Sets the prefs, then goes from the menu to the hub by its Play button. */
	private static StageTreasury toHub(Object... prefs) throws Exception {
		// Every toHub starts the game through GameDriver. Unless the loading stage is showing, the
		// game is sent to the menu, so each test begins from StageHead.
		game = GameDriver.start();
		if (!(GameDriver.call(() -> game.getCurrentStage()) instanceof StageLoad)) {
			GameDriver.run(() -> game.changeStage(StageHead.class));
		}
		StageHead menu = GameDriver.waitStage(StageHead.class);
		// Prefs are written while the menu shows, before Play, so the hub they shape has not been
		// built yet.
		setPrefs(prefs);
		GameDriver.click(GameDriver.label(menu.getRoot(), Resources.Strings.play));
		return GameDriver.waitStage(StageTreasury.class);
	}

	/**
	 * Arguments alternate key and value, taken as pairs at i and i + 1, and are flushed together.
	 */
	private static void setPrefs(final Object... prefs) throws Exception {
		GameDriver.run(() -> {
			for (int i = 0; i < prefs.length; i += 2) {
				game.prefs.put((String) prefs[i], prefs[i + 1]);
			}
			game.prefs.flush();
		});
	}

	private static int intPref(final String key) throws Exception {
		return GameDriver.call(() -> game.prefs.getInt(key));
	}

	/** Starts the upgrade (or, with no upgrade dialog, waits for the one shown) and waits for its result. */
	private static void strengthen(DialogWeaponUpgrade upgrade, String result, int level) throws Exception {
		// With a null button, open only waits for the bar to be up.
		DialogStrengthen bar = open(upgrade == null ? null : GameDriver.label(upgrade, Resources.Strings.start), DialogStrengthen.class);
		// Waits for the bar's OK label, then checks the result text, which ends in "!", and the
		// stored level.
		until(() -> GameDriver.label(bar, Resources.Strings.ok) != null, "upgrade result");
		assertNotNull(GameDriver.label(bar, result + "!"));
		assertEquals(level, intPref("strengthen0"));
		close(bar, GameDriver.label(bar, Resources.Strings.ok));
	}

	/** The characters the label draws. */
	private static String drawn(final Label label) throws Exception {
		return GameDriver.call(() -> {
			// validate lays the label out first so the glyph runs are current.
			label.validate();
			StringBuilder text = new StringBuilder();
			for (GlyphLayout.GlyphRun run : label.getGlyphLayout().runs) {
				for (BitmapFont.Glyph glyph : run.glyphs) {
					// Each glyph id is cast to char, so a code point above U+FFFF keeps only its
					// low 16 bits.
					text.append((char) glyph.id);
				}
			}
			return text.toString();
		});
	}

	/** Taps the button (if any) and waits until the dialog of this class is up and takes touches. */
	private static <T extends BaseDialog> T open(Actor button, final Class<T> cls) throws Exception {
		if (button != null) {
			GameDriver.click(button);
		}
		until(() -> {
			final T dialog = GameDriver.dialog(cls);
			// A dialog counts as open when it exists, has no actions left and takes touches.
			return dialog != null && GameDriver.call(() -> dialog.getActions().size == 0 && dialog.isTouchable());
		}, cls.getSimpleName() + " shown");
		return GameDriver.dialog(cls);
	}

	/** Taps the dialog's close cross, or the given button, and waits until the dialog is gone. */
	private static void close(BaseDialog dialog) throws Exception {
		close(dialog, GameDriver.image(dialog, Resources.Images.btn_close));
	}

	private static void close(final BaseDialog dialog, Actor button) throws Exception {
		GameDriver.click(button);
		// A dialog counts as closed once it has no parent.
		until(() -> GameDriver.call(() -> dialog.getParent() == null), dialog.getClass().getSimpleName() + " closed");
	}

	/** Polls the condition from the test thread; it reads game objects through GameDriver. */
	private static void until(Callable<Boolean> condition, String what) throws Exception {
		// 300 tries at 50 ms is about 15 s, after which AssertionError names what was awaited.
		for (int i = 0; i < 300; i++) {
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(what);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared in the owner's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
