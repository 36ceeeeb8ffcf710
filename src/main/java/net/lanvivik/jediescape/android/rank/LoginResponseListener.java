package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Net;
import var3d.net.center.json.JsonArray;
import var3d.net.center.json.JsonException;
import var3d.net.center.json.JsonObject;

final class LoginResponseListener implements Net.HttpResponseListener {
    final RankApi.ResultCallback callback;

    LoginResponseListener(RankApi.ResultCallback callback) {
        this.callback = callback;
    }


    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        String raw = httpResponse.getResultAsString();
        // An empty body counts as failure; a body that fails to parse or has no results counts as
        // no stored record.
        if(!raw.equals("")){
            try {
                JsonObject json = new JsonObject(raw);

                JsonArray array = json.getArray("results");
                if(array.size() > 0){
                    JsonObject user = array.getObject(0);

                    // Copies objectId and every rank key from the first result into prefs,
                    // saving once before reporting success.
                    RankApi.game.prefs.putString("objectId", user.getString("objectId"));
                    for(String key : RankApi.rankKeys){
                        RankApi.game.prefs.put(key, user.getValue(key));
                    }
                    RankApi.game.prefs.flush();
                    this.callback.onSuccess();
                    return;
                }
            } catch (JsonException ignore) {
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
