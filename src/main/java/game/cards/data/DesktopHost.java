/*
 * Most host calls here are empty or return fixed values, messages go to the libGDX log, and
 * restart and UI work are posted to the render thread. The real work is glyph drawing. drawGlyph
 * picks either the emoji bitmap path or the AWT text path and draws into an ARGB BufferedImage. It
 * then copies that image pixel by pixel into an RGBA8888 Pixmap. ColorEmoji parses its font file
 * once, when the host is built, and after that only reads from its byte buffer.
 */
package game.cards.data;

import app.version.VersionInfo;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import javax.imageio.ImageIO;

import var3d.net.center.FilteredTextField;
import var3d.net.center.GameContext;
import var3d.net.center.GameHost;
import var3d.net.center.GameStage;
import var3d.net.center.ResultCallback;
import var3d.net.center.TextInputListener;
import var3d.net.center.TransitionListener;
import var3d.net.center.fontlayout.FontParameters;

/**
 * The desktop's platform services. Phone-only services (dialogs, native input, vibration...) do
 * nothing here. Glyphs are drawn with java.awt: the logical SansSerif font falls back to the system
 * fonts for CJK; emoji come from the PNG bitmaps of a colour emoji font, since Java's own text
 * drawing has no colour glyphs.
 */
public class DesktopHost implements GameHost {
    private static final String TAG = "GameHost";
    // Debian's fonts-noto-color-emoji; without it emoji are drawn by AWT in the text colour.
    private static final String EMOJI_FONT = "/usr/share/fonts/truetype/noto/NotoColorEmoji.ttf";

    // Measures fonts before the glyph image is made.
    private final Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    /**
     * Null when the font file is absent, which sends every glyph down the text path; a read error
     * throws GdxRuntimeException instead, so building the host fails.
     */
    private final ColorEmoji emoji = ColorEmoji.load(Paths.get(EMOJI_FONT));

