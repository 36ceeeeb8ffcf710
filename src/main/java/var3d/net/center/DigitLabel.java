/*
 * Scene2d actor that draws an integer by placing one texture per decimal digit side by side, using
 * each digit character as an index into a ten-entry region array. Width is recomputed as digit
 * count times digit width whenever the value or the digit size changes. The arithmetic helpers go
 * through setValue so the text and the size stay in step.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 数字标签
 */
public class DigitLabel extends Actor {
    
    private TextureRegion[] digitRegions;
    private float digitWidth;
    private float digitHeight;
    private int value = 1;
    private String valueText = value + "";
    
    public DigitLabel(TextureRegion[] digitRegions) {
        this.digitRegions = digitRegions;
        digitWidth = digitRegions[0].getRegionWidth();
        digitHeight = digitRegions[0].getRegionHeight();
        setSize(digitWidth, digitHeight);
    }
    
    public DigitLabel(TextureRegion digitRegions) {
        // Cuts the strip into ten equal columns and keeps the first row, so index n holds digit n;
        // e.g. a 200 px wide strip gives 20 px digits.
        this.digitRegions = digitRegions.split((int) ((float) digitRegions.getRegionWidth()/10), digitRegions.getRegionHeight())[0];
        digitWidth = this.digitRegions[0].getRegionWidth();
        digitHeight = this.digitRegions[0].getRegionHeight();
        setSize(digitWidth, digitHeight);
    }
    
    public void setValue(int i) {
        value = i;
        valueText = value + "";
        // E.g. 123 becomes "123", so the width is 3 × digitWidth.
        setSize(digitWidth * valueText.length(), digitHeight);
    }
    
    public void setDigitSize(float digitWidth, float digitHeight) {
        this.digitWidth = digitWidth;
        this.digitHeight = digitHeight;
        setSize(digitWidth * valueText.length(), digitHeight);
    }
    
    /**
     * Java int arithmetic wraps on overflow, and a result that wraps below zero can't be drawn
     * (see draw).
     */
    public void multiplyValue(int multiplier) {
        value *= multiplier;
        setValue(value);
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (int i = 0; i < valueText.length(); i++)  {
            batch.setColor(getColor());
            // Only non-negative values can be drawn, because each character is parsed as a digit
            // index and a '-' sign would make parseInt throw. The batch color is reset to white
            // after every digit.
            batch.draw(digitRegions[Integer.parseInt(valueText.substring(i, i+1))], getX() + i*this.digitWidth, getY(), digitWidth, digitHeight);
            batch.setColor(Color.WHITE);
        }
    }
    
    public int getValue() {
        return value;
    }
    
    public void addValue(int delta) {
        value += delta;
        setValue(value);
    }
}
