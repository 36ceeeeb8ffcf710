/*
 * Drives the running game as a player would and checks the stage framework. A stage is built once
 * and restarted when shown again, a dialog blocks touch on the stage under it, bundles fill in
 * arguments, a recorded stage switch writes screenshots, and widget actors draw on the stage.
 * Helpers move between the menu and the hub by clicking, find actors by the texture they draw, and
 * read framebuffer pixels back to tell which widgets lit up. Most game state is read and changed
 * on the render thread through GameDriver, and the hub shows the prefs value coin followed by the
 * gem emoji.
 */
package var3d.net.center;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.*;
import com.badlogic.gdx.graphics.g2d.*;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.ui.*;
import com.badlogic.gdx.scenes.scene2d.utils.*;
import com.badlogic.gdx.utils.ScreenUtils;

import game.cards.data.GameApp;
import game.cards.data.Resources;

import java.io.File;
import java.util.stream.IntStream;

import net.lanvivik.jediescape.Dialogs.DialogSetting;
import net.lanvivik.jediescape.Stages.StageHead;
import net.lanvivik.jediescape.Stages.StageTreasury;

import org.junit.BeforeClass;
import org.junit.Test;

public class FrameworkTest {
	/**
	 * One emoji written as a surrogate pair; the hub's coin label is the number followed by it.
	 */
	private static final String COIN = "\uD83D\uDC8E";
	private static GameApp game;

	@BeforeClass
	public static void setUp() throws Exception {
		game = GameDriver.start();
		GameDriver.waitStage(StageHead.class);
	}

	@Test
	public void stageIsBuiltOnceAndRestartedOnReturn() throws Exception {
		StageHead menu = go(StageHead.class);
		// Child counts are taken so that a second build of a stage would show up as extra actors.
		Integer menuActors = GameDriver.call(() -> menu.getRoot().getChildren().size);
		// The coin value is stored before the hub is entered, so the hub's label must read it.
		GameDriver.run(() -> game.prefs.putInt("coin", 123));
		StageTreasury hub = go(StageTreasury.class);
		Integer hubActors = GameDriver.call(() -> hub.getRoot().getChildren().size);
		assertNotNull(GameDriver.label(hub.getRoot(), 123 + COIN));
		// Returning to the menu yields the very same stage object, not a new one.
		assertSame(menu, go(StageHead.class));
		assertEquals(menuActors, GameDriver.call(() -> menu.getRoot().getChildren().size));
		GameDriver.run(() -> game.prefs.putInt("coin", 456));
		assertSame(hub, go(StageTreasury.class));
		// No second init (same actors), but reStart read the prefs again.
		assertEquals(hubActors, GameDriver.call(() -> hub.getRoot().getChildren().size));
		assertNotNull(GameDriver.label(hub.getRoot(), 456 + COIN));
		assertNull(GameDriver.label(hub.getRoot(), 123 + COIN));
	}

	@Test
	public void dialogTakesTouchFromStageAndGivesItBack() throws Exception {
		StageTreasury hub = go(StageTreasury.class);
		// The settings button has no text, so it is found by the texture it draws.
		GameDriver.click(find(hub.getRoot(), Resources.GameSprites.setting));
		DialogSetting settings = GameDriver.dialog(DialogSetting.class);
		assertNotNull(settings);
		// Frames pass so the dialog's opening work has run before the stage's touchable state is
		// read.
		GameDriver.frames(30);
		assertEquals(Touchable.disabled, GameDriver.call(() -> hub.getRoot().getTouchable()));
		// The back button under the dialog does not react.
		GameDriver.click(find(hub.getRoot(), Resources.Images.btn_leftback));
		// Still on the hub: the tap on the back button under the dialog did nothing.
		assertSame(hub, GameDriver.call(() -> game.getCurrentStage()));
		// The coin changes while the dialog is open, so the label can only show 789 if closing the
		// dialog reloads it.
		GameDriver.run(() -> game.prefs.putInt("coin", 789));
		GameDriver.click(find(settings, Resources.Images.btn_close));
		assertNull(GameDriver.dialog(DialogSetting.class));
		assertEquals(Touchable.enabled, GameDriver.call(() -> hub.getRoot().getTouchable()));
		// resume() read the prefs again.
		assertNotNull(GameDriver.label(hub.getRoot(), 789 + COIN));
	}

	@Test
	public void formatFillsArgumentsFromTheBundle() {
		// Both calls fill a bundle entry's placeholders in argument order, the first by key
		// through the language object, the second through the game with a string resource.
		assertEquals("Ann defeated Bob", game.language.format("whokill", "Ann", "Bob"));
		assertEquals("Day 3", game.format(Resources.Strings.day, 3));
	}

