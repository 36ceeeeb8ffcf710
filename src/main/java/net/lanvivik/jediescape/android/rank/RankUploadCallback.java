/*
 * Handles the lookup outcome while a progress dialog is open, and each branch closes that dialog
 * first. Success runs the completion and shows a welcome-back message, and failure shows a
 * network-error message. Empty opens a fresh dialog and POSTs a new record to the rank table, and
 * SaveResponseListener handles the reply.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;
import var3d.net.center.dialog.ScreenCallback;

final class RankUploadCallback implements RankApi.ResultCallback{

    final ScreenCallback dialog;
    final RankApi.CompletionCallback completion;
    RankUploadCallback(ScreenCallback dialog, RankApi.CompletionCallback completion){
        this.dialog = dialog;
        this.completion = completion;
    }

    @Override
    public void onEmpty() {
        RankApi.game.closeDialog(this.dialog);
        final ScreenCallback callback = RankApi.game.showDialog(ScreenCallback.class);
        Net.HttpRequest request = RankApi.createRequest("POST", RankApi.apiHost + "/1/classes/" + RankApi.tableName + "_rank");
        // The cancel task holds the request, so the new dialog can abort the POST it belongs to.
        callback.setCancelTask(new CancelRequestTask(this, request));
        // The body is set only when the first game param is an Array; otherwise the POST is sent
        // with no content.
        if (RankApi.game.getParams() != null && RankApi.game.getParam(0) instanceof Array) {
            request.setContent(RankApi.buildJson((Array) RankApi.game.getParam(0)));
        }
        // The timeout is 10000 ms, which is 10 seconds.
        request.setTimeOut(10000);
        Gdx.net.sendHttpRequest(request, new SaveResponseListener(this, callback));
    }

    @Override
    public void onSuccess() {
        RankApi.game.closeDialog(this.dialog);

        this.completion.onComplete();

        RankApi.game.showMessage("欢迎老朋友回归!");
    }

    @Override
    public void onFailure() {
        RankApi.game.closeDialog(this.dialog);
        RankApi.game.showMessage("网络故障，请检查网络后重试！");
    }
}
