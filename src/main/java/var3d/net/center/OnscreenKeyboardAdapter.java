/*
 * Keyboard hook for a FilteredTextField that forwards show and hide requests to the shared game
 * input, naming the field as keyboard owner before it changes visibility.
 */
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class OnscreenKeyboardAdapter implements TextField.OnscreenKeyboard {
    final FilteredTextField owner;

    OnscreenKeyboardAdapter(FilteredTextField filteredTextField) {
        this.owner = filteredTextField;
    }

    @Override
    public void show(boolean b) {
        GameContext.instance.input.setKeyboardOwner(this.owner);
        GameContext.instance.input.setOnscreenKeyboardVisible(b);
    }
}
