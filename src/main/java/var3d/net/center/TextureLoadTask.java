package var3d.net.center;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * Turns downloaded bytes into a texture on the render thread and hands it to the callback.
 */
class TextureLoadTask implements Runnable {
    final DownloadThread owner;
    final byte[] bytes;

    TextureLoadTask(DownloadThread owner, byte[] bytes) {
        this.owner = owner;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        // A failed download gives the callback null.
        Texture texture = null;
        if (bytes != null) {
            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
            texture = new Texture(pixmap);
            pixmap.dispose();
        }
        owner.callback.onDownloaded(texture);
    }
}
