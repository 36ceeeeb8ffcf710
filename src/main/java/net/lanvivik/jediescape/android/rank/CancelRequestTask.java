/*
 * Cancels an upload's HTTP request: run stops the request through Gdx.net, then shows a
 * cancellation message through RankApi's shared game.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

class CancelRequestTask implements Runnable {
    final RankUploadCallback screen;
    final Net.HttpRequest request;

    CancelRequestTask(RankUploadCallback uploadScreen, Net.HttpRequest httpRequest) {
        this.screen = uploadScreen;
        this.request = httpRequest;
    }

    @Override
    public void run() {
        Gdx.net.cancelHttpRequest(this.request);
        RankApi.game.showMessage("已取消!");
    }
}
