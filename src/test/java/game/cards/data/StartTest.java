/*
 * Drives a first launch end to end. It accepts loading or menu as the first stage, waits for the
 * menu and checks the prefs it starts with. It then opens the privacy dialog and shows that only
 * its close image shuts it. Finally it plays into the hub. Game state is read on the game thread
 * through GameDriver.call.
 */
package game.cards.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
		// Either stage passes, since loading may already be done when the stage is read.
		assertTrue(first instanceof StageLoad || first instanceof StageHead);
		StageHead menu = GameDriver.waitStage(StageHead.class);
		assertTrue(game.prefs.getString("nicName").startsWith(Resources.Strings.player));
		assertEquals(2, game.prefs.getInt("manid"));

		GameDriver.click(GameDriver.label(menu.getRoot(), "Privacy Policy"));
		DialogPrivacy privacy = GameDriver.dialog(DialogPrivacy.class);
		assertNotNull(privacy);
		// Only the close button in the top-right corner closes it, not a tap on the text.
		GameDriver.click(privacy);
		// Thirty frames give a wrongly triggered close time to finish, so the dialog must still be
		// present afterwards.
		GameDriver.frames(30);
		assertNotNull(GameDriver.dialog(DialogPrivacy.class));
		GameDriver.click(GameDriver.image(privacy, Resources.Images.btn_close));
		GameDriver.frames(30);
		// The same thirty-frame wait after the cross shows the dialog removed.
		assertNull(GameDriver.dialog(DialogPrivacy.class));

		GameDriver.click(GameDriver.label(menu.getRoot(), Resources.Strings.play));
		GameDriver.waitStage(StageTreasury.class);
	}
}
