/*
 * Works out where a screenshot goes and posts a ScreenshotWriter to the render thread to write it.
 * run refreshes the owner's screen width and height from the host, picks a device subfolder under
 * a screenShot root, and stores the final .jpg path in the owner's screenshotPath before posting.
 */
package var3d.net.center;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;

import java.util.Date;

class ScreenshotTask implements Runnable {
    final String folderName;
    final String fileName;
    final Pixmap pixmap;
final GameContext owner;
ScreenshotTask(GameContext owner, String folderName, String fileName, Pixmap pixmap) {
	this.owner = owner;
	this.folderName = folderName;
	this.fileName = fileName;
	this.pixmap = pixmap;
}

@Override
public void run() {
    String folderPath;
    String storage;
    boolean isMac = System.getProperty("os.name").startsWith("Mac");
    // The regex strips the android assets segment from the local storage path, with forward
    // slashes on macOS and escaped backslashes elsewhere.
    String rootPath = Gdx.files.getLocalStoragePath().replaceAll(isMac ? "android/assets/" : "android\\\\assets\\\\", "") + "screenShot";
    if (this.folderName == null) {
        folderPath = rootPath + "/zh";
    } else {
        folderPath = rootPath + "/" + this.folderName;
    }
    Vector2 screenSize = this.owner.host.getScreenSize();
    this.owner.screenWidth = (int) screenSize.x;
    this.owner.screenHeight = (int) screenSize.y;
    GameContext context = this.owner;
    if (context.iphoneXMode != null) {
        storage = folderPath + "/iphoneX";
        Gdx.files.absolute(storage).mkdirs();
    } else if (context.screenWidth == 2732 || this.owner.screenHeight == 2732) {
        // a 2732-pixel side is saved as an iPad screenshot
        storage = folderPath + "/ipad";
        Gdx.files.absolute(storage).mkdirs();
    } else {
        // This branch also prepares a 5s folder, whose path the writer uses for a reduced copy.
        this.owner.smallScreenshotDir = folderPath + "/5s";
        storage = folderPath + "/iphone";
        Gdx.files.absolute(storage).mkdirs();
        Gdx.files.absolute(this.owner.smallScreenshotDir).mkdirs();
    }
    String stamp = "" + new Date().getTime();
    String name = this.fileName;
    if (name == null) {
        name = context.getStageClass().getName();
    }
    // Keeps the text after the last dot, so com.example.MenuStage with a stamp of 123 gives
    // MenuStage123.jpg; a name with no dot is kept whole.
    String substring = name.substring(name.lastIndexOf(".") + 1);
    this.owner.screenshotPath = storage + "/" + substring + stamp + ".jpg";
    Gdx.app.postRunnable(new ScreenshotWriter(this, this.owner.screenshotPath, substring, stamp, this.owner.smallScreenshotDir));
}
}
