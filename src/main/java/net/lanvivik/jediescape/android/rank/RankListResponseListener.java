/*
 * Turns the JSON reply of a ranking request into RankEntry objects and reports the list, a failure
 * or a cancellation to the callback. Each element of the results array supplies a nickname, an
 * icon, a gender and the integer score stored under the rank key.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;

final class RankListResponseListener implements Net.HttpResponseListener {
    final RankApi.RankListCallback callback;
    final String rankKey;

    RankListResponseListener(RankApi.RankListCallback rankListCallback, String key) {
        this.callback = rankListCallback;
        this.rankKey = key;
    }

    @Override
    public void cancelled() {
        this.callback.cancelled();
    }

    @Override
    public void failed(Throwable t) {
        this.callback.onFailed();
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse response) {
        String resultAsString = response.getResultAsString();
        // An empty body counts as a failure rather than an empty ranking.
        if (resultAsString.equals("")) {
            this.callback.onFailed();
            return;
        }
        try {
            org.json.JSONArray results = new org.json.JSONObject(resultAsString).getJSONArray("results");
            int count = results.length();
            Array<RankApi.RankEntry> array = new Array<>();
            for (int i = 0; i < count; i++) {
                org.json.JSONObject item = results.getJSONObject(i);
                int score = item.getInt(this.rankKey);
                array.add(new RankApi.RankEntry(item.getString("nicName"), item.getString("icon"), item.getString("gender"), score));
            }
            this.callback.onLoaded(array);
        } catch (org.json.JSONException e) {
            // Any bad element fails the whole page, and entries already parsed are dropped.
            this.callback.onFailed();
        }
    }
}
