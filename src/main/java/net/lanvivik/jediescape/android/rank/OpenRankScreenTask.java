/*
 * Runnable that opens RankScreen as a dialog through RankApi's shared game.
 */
package net.lanvivik.jediescape.android.rank;

final class OpenRankScreenTask implements Runnable {
    OpenRankScreenTask() {
    }

    @Override
    public void run() {
        RankApi.game.showDialog(RankScreen.class);
    }
}
