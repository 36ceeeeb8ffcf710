/*
 * Static client for a leaderboard kept in the Bmob REST table named tableName plus "_rank".
 * configure must run first, because it sets the credentials and unitSize; addTabLabels and
 * addRankKeys fill the shared arrays that RankScreen reads. Each call builds a request through
 * createRequest, sends it without blocking through Gdx.net, and hands the response to a listener
 * that turns it into a callback. The "objectId" entry in prefs marks the player's own row: uploads
 * return early without it, and queryPlayerRank finds the row by "openID" behind a dialog that can
 * cancel the request.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.utils.Array;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import var3d.net.center.GameContext;
import var3d.net.center.dialog.ScreenCallback;
import var3d.net.center.fontlayout.FontParameters;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜API
 */
public class RankApi {
    /**
     * Key under which configure registers the font; RankScreen copies it into its fontName when it
     * is built.
     */
    public static String defaultFont = "GamEcEnterFont";
    
    public interface ResultCallback {
        void onSuccess();
        
        void onEmpty();
        
        void onFailure();
    }
    
    public static class RankEntry {
        public String nickname;
        public String icon;
        public String gender;
        public int score;
        public RankEntry(String nickname, String icon, String gender, int score) {
            this.nickname = nickname;
            this.icon = icon;
            this.gender = gender;
            this.score = score;
        }
    }
    
    public interface RankListCallback {
        void onLoaded(Array<RankEntry> list);
        
        void onFailed();
        
        void cancelled();
    }
    
    public interface CountCallback {
        void onCount(int count);
    }
    
    public interface CompletionCallback {
        void onComplete();
    }
    
    /**
     * Number of rows that queryRank asks for per request.
     */
    public static int pageSize = 10;
    /**
     * Stays 0 until configure runs; RankScreen copies it at construction, so configure has to come
     * first.
     */
    public static int unitSize;
    
    public static String title;
    /**
     * Indexed in step with rankKeys: RankScreen makes one tab per label, and selectTab(i) reads
     * rankKeys.get(i), so rankKeys needs at least as many entries as tabLabels.
     */
    public static Array<String> tabLabels = new Array<>();
    public static Array<String> rankKeys = new Array<>();
    
    /**
     * Read once, when the class initializes, from GameContext.instance.
     */
    static GameContext game = GameContext.instance;
    
    private static String appId, restApiKey;
    /**
     * A system property can override the host; otherwise the public Bmob API host is used.
     */
    static String apiHost = System.getProperty("jediescape.rank", "https://api.bmob.cn");
    /**
     * Only queryByOpenId uses this second host.
     */
    static String api2Host = System.getProperty("jediescape.rank2", "https://api2.bmob.cn");
    public static String tableName;

    /**
     * Posts the task so that it runs on the render thread at the next frame, not on the caller's
     * thread.
     */
    public static void reload() {
        Gdx.app.postRunnable(new OpenRankScreenTask());
    }

    public static void addTabLabels(String ...args) {
        for (String str : args) {
            tabLabels.add(str);
        }

    }
    
    /**
     * The player counts as logged in once LoginSuccessTask has stored an objectId.
     */
    public static boolean isLoggedIn() {
        return game.prefs.get("objectId", null) != null;
    }
    
    /**
     * 设置表名与Bmob凭据，并按屏幕尺寸注册默认字体
     */
    public static void configure(String tableName, String appId, String api_key) {
        RankApi.appId = appId;
        RankApi.restApiKey = api_key;
        // Integer division of the longer screen side; for example, 1920x1080 gives 1920/35 = 54.
        unitSize = Math.max(game.screenWidth, game.screenHeight) / 35;
        
        game.registerFont(defaultFont, new FontParameters(unitSize).enablePacking());
        
        RankApi.tableName = tableName;
    }

    /**
     * @throws RuntimeException 当参数为奇数
     */
    static String buildJson(Array<?> args) {
        // Args alternate key and value, so an odd count throws before any JSON is built. For
        // example, ["nickname", "a", "score", 5] gives two fields plus one zero field per rank
        // key.
        if (args.size % 2 != 0) {
            throw new RuntimeException("参数数量必须为偶数");
        }
        
        JSONObject json = new JSONObject();
        
        try {
            for (int i = 0, size = args.size ; i < size ; i += 2) {
                // The key is written through toString, and the value is stored as it is.
                json.put(args.get(i).toString(), args.get(i + 1));
            }
            
            for (int i = 0 ; i < rankKeys.size ; i++) {
                // Rank keys are written after the pairs, so any pair that uses a rank key as its
                // name is replaced by 0.
                json.put(rankKeys.get(i), 0);
            }
            
        } catch (JSONException e) {
            throw new RuntimeException("参数可能有误，请检查");
        }
        
        return json.toString();
    }
    
    public static void addRankKeys(String ...args) {
        for (String key : args) {
            rankKeys.add(key);
        }
    }
    
