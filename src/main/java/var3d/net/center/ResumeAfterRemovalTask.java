/*
 * Removes a dialog and gives input back to whatever is now on top: the last BaseDialog left on the
 * overlay stage if there is one, otherwise the game screen. Whichever is chosen is made touchable
 * again and resumed.
 */
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

class ResumeAfterRemovalTask implements Runnable {
    final GameContext owner;
    final BaseDialog removedActor;

    ResumeAfterRemovalTask(GameContext gameContext, BaseDialog baseDialog) {
        this.owner = gameContext;
        this.removedActor = baseDialog;
    }

    @Override
    public void run() {
        this.removedActor.remove();
        Array<BaseDialog> dialogArray = new Array();
        Iterator iterator = this.owner.overlayStage.getActors().iterator();

        while(iterator.hasNext()) {
            Actor actor = (Actor)iterator.next();
            if (actor instanceof BaseDialog) {
                dialogArray.add((BaseDialog)actor);
            }
        }

        if (dialogArray.size > 0) {
            // peek takes the last dialog collected, which is the one added to the overlay stage
            // last and so drawn over the others.
            BaseDialog baseDialog = dialogArray.peek();
            baseDialog.setTouchable(Touchable.enabled);
            baseDialog.resume();
        } else {
            this.owner.gameScreen.getRoot().setTouchable(Touchable.enabled);
            this.owner.gameScreen.resume();
        }
    }
}
