package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

/**
 * Hides the on-screen keyboard when the text field loses the keyboard focus.
 */
class KeyboardHideListener extends FocusListener {
	final FilteredTextField field;

	KeyboardHideListener(FilteredTextField field) {
		this.field = field;
	}

	@Override
	public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
		if (!focused) {
			field.getOnscreenKeyboard().show(false);
		}
	}
}