    /**
     * Counts the rows whose fieldName is strictly greater than the locally stored value (default
     * 0), which is the number of players ahead of this one. For example, a local best of 120 with
     * three higher rows gives a count of 3. count=1 with limit=0 asks Bmob for the count only, and
     * CountResponseListener passes it on.
     */
    public static void queryRankCount(String fieldName, final CountCallback callback) {
        JSONObject query = new JSONObject();
        JSONObject gt = new JSONObject();
        try {
            gt.put("$gt", game.prefs.get(fieldName, 0));
            query.put(fieldName, gt);
        } catch (JSONException e) {
            // On a JSONException the query keeps whatever was put before the failure, and the
            // request is still sent.
            e.printStackTrace();
        }
        
        // The where JSON is URL-encoded as UTF-8; the order parameter has no effect on a
        // count-only result.
        HttpRequest httpRequest = createRequest("GET", apiHost + "/1/classes/" + tableName + "_rank?" +
                "where=" + URLEncoder.encode(query.toString(), StandardCharsets.UTF_8) + "&" +
                "count=1&limit=0&order=" + "-" + fieldName);
        // Ten-second timeout.
        httpRequest.setTimeOut(10000);
        
        Gdx.net.sendHttpRequest(httpRequest, new CountResponseListener(callback));
    }
    
    /**
     * Every request in this class carries the JSON content type and both Bmob credential headers;
     * appId and restApiKey stay null until configure runs.
     */
    static HttpRequest createRequest(String method, String url) {
        HttpRequest httpRequest = new HttpRequest(method);
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("X-Bmob-Application-Id", appId);
        httpRequest.setHeader("X-Bmob-REST-API-Key", restApiKey);
        httpRequest.setUrl(url);
        return httpRequest;
    }

    /**
     * 查询排行榜
     * @param fieldName 表字段名
     * @param skip 跳过项
     * @param callback 回调接口
     */
    public static HttpRequest queryRank(String fieldName, int skip, final RankListCallback callback) {
        return queryRankPage(fieldName, skip, pageSize, callback);
    }

    /**
     * Rows come back sorted by fieldName in descending order (the "-" prefix), with skip/limit
     * paging; for example, skip 20 with limit 10 gives ranks 21 to 30. The request is returned so
     * that the caller can cancel it.
     */
    public static HttpRequest queryRankPage(String fieldName, int skip, int limit, final RankListCallback callback) {
        HttpRequest httpRequest = createRequest("GET", apiHost + "/1/classes/" + tableName + "_rank?" +
                "limit=" + limit + "&" +
                "skip=" + skip + "&" +
                "order=" + "-" + fieldName);
        httpRequest.setTimeOut(10000);

        Gdx.net.sendHttpRequest(httpRequest, new RankListResponseListener(callback, fieldName));
        return httpRequest;
    }
    
    
    /**
     * Sends a PUT to the player's own row, found by its objectId, and stores the same value in
     * prefs so that queryRankCount compares against it. No listener is attached, so the outcome
     * goes unreported, and the local value is kept even if the upload fails.
     */
    public static void uploadScore(String key, int value) {
        if (!isLoggedIn())
            return;
        
        HttpRequest httpRequest = createRequest("PUT", apiHost + "/1/classes/" + tableName + "_rank/" + game.prefs.getString("objectId"));
        
        JSONObject query = new JSONObject();
        try {
            query.put(key, value);
            
            // The value is stored locally only if the JSON put did not throw.
            game.prefs.putInt(key, value);
            game.prefs.flush();
        } catch (JSONException e) {}
        
        httpRequest.setContent(query.toString());
        httpRequest.setTimeOut(5000);
        Gdx.net.sendHttpRequest(httpRequest, null);
    }

    /**
     * Args alternate key and value, as in buildJson. Each value's string form must parse as an int
     * for the local prefs copy; a NumberFormatException from Integer.parseInt is not caught here.
     * Prefs are flushed once after the loop, and the PUT goes out without a listener.
     */
    public static void uploadScores(Object ...args) {
        if (!isLoggedIn())
            return;
        
        HttpRequest httpRequest = createRequest("PUT", apiHost + "/1/classes/" + tableName + "_rank/" + game.prefs.getString("objectId"));
        
        JSONObject query = new JSONObject();
        try {
            for (int i = 0 ; i < args.length ; i += 2) {
                query.put("" + args[i], args[i + 1]);
                
                game.prefs.putInt("" + args[i], Integer.parseInt("" + args[i + 1]));
            }
            
            game.prefs.flush();
        } catch (JSONException e) {}
        
        httpRequest.setContent(query.toString());
        httpRequest.setTimeOut(5000);
        Gdx.net.sendHttpRequest(httpRequest, null);
    }
    
    /**
     * Looks up rows whose openID equals the one stored in prefs, using the second host.
     * LoginResponseListener maps the result onto the callback's success, empty or failure method.
     * The request is returned so that it can be cancelled.
     */
    public static HttpRequest queryByOpenId(final ResultCallback callback) {
        String where = null;
        try {
            JSONObject openIdQuery = new JSONObject();
            openIdQuery.put("openID", game.prefs.getString("openID"));
            where = URLEncoder.encode(openIdQuery.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {}
        
        HttpRequest httpRequest = createRequest("GET", api2Host + "/1/classes/" + tableName + "_rank?" +
                "where=" + where);
        httpRequest.setTimeOut(10000);
        
        Gdx.net.sendHttpRequest(httpRequest, new LoginResponseListener(callback));
        return httpRequest;
    }
    
    /**
     * The dialog is shown before the query so that RankUploadCallback can hold it. The cancel task
     * is attached after the request exists, so cancelling the dialog aborts that request.
     */
    public static void queryPlayerRank(CompletionCallback callback) {
        final ScreenCallback screen = game.showDialog(ScreenCallback.class);
        
        HttpRequest httpRequest = queryByOpenId(new RankUploadCallback(screen, callback));
        
        screen.setCancelTask(new CancelRequestRunnable(httpRequest));
    }

}
