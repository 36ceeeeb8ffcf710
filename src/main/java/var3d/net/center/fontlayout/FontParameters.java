/*
 * Holds the settings for rendering one bitmap font: font file name, pixel size, fill color, bold,
 * italic, hinting, an optional shadow, texture size and packing. Each constructor overrides some
 * of the defaults (size 30, white, 512 texture, no shadow, shadow offset 3, empty name), and
 * setters change the rest afterward. toCacheKey turns the settings into a string key for reuse.
 */
package var3d.net.center.fontlayout;

import com.badlogic.gdx.graphics.Color;

/**
 * font parameters
 */
public class FontParameters {

    private int fontSize = 30;
    private int textureSize = 512;
    /**
     * Holds a reference to the shared Color.WHITE constant until another color is set, so changing
     * the object returned by getColor would alter that constant.
     */
    private Color color = Color.WHITE;
    private boolean bold = false;
    private boolean italic = false;
    private boolean hinting = false;

    /**
     * Null means no shadow; shadowOffset then has no effect on the cache key.
     */
    private Color shadowColor = null;
    private int shadowOffset = 3;
    private String fontName = "";
    private boolean packing = false;

    public FontParameters() {

    }

    /**
     * Joins name, size, packed color bits, bold and italic with underscores, and adds shadow color
     * and offset only when a shadow color is set. Hinting, texture size and packing are left out,
     * so settings that differ only in those give the same key. Example: new
     * FontParameters("a.ttf") gives "a.ttf_30_-1_1_1", since white packs to -1.
     */
    public String toCacheKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(fontName);
        buffer.append("_");
        buffer.append(fontSize);
        buffer.append("_");
        buffer.append(color.toIntBits());
        buffer.append("_");
        buffer.append(toBit(bold));
        buffer.append("_");
        buffer.append(toBit(italic));
        if (shadowColor != null) {
            buffer.append("_");
            buffer.append(shadowColor.toIntBits());
            buffer.append("_");
            buffer.append(shadowOffset);
        }
        return buffer.toString();
    }

    private int toBit(boolean b) {
        return b ? 0 : 1;
    }

    /**
     * @param fontName font file name
     * @param fontSize font size
     * @param color    fill color
     * @param bold     bold
     */
    public FontParameters(String fontName, int fontSize, Color color, Color shadowColor, int shadowOffset, boolean bold, boolean italic, boolean hinting) {
        // A null shadowColor means no shadow; textureSize and packing keep their defaults here.
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.color = color;
        this.shadowColor = shadowColor;
        this.shadowOffset = shadowOffset;
        this.bold = bold;
        this.italic = italic;
        this.hinting = hinting;
    }

    /**
     * @param fontName font file name
     */
    public FontParameters(String fontName) {
        this.fontName = fontName;
    }

    /**
     * @param fontName font file name
     * @param fontSize font size
     */
    public FontParameters(String fontName, int fontSize) {
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    /**
     * @param fontName font file name
     * @param fontSize font size
     * @param color    fill color
     */
    public FontParameters(String fontName, int fontSize, Color color) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.color = color;
    }

    /**
     * @param fontName font file name
     * @param color    fill color
     */
    public FontParameters(String fontName, Color color) {
        this.fontName = fontName;
        this.color = color;
    }

    /**
     * @param fontSize font size
     */
    public FontParameters(int fontSize) {
        // The font name stays empty here and in the other constructors that take no name.
        this.fontSize = fontSize;
    }

    /**
     * @param color color
     */
    public FontParameters(Color color) {
        this.color = color;
    }

    /**
     * @param fontSize font size
     * @param color    color
     */
    public FontParameters(int fontSize, Color color) {
        this.fontSize = fontSize;
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public boolean isPacked() {
        return packing;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isHinting() {
        return hinting;
    }

    /**
     * get texture size
     */
    public int getTextureSize() {
        return textureSize;
    }

    /**
     * 获得字体文件名称
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * enable pack
     */
    public FontParameters enablePacking() {
        // Returns this so calls can be chained, e.g. new FontParameters("a.ttf",
        // 24).enablePacking().setTextureSize(1024).
        packing = true;
        return this;
    }

    /**
     * get font size
     */
    public int getFontSize() {
        return fontSize;
    }

    public int getShadowOffset() {
        return shadowOffset;
    }

    /**
     * get shadow color
     */
    public Color getShadowColor() {
        return shadowColor;
    }

    public boolean isItalic() {
        return italic;
    }

    /**
     * set color
     */
    public void setColor(Color color) {
        this.color = color;
    }

    public void setHinting(boolean hinting) {
        this.hinting = hinting;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Passing null turns the shadow off and drops the shadow color and offset from the cache key.
     */
    public void setShadowColor(Color shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * set font name(file name)
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setShadowOffset(int shadowOffset) {
        this.shadowOffset = shadowOffset;
    }

    /**
     * set texture size
     */
    public FontParameters setTextureSize(int textureSize) {
        // Returns this, like enablePacking, for chaining.
        this.textureSize = textureSize;
        return this;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }
}
