/*
 * Holds the RankScreen it was built with and, on a click, passes that screen to the game's
 * closeDialog.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Closes the owning rank screen on every click.
 */
class CloseScreenClickListener extends ClickListener {
    final RankScreen screen;
    CloseScreenClickListener(RankScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.game.closeDialog(this.screen);
    }
}
