package net.lanvivik.jediescape.android.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import var3d.net.center.BaseDialog;
import var3d.net.center.GameContext;
import var3d.net.center.GamePrefs;
import var3d.net.center.dialog.ScreenCallback;
import var3d.net.center.fontlayout.FontParameters;
import var3d.net.center.json.JsonObject;

/**
 * RankApi against stubs/LocalServer.java on a loopback port, headless. Dialogs, messages and fonts
 * need a screen, so the game used here only records them.
 */
public class RankApiTest {
    static Process server;
    static String base;
    static HeadlessApplication app;
    static TestGame game;
    static final List<String> messages = new CopyOnWriteArrayList<>();

    static class TestGame extends GameContext {
        // Never shown: init() is not run.
        final ScreenCallback loading = new ScreenCallback(this);
        TestGame() { super(null); }
        @Override public <T extends BaseDialog> T showDialog(Class<T> cls) { return cls.cast(loading); }
        @Override public void closeDialog(BaseDialog dialog) {}
        @Override public void showMessage(String text) { messages.add(text); }
        @Override public void registerFont(String name, FontParameters parameters) {}
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LocalServer.java", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        base = "http://127.0.0.1:" + line.substring(line.lastIndexOf(':') + 1);
        // Read when RankApi is first used, below.
        System.setProperty("jediescape.rank", base);
        System.setProperty("jediescape.rank2", base);
        app = new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        game = new TestGame();
        game.screenWidth = 1280;
        game.screenHeight = 720;
        Gdx.app.getPreferences("jediescape-ranktest").clear();
        game.prefs = new GamePrefs("jediescape-ranktest");
        RankApi.configure("ranktest", "app-id", "rest-key");
        RankApi.addRankKeys("heroscore", "herokill", "herocoin");
    }

    @AfterClass
    public static void stopServer() {
        app.exit();
        server.destroy();
    }

    static String newPlayer() {
        String openId = "tester-" + System.nanoTime();
        game.prefs.putString("openID", openId);
        game.sendData(Array.with("openID", openId, "nicName", "Tester", "icon", "T", "gender", "男"));
        return openId;
    }

    static void login() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> RankApi.queryPlayerRank(done::countDown));
        assertTrue("login finished", done.await(10, TimeUnit.SECONDS));
    }

    static JsonObject call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new JsonObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void loginCreatesTheRowAndTheNextLoginFindsIt() throws Exception {
        String openId = newPlayer();
        login();
        String objectId = game.prefs.getString("objectId");
        assertNotNull(objectId);
        JsonObject row = call("GET", "/1/classes/ranktest_rank/" + objectId, null);
        assertEquals(openId, row.getString("openID"));
        assertEquals(0, row.getInt("heroscore"));

        game.prefs.putString("objectId", "");
        login();
        assertEquals(objectId, game.prefs.getString("objectId"));
        assertTrue(messages.contains("欢迎老朋友回归!"));
        String where = URLEncoder.encode("{\"openID\":\"" + openId + "\"}", "UTF-8");
        assertEquals(1, call("GET", "/1/classes/ranktest_rank?count=1&limit=0&where=" + where, null).getInt("count"));
    }

    @Test
    public void uploadStoresTheScores() throws Exception {
        newPlayer();
        login();
        RankApi.uploadScore("heroscore", 40);
        RankApi.uploadScores("herokill", 7, "herocoin", 9);
        assertEquals(40, game.prefs.getInt("heroscore"));
        String path = "/1/classes/ranktest_rank/" + game.prefs.getString("objectId");
        JsonObject row = call("GET", path, null);
        // The uploads are sent without a listener, so wait for them to land.
        for (long end = System.currentTimeMillis() + 5000; row.getInt("herocoin") != 9 || row.getInt("heroscore") != 40; ) {
            assertTrue("uploads arrived", System.currentTimeMillis() < end);
            Thread.sleep(100);
            row = call("GET", path, null);
        }
        assertEquals(7, row.getInt("herokill"));
    }

    @Test
    public void ownRankCountsOnlyHigherScores() throws Exception {
        call("POST", "/1/classes/ranktest_rank", "{\"nicName\":\"a\",\"heroscore\":1000}");
        call("POST", "/1/classes/ranktest_rank", "{\"nicName\":\"b\",\"heroscore\":2000}");
        call("POST", "/1/classes/ranktest_rank", "{\"nicName\":\"c\",\"heroscore\":3000}");
        game.prefs.putInt("heroscore", 1500);
        int[] rank = {0};
        CountDownLatch done = new CountDownLatch(1);
        RankApi.queryRankCount("heroscore", count -> { rank[0] = count; done.countDown(); });
        assertTrue("count answered", done.await(10, TimeUnit.SECONDS));
        // Two higher scores put the player third.
        assertEquals(3, rank[0]);
    }
}
