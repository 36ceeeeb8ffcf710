/*
 * Carries downloaded icon bytes back to the render thread, where run passes them, with the
 * download thread's image callback, to RankScreen.decodeIcon.
 */
package net.lanvivik.jediescape.android.rank;

class ApplyScreenIconRunnable implements Runnable {
    final ScreenIconDownloadThread downloader;
    final byte[] bytes;

    ApplyScreenIconRunnable(ScreenIconDownloadThread thread, byte[] data) {
        this.downloader = thread;
        this.bytes = data;
    }

    @Override
    public void run() {
        ScreenIconDownloadThread thread = this.downloader;
        thread.screen.decodeIcon(this.bytes, thread.callback);
    }
}
