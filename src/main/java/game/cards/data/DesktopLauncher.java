package game.cards.data;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import var3d.net.center.GameContext;

/**
 * Desktop start: the game in a window of the 1136 x 640 design size.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        // Glyphs are drawn with Java's imaging only, no AWT window is opened.
        System.setProperty("java.awt.headless", "true");
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Jedi Escape");
        config.setWindowedMode(1136, 640);
        GameContext.platform = new DesktopServices();
        new Lwjgl3Application(new GameApp(new DesktopHost()), config);
    }
}
