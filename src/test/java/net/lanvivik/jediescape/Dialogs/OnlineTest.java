/*
 * Tests the online features against a local server started once for the class. The features are
 * the daily gift streak, the gift with a slow or unreachable clock, referral visits, the daily
 * share and free diamonds. All tests share one running game, so each helper first moves to the
 * stage it needs. Prefs are set and read on the game thread through GameDriver. The clock address
 * comes from the jediescape.clock property; tests that point it elsewhere restore it to base in
 * finally.
 */
package net.lanvivik.jediescape.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.cards.data.GameApp;
import game.cards.data.Resources;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import net.lanvivik.jediescape.Stages.StageHead;
import net.lanvivik.jediescape.Stages.StageTreasury;

import org.junit.BeforeClass;
import org.junit.Test;

import var3d.net.center.DialogMessge;
import var3d.net.center.GameDriver;
import var3d.net.center.GameStage;

/** The daily gift, the referral link, the daily share and the free diamonds, with stubs/LocalServer.java. */
public class OnlineTest {
	/**
	 * Base address of the local server; links and clock addresses are built from it.
	 */
	static String base;
	static GameApp game;

	@BeforeClass
	public static void start() throws Exception {
		base = GameDriver.startServer();
		game = GameDriver.start();
		GameDriver.waitStage(StageHead.class);
	}

	@Test
	public void dailyGiftPaysDayByDay() throws Exception {
		StageTreasury hub = hub();
		GameDriver.run(() -> {
			// An empty prefDay means no earlier claim, so the next claim counts as day 1.
			game.prefs.putString("prefDay", "");
			game.prefs.putInt("coin", 0);
			game.prefs.putInt("crystal", 0);
		});
		GameDriver.click(GameDriver.label(hub.getRoot(), Resources.Strings.gift));
		DialogGift gift = waitDialog(DialogGift.class);
		Actor get = GameDriver.image(gift, Resources.Images.btn_bg);

		// First claim: day 1 pays 30 diamonds.
		GameDriver.click(get);
		waitPref("combCheckIn", 1);
		GameDriver.waitMessage(game.format(Resources.Strings.getget, Resources.Strings.diamond, 30));
		assertEquals(30, pref("coin"));
		assertEquals(day(0), game.prefs.getString("prefDay"));
		// The same day: refused.
		GameDriver.click(get);
		GameDriver.waitMessage(Resources.Strings.missget);
		assertEquals(30, pref("coin"));
		assertEquals(1, pref("combCheckIn"));
		// Last claim yesterday: day 2 pays 5 crystals.
		GameDriver.run(() -> game.prefs.putString("prefDay", day(-1)));
		GameDriver.click(get);
		// waitPref polls because the claim finishes only after the clock answers.
		waitPref("combCheckIn", 2);
		assertEquals(5, pref("crystal"));
		assertEquals(day(0), game.prefs.getString("prefDay"));
		// Last claim three days ago on day 5: the streak starts again at day 1.
		GameDriver.run(() -> {
			game.prefs.putString("prefDay", day(-3));
			game.prefs.putInt("combCheckIn", 4);
		});
		GameDriver.click(get);
		// Coin going from 30 to 60 shows day 1's 30 diamonds paid again. crystal staying at 5
		// shows no day-2 reward.
		waitPref("coin", 60);
		assertEquals(1, pref("combCheckIn"));
		assertEquals(5, pref("crystal"));
		close(gift);
	}

	@Test
	public void giftClaimKeepsTheGameRunningWhileTheClockAnswers() throws Exception {
		StageTreasury hub = hub();
		GameDriver.run(() -> game.prefs.putString("prefDay", ""));
		GameDriver.click(GameDriver.label(hub.getRoot(), Resources.Strings.gift));
		DialogGift gift = waitDialog(DialogGift.class);
		// From here the clock answers after 1.5 s; the frames go on while the claim waits for it.
		System.setProperty("jediescape.clock", base + "/slow");
		try {
			GameDriver.click(GameDriver.image(gift, Resources.Images.btn_bg));
			long longest = 0;
			// The loop stops once prefDay is written, or after 200 frames. Timing each frame shows
			// whether the wait for the clock held up the game thread: one stalled frame would pass
			// 1000 ms.
			for (int i = 0; i < 200 && game.prefs.getString("prefDay").isEmpty(); i++) {
				long start = System.currentTimeMillis();
				GameDriver.frames(1);
				longest = Math.max(longest, System.currentTimeMillis() - start);
				Thread.sleep(20);
			}
			assertEquals(day(0), game.prefs.getString("prefDay"));
			assertTrue("longest frame " + longest + " ms", longest < 1000);
		} finally {
			// Restored in finally so later tests reach the normal clock even after a failed
			// assertion.
			System.setProperty("jediescape.clock", base);
		}
		close(gift);
	}

