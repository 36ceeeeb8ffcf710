package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class AvatarClickListener extends ClickListener {
    final AvatarLoadCallback avatar;

    AvatarClickListener(AvatarLoadCallback avatar) {
        this.avatar = avatar;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Passes icon, nickname and gender in that order, then opens the profile popup.
        this.avatar.screen.game.sendData((Object[]) new String[]{this.avatar.icon, this.avatar.nickname, this.avatar.gender});
        this.avatar.screen.game.showDialog(ProfilePopup.class);
    }
}
