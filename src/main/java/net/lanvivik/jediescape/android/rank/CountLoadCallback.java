/*
 * Receives a player count and, since it can arrive off the render thread, posts a
 * SetCountTextRunnable so the label text changes on the render thread.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;

import var3d.net.center.EffectLabel;

class CountLoadCallback implements RankApi.CountCallback {
    final RankScreen screen;
    final EffectLabel label;

    CountLoadCallback(RankScreen rankScreen, EffectLabel countLabel) {
        this.screen = rankScreen;
        this.label = countLabel;
    }

    @Override
    public void onCount(int count) {
        Gdx.app.postRunnable(new SetCountTextRunnable(this, count));
    }
}
