package game.cards.data;

import com.badlogic.gdx.utils.Array;

import java.util.UUID;

import net.lanvivik.jediescape.android.rank.RankApi;

import var3d.net.center.GameContext;
import var3d.net.center.GamePlatform;

/**
 * The desktop's side of the platform: the leaderboard is the game's own RankScreen. Ads, share and
 * analytics are left to the services the launcher installs.
 */
public abstract class DesktopPlatform extends GamePlatform {

    @Override
    public void showRank() {
        GameContext game = GameContext.instance;
        configureRank();
        if (RankApi.isLoggedIn()) {
            RankApi.reload();
            return;
        }
        // The player's row is found by this id, or made with these fields when there is none.
        if (game.prefs.getString("openID", "").isEmpty()) {
            game.prefs.putString("openID", "desktop-" + UUID.randomUUID());
            game.prefs.flush();
        }
        game.sendData(Array.with("openID", game.prefs.getString("openID"), "nicName", game.prefs.getString("nicName", ""),
                "icon", "\uD83D\uDE08", "gender", "-"));
        RankApi.queryPlayerRank(new RankApi.CompletionCallback() {
            @Override
            public void onComplete() {
                RankApi.reload();
            }
        });
    }

    @Override
    public void trackValues(String k1, int v1, String k2, int v2, String k3, int v3) {
        // The game over reports the player's totals: they go to the leaderboard row, also when this
        // run has not opened the board. The hub reports other values the same way: they stay off.
        configureRank();
        if (RankApi.rankKeys.contains(k1, false)) {
            RankApi.uploadScores(k1, v1, k2, v2, k3, v3);
        }
    }

    private static void configureRank() {
        if (RankApi.tableName == null) {
            RankApi.configure("jediescape", "", "");
            // Tab i lists the rank key i: the three totals the game over reports.
            RankApi.addTabLabels(Resources.Strings.score, Resources.Strings.kill, Resources.Strings.diamond);
            RankApi.addRankKeys("heroscore", "herokill", "herocoin");
        }
    }
}