    @Override
    public Pixmap drawGlyph(String ch, FontParameters params) {
        Font font = getFont(params);
        FontMetrics metrics = measure.getFontMetrics(font);
        int ascent = metrics.getAscent();
        // The shadow offset counts only when a shadow colour is set; with no colour it is 0
        // whatever offset is given, and it then adds to both width and height.
        int shadow = params.getShadowColor() == null ? 0 : params.getShadowOffset();
        // Example: ascent 20, descent 5 and shadow 2 give an image 27 pixels high, the same for
        // every glyph of one font and shadow setting.
        int height = ascent + metrics.getDescent() + shadow;
        // Only the first code point of ch is checked. The emoji font is tried only above 0xFFFF,
        // so characters Java holds in a single char always take the text path.
        int codePoint = ch.codePointAt(0);
        BufferedImage png = emoji == null || codePoint <= 0xFFFF ? null : emoji.image(codePoint);
        BufferedImage image;
        if (png != null) {
            // The emoji is scaled to the font size and centred in the line.
            int size = params.getFontSize();
            // Integer math keeps the bitmap's aspect ratio: a 136 by 128 bitmap at size 32 becomes
            // 136 * 32 / 128 = 34 pixels wide.
            int width = png.getWidth() * size / png.getHeight();
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.drawImage(png, 0, (height - size) / 2, width, size, null);
            g.dispose();
        } else {
            // Math.max keeps the width at least 1, since BufferedImage rejects a zero width, which
            // a glyph with no advance would give.
            int width = Math.max(1, measure.getFontMetrics(font).stringWidth(ch) + shadow);
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, params.isHinting()
                    ? RenderingHints.VALUE_FRACTIONALMETRICS_OFF : RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g.setFont(font);
            // The shadow is drawn first, shifted right and down by the shadow size, so the main
            // text drawn after it lies on top.
            if (shadow > 0) {
                g.setColor(toAwt(params.getShadowColor()));
                g.drawString(ch, shadow, ascent + shadow);
            }
            g.setColor(toAwt(params.getColor()));
            g.drawString(ch, 0, ascent);
            g.dispose();
        }
        Pixmap pixmap = new Pixmap(image.getWidth(), image.getHeight(), Pixmap.Format.RGBA8888);
        // With blending off, drawPixel stores each RGBA value as given, alpha included, instead of
        // mixing it into the pixmap's existing pixels.
        pixmap.setBlending(Pixmap.Blending.None);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                // Moves alpha from the top byte to the bottom: ARGB 0x80FF0000 becomes RGBA
                // 0xFF000080.
                pixmap.drawPixel(x, y, argb << 8 | argb >>> 24);
            }
        }
        return pixmap;
    }

    // SansSerif reaches every installed font, CJK ones included.
    private Font getFont(FontParameters params) {
        int style = (params.isBold() ? Font.BOLD : Font.PLAIN) | (params.isItalic() ? Font.ITALIC : Font.PLAIN);
        // Bold and italic combine as bit flags, so both together give style 3.
        return new Font(Font.SANS_SERIF, style, params.getFontSize());
    }

    private static Color toAwt(com.badlogic.gdx.graphics.Color color) {
        // The AWT float constructor needs each component between 0 and 1 and throws
        // IllegalArgumentException otherwise.
        return new Color(color.r, color.g, color.b, color.a);
    }

    /**
     * PNG bitmaps of a colour emoji font with CBDT/CBLC tables (one bitmap size, index format 1,
     * image format 17, as Noto Color Emoji has).
     */
    static class ColorEmoji {
        /**
         * Holds the whole font file. ByteBuffer reads big-endian by default, which matches the
         * byte order of font files.
         */
        private final ByteBuffer data;
        /**
         * Offsets of the three tables from the start of the file; a table the font lacks leaves
         * its offset at 0.
         */
        private int cmap, cblc, cbdt;

        static ColorEmoji load(Path file) {
            try {
                return Files.exists(file) ? new ColorEmoji(Files.readAllBytes(file)) : null;
            } catch (IOException e) {
                throw new GdxRuntimeException(e);
            }
        }

        ColorEmoji(byte[] bytes) {
            data = ByteBuffer.wrap(bytes);
            // Walks the table directory: the table count sits at byte 4, and from byte 12 on, each
            // 16 byte record holds its tag first and its table's offset 8 bytes in. Unknown tags
            // are skipped.
            for (int i = 0, n = u16(4); i < n; i++) {
                int offset = data.getInt(12 + i * 16 + 8);
                switch (data.getInt(12 + i * 16)) {
                    case 0x636D6170: // cmap
                        cmap = offset;
                        break;
                    case 0x43424C43: // CBLC
                        cblc = offset;
                        break;
                    case 0x43424454: // CBDT
                        cbdt = offset;
                        break;
                }
            }
        }

        private int u16(int at) {
            return data.getShort(at) & 0xFFFF;
        }

        // Glyph id from the cmap subtable of format 12; 0 when the font lacks the code point.
        private int glyphId(int codePoint) {
            // Each 8 byte encoding record after the cmap header holds its subtable offset in its
            // last 4 bytes; subtables of any format other than 12 are passed over.
            for (int i = 0, n = u16(cmap + 2); i < n; i++) {
                int table = cmap + data.getInt(cmap + 4 + i * 8 + 4);
                if (u16(table) != 12) {
                    continue;
                }
                // Each 12 byte group maps a run of code points to consecutive glyphs: for a group
                // from 1000 to 1009 that starts at glyph 50, code point 1003 gives glyph 53.
                for (int g = 0, groups = data.getInt(table + 12); g < groups; g++) {
                    int group = table + 16 + g * 12;
                    if (codePoint >= data.getInt(group) && codePoint <= data.getInt(group + 4)) {
                        return data.getInt(group + 8) + codePoint - data.getInt(group);
                    }
                }
            }
            return 0;
        }

        /**
         * Returns the bitmap of the code point, or null when the font lacks it.
         */
        BufferedImage image(int codePoint) {
            int glyph = glyphId(codePoint);
            // The index subtables of the first bitmap size; its record follows the 8 byte header.
            int array = cblc + data.getInt(cblc + 8);
            // The index subtable count sits 16 bytes into the table, inside the first size record;
            // a glyph of 0 skips the loop, so the method returns null.
            for (int i = 0, n = data.getInt(cblc + 16); glyph != 0 && i < n; i++) {
                // Each 8 byte array entry gives a first and a last glyph as 16 bit values, then a
                // 32 bit offset to its subtable.
                int first = u16(array + i * 8);
                if (glyph < first || glyph > u16(array + i * 8 + 2)) {
                    continue;
                }
                int header = array + data.getInt(array + i * 8 + 4);
                // Format 17 data: 5 bytes of small glyph metrics, the PNG length, the PNG.
                int at = cbdt + data.getInt(header + 4) + data.getInt(header + 8 + (glyph - first) * 4) + 5;
                try {
                    // Reads the 4 byte length just before the PNG and decodes only those bytes,
                    // straight from the backing array. ImageIO.read returns null when no reader
                    // accepts the data, and drawGlyph then falls back to drawing text.
                    return ImageIO.read(new ByteArrayInputStream(data.array(), at + 4, data.getInt(at)));
                } catch (IOException e) {
                    throw new GdxRuntimeException(e);
                }
            }
            return null;
        }
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public Array<Object> executeAll(Object... arguments) {
        // Callers get null, not an empty array.
        return null;
    }

    @Override
    public void resetState() {
    }

    @Override
    public void showMessage(String message) {
        // The message only reaches the log; nothing is shown on screen.
        Gdx.app.log(TAG, message);
    }

    @Override
    public void bindContext(GameContext context, String tag) {
    }

    @Override
    public Pixmap loadPixmap(String path) {
        return new Pixmap(Gdx.files.internal(path));
    }

    @Override
    public void promptInput(double value, String label, TextInputListener listener) {
    }

    @Override
    public void setLevel(int level) {
    }

    @Override
    public void addActorToStage(Actor actor) {
    }

    @Override
    public void setReflectField(Class<?> clazz, String fieldName, Object value) {
    }

    @Override
    public void invokeWith(Class<?> clazz, String[] args, Object[] values) {
    }

    @Override
    public void putDouble(String key, double value) {
    }

    @Override
    public void putInt(String key, int value) {
    }

    @Override
    public void putString(String key, String value) {
    }

    @Override
    public void uploadData(String url, String method, String body, byte[] bytes,
            Runnable onComplete, Runnable onError) {
    }

    @Override
    public void sendEvent(String event, Object... args) {
    }

    @Override
    public void setTextField(FilteredTextField nativeTextField) {
    }

    @Override
    public void initContext(GameContext context) {
    }

    @Override
    public void initWithName(GameContext context, String name) {
    }

    @Override
    public void setStage(GameStage stage) {
    }

    @Override
    public void setStage(GameStage stage, TransitionListener listener) {
    }

    @Override
    public void requestResult(ResultCallback callback) {
    }

    @Override
    public void addItems(Object... data) {
    }

    @Override
    public void addStrings(String... values) {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void prepare() {
    }

    @Override
    public String getPlatformName() {
        return "desktop";
    }

    @Override
    public void vibrate(int duration) {
    }

    @Override
    public void showToast(String message) {
        Gdx.app.log(TAG, message);
    }

    @Override
    public void attach(GameContext context) {
    }

    @Override
    public void attachNamed(GameContext context, String tag) {
    }

    @Override
    public void replaceStage(GameStage stage) {
    }

    @Override
    public void post(Object... data) {
    }

    @Override
    public void postNames(String... contexts) {
    }

    @Override
    public String getVersionName() {
        return VersionInfo.getVersion();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void log(String message) {
        Gdx.app.log(TAG, message);
    }

    @Override
    public Array<Object> queryAll(Object... data) {
        return null;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void writeLog(String message) {
        Gdx.app.log(TAG, message);
    }

    @Override
    public void writeWith(GameContext context, String message) {
    }

    @Override
    public boolean isNetworkAvailable() {
        // Reports a connection without checking for one.
        return true;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public Vector2 getScreenSize() {
        // Back-buffer size in pixels, which on high-density screens can differ from the logical
        // window size.
        return new Vector2(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
    }

    @Override
    public void getStage() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void create() {
    }

    @Override
    public Locale getLocale() {
        return Locale.getDefault();
    }

    @Override
    public String getString(String key) {
        // Returns null for every key, so no text comes from here.
        return null;
    }

    @Override
    public void restartGame() {
        // The game is disposed and created again on the render thread.
        Gdx.app.postRunnable(() -> {
            // The listener is fetched inside the runnable, so the one in place when it runs is the
            // one restarted.
            ApplicationListener game = Gdx.app.getApplicationListener();
            game.dispose();
            game.create();
            // create receives no size, so resize hands the current window size to the new game, as
            // a normal start would.
            game.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        });
    }

    @Override
    public void exitGame() {
        // Asks libGDX to end the application rather than stopping the JVM directly.
        Gdx.app.exit();
    }

    @Override
    public String getInputText() {
        return null;
    }

    @Override
    public void setInputText(String text) {
    }

    @Override
    public void keyDown(int keycode) {
    }

    @Override
    public void keyUp(int keycode) {
    }

    // A window has no notch or rounded corners: all insets are 0.
    @Override
    public Rectangle getSafeArea() {
        return new Rectangle(0, 0, 0, 0);
    }

    @Override
    public void getLabelText() {
    }

    @Override
    public void playBackgroundMusic() {
    }

    @Override
    public void clearInputText() {
    }

    @Override
    public void resetInputText(String text) {
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        // The render thread serves as the UI thread here, so the runnable runs there before a
        // coming frame.
        Gdx.app.postRunnable(runnable);
    }

    @Override
    public void setOnscreenKeyboardVisible(boolean visible) {
        Gdx.input.setOnscreenKeyboardVisible(visible);
    }

    @Override
    public void enableTouch() {
    }

    /**
     * Touch input is left as it is; this and enableTouch change nothing.
     */
    @Override
    public void disableTouch() {
    }
}
