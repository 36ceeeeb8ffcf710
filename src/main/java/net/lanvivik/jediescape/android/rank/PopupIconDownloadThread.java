/*
 * Fetches a missing profile icon off the render thread, saves it to its local cache file and hands
 * the bytes back to the render thread for the popup to decode.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

class PopupIconDownloadThread extends Thread {
    final ProfilePopup dialog;
    final String iconName;
    final FileHandle file;
    final ProfilePopup.IconCallback callback;

    PopupIconDownloadThread(ProfilePopup popup, String name, FileHandle handle, ProfilePopup.IconCallback callback) {
        this.dialog = popup;
        this.iconName = name;
        this.file = handle;
        this.callback = callback;
    }

    @Override
    public void run() {
        byte[] bytes = dialog.game.download(this.iconName);
        // A null download leaves both the cache and the shown icon unchanged.
        if (bytes != null) {
            this.file.writeBytes(bytes, false);
            Gdx.app.postRunnable(new ApplyPopupIconRunnable(this, bytes));
        }
    }
}
