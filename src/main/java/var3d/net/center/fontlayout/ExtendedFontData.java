package var3d.net.center.fontlayout;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntMap;

import var3d.net.center.FontLayout;

/**
 * Glyphs of an EllipsisFont. A character is drawn by the listener the first time it is laid out.
 * An emoji (a surrogate pair) is one glyph placed on its high surrogate, and the low surrogate
 * gets an empty glyph, so a run still holds one glyph per char.
 */
public class ExtendedFontData extends BitmapFontData {
    final Array<TextureRegion> regions = new Array<TextureRegion>();
    private final FontLayout.Listener listener;
    private final FontParameters params;
    // Null when packing is off: each glyph then has a texture of its own.
    private final PixmapPacker packer;
    // Code points above U+FFFF, which the char-indexed glyph pages cannot hold.
    private final IntMap<Glyph> emoji = new IntMap<Glyph>();
    private final Glyph lowSurrogate = new Glyph();
    private final Array<Glyph> added = new Array<Glyph>();

    ExtendedFontData(FontLayout.Listener listener, FontParameters params) {
        this.listener = listener;
        this.params = params;
        int size = params.getTextureSize();
        packer = params.isPacked() ? new PixmapPacker(size, size, Pixmap.Format.RGBA8888, 1, false) : null;
        // Every cell the listener draws has the line height, so the space gives the metrics.
        // Ascent and descent stay 0: the top of the cells is the y the text is drawn at.
        loadChars(" ", 0, 1);
        Glyph space = getGlyph(' ');
        spaceXadvance = space.xadvance;
        capHeight = space.height;
        setLineHeight(space.height);
    }

    /**
     * Adds the glyphs of str from start to end that are missing. A pair cut by end is added whole.
     */
    void loadChars(CharSequence str, int start, int end) {
        for (int i = start; i < end; i++) {
            char ch = str.charAt(i);
            if (Character.isHighSurrogate(ch) && i + 1 < str.length() && Character.isLowSurrogate(str.charAt(i + 1))) {
                int codePoint = Character.toCodePoint(ch, str.charAt(++i));
                if (!emoji.containsKey(codePoint)) {
                    added.add(drawGlyph(codePoint));
                }
            } else if (!Character.isSurrogate(ch) && ch != '\n' && ch != '\r' && getGlyph(ch) == null) {
                added.add(drawGlyph(ch));
            }
        }
        if (added.size == 0) {
            return;
        }
        if (packer != null) {
            packer.updateTextureRegions(regions, TextureFilter.Linear, TextureFilter.Linear, false);
        }
        for (Glyph glyph : added) {
            setGlyphRegion(glyph, regions.get(glyph.page));
        }
        added.clear();
    }

    private Glyph drawGlyph(int codePoint) {
        Pixmap pixmap = listener.drawGlyph(new String(Character.toChars(codePoint)), params);
        Glyph glyph = new Glyph();
        glyph.id = codePoint;
        glyph.width = pixmap.getWidth();
        glyph.height = pixmap.getHeight();
        glyph.xadvance = glyph.width;
        glyph.yoffset = -glyph.height;
        if (packer != null) {
            String name = Integer.toString(codePoint);
            Rectangle rect = packer.pack(name, pixmap);
            glyph.page = packer.getPageIndex(name);
            glyph.srcX = (int) rect.x;
            glyph.srcY = (int) rect.y;
        } else {
            Texture texture = new Texture(pixmap);
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            glyph.page = regions.size;
            regions.add(new TextureRegion(texture));
        }
        pixmap.dispose();
        if (codePoint > 0xFFFF) {
            emoji.put(codePoint, glyph);
        } else {
            setGlyph(codePoint, glyph);
        }
        return glyph;
    }

    /**
     * Same as getGlyphs: WrappedGlyphLayout passes loadGlyph for the runs next to an emoji, but
     * getGlyphs adds whatever is missing anyway.
     */
    public void loadRun(GlyphRun run, CharSequence str, int start, int end, boolean loadGlyph) {
        getGlyphs(run, str, start, end, null);
    }

    @Override
    public void getGlyphs(GlyphRun run, CharSequence str, int start, int end, Glyph lastGlyph) {
        loadChars(str, start, end);
        Array<Glyph> glyphs = run.glyphs;
        FloatArray xAdvances = run.xAdvances;
        for (int i = start; i < end; i++) {
            char ch = str.charAt(i);
            Glyph glyph;
            if (Character.isHighSurrogate(ch) && i + 1 < str.length() && Character.isLowSurrogate(str.charAt(i + 1))) {
                glyph = emoji.get(Character.toCodePoint(ch, str.charAt(i + 1)));
            } else if (Character.isLowSurrogate(ch) && i > 0 && Character.isHighSurrogate(str.charAt(i - 1))) {
                glyph = lowSurrogate;
            } else {
                glyph = getGlyph(ch);
            }
            if (glyph == null) {
                continue;
            }
            glyphs.add(glyph);
            xAdvances.add(lastGlyph == null ? -glyph.xoffset * scaleX - padLeft : lastGlyph.xadvance * scaleX);
            lastGlyph = glyph;
        }
        if (lastGlyph != null) {
            xAdvances.add((lastGlyph.width + lastGlyph.xoffset) * scaleX - padRight);
        }
    }

    void dispose() {
        for (TextureRegion region : regions) {
            region.getTexture().dispose();
        }
    }
}
