package var3d.net.center.fontlayout;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import var3d.net.center.GameContext;

/**
 * A font that grows on demand: a character it lacks is drawn by the host (GameHost is the
 * FontLayout.Listener) the first time text holding it is laid out. With packing on the glyphs
 * share page textures of the parameters' texture size, otherwise each glyph has its own texture.
 * Glyph bitmaps already carry the fill and shadow colours of the parameters, so the font is
 * drawn in white. Emoji are colour bitmaps; hasGlyph tells WrappedGlyphLayout to keep them
 * untinted. Colour markup such as "[#ffff00]" is read; other bracketed text shows as written.
 */
public class EllipsisFont extends BitmapFont {

    public EllipsisFont(GameContext game, FontParameters params) {
        this(new ExtendedFontData(game.host, params));
    }

    private EllipsisFont(ExtendedFontData data) {
        super(data, data.regions, true);
        data.markupEnabled = true;
    }

    @Override
    public ExtendedFontData getData() {
        return (ExtendedFontData) super.getData();
    }

    /**
     * Adds the characters of text the font still lacks and returns text unchanged.
     */
    public String convertText(String text) {
        getData().loadChars(text, 0, text.length());
        return text;
    }

    /**
     * True when ch is a char of an image glyph: one half of an emoji's surrogate pair.
     */
    public boolean hasGlyph(String ch) {
        return Character.isSurrogate(ch.charAt(0));
    }

    @Override
    public void dispose() {
        super.dispose();
        getData().dispose();
    }
}
