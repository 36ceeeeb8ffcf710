/*
 * Spinner dialog opened while a slow check runs, as DialogGift does during its network check: a
 * 700 x 400 background with the loading image centered and turning without end.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.BaseDialog;
import var3d.net.center.GameContext;

public class DialogLoading extends BaseDialog {

    private Image img_loading;

    public DialogLoading(GameContext game) {
        super(game);
    }

    @Override
    public void show() {
    }

    @Override
    public void init() {
        setBackground(Resources.Images.dialogbg, 700, 400, 20);
        // centerOrigin makes the rotation below turn around the image's center rather than its
        // corner.
        img_loading = (Image) game.image(Resources.Images.loading).setLayer(1).centerOrigin().
                setPosition(getWidth() * 0.5f,
                        getHeight() * 0.5f,
                        Align.center).build();
        // Turns 100 degrees every 0.5 s, 200 degrees a second, so one full turn takes 1.8 s; the
        // forever action never ends on its own.
        img_loading.addAction(Actions.forever(Actions.rotateBy(100f, 0.5f)));
    }

    @Override
    public void pause() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void start() {

    }
}
