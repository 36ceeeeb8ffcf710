/*
 * Downloads a rank-screen icon on its own thread, overwrites the given cache file with the bytes,
 * then posts an ApplyScreenIconRunnable so decoding happens on the render thread.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import var3d.net.center.GameContext;

class ScreenIconDownloadThread extends Thread {
    final RankScreen screen;
    final String iconName;
    final FileHandle file;
    final GameContext.ImageCallback callback;

    ScreenIconDownloadThread(RankScreen rankScreen, String name, FileHandle handle, GameContext.ImageCallback imageCallback) {
        this.screen = rankScreen;
        this.iconName = name;
        this.file = handle;
        this.callback = imageCallback;
    }

    @Override
    public void run() {
        byte[] bytes = this.screen.game.download(this.iconName);
        if (bytes != null) {
            // Writing the cache before posting lets a later request find the file; null bytes skip
            // both steps.
            this.file.writeBytes(bytes, false);
            Gdx.app.postRunnable(new ApplyScreenIconRunnable(this, bytes));
        }
    }
}
