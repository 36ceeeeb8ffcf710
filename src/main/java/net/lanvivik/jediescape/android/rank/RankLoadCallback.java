package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * Receives one page of ranking data for a tab and forwards it to the render thread.
 */
class RankLoadCallback implements RankApi.RankListCallback {
    final RankScreen screen;
    final int pageKey;
    final String cacheKey;
    final Table table;
    final var3d.net.center.dialog.ScreenCallback reloadAction;

    RankLoadCallback(RankScreen rankScreen, int page, String key, Table rankTable, var3d.net.center.dialog.ScreenCallback reload) {
        this.screen = rankScreen;
        this.pageKey = page;
        this.cacheKey = key;
        this.table = rankTable;
        this.reloadAction = reload;
    }

    @Override
    public void onLoaded(Array<RankApi.RankEntry> array) {
        // The tab counts as loaded once data arrives, before its rows are built.
        this.screen.loaded.set(this.pageKey, true);
        Gdx.app.postRunnable(new BuildRowsRunnable(this, array));
    }

    @Override
    public void onFailed() {
        // Failure still fires the reload callback, so a waiting indicator is released.
        this.screen.game.closeDialog(this.reloadAction);
        this.screen.game.showMessage("网络故障，请检查网络后重试！");
    }

    @Override
    public void cancelled() {
    }
}
