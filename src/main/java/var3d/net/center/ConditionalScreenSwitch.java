package var3d.net.center;

import com.badlogic.gdx.graphics.Pixmap;

class ConditionalScreenSwitch implements Runnable {
    final GameContext owner;
    final Class[] excludedClasses;

    ConditionalScreenSwitch(GameContext gameContext, Class[] excludedClasses) {
        this.owner = gameContext;
        this.excludedClasses = excludedClasses;
    }

    @Override
    public void run() {
        // An empty array saves unconditionally.
        if (excludedClasses.length != 0) {
            for (Class excludedClass : excludedClasses) {
                // Exact class match only, so subclasses of a listed class do not trigger the save.
                // break keeps it to one save.
                if (this.owner.getScreen().getClass() == excludedClass) {
                    this.owner.saveFrame(this.owner.screenName, (String)null, (Pixmap)null);
                    break;
                }
            }
        } else {
            this.owner.saveFrame(this.owner.screenName, (String)null, (Pixmap)null);
        }
    }
}
