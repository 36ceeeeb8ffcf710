package game.cards.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import net.lanvivik.jediescape.Stages.StageHead;
import net.lanvivik.jediescape.Stages.StageLoad;
import net.lanvivik.jediescape.Stages.StageTreasury;
import net.lanvivik.jediescape.privacy.DialogPrivacy;

import org.junit.Test;

import var3d.net.center.GameDriver;
import var3d.net.center.GameStage;

public class StartTest {

	@Test
	public void firstLaunchShowsLoadingThenMenuThenHub() throws Exception {
		final GameApp game = GameDriver.start();
		// The images of the two asset folders are still loading behind the loading stage.
		GameStage first = GameDriver.call(new Callable<GameStage>() {
			public GameStage call() {
				return game.getCurrentStage();
			}
		});
		assertTrue(first instanceof StageLoad || first instanceof StageHead);
		StageHead menu = GameDriver.waitStage(StageHead.class);
		assertTrue(game.prefs.getString("nicName").startsWith(Resources.Strings.player));
		assertEquals(2, game.prefs.getInt("manid"));

		GameDriver.click(GameDriver.label(menu.getRoot(), "Privacy Policy"));
		assertNotNull(GameDriver.dialog(DialogPrivacy.class));
		GameDriver.run(new Runnable() {
			public void run() {
				game.closeCurrentDialog();
			}
		});
		GameDriver.frames(30);

		GameDriver.click(GameDriver.label(menu.getRoot(), Resources.Strings.play));
		GameDriver.waitStage(StageTreasury.class);
	}
}
