/*
 * Switches the context to a new screen class and takes it to a first drawn frame. It records the
 * screen name, clears the active dialog, replaces and clears the old stage, then creates and
 * initialises the new screen. It then dismisses any dialogs left on the overlay stage, steps both
 * stages frameCount times, draws and renders, and saves a screenshot when recordFrame is set.
 */
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

class ScreenLoadTask implements Runnable {
    final GameContext owner;
    final String screenName;
    final Class screenClass;
    final int frameCount;
    final boolean recordFrame;

    ScreenLoadTask(GameContext gameContext, String screenName, Class screenClass, int frameCount, boolean recordFrame) {
        this.owner = gameContext;
        this.screenName = screenName;
        this.screenClass = screenClass;
        this.frameCount = frameCount;
        this.recordFrame = recordFrame;
    }

    @Override
    public void run() {
        this.owner.screenName = this.screenName;
        this.owner.activeDialog = null;
        this.owner.replaceScreen(this.owner.previousScreen);
        this.owner.setStage((GameStage)null);
        this.owner.instantiateScreen(this.screenClass);
        this.owner.loading = false;
        this.owner.gameScreen.init();
        // Dialogs are listed before closeDialogs runs, so each one's class is still known for the
        // hideDialog calls that follow.
        Array<BaseDialog> dialogs = new Array();
        Iterator iterator = this.owner.overlayStage.getActors().iterator();

        while(iterator.hasNext()) {
            Actor actor = (Actor)iterator.next();
            if (actor instanceof BaseDialog) {
                dialogs.add((BaseDialog)actor);
            }
        }

        if (dialogs.size > 0) {
            this.owner.closeDialogs();
        }

        BaseDialog baseDialog;
        // hideDialog is called once for each collected dialog, by class, in the for loop's update
        // clause.
        for(iterator = dialogs.iterator(); iterator.hasNext(); this.owner.hideDialog(baseDialog.getClass())) {
            baseDialog = (BaseDialog)iterator.next();
        }

        // Each pass steps both the screen and the overlay, so the first drawn frame shows their
        // state after frameCount steps; a count of zero draws the initial state.
        for(int i = 0; i < this.frameCount; ++i) {
            this.owner.gameScreen.act();
            this.owner.overlayStage.act();
        }

        this.owner.gameScreen.draw();
        this.owner.overlayStage.draw();
        this.owner.render();
        // captureScreenshot is called only after both stages are drawn and render has run.
        if (this.recordFrame) {
            this.owner.saveFrame(this.owner.screenName, this.owner.gameScreen.getName(), this.owner.captureScreenshot());
        }

    }
}
