/*
 * Carries downloaded icon bytes back to the render thread, where run hands them, with the download
 * thread's callback, to ProfilePopup.applyIcon for decoding.
 */
package net.lanvivik.jediescape.android.rank;

class ApplyPopupIconRunnable implements Runnable {
    final PopupIconDownloadThread downloader;
    final byte[] bytes;

    ApplyPopupIconRunnable(PopupIconDownloadThread thread, byte[] data) {
        this.downloader = thread;
        this.bytes = data;
    }

    @Override
    public void run() {
        PopupIconDownloadThread thread = this.downloader;
        thread.dialog.applyIcon(this.bytes, thread.callback);
    }
}
