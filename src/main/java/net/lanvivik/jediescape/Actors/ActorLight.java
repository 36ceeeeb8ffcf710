/*
 * Scene2d actor that draws a texture region additively, tinted by its own colour. It is sized to
 * the region and ignores touch input.
 */
package net.lanvivik.jediescape.Actors;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ActorLight extends Actor {

	private TextureRegion spr_bg;

	public ActorLight(TextureRegion spr_bg) {
		super();
		setTouchable(Touchable.disabled);
		this.spr_bg = spr_bg;
		setSize(this.spr_bg.getRegionWidth(), this.spr_bg.getRegionHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Additive blending adds the texture to what is already drawn, so dark pixels leave the
		// background unchanged.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		float color = batch.getPackedColor();
		batch.setColor(getColor());
		batch.draw(spr_bg, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
		// The batch colour and normal alpha blending are put back so that later actors draw as
		// usual.
		batch.setPackedColor(color);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

	}

}
