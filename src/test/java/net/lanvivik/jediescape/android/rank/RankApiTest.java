/*
 * Tests the leaderboard against a loopback HTTP server. A one-time setup seeds twelve rows into
 * the server's REST table, starts the game and moves to the hub. Each test then sets or clears the
 * login preferences, opens the board through the rank icon and reads its rows as label text
 * through board and waitRows. The send helper checks the server's copy directly. The hub stage and
 * the table are shared, so rows and logins made by one test remain for the next.
 */
package net.lanvivik.jediescape.android.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import game.cards.data.GameApp;
import game.cards.data.Resources;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.lanvivik.jediescape.Dialogs.DialogGameOver;
import net.lanvivik.jediescape.Dialogs.DialogMode;
import net.lanvivik.jediescape.Stages.StageGame;
import net.lanvivik.jediescape.Stages.StageHead;
import net.lanvivik.jediescape.Stages.StageTreasury;

import org.junit.BeforeClass;
import org.junit.Test;

import var3d.net.center.GameDriver;
import var3d.net.center.dialog.ScreenCallback;
import org.json.JSONObject;

/** The leaderboard from the hub's rank icon, against stubs/LocalServer.java on a loopback port. */
public class RankApiTest {
	/**
	 * REST path of the rank table: POST creates a row, GET with an objectId reads it, PUT updates
	 * it, and a where query counts rows.
	 */
	static final String TABLE = "/1/classes/jediescape_rank";
	static String base;
	static GameApp game;
	static StageTreasury hub;

	@BeforeClass
	public static void start() throws Exception {
		// Base URL of the loopback server; send and RankApi.apiHost are both built from it.
		base = GameDriver.startServer();
		// Twelve players: scores and diamonds rise and kills fall with the number.
		for (int i = 1; i <= 12; i++) {
			send("POST", TABLE, String.format("{\"nicName\":\"p%02d\",\"icon\":\"A\",\"gender\":\"男\",\"heroscore\":%d,"
					+ "\"herokill\":%d,\"herocoin\":%d}", i, 100 * i, 10 * (13 - i), 1000 * i));
		}
		game = GameDriver.start();
		GameDriver.click(GameDriver.label(GameDriver.waitStage(StageHead.class).getRoot(), Resources.Strings.play));
		hub = GameDriver.waitStage(StageTreasury.class);
	}

	@Test
	public void rankIconLogsInAndShowsTheBoardAndOwnRank() throws Exception {
		GameDriver.run(() -> {
			// Removing both ids makes the next rank tap a first login.
			Gdx.app.getPreferences("jediescape").remove("objectId");
			Gdx.app.getPreferences("jediescape").remove("openID");
			game.prefs.putInt("heroscore", 600);
		});
		RankScreen screen = openBoard();
		String objectId = game.prefs.getString("objectId");
		JSONObject row = send("GET", TABLE + "/" + objectId, null);
		assertEquals(game.prefs.getString("openID"), row.getString("openID"));
		assertEquals(game.prefs.getString("nicName"), row.getString("nicName"));
		// The new row starts at a heroscore of 0, although the local value is 600.
		assertEquals(0, row.getInt("heroscore"));
		List<String> board = board(screen);
		assertEquals("1 A ♂ p12 1200", board.get(1));
		assertEquals("2 A ♂ p11 1100", board.get(2));
		// Own rank: the six rows scoring more than 600 (p06 ties and is not counted), plus one.
		Label own = (Label) GameDriver.label(screen, game.prefs.getString("nicName")).getParent().getChildren().first();
		// Polls up to 200 times, 50 ms apart, because the own rank text may arrive after the board
		// is shown.
		for (int i = 0; i < 200 && !"7".contentEquals(own.getText()); i++) {
			Thread.sleep(50);
		}
		assertEquals("7", own.getText().toString());
		close(screen);

		// The same player on a fresh install: the row is found by openID, its scores come back.
		send("PUT", TABLE + "/" + objectId, "{\"heroscore\":777}");
		GameDriver.run(() -> Gdx.app.getPreferences("jediescape").remove("objectId"));
		screen = openBoard();
		GameDriver.waitMessage("欢迎老朋友回归!");
		close(screen);
		assertEquals(objectId, game.prefs.getString("objectId"));
		assertEquals(777, game.prefs.getInt("heroscore"));
		String where = URLEncoder.encode("{\"openID\":\"" + game.prefs.getString("openID") + "\"}", "UTF-8");
		// Exactly one row still has this openID, so the second login created no duplicate.
		assertEquals(1, send("GET", TABLE + "?count=1&limit=0&where=" + where, null).getInt("count"));
		// The hub's analytics (hero and weapon counts) stay off the board.
		assertFalse(send("GET", TABLE + "/" + objectId, null).toString().contains("heronumber"));
	}

