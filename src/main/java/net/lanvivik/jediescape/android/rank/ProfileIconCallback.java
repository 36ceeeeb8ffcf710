/*
 * Icon callback of ProfilePopup that shows a decoded icon by setting it as the drawable of the
 * popup's icon image.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

class ProfileIconCallback implements ProfilePopup.IconCallback {
    final ProfilePopup dialog;

    ProfileIconCallback(ProfilePopup popup) {
        this.dialog = popup;
    }

    @Override
    public void onLoaded(TextureRegionDrawable drawable) {
        this.dialog.iconImage.setDrawable(drawable);
    }
}
