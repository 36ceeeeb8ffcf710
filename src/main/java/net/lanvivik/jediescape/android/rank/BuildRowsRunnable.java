/*
 * Builds one page of ranking rows on the render thread from the entries a RankLoadCallback
 * received, appending each entry as a 120-high group to the loader's table. Rank numbers continue
 * from the tab's stored page offset. A non-empty page ends with a clickable row that asks for
 * more. The loading dialog is closed once the rows are in place.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import var3d.net.center.EffectLabel;

class BuildRowsRunnable implements Runnable {
    final RankLoadCallback loader;
    final Array users;

    BuildRowsRunnable(RankLoadCallback rankLoader, Array userList) {
        this.loader = rankLoader;
        this.users = userList;
    }

    @Override
    public void run() {
        // The offset is read once before it is changed, so every row of this page uses the same
        // base; with an offset of 20, the first entry shows as rank 21.
        int offset = this.loader.screen.pageOffsets.get(this.loader.tabIndex);
        for (int index = 0; index < this.users.size; index++) {
            RankApi.RankEntry entry = (RankApi.RankEntry) this.users.get(index);
            RankScreen screen = this.loader.screen;
            Group row = (Group) screen.game.createGroup(screen.getWidth(), 120.0f).build();
            RankLoadCallback rowLoader = this.loader;
            row.addActor(rowLoader.screen.buildPlayerCard(rowLoader.rankKey, index + 1 + offset, entry.icon, rowLoader.screen.getWidth() * 0.5f + 20.0f, entry.nickname, "" + entry.score, entry.gender));
            // The first row of the first page also carries the local player's own card
            if (index + offset == 0) {
                RankLoadCallback selfLoader = this.loader;
                // The self card takes rank -1. A missing stored icon falls back to an emoji picked
                // at random on each build, and the score is the stored integer under this tab's
                // rank key.
                row.addActor(selfLoader.screen.buildPlayerCard(selfLoader.rankKey, -1, selfLoader.screen.game.prefs.getString("icon", this.loader.screen.emojis[MathUtils.random(this.loader.screen.emojis.length - 1)]), this.loader.screen.selfLabelX, this.loader.screen.game.prefs.getString("nicName", "游客"), "" + this.loader.screen.game.prefs.getInt(this.loader.rankKey), entry.gender));
            }
            this.loader.table.add(row);
            this.loader.table.row();
        }
        // A non-empty page adds a "load more" row and advances the page offset
        if (this.users.size != 0) {
            RankScreen screen = this.loader.screen;
            Group moreRow = (Group) screen.game.createGroup(screen.getWidth(), 120.0f).build();
            EffectLabel moreText = (EffectLabel) this.loader.screen.game.newLabel("展开更多...").setPosition(this.loader.screen.getWidth() * 0.5f + 20.0f, 60.0f, Align.left).setColor(Color.valueOf("2981e2")).pack().addTo(moreRow);
            moreRow.addListener(new ExpandClickListener(this, moreRow));
            this.loader.table.add(moreRow);
            this.loader.table.row();
            // The offset grows by RankApi.pageSize however many entries arrived; an empty page
            // leaves it unchanged and adds no row.
            this.loader.screen.pageOffsets.set(this.loader.tabIndex, offset + RankApi.pageSize);
        }
        RankLoadCallback doneLoader = this.loader;
        // The dialog is closed whether or not the page had entries.
        doneLoader.screen.game.closeDialog(doneLoader.loadingDialog);
    }
}