	@Test
	public void tabsSwitchAndMorePages() throws Exception {
		RankScreen screen = openBoard();
		GameDriver.click(GameDriver.label(screen, Resources.Strings.kill));
		// The kill tab's first page holds ranks 1 to 10, followed by a load-more row.
		List<String> board = waitRows(screen, 12);
		assertEquals("1 A ♂ p01 120", board.get(1));
		assertEquals("10 A ♂ p10 30", board.get(10));
		assertEquals("展开更多...", board.get(11));
		// Lays out the pane and then scrolls it to the bottom, so the load-more label is on screen
		// when it is clicked.
		GameDriver.run(() -> {
			ScrollPane pane = pane(screen);
			pane.layout();
			pane.setScrollPercentY(1);
			pane.updateVisualScroll();
		});
		GameDriver.click(GameDriver.label(screen, "展开更多..."));
		board = waitRows(screen, 14);
		// The second page adds p11 and p12 as ranks 11 and 12.
		assertEquals("11 A ♂ p11 20", board.get(11));
		assertEquals("12 A ♂ p12 10", board.get(12));

		GameDriver.click(GameDriver.label(screen, Resources.Strings.diamond));
		// The diamond tab ranks rows by herocoin, so p12 leads with 12000.
		assertEquals("1 A ♂ p12 12000", waitRows(screen, 12).get(1));
		close(screen);
	}

	@Test
	public void gameOverUploadsTheTotals() throws Exception {
		// Logged in on an earlier run: the id is kept, this run may not have opened the board yet.
		final String objectId = send("POST", TABLE, "{\"openID\":\"earlier\",\"nicName\":\"me\",\"icon\":\"B\","
				+ "\"gender\":\"-\",\"heroscore\":0,\"herokill\":0,\"herocoin\":0}").getString("objectId");
		GameDriver.run(() -> {
			game.prefs.putString("openID", "earlier");
			game.prefs.putString("objectId", objectId);
			// Totals kept below the seeded rows, so the board's order stays theirs.
			game.prefs.putInt("Score", 50);
			game.prefs.putInt("Kill", 5);
			game.prefs.putInt("coin", 300);
			game.prefs.putBoolean("isNotShowHelp", true);
		});
		GameDriver.click(GameDriver.label(hub.getRoot(), Resources.Strings.play));
		GameDriver.click(GameDriver.image(GameDriver.dialog(DialogMode.class), Resources.Images.deadmode));
		final StageGame round = GameDriver.waitStage(StageGame.class);
		// Ends the round by calling gameOver directly, with no death.
		GameDriver.run(round::gameOver);
		DialogGameOver over = GameDriver.dialog(DialogGameOver.class);
		assertNotNull(over);
		// Totals are read after gameOver, which may have added this round to them.
		int score = game.prefs.getInt("Score"), kills = game.prefs.getInt("Kill"), coins = game.prefs.getInt("coin");
		String path = TABLE + "/" + objectId;
		JSONObject row = send("GET", path, null);
		// The upload is asynchronous, so the server row is polled up to 100 times, 100 ms apart,
		// until its herocoin matches.
		for (int i = 0; i < 100 && row.getInt("herocoin") != coins; i++) {
			Thread.sleep(100);
			row = send("GET", path, null);
		}
		assertEquals(score, row.getInt("heroscore"));
		assertEquals(kills, row.getInt("herokill"));
		assertEquals(coins, row.getInt("herocoin"));
		// The local heroscore is set to the total Score as well.
		assertEquals(score, game.prefs.getInt("heroscore"));
		GameDriver.click(GameDriver.label(over, Resources.Strings.again));
		GameDriver.waitStage(StageTreasury.class);
	}