	@Test
	public void recordedSwitchWritesScreenshots() throws Exception {
		go(StageTreasury.class);
		// Screenshots of a stage land under the local storage path in screenShot/<stage name>,
		// with an iphone folder for the full-size copy and a 5s folder for the 1136x640 copy.
		File folder = new File(Gdx.files.getLocalStoragePath(), "screenShot/StageHead");
		// Recording starts only once the hub is shown, so only the switch back to the menu is
		// captured.
		GameDriver.run(() -> game.recordScreens = true);
		try {
			go(StageHead.class);
			Pixmap full = screenshot(new File(folder, "iphone")), small = screenshot(new File(folder, "5s"));
			assertEquals(Gdx.graphics.getBackBufferWidth() + "x" + Gdx.graphics.getBackBufferHeight(), full.getWidth() + "x" + full.getHeight());
			assertEquals("1136x640", small.getWidth() + "x" + small.getHeight());
			// The menu's background, not a black frame.
			assertTrue(full.getPixel(full.getWidth() / 2, full.getHeight() / 2) >>> 8 != 0);
		} finally {
			GameDriver.run(() -> game.recordScreens = false);
			// The folder is removed even when an assertion fails; File.delete on the parent
			// succeeds only when it is empty.
			new FileHandle(folder).deleteDirectory();
			folder.getParentFile().delete();
		}
	}

	@Test
	public void widgetsDrawOnTheStage() throws Exception {
		final GameStage stage = go(StageHead.class);
		// The managed shader count is noted so the test can see that shape actors free their
		// renderers when taken off the stage.
		final int shaders = GameDriver.call(() -> ShaderProgram.getNumManagedShaderPrograms());
		// A black backdrop first, then each widget at its own place.
		final Group board = GameDriver.call(() -> game.createGroup(game.WIDTH, game.HEIGHT).build());
		try {
			GameDriver.run(() -> {
				// The backdrop takes the stage's full size and its left and bottom edges, so every
				// widget is judged against black.
				game.image(stage.getFullWidth(), stage.getFullHeight(), Color.BLACK).setPosition(stage.getLeft(), stage.getBottom()).addTo(board);
				TextureRegion red = new TextureRegion(game.newSolidTexture(64, Color.RED));
				DigitLabel digits = new DigitLabel(red);
				digits.setValue(12);
				FrameAnimationActor animation = new FrameAnimationActor(red, 2, 2);
				animation.play();
				PolylineActor polyline = new PolylineActor(new Vector2(0, 0), new Vector2(80, 40));
				polyline.setLineWidth(6);
				Drawable green = game.createSolidDrawable(4, 4, Color.GREEN);
				BitmapFont font = game.getFont(null);
				FontSelectBox<String> box = new FontSelectBox<String>(new SelectBox.SelectBoxStyle(font, Color.WHITE, null,
						new ScrollPane.ScrollPaneStyle(), new List.ListStyle(font, Color.WHITE, Color.GRAY, green)));
				box.setItems("Alpha", "Beta");
				// LineActor and OutlineRectActor draw at their own points; their bounds only mark where to look.
				game.getUI(digits).setBounds(40, 420, 12, 64).addTo(board);
				game.getUI(animation).setBounds(160, 420, 32, 32).addTo(board);
				game.getUI(new LineActor(280, 420, 360, 480)).setBounds(280, 420, 80, 60).addTo(board);
				game.getUI(polyline).setBounds(420, 420, 80, 40).addTo(board);
				// A polyline with no points yet draws nothing.
				game.getUI(new PolylineActor(3)).setBounds(420, 300, 80, 40).addTo(board);
				game.getUI(new RoundedBoxActor()).setBounds(560, 420, 100, 80).addTo(board);
				game.getUI(new OutlineRectActor(720, 420, 100, 60)).setBounds(720, 420, 100, 60).addTo(board);
				game.getUI(new TransitionTable(game.image(60, 40, Color.YELLOW).create(), green)).setBounds(880, 420, 60, 40).addTo(board);
				game.getUI(new TextLabelGroup("Text", new Label.LabelStyle(font, Color.WHITE))).setBounds(40, 200, 60, 30).addTo(board);
				game.getUI(box).setBounds(300, 200, 200, 40).addTo(board);
				// Black text on the black backdrop: not lit.
				TextLabelGroup dark = new TextLabelGroup("Text", new Label.LabelStyle(font, Color.WHITE));
				dark.setTextColor(Color.BLACK);
				game.getUI(dark).setBounds(40, 300, 60, 30).addTo(board);
			});
			// Names come in child order; the pointless polyline and the black text are absent, so
			// the string also proves those two stayed dark.
			String lit = "DigitLabel FrameAnimationActor LineActor PolylineActor RoundedBoxActor OutlineRectActor TransitionTable "
					+ "TextLabelGroup FontSelectBox ";
			// With every widget hidden only the backdrop draws, so nothing may count as lit.
			assertEquals("", GameDriver.call(() -> litWidgets(stage, board, false)));
			assertEquals(lit, GameDriver.call(() -> litWidgets(stage, board, true)));
			// Off the stage the shape actors release their renderers; back on it they draw again.
			GameDriver.run(() -> board.remove());
			// After removal the managed shader count must be back at the starting figure.
			assertEquals(shaders, (int) GameDriver.call(() -> ShaderProgram.getNumManagedShaderPrograms()));
			GameDriver.run(() -> stage.addActor(board));
			assertEquals(lit, GameDriver.call(() -> litWidgets(stage, board, true)));
		} finally {
			GameDriver.run(() -> board.remove());
		}
	}

