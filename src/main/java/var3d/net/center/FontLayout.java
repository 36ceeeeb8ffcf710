package var3d.net.center;

import com.badlogic.gdx.graphics.Pixmap;

import var3d.net.center.fontlayout.FontParameters;

/**
 * The platform's part of the dynamic font (fontlayout.EllipsisFont).
 */
public class FontLayout {

    /**
     * Draws the glyphs the font adds on demand.
     */
    public interface Listener {
        /**
         * Returns a new bitmap of one character (a single code point, so an emoji is one surrogate
         * pair). The bitmap is a whole line cell: its width is the advance and its height is the
         * line height, the same for every character of one set of parameters, so glyphs line up
         * at their top edge. The caller disposes it.
         */
        Pixmap drawGlyph(String ch, FontParameters params);
    }
}
