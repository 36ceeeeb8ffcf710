/*
 * Parses the JSON reply of a count request and passes its count field plus one to the callback, so
 * a reply of 41 yields 42.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Net;

final class CountResponseListener implements Net.HttpResponseListener {
    final RankApi.CountCallback callback;

    CountResponseListener(RankApi.CountCallback countCallback) {
        this.callback = countCallback;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse response) {
        String resultAsString = response.getResultAsString();
        try {
            int count = new org.json.JSONObject(resultAsString).getInt("count") + 1;
            this.callback.onCount(count);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(Throwable t) {
    }

    @Override
    public void cancelled() {
    }
}
