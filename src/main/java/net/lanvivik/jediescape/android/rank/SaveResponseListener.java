/*
 * Handles the reply to the record-creating POST by reading objectId from the JSON body and passing
 * it to LoginSuccessTask. Any parse error or transport error closes the dialog and shows the
 * network-error message.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import var3d.net.center.dialog.ScreenCallback;
import org.json.JSONException;
import org.json.JSONObject;

class SaveResponseListener implements Net.HttpResponseListener{

    final ScreenCallback dialog;
    final RankUploadCallback owner;
    SaveResponseListener(RankUploadCallback owner, ScreenCallback dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        String raw = httpResponse.getResultAsString();
        try {
            JSONObject json = new JSONObject(raw);

            final String objectId = json.getString("objectId");
            // The task is posted with postRunnable so it runs on the libGDX render thread rather
            // than the network callback thread.
            Gdx.app.postRunnable(new LoginSuccessTask(this, objectId));
        } catch (JSONException e) {
            // An error text or a reply without the record id fails like a lost connection.
            failed(e);
        }
    }

    @Override
    public void failed(Throwable t) {
        RankApi.game.closeDialog(this.dialog);
        RankApi.game.showMessage("网络故障，请检查网络后重试！");
    }

    @Override
    public void cancelled() {

    }
}
