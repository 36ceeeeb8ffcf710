/*
 * Turns the reply of a record lookup into one of three callback outcomes. A non-empty body whose
 * "results" array has at least one entry fills the shared prefs from the first entry and reports
 * success. Invalid JSON, a missing "results" key or an empty array reports empty. An empty body or
 * a transport error reports failure, and cancellation reports nothing.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Net;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseListener implements Net.HttpResponseListener {
    final RankApi.ResultCallback callback;

    LoginResponseListener(RankApi.ResultCallback callback) {
        this.callback = callback;
    }


    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        String raw = httpResponse.getResultAsString();
        // An empty body goes to onFailure, not onEmpty, because the early return below is skipped.
        if(!raw.equals("")){
            try {
                JSONObject json = new JSONObject(raw);

                JSONArray array = json.getJSONArray("results");
                if(array.length() > 0){
                    JSONObject user = array.getJSONObject(0);

                    // Copies objectId and every rank key from the first result into prefs,
                    // saving once before reporting success.
                    RankApi.game.prefs.putString("objectId", user.getString("objectId"));
                    // If any rank key is absent from the entry, get throws and control drops to
                    // onEmpty, skipping the flush.
                    for(String key : RankApi.rankKeys){
                        RankApi.game.prefs.put(key, user.get(key));
                    }
                    RankApi.game.prefs.flush();
                    this.callback.onSuccess();
                    return;
                }
            } catch (JSONException ignore) {
            }
            // no stored record for this user yet
            this.callback.onEmpty();
            return;
        }
        this.callback.onFailure();
    }

    @Override
    public void failed(Throwable t) {
        this.callback.onFailure();
    }

    @Override
    public void cancelled() {
    }
}