	@Test
	public void aNewPlayerWhoseRowIsNotSavedIsToldSo() throws Exception {
		GameDriver.run(() -> {
			Gdx.app.getPreferences("jediescape").remove("objectId");
			Gdx.app.getPreferences("jediescape").remove("openID");
		});
		// The lookup finds no row; the save is answered with an error text, not the new row.
		RankApi.apiHost = base + "/share";
		try {
			GameDriver.click(GameDriver.image(hub.getRoot(), Resources.GameSprites.rank));
			GameDriver.waitMessage("网络故障，请检查网络后重试！");
		} finally {
			// Restores the base host even when the wait fails, so later tests reach the seeded
			// table.
			RankApi.apiHost = base;
		}
		GameDriver.frames(30);
		// Thirty frames after the message, no ScreenCallback dialog remains and the player is not
		// logged in.
		assertNull(GameDriver.dialog(ScreenCallback.class));
		assertFalse(RankApi.isLoggedIn());
	}

	/** Taps the hub's rank icon and waits for the board's first page. */
	private static RankScreen openBoard() throws Exception {
		GameDriver.click(GameDriver.image(hub.getRoot(), Resources.GameSprites.rank));
		// Polls up to 300 times, 50 ms apart, for a RankScreen that is logged in and shows more
		// than two rows.
		for (int i = 0; i < 300; i++) {
			RankScreen screen = GameDriver.dialog(RankScreen.class);
			if (screen != null && RankApi.isLoggedIn() && board(screen).size() > 2) {
				return screen;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("board not shown");
	}

	private static void close(RankScreen screen) throws Exception {
		GameDriver.click(GameDriver.label(screen, "完成"));
		// Thirty frames pass so the screen can close before the next step.
		GameDriver.frames(30);
	}

	/** The visible tab's scroll pane; on the render thread. */
	private static ScrollPane pane(RankScreen screen) {
		// Returns the first visible ScrollPane among direct children, or null, in which case board
		// gives an empty list.
		for (Actor actor : screen.getChildren()) {
			if (actor instanceof ScrollPane && actor.isVisible()) {
				return (ScrollPane) actor;
			}
		}
		return null;
	}

	/** The visible tab's rows: the texts of each row's first card (or of the row itself). */
	private static List<String> board(final RankScreen screen) throws Exception {
		return GameDriver.call(() -> {
			List<String> rows = new ArrayList<>();
			ScrollPane pane = pane(screen);
			for (Actor row : pane == null ? new Array<Actor>() : ((Group) pane.getActor()).getChildren()) {
				// Uses the labels of the row's first child when that child is a Group, or else
				// those of the row itself; each row is cast to Group.
				Actor card = ((Group) row).getChildren().first();
				rows.add(texts(card instanceof Group ? (Group) card : (Group) row));
			}
			return rows;
		});
	}

	private static List<String> waitRows(RankScreen screen, int count) throws Exception {
		for (int i = 0; i < 300; i++) {
			List<String> rows = board(screen);
			// Also waits until no ScreenCallback dialog is open.
			if (rows.size() >= count && GameDriver.dialog(ScreenCallback.class) == null) {
				return rows;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("rows: " + board(screen));
	}

	/**
	 * Joins Label texts with single spaces in child order and skips other actors, giving rows such
	 * as "1 A ♂ p12 1200".
	 */
	private static String texts(Group group) {
		StringBuilder text = new StringBuilder();
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label) {
				text.append(text.length() == 0 ? "" : " ").append(((Label) actor).getText());
			}
		}
		return text.toString();
	}

	/**
	 * A body, when given, is sent as UTF-8, and the whole response is parsed as one JSON object;
	 * HttpURLConnection's getInputStream throws an IOException on an error status.
	 */
	private static JSONObject send(String method, String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