	// Draws a frame; names the widgets with a pixel brighter than the backdrop in their bounds (+2 for edge lines).
	private static String litWidgets(GameStage stage, Group board, boolean visible) {
		// widgets[0] is the backdrop: it stays visible and the scan below starts after it.
		Actor[] widgets = board.getChildren().toArray(Actor.class);
		board.getChildren().forEach(widget -> widget.setVisible(visible || widget == widgets[0]));
		game.render();
		StringBuilder lit = new StringBuilder();
		for (int i = 1; i < widgets.length; i++) {
			Actor a = widgets[i];
			// The corners are projected through the viewport into window pixels; the start is
			// truncated and the end rounded up so the box never shrinks.
			Vector2 from = stage.getViewport().project(new Vector2(a.getX() - 2, a.getY() - 2));
			Vector2 to = stage.getViewport().project(new Vector2(a.getRight() + 2, a.getTop() + 2));
			int x = (int) from.x, y = (int) from.y;
			// Reads RGBA bytes, four per pixel, from the frame just rendered, without flipping
			// rows.
			byte[] pixels = ScreenUtils.getFrameBufferPixels(x, y, (int) Math.ceil(to.x) - x, (int) Math.ceil(to.y) - y, false);
			// A pixel is lit when red, green and blue add up to more than 60 of 765, so pure red
			// at 255 passes while 20 in each channel, exactly 60, does not.
			if (IntStream.range(0, pixels.length / 4).anyMatch(j -> (pixels[j * 4] & 255) + (pixels[j * 4 + 1] & 255) + (pixels[j * 4 + 2] & 255) > 60)) {
				lit.append(a.getClass().getSimpleName()).append(' ');
			}
		}
		return lit.toString();
	}

	// Waits up to 10 s for the one image of the folder to be written whole.
	private static Pixmap screenshot(File folder) throws Exception {
		// 100 tries 100 ms apart; the sleep sits in the loop update, so it runs only after a
		// failed try.
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			File[] files = folder.listFiles();
			try {
				// Exactly one file named StageHead, digits and .jpg must be there; it holds PNG
				// data from ScreenshotSaver. files is null until the folder exists, and that
				// exception, like a failed decode, is caught and retried.
				assertTrue(files.length == 1 && files[0].getName().matches("StageHead\\d+\\.jpg"));
				return new Pixmap(new FileHandle(files[0]));
			} catch (RuntimeException | AssertionError e) {
				// not written yet, or not whole
			}
		}
		throw new AssertionError("no screenshot in " + folder);
	}

	// Goes to the menu or the hub from the other one, as a player does.
	private static <T extends GameStage> T go(Class<T> cls) throws Exception {
		GameStage stage = GameDriver.call(() -> game.getCurrentStage());
		if (!cls.isInstance(stage)) {
			// From the menu the play label leads to the hub; from any other stage the back button
			// is tapped.
			GameDriver.click(stage instanceof StageHead ? GameDriver.label(stage.getRoot(), Resources.Strings.play)
					: find(stage.getRoot(), Resources.Images.btn_leftback));
		}
		return GameDriver.waitStage(cls);
	}

	// The image or button drawn with the texture of this path.
	private static Actor find(Group root, String path) throws Exception {
		// The texture is looked up on the render thread and compared by identity below.
		return GameDriver.call(() -> find(root, game.getTexture(path)));
	}

	private static Actor find(Group root, Texture texture) {
		for (Actor actor : root.getChildren()) {
			// Images are matched by their drawable, buttons by their up drawable; other actors
			// only through their children.
			Drawable drawable = actor instanceof Image ? ((Image) actor).getDrawable() : actor instanceof Button ? ((Button) actor).getStyle().up : null;
			// Unlike GameDriver.findImage, this search also looks inside hidden actors.
			Actor found = drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion().getTexture() == texture ? actor
					: actor instanceof Group ? find((Group) actor, texture) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
