/*
 * Bootstraps the game context. The constructor fixes a 1136×640 design size, a default font and
 * the language. onCreate then does the following in order: registers Resources, publishes itself
 * through CardData.game, sets the asset folders and an emoji font, seeds preferences on first run,
 * and finally registers the loading stage before entering StageHead.
 */
package game.cards.data;

import com.badlogic.gdx.math.MathUtils;

import net.lanvivik.jediescape.Stages.StageHead;
import net.lanvivik.jediescape.Stages.StageLoad;

import var3d.net.center.GameContext;
import var3d.net.center.GameHost;
import var3d.net.center.fontlayout.EllipsisFont;
import var3d.net.center.fontlayout.FontParameters;

public class GameApp extends GameContext {

    public GameApp(GameHost host) {
        super(host);
        setDesignSize(1136, 640);  //设定屏幕设计大小
        setDefaultFont(new FontParameters(30));  //设定默认字体大小
        setLanguage(Language.zh_rtw);
    }

    @Override
    public void onCreate() {
        setResources(Resources.class);
        //保存当前实例供其他类使用
        CardData.game = this;
        setAssetFolders(new String[]{"games", "images"});
        //注册名为emoji的字体
        putFont("emoji", new EllipsisFont(this , new FontParameters(25).enablePacking()));
        //首次启动时生成默认昵称
        if (prefs.getString("nicName", "").equals("")) {
            // Runs only while the stored nickname is missing or empty. MathUtils.random(99999)
            // yields 0 to 99999 inclusive, so 4217 gives player4217. flush writes both values out
            // before any stage starts.
            prefs.putString("nicName", Resources.Strings.player + MathUtils.random(99999));
            prefs.putInt("manid", 2);
            prefs.flush();
        }

        setLoadingStage(StageLoad.class);
        changeStage(StageHead.class);
    }

}