	@Test
	public void giftWithoutNetworkShowsNotNetwork() throws Exception {
		StageTreasury hub = hub();
		// Port 0 takes a free port. Closing the socket at once leaves an address that refuses
		// connections, which the game must treat as no network.
		ServerSocket socket = new ServerSocket(0);
		String closed = "http://127.0.0.1:" + socket.getLocalPort();
		socket.close();
		System.setProperty("jediescape.clock", closed);
		try {
			GameDriver.click(GameDriver.label(hub.getRoot(), Resources.Strings.gift));
			GameDriver.waitMessage(Resources.Strings.notnetwork);
			GameDriver.frames(30);
			// After the failure, neither the gift dialog nor the loading dialog may remain open.
			assertNull(GameDriver.dialog(DialogGift.class));
			assertNull(GameDriver.dialog(DialogLoading.class));
		} finally {
			System.setProperty("jediescape.clock", base);
		}
	}

	@Test
	public void referralLinkPaysForVisits() throws Exception {
		StageHead menu = menu();
		GameDriver.click(GameDriver.label(menu.getRoot(), Resources.Strings.share));
		DialogShare share = waitDialog(DialogShare.class);
		// userid reads as the string "null" until the service has given an id. This waits up to
		// about 10 s for it.
		for (int i = 0; i < 200 && game.prefs.getString("userid", "null").equals("null"); i++) {
			Thread.sleep(50);
		}
		String link = base + "/share/app.php?id=" + game.prefs.getString("userid");
		assertNotNull(GameDriver.label(share, link));
		close(share);

		// Someone follows the link; the next open collects the coin for that visit.
		HttpURLConnection visit = (HttpURLConnection) new URL(link).openConnection();
		// The visit goes straight over HTTP, as someone outside the game following the link.
		assertEquals(200, visit.getResponseCode());
		int coin = pref("coin"), story = pref("storyCoin");
		// The 1 to 5 bonus is drawn at its lowest, so the visit pays 1.
		final Random random = MathUtils.random;
		// The replacement is set on the game thread. The original is put back in finally so other
		// tests draw normally.
		GameDriver.run(() -> MathUtils.random = new RandomXS128() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		});
		try {
			GameDriver.click(GameDriver.label(menu.getRoot(), Resources.Strings.share));
			share = waitDialog(DialogShare.class);
			// storyCoin rising by one shows the visit was collected, and coin must rise by the
			// same 1.
			waitPref("storyCoin", story + 1);
		} finally {
			GameDriver.run(() -> MathUtils.random = random);
		}
		assertEquals(coin + 1, pref("coin"));
		close(share);

