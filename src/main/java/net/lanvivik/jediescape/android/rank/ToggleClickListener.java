/*
 * Handles a tab click: the highlight image slides to the clicked tab's centre over 0.1 seconds,
 * and the screen switches to that tab's slot, passing true.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

class ToggleClickListener extends ClickListener {
    final RankScreen screen;
    final Image button;
    final Image target;
    final int slot;

    ToggleClickListener(RankScreen rankScreen, Image btn, Image targetImage, int slotIndex) {
        this.screen = rankScreen;
        this.button = btn;
        this.target = targetImage;
        this.slot = slotIndex;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Clearing first stops an unfinished slide from an earlier quick click from fighting the
        // new one.
        this.button.clearActions();
        this.button.addAction(Actions.moveToAligned(this.target.getX(Align.center), this.target.getY(Align.center), Align.center, 0.1f));
        this.screen.selectTab(this.slot, true);
    }
}
