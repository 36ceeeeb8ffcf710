/*
 * Runs on the render thread to start writing a screenshot: it takes the task's pixmap or captures
 * the screen, allocates RGB888 target pixmaps, records their sizes on the owner's saver, and
 * starts one thread for the full-size copy and, when a small-copy directory is set, a second for a
 * reduced copy.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Pixmap;

class ScreenshotWriter implements Runnable {
    final ScreenshotTask task;
    final String path;
    final String name;
    final String stamp;
    final String directory;
    // The context whose saver writes the copies.
    final GameContext screen;
    // Copies still to draw from the captured pixmap; the last one drawn disposes it.
    private int copiesLeft;
    ScreenshotWriter(ScreenshotTask task, String path, String name, String stamp, String directory) {
        this.task = task;
        this.path = path;
        this.name = name;
        this.stamp = stamp;
        this.directory = directory;
        this.screen = task.owner;
    }

    @Override
    public void run() {
        ScreenshotTask screenshotTask = this.task;
        Pixmap pixmap = screenshotTask.pixmap;
        if (pixmap == null) {
            pixmap = screenshotTask.owner.captureScreenshot();
        }
        Pixmap fullPixmap = new Pixmap(this.task.owner.screenWidth, this.task.owner.screenHeight, Pixmap.Format.RGB888);
        this.screen.saver.outWidth = fullPixmap.getWidth();
        this.screen.saver.outHeight = fullPixmap.getHeight();
        // The count is set before any thread starts, so a copied call from either thread sees the
        // final number: 2 with a small copy, 1 without.
        this.copiesLeft = this.directory != null ? 2 : 1;
        new Thread(new FullScreenshotTask(this, fullPixmap, pixmap)).start();
        if (this.directory != null) {
            // Landscape screens get 1136 by 640; all others, squares included, get 640 by 1136.
            if (this.task.owner.screenWidth > this.task.owner.screenHeight) {
                this.task.owner.smallScreenshotWidth = 1136;
                this.task.owner.smallScreenshotHeight = 640;
            } else {
                this.task.owner.smallScreenshotWidth = 640;
                this.task.owner.smallScreenshotHeight = 1136;
            }
            Pixmap smallPixmap = new Pixmap(this.task.owner.smallScreenshotWidth, this.task.owner.smallScreenshotHeight, Pixmap.Format.RGB888);
            this.screen.saver.width = smallPixmap.getWidth();
            this.screen.saver.height = smallPixmap.getHeight();
            new Thread(new SmallScreenshotTask(this, smallPixmap, pixmap)).start();
        }
    }

    /**
     * Synchronized so the two copy threads cannot decrement at once; the call that brings the
     * count to zero disposes the source, the first call with one copy and the second with two.
     */
    synchronized void copied(Pixmap source) {
        if (--copiesLeft == 0) {
            source.dispose();
        }
    }
}
