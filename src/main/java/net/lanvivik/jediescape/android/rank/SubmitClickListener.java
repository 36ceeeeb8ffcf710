package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SubmitClickListener extends ClickListener {
    final AvatarLoadCallback screen;

    SubmitClickListener(AvatarLoadCallback screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Passes icon, nickname and gender in that order, then opens the profile popup.
        this.screen.screen.game.sendData((Object[]) new String[]{this.screen.icon, this.screen.nickname, this.screen.gender});
        this.screen.screen.game.showDialog(ProfilePopup.class);
    }
}
