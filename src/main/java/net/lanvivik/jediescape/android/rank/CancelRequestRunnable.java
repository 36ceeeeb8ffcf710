/*
 * Cancels a pending libGDX HTTP request, then reports the cancellation as a message through the
 * game shared in RankApi.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

final class CancelRequestRunnable implements Runnable {
    final Net.HttpRequest request;

    CancelRequestRunnable(Net.HttpRequest httpRequest) {
        this.request = httpRequest;
    }

    @Override
    public void run() {
        Gdx.net.cancelHttpRequest(this.request);
        RankApi.game.showMessage("已取消!");
    }
}
