/*
 * Shows a popup with a text message read from shared game data under "buymsg" and an OK button
 * that plays a click sound and closes this dialog. init builds the label and the button once. show
 * must come after init, because it fills in the label from the stored value and re-places it each
 * time the dialog appears.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.BaseDialog;
import var3d.net.center.GameContext;

public class DialogMessege extends BaseDialog{
	
	private Label msg;
	private TextButton ok;

	public DialogMessege(GameContext context) {
		super(context);
	}

	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		setBackground(Resources.Images.dialogbg, 500, 320,20);
		// The starting text and position set here are replaced in show.
		msg = (Label) game.newLabel("消息", "emoji").setPosition(getWidth()/2-15, getHeight()/2-15, Align.bottom).addTo(this);
		msg.setWrap(true);
		msg.setAlignment(Align.center);

		ok = (TextButton) game.createButton(Resources.Strings.ok, Color.RED, Resources.Images.btn_bg).setSize(161, 60).setPosition(getWidth()/2,70,Align.bottom).pack().addTo(this);
		ok.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.closeDialog(DialogMessege.this);
				
			}
			
		});
	}

	@Override
	public void reStart() {
		
	}

	@Override
	public void start() {
		
	}
	
	@Override
	public void show() {
		// Shows whatever was last stored under "buymsg"; the cast assumes the stored value is a
		// String.
		String message = (String) game.getData("buymsg");
		msg.setText(message);
		msg.setWidth(300);
		msg.setPosition(getWidth()/2-15, getHeight()/2+60, Align.center);
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void pause() {
		
	}
}
