/*
 * Background thread that fetches the bytes at url through the context's download method, then
 * posts a TextureLoadTask holding this thread and those bytes to the render thread with
 * Gdx.app.postRunnable.
 */
package var3d.net.center;

import com.badlogic.gdx.Gdx;

class DownloadThread extends Thread {
    
    final GameContext owner;
    final String url;
    final GameContext.DownloadCallback callback;
    
    DownloadThread(GameContext gameContext, String url, GameContext.DownloadCallback callback) {
        this.owner = gameContext;
        this.url = url;
        this.callback = callback;
    }
    
    public void run() {
        byte[] bytes = this.owner.download(this.url);
        Gdx.app.postRunnable(new TextureLoadTask(this, bytes));
    }
}
