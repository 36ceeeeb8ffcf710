package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import var3d.net.center.fontlayout.EllipsisFont;

/**
 * A label that can draw its text a second time in the effect colour behind the main text: once
 * offset (Shadow) or in eight directions around it (Outline).
 */
public class EffectLabel extends Label {

    public enum EffectMode {
        None, Shadow, Outline
    }

    private static final Color tmpColor = new Color();

    private EffectMode effectMode = EffectMode.None;
    private final Color effectColor = new Color(Color.BLACK);
    private float effectOffsetX = 2, effectOffsetY = -2;

    public EffectLabel(CharSequence text, LabelStyle style) {
        // Label's constructor does not go through setText, so the text is converted here too.
        super(convertText(text, style), style);
    }

    /** Makes sure an EllipsisFont has every glyph of the text. */
    private static CharSequence convertText(CharSequence text, LabelStyle style) {
        if (text != null && style.font instanceof EllipsisFont) {
            return ((EllipsisFont) style.font).convertText(text.toString());
        }
        return text;
    }

    @Override
    public void setText(CharSequence newText) {
        super.setText(convertText(newText, getStyle()));
    }

    public EffectMode getEffectMode() {
        return effectMode;
    }

    public void setEffectMode(EffectMode effectMode) {
        this.effectMode = effectMode;
    }

    public Color getEffectColor() {
        return effectColor;
    }

    /** Sets the effect colour; a label without an effect gets an outline. */
    public void setEffectColor(Color color) {
        effectColor.set(color);
        if (effectMode == EffectMode.None) {
            effectMode = EffectMode.Outline;
        }
    }

    /** Draws a shadow in this colour. */
    public void setShadowColor(Color color) {
        effectColor.set(color);
        effectMode = EffectMode.Shadow;
    }

    public void setShadow(Color color, float alpha) {
        setShadowColor(color);
        effectColor.a = alpha;
    }

    public float getEffectOffsetX() {
        return effectOffsetX;
    }

    public void setEffectOffsetX(float effectOffsetX) {
        this.effectOffsetX = effectOffsetX;
    }

    public float getEffectOffsetY() {
        return effectOffsetY;
    }

    public void setEffectOffsetY(float effectOffsetY) {
        this.effectOffsetY = effectOffsetY;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (effectMode != EffectMode.None) {
            validate();
            BitmapFontCache cache = getBitmapFontCache();
            Color color = tmpColor.set(effectColor);
            color.a *= getColor().a * parentAlpha;
            cache.tint(color);
            if (effectMode == EffectMode.Shadow) {
                drawAt(batch, cache, effectOffsetX, effectOffsetY);
            } else {
                // Outline: the text is drawn around the main text, e.g. offsets of 2 give
                // copies 2 px away on every side and corner.
                float ox = Math.abs(effectOffsetX), oy = Math.abs(effectOffsetY);
                for (int i = -1; i <= 1; i++) {
                    for (int j = -1; j <= 1; j++) {
                        if (i != 0 || j != 0) {
                            drawAt(batch, cache, i * ox, j * oy);
                        }
                    }
                }
            }
        }
        // Label.draw tints the cache and moves it back for the main text.
        super.draw(batch, parentAlpha);
    }

    private void drawAt(Batch batch, BitmapFontCache cache, float dx, float dy) {
        cache.setPosition(getX() + dx, getY() + dy);
        cache.draw(batch);
    }
}
