/*
 * Runnable that a loading dialog runs when the player cancels it: it shows the "已取消！" message
 * through the screen's game, then aborts the pending page request with Gdx.net.cancelHttpRequest.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

class CancelPageRequestTask implements Runnable {
    final Net.HttpRequest request;
    final RankScreen screen;
    
    CancelPageRequestTask(RankScreen screen, Net.HttpRequest request) {
        this.screen = screen;
        this.request = request;
    }
    
    @Override public void run() {
        screen.game.showMessage("已取消！");
        
        Gdx.net.cancelHttpRequest(request);
    }
}
