/*
 * Static help screen: a 1010 x 573 background, the help picture centered on it, a red close button
 * on the top-right corner and twelve wrapped yellow captions, help0 to help11, placed at fixed
 * coordinates through createHelp. All content is built once in init, and show and the lifecycle
 * methods do nothing.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.BaseDialog;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;

public class DialogHelp extends BaseDialog {

    public DialogHelp(GameContext game) {
        super(game);
    }

    /**
     * Each caption is scaled to 0.6, wraps within a width of 220 and is centered on (x, y), so the
     * coordinates passed in init are caption centers.
     */
    private void createHelp(String string, float x, float y) {
        EffectLabel label = (EffectLabel) game.newLabel(string)
                .setScale(0.6f)
                .setAlignment(Align.center).setColor(Color.YELLOW)
                .centerOrigin().build();
        label.setWrap(true);
        label.setWidth(220);
        label.setPosition(x, y, Align.center);
    }

    @Override
    public void show() {
    }

    private TextureRegionDrawable drawable;

    @Override
    public void init() {
        setBackground(Resources.Images.dialogbg, 1010, 573, 20);

        game.image(Resources.Images.helpshoot).setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center).centerOrigin().build();

        Image btn_close = (Image) game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(), Align.center)
                .setColor(Color.RED).touchable(true).addTo(this);
        btn_close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(Resources.Sounds.close);
                // Closing only closes the help; the hub or DialogMode under it stays.
                game.closeDialog(DialogHelp.this);
            }
        });

        drawable = game.createSolidDrawable(1, 1, Color.BLACK);

        // Captions 1 to 5 form a left column at x 140, stepping down from y 520 to 210; 6 to 10
        // sit further right, and 0 and 11 near the bottom.
        createHelp(Resources.Strings.help0, 340, 135);
        createHelp(Resources.Strings.help1, 140, 520);
        createHelp(Resources.Strings.help2, 140, 445);
        createHelp(Resources.Strings.help3, 140, 365);
        createHelp(Resources.Strings.help4, 140, 285);
        createHelp(Resources.Strings.help5, 140, 210);

        createHelp(Resources.Strings.help6, 780, 520);
        createHelp(Resources.Strings.help7, 550, 445);
        createHelp(Resources.Strings.help8, 695, 367);
        createHelp(Resources.Strings.help9, 695, 285);
        createHelp(Resources.Strings.help10, 695, 205);
        createHelp(Resources.Strings.help11, 330, 58);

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
