/*
 * Receives one page of a tab's ranking. On success it marks the tab as loaded and posts a
 * BuildRowsRunnable so rows are added on the render thread; on failure it closes the loading
 * dialog and shows a network message.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

class RankLoadCallback implements RankApi.RankListCallback {
    final RankScreen screen;
    final int tabIndex;
    final String rankKey;
    final Table table;
    final var3d.net.center.dialog.ScreenCallback loadingDialog;

    RankLoadCallback(RankScreen rankScreen, int tab, String key, Table rankTable, var3d.net.center.dialog.ScreenCallback dialog) {
        this.screen = rankScreen;
        this.tabIndex = tab;
        this.rankKey = key;
        this.table = rankTable;
        this.loadingDialog = dialog;
    }

    @Override
    public void onLoaded(Array<RankApi.RankEntry> array) {
        // The flag is set as soon as the data arrives, before the rows exist.
        this.screen.loaded.set(this.tabIndex, true);
        Gdx.app.postRunnable(new BuildRowsRunnable(this, array));
    }

    @Override
    public void onFailed() {
        // Failure still closes the loading dialog, so a waiting indicator is released.
        this.screen.game.closeDialog(this.loadingDialog);
        this.screen.game.showMessage("网络故障，请检查网络后重试！");
    }

    @Override
    public void cancelled() {
    }
}
