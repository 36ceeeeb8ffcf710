package var3d.net.center;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import game.cards.data.DesktopHost;
import game.cards.data.DesktopServices;
import game.cards.data.GameApp;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real game (GameApp, desktop host and services) in an LWJGL3 window on its own thread,
 * with prefs in a fresh folder, and drives it from a test: code on the render thread, clicks and
 * keys through the game's input processor.
 */
public class GameDriver {
	public static GameApp game;

	public static synchronized GameApp start() throws Exception {
		if (game != null) {
			return game;
		}
		System.setProperty("java.awt.headless", "true");
		GameContext.platform = new DesktopServices();
		final String prefsDir = java.nio.file.Files.createTempDirectory("prefs").toString() + "/";
		game = new GameApp(new DesktopHost());
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
				config.setWindowedMode(1136, 640);
				config.setPreferencesConfig(prefsDir, Files.FileType.Absolute);
				config.disableAudio(true);
				new Lwjgl3Application(game, config);
			}
		});
		thread.setDaemon(true);
		thread.start();
		while (Gdx.app == null || ((GameContext) game).overlayStage == null) {
			Thread.sleep(50);
		}
		frames(2);
		return game;
	}

	/**
	 * Starts stubs/LocalServer.java on a free loopback port, points the game's hosts at it and
	 * returns its address; it stops with this JVM. Call it before start().
	 */
	public static String startServer() throws Exception {
		final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LocalServer.java", "0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		String line = new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream())).readLine();
		String base = "http://127.0.0.1:" + line.substring(line.lastIndexOf(':') + 1);
		for (String host : new String[] {"rank", "rank2", "share", "clock"}) {
			System.setProperty("jediescape." + host, base);
		}
		return base;
	}

	/** Runs code on the render thread and returns its result; its exception fails the caller. */
	public static <T> T call(final Callable<T> code) throws Exception {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					result[0] = code.call();
				} catch (Throwable e) {
					result[1] = e;
				}
				done.countDown();
			}
		});
		if (!done.await(60, TimeUnit.SECONDS)) {
			throw new AssertionError("render thread did not answer");
		}
		if (result[1] instanceof Exception) {
			throw (Exception) result[1];
		}
		if (result[1] != null) {
			throw new AssertionError(result[1]);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	public static void run(final Runnable code) throws Exception {
		call(new Callable<Object>() {
			public Object call() {
				code.run();
				return null;
			}
		});
	}

	/** Lets n frames pass, so actions and posted work run. */
	public static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			run(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/** Waits up to 30 s of frames for the current stage to be of this class. */
	public static <T extends GameStage> T waitStage(final Class<T> cls) throws Exception {
		for (int i = 0; i < 600; i++) {
			GameStage stage = call(new Callable<GameStage>() {
				public GameStage call() {
					return game.getCurrentStage();
				}
			});
			if (cls.isInstance(stage)) {
				frames(2);
				return cls.cast(stage);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("stage " + cls.getSimpleName() + " not shown");
	}

	/** The dialog of this class now on screen, or null. */
	public static <T extends BaseDialog> T dialog(final Class<T> cls) throws Exception {
		return call(new Callable<T>() {
			public T call() {
				for (Actor actor : ((GameContext) game).overlayStage.getActors()) {
					if (cls.isInstance(actor) && actor.getParent() != null) {
						return cls.cast(actor);
					}
				}
				return null;
			}
		});
	}

	/** The first visible label under root whose text is this. */
	public static Label label(final Group root, final String text) throws Exception {
		return call(new Callable<Label>() {
			public Label call() {
				return findLabel(root, text);
			}
		});
	}

	static Label findLabel(Group root, String text) {
		for (Actor actor : root.getChildren()) {
			if (!actor.isVisible()) {
				continue;
			}
			if (actor instanceof Label && text.contentEquals(((Label) actor).getText())) {
				return (Label) actor;
			}
			if (actor instanceof Group) {
				Label found = findLabel((Group) actor, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits up to 15 s for a message (showMessage) with this text on the overlay. */
	public static void waitMessage(String text) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (label(((GameContext) game).overlayStage.getRoot(), text) != null) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("message not shown: " + text);
	}

	/** The first visible image or button under root drawn with the texture of this path. */
	public static Actor image(final Group root, final String path) throws Exception {
		return call(new Callable<Actor>() {
			public Actor call() {
				return findImage(root, game.getTexture(path));
			}
		});
	}

	static Actor findImage(Group root, Texture texture) {
		for (Actor actor : root.getChildren()) {
			if (!actor.isVisible()) {
				continue;
			}
			Drawable drawable = actor instanceof Image ? ((Image) actor).getDrawable()
					: actor instanceof Button ? ((Button) actor).getStyle().up : null;
			if (drawable instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) drawable).getRegion().getTexture() == texture) {
				return actor;
			}
			if (actor instanceof Group) {
				Actor found = findImage((Group) actor, texture);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the middle of the actor on screen, through the game's input processor. */
	public static void click(final Actor actor) throws Exception {
		run(new Runnable() {
			public void run() {
				Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
				Stage stage = actor.getStage();
				stage.stageToScreenCoordinates(point);
				InputProcessor input = Gdx.input.getInputProcessor();
				input.touchDown((int) point.x, (int) point.y, 0, 0);
				input.touchUp((int) point.x, (int) point.y, 0, 0);
			}
		});
		frames(3);
	}

	public static void key(final int keycode, final boolean down) throws Exception {
		run(new Runnable() {
			public void run() {
				if (down) {
					Gdx.input.getInputProcessor().keyDown(keycode);
				} else {
					Gdx.input.getInputProcessor().keyUp(keycode);
				}
			}
		});
	}
}
