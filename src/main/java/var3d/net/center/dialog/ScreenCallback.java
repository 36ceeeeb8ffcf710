/*
 * Builds a waiting dialog. init sets a 200 by 200 background and adds a centred image that turns
 * forever. It then makes the whole dialog a tap target that runs the cancel task and asks the game
 * to close the dialog. setCancelTask must be called before any tap can arrive. The lifecycle hooks
 * below do nothing.
 */
package var3d.net.center.dialog;

import game.cards.data.Resources;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.BaseDialog;
import var3d.net.center.GameContext;

/**
 * "Please wait" dialog with a spinning mark, shown while a request runs. A tap anywhere runs the
 * cancel task and closes it.
 */
public class ScreenCallback extends BaseDialog {
    private Runnable cancelTask;

    public ScreenCallback(GameContext game) {
        super(game);
    }

    @Override
    public void init() {
        setBackground(Resources.Images.dialogbg, 200, 200, 20);
        // The origin is centred so that rotateBy turns the image in place about the middle of the
        // dialog.
        Image spinner = game.image(Resources.Images.loading).centerOrigin()
                .setPosition(getWidth() / 2, getHeight() / 2, Align.center).touchOff().build();
        // One turn a second, clockwise.
        spinner.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The task runs first and the close follows on the same tap. With no task set,
                // this call throws before the close.
                cancelTask.run();
                game.closeDialog(ScreenCallback.this);
            }
        });
    }

    public void setCancelTask(Runnable cancelTask) {
        this.cancelTask = cancelTask;
    }

    @Override
    public void show() {
    }

    @Override
    public void start() {
    }

    @Override
    public void reStart() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
