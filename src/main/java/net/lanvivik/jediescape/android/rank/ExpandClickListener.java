/*
 * Handles a click on the expand row: removes that row from the table, then calls selectTab for the
 * same tab with false, whereas a tab toggle passes true.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ExpandClickListener extends ClickListener {
    final BuildRowsRunnable builder;
    final Group group;

    ExpandClickListener(BuildRowsRunnable rows, Group moreGroup) {
        this.builder = rows;
        this.group = moreGroup;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.builder.loader.table.removeActor(this.group);
        RankLoadCallback loader = this.builder.loader;
        loader.screen.selectTab(loader.tabIndex, false);
    }
}
