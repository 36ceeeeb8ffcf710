/*
 * Saves the current frame under the context's screenName, either every time when screenClasses is
 * empty or only when the active screen's class matches one of the listed classes.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Pixmap;

class ConditionalScreenshot implements Runnable {
    final GameContext owner;
    final Class[] screenClasses;

    ConditionalScreenshot(GameContext gameContext, Class[] screenClasses) {
        this.owner = gameContext;
        this.screenClasses = screenClasses;
    }

    @Override
    public void run() {
        if (screenClasses.length != 0) {
            for (Class screenClass : screenClasses) {
                // The comparison is exact class identity, so a subclass of a listed class does not
                // match; break keeps the save to one call even if a class is listed twice.
                if (this.owner.getScreen().getClass() == screenClass) {
                    this.owner.saveFrame(this.owner.screenName, (String)null, (Pixmap)null);
                    break;
                }
            }
        } else {
            this.owner.saveFrame(this.owner.screenName, (String)null, (Pixmap)null);
        }
    }
}
