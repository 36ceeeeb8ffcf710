package var3d.net.center;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * Output sizes of the two screenshot copies, set by ScreenshotWriter, and the file writer.
 */
class ScreenshotSaver {
    int outWidth, outHeight;    // full-size copy
    int width, height;          // small copy

    // Written as PNG data whatever the file name says.
    void save(FileHandle file, Pixmap pixmap) {
        PixmapIO.writePNG(file, pixmap);
        pixmap.dispose();
    }
}
