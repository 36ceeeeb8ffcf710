/*
 * Runs on the render thread to write the received count into the callback's label as decimal text.
 */
package net.lanvivik.jediescape.android.rank;

class SetCountTextRunnable implements Runnable {
    final CountLoadCallback callback;
    final int count;

    SetCountTextRunnable(CountLoadCallback countCallback, int value) {
        this.callback = countCallback;
        this.count = value;
    }

    @Override
    public void run() {
        this.callback.label.setText("" + this.count);
    }
}
