/*
 * Builds a popup that shows a purchase-related message. The text is supplied each time the popup
 * is shown through game data under "buymsg". Closing it plays a sound and also switches the game
 * to the treasury stage.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.lanvivik.jediescape.Stages.StageTreasury;

import var3d.net.center.BaseDialog;
import var3d.net.center.GameContext;

public class DialogSkill extends BaseDialog {
	
	private Label msg;

	public DialogSkill(GameContext game) {
		super(game);
	}
	
	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		setBackground(Resources.Images.dialogbg, 400, 300, 20);
		game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(), Align.center).stretch().addTo(this).addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.close);
				game.closeDialog(DialogSkill.this);
				// Closing always moves to the treasury stage, not back to the stage that opened
				// the dialog.
				game.changeStage(StageTreasury.class);
			}
		});
		// The placeholder text is replaced in `show`, and the wrapped label is 60 narrower than
		// the dialog to keep margins.
		msg = (Label) game.newLabel("消息", "emoji").addTo(this);
		msg.setWidth(getWidth() - 60);
		msg.setPosition(getWidth()/2, getHeight()/2, Align.center);
		msg.setWrap(true);
		msg.setAlignment(Align.center);
	}

	@Override
	public void start() {}

	@Override
	public void show() {
		// The message must be stored under "buymsg" before the dialog is shown. The cast expects a
		// String.
		msg.setText((String) game.getData("buymsg"));
	}

	@Override
	public void pause() {}

	@Override
	public void reStart() {}

	@Override
	public void resume() {}

}