		// Opened again without an id while the service fails: its error text is not kept as the id.
		GameDriver.run(() -> game.prefs.putString("userid", "null"));
		// This request to the server comes before the dialog opens, so the dialog's id request is
		// the one that fails.
		assertEquals(200, ((HttpURLConnection) new URL(base + "/share/failnext.php").openConnection()).getResponseCode());
		GameDriver.click(GameDriver.label(menu.getRoot(), Resources.Strings.share));
		DialogMessge lost = waitDialog(DialogMessge.class);
		assertNotNull(GameDriver.label(lost, Resources.Strings.createidlost));
		assertEquals("null", game.prefs.getString("userid"));
		GameDriver.click(GameDriver.label(lost, Resources.Strings.ok));
		close(waitDialog(DialogShare.class));
	}

	@Test
	public void sharingTheGamePaysOnceADay() throws Exception {
		StageTreasury hub = hub();
		GameDriver.run(() -> {
			// Day of month runs 1 to 31, so -1 never matches and the first share here is always
			// paid.
			game.prefs.putInt("prefDay_share", -1);
			game.prefs.putInt("coin", 0);
		});
		Actor share = GameDriver.image(hub.getRoot(), Resources.Images.share);
		GameDriver.click(share);
		GameDriver.waitMessage(Resources.Strings.sharesucces);
		assertEquals(100, pref("coin"));
		// prefDay_share stores the day of the month, not a full date.
		assertEquals(Calendar.getInstance().get(Calendar.DATE), pref("prefDay_share"));
		GameDriver.click(share);
		GameDriver.waitMessage(Resources.Strings.sharesuccesbut);
		assertEquals(100, pref("coin"));
	}

	@Test
	public void freeDiamondsFromTheHubAndTheNotEnoughMessage() throws Exception {
		StageTreasury hub = hub();
		GameDriver.run(() -> game.prefs.putInt("coin", 0));
		// On a desktop the hub pays at once, without DialogAD.
		GameDriver.click(GameDriver.label(hub.getRoot(), Resources.Strings.free));
		// Checked at once, with no polling, right after the click.
		assertEquals(100, pref("coin"));
		DialogMessge message = waitDialog(DialogMessge.class);
		assertNotNull(GameDriver.label(message, Resources.Strings.get100));
		GameDriver.click(GameDriver.label(message, Resources.Strings.ok));
		GameDriver.frames(30);

		// A hero dearer than the diamonds held opens the not-enough message with its free button.
		GameDriver.run(() -> game.prefs.putInt("coin", 20));
		GameDriver.click(GameDriver.label(hub.getRoot(), Resources.Strings.changeheroes));
		DialogChangeHeroes heroes = waitDialog(DialogChangeHeroes.class);
		String[][] names = game.getData("allherosnames");
		// Dialog content is matched by label text, so the hero is found by its name in
		// names[3][0].
		GameDriver.click(GameDriver.label(heroes, names[3][0]));
		DialogNotEnoughMessege notEnough = waitDialog(DialogNotEnoughMessege.class);
		GameDriver.click(GameDriver.label(notEnough, Resources.Strings.free));
		// The free button adds 100 to the 20 held, giving 120.
		assertEquals(120, pref("coin"));
		close(notEnough);
		close(heroes);
	}

	/**
	 * Tests share one game, so this enters the hub by Play when the last test left the menu
	 * showing.
	 */
	private static StageTreasury hub() throws Exception {
		if (stage() instanceof StageHead) {
			GameDriver.click(GameDriver.label(stage().getRoot(), Resources.Strings.play));
		}
		return GameDriver.waitStage(StageTreasury.class);
	}

	/**
	 * Goes back from the hub with its left-back image. From any other stage it only waits for the
	 * menu.
	 */
	private static StageHead menu() throws Exception {
		if (stage() instanceof StageTreasury) {
			GameDriver.click(GameDriver.image(stage().getRoot(), Resources.Images.btn_leftback));
		}
		return GameDriver.waitStage(StageHead.class);
	}

	private static GameStage stage() throws Exception {
		return GameDriver.call(game::getCurrentStage);
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 s. Then it runs 20 more frames so the dialog has
	 * settled before it is tapped. Throws AssertionError naming the class if the dialog never
	 * shows.
	 */
	private static <T extends var3d.net.center.BaseDialog> T waitDialog(Class<T> cls) throws Exception {
		for (int i = 0; i < 200; i++) {
			T dialog = GameDriver.dialog(cls);
			if (dialog != null) {
				GameDriver.frames(20);
				return dialog;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(cls.getSimpleName() + " not shown");
	}

	/**
	 * Taps the close cross and runs 30 frames, but does not check that the dialog is gone.
	 */
	private static void close(var3d.net.center.BaseDialog dialog) throws Exception {
		GameDriver.click(GameDriver.image(dialog, Resources.Images.btn_close));
		GameDriver.frames(30);
	}

	private static int pref(String key) throws Exception {
		return GameDriver.call(() -> game.prefs.getInt(key));
	}

	/**
	 * Polls about 10 s. The final assertEquals reports the key with the last value read.
	 */
	private static void waitPref(String key, int value) throws Exception {
		for (int i = 0; i < 200 && pref(key) != value; i++) {
			Thread.sleep(50);
		}
		assertEquals(key, value, pref(key));
	}

	/** The calendar day this many days from today, as the gift stores it. */
	private static String day(int offset) {
		// Offset -1 gives the previous calendar day in yyyy-MM-dd, the form compared with prefDay.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}
}
