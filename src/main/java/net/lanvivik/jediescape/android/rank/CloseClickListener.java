/*
 * Click listener for a ProfilePopup's close button; a click asks the popup's own game context to
 * close that popup as a dialog.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CloseClickListener extends ClickListener {
    final ProfilePopup dialog;

    CloseClickListener(ProfilePopup popup) {
        this.dialog = popup;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        var3d.net.center.BaseDialog baseDialog = this.dialog;
        baseDialog.game.closeDialog(baseDialog);
    }
}
