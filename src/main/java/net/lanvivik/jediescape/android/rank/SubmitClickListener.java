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
        // Uploads nickname, icon and group in that order, then switches to ProfileScreen.
        this.screen.screen.game.uploadScores((Object[]) new String[]{this.screen.nickname, this.screen.icon, this.screen.group});
        this.screen.screen.game.setScreen(ProfileScreen.class);
    }
}
