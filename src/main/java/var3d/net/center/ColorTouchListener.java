/*
 * Tints the builder's actor with a highlight color while pressed and restores its earlier color on
 * release.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ColorTouchListener extends InputListener {
	final ActorBuilder owner;
	final Color highlightColor;
	private Color savedColor;

	ColorTouchListener(ActorBuilder builder, Color highlight) {
		this.owner = builder;
		highlightColor = highlight;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// Only the first press stores a copy of the color, so later presses keep that original
		// rather than the highlight.
		if (savedColor == null) {
			savedColor = owner.actor.getColor().cpy();
		}
		owner.actor.setColor(highlightColor);
		return true;
	}
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		owner.actor.setColor(savedColor);
	}
}
