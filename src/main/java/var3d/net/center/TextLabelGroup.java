package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A group holding an {@link EffectLabel}.<br/>
 * 
 * Methods for using it are prepared to allow you to manipulate the {@link EffectLabel} as you have it.<br/>
 * The size of the group follows the preferred size of the label.<br/>
 
 */
public class TextLabelGroup extends Group
{
	/** The content label instance that draws a text. */
	public EffectLabel		label;

	public TextLabelGroup(CharSequence text, Label.LabelStyle labelStyle){
		label = new EffectLabel(text, labelStyle);
		addActor(label);
		// The group takes the label's preferred size, so it must be resized whenever the label's
		// size changes.
		setSize(label.getPrefWidth(), label.getPrefHeight());
		// Starts the group with the label's color, so both hold the same value before any action
		// runs.
		setColor(label.getColor());
	}

	public float getEffectOffsetY(){
		return label.getEffectOffsetY();
	}

	public void setEffectOffsetX(float offsetX){
		label.setEffectOffsetX(offsetX);
	}

	public float getEffectOffsetX(){
		return label.getEffectOffsetX();
	}

	public EffectLabel.EffectMode getEffectMode(){
		return label.getEffectMode();
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// Group color actions change only the group's color, so it is copied to the label while
		// any action is running.
		if(getActions().size > 0){
			label.setColor(getColor());
		}
	}

	public com.badlogic.gdx.utils.StringBuilder getText(){
		return label.getText();
	}

	public void setAlignment(int align)
	{
		label.setAlignment(align);
	}


	@Override
	public void setColor(Color color){
		super.setColor(color);
		label.setColor(color);
	}

	public void setFontScale(float scale){
		setFontScale(scale, scale);
	}

	public void setText(CharSequence text)
	{
		label.setText(text);
	}

	public void setEffectMode(EffectLabel.EffectMode effectMode)
	{
		label.setEffectMode(effectMode);
	}

	public void setEffectOffsetY(float offsetY){
		label.setEffectOffsetY(offsetY);
	}

	public void setFontScale(float scaleX, float scaleY)
	{
		label.setFontScale(scaleX, scaleY);
		// Scaling the font changes the label's preferred size, so the group is resized to keep
		// following it.
		setSize(label.getPrefWidth(), label.getPrefHeight());
	}

	public Color getTextColor(){
		return label.getColor();
	}

	public void setTextColor(Color tint){
		label.setColor(tint);
	}

	@Override
	public void setColor(float r, float g, float b, float a){
		super.setColor(r,g,b,a);
		label.setColor(r, g, b, a);
	}

	public void setEffectColor(Color color)
	{
		label.setEffectColor(color);
	}

	public void setShadow(Color color, float alpha)
	{
		label.setShadow(color, alpha);
	}
}
