/*
 * Loads an image file into a Pixmap at construction and can turn it into a Texture. It accepts
 * plain image bytes or bytes XORed with a leading key byte. The Pixmap belongs to this object:
 * toTexture frees it after upload, and dispose frees it only if that has not already happened.
 */
package var3d.net.center;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

public class PixmapLoader implements Disposable {
    private byte[] header = new byte[2];

    private String path;

    private Pixmap pixmap;

    public PixmapLoader(FileHandle file) {
        this.path = file.path();
        this.pixmap = decode(file);
    }

    public Texture toTexture() {
        Texture texture = new Texture(pixmap);
        // Once the pixmap is disposed, getPixmap's result must not be used and toTexture must not
        // be called again.
        pixmap.dispose();
        return texture;
    }

    public String getPath() {
        return path;
    }

    public Pixmap getPixmap() {
        return pixmap;
    }

    private Pixmap decode(FileHandle file) {
        byte[] bytes = file.readBytes();
        this.header[0] = bytes[0];
        this.header[1] = bytes[1];
        String headerHex = toHex(this.header);
        // The file needs at least two bytes. When the first two bytes, written as hex, match
        // either listed value, the whole array is decoded as it is.
        if (headerHex.equals("8950") || headerHex.equals("ffd8")) {
            return new Pixmap(bytes, 0, bytes.length);
        } else {
            // Otherwise byte 0 is taken as a key: each later byte is XORed with it in place, and
            // decoding starts at offset 1.
            byte first = bytes[0];
            for (int i = 1; i < bytes.length; i++)
                bytes[i] ^= first;
            return new Pixmap(bytes, 1, bytes.length - 1);
        }
    }

    public String toHex(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        if (buf != null && buf.length > 0) {
            for (int i = 0; i < buf.length; i++) {
                // Masking with 0xFF keeps the value in 0–255, and one-digit results get a leading
                // zero, e.g. byte 5 becomes "05". Null or empty input returns null.
                String hex = Integer.toHexString(buf[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    // Frees the pixmap unless toTexture already did.
    public void dispose() {
        if (!pixmap.isDisposed()) {
            pixmap.dispose();
        }
    }
}
