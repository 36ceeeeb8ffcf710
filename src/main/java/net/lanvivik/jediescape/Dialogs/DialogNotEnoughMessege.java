/*
 * Shows the "buymsg" text from shared data, with a close button and an optional free-coins button
 * that adds 100 to the saved "coin" preference. On desktop the free button credits the coins at
 * once. Elsewhere it opens DialogAD, whose runnable plays a rewarded video and credits coins only
 * in the success callback, showing a notice either way. show refreshes the text and decides
 * whether the free button is visible.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.BaseDialog;
import var3d.net.center.DialogMessge;
import var3d.net.center.GameContext;

public class DialogNotEnoughMessege extends BaseDialog{
	
	private Label msg;
	private Button free;

	public DialogNotEnoughMessege(GameContext context) {
		super(context);
	}

	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		setBackground(Resources.Images.dialogbg, 500, 320,20);
		msg = (Label) game.newLabel("消息", "emoji").setPosition(getWidth()/2, getHeight()/2-15, Align.bottom).addTo(this);
		msg.setWrap(true);
		msg.setAlignment(Align.center);
		Image btn_close = (Image) game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(),Align.center).pack().addTo(this);
		btn_close.addListener(new ClickListener(){


			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.close);
				game.closeCurrentDialog();
				
			}
			
		});
		// Stays hidden until show decides, based on the platform and on ad readiness.
		free = (Button) game.newButton(Resources.Images.btn_bg).setSize(150, 40).setPosition(getWidth()*0.5f,70,Align.bottom).pack().setVisible(false).addTo(this);
		free.add(game.newLabel(Resources.Strings.free,"emoji").<Label>create());
		free.add(game.image(Resources.Images.dianying).setSize(36, 30).<Image>create());
		free.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// desktop builds grant the coins directly, without a video ad
				if(Gdx.app.getType() == Application.ApplicationType.Desktop){
					game.prefs.putInt("coin", game.prefs.getInt("coin")+100);
					game.prefs.flush();
				}else{
					// Hidden straight away so a second tap cannot request another ad; show makes
					// it visible again the next time the dialog opens.
					free.setVisible(false);
					DialogAD dia = game.showDialog(DialogAD.class);
					dia.setRunnable(new Runnable(){

						@Override
						public void run() {
							game.platform.showAd("rewardedVideo", new Runnable(){

								@Override
								public void run() {
									// Coins are credited and flushed only when the video reports
									// success; for example, 40 coins become 140.
									game.prefs.putInt("coin", game.prefs.getInt("coin")+100);
									game.prefs.flush();
									game.putData(DialogMessge.MODEL, new DialogMessge.DialogModel(Resources.Strings.get100));
									game.showDialog(DialogMessge.class);
								}
								
							},new Runnable(){

								@Override
								public void run() {
									// On failure nothing is credited and only a notice is shown.
									game.showMessage(Resources.Strings.noad);
								}
								
							});
						}
						
					});
				}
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
		String message = (String) game.getData("buymsg");
		msg.setText(message);
		msg.setWidth(300);
		msg.setPosition(getWidth()/2, getHeight()/2+60, Align.center);
		if(Gdx.app.getType() == Application.ApplicationType.Desktop){
			free.setVisible(true);
		}else{
			// Elsewhere the offer appears only if the platform reports an ad ready at the moment
			// the dialog opens.
			free.setVisible(game.platform.isAdReady());
		}
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void pause() {
		
	}
}
