/*
 * Lets the player pick a game mode. Each mode button stores its choice under "GameMode" in shared
 * data, closes the dialog and switches to StageGame, while the close button returns to
 * StageTreasury. The unlimited mode depends on the saved "heronumber" preference, which is tested
 * in three places. init draws a lock icon and darkens the label, the click handler refuses and
 * shows a message instead, and show removes the lock once the count reaches 5.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.lanvivik.jediescape.Stages.StageGame;
import net.lanvivik.jediescape.Stages.StageTreasury;

import var3d.net.center.BaseDialog;
import var3d.net.center.DialogMessge;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;

public class DialogMode extends BaseDialog {
	/**
	 * The unlimited button and its label are fields because show restyles the label once the mode
	 * unlocks.
	 */
	Button start_limit;
	EffectLabel lab_limit;

	public DialogMode(GameContext context) {
		super(context);
	}

	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		setBackground(Resources.Images.dialogbg, 700, 400,20);
		Button start_dead = (Button) game.newButton(Resources.Images.deadmode).setPosition(getWidth()/2-50, 130, Align.bottomRight).pack().addTo(this);
		EffectLabel lab_dead = (EffectLabel) game.newLabel(Resources.Strings.modedead).setPosition(start_dead.getX(Align.center), 100,Align.center).addTo(this);
		lab_dead.setShadowColor(Color.GOLD);
		start_dead.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.putData("GameMode", "DeadMode");
				game.closeDialog(DialogMode.this);
				game.changeStage(StageGame.class);
			}
			
		});
		// Its left edge sits 50 px right of centre, mirroring the dead-mode button whose right
		// edge sits 50 px left of centre. The pair therefore leaves a 100 px gap and shares the
		// same vertical centre.
		start_limit = (Button) game.newButton(Resources.Images.unlimitedmode).setPosition(getWidth()/2+50, start_dead.getY(Align.center), Align.left).pack().addTo(this);
		lab_limit = (EffectLabel) game.newLabel(Resources.Strings.modeunlimited).setPosition(start_limit.getX(Align.center),lab_dead.getY(Align.center),Align.center).addTo(this);
		lab_limit.setShadowColor(Color.GOLD);
		// unlimited mode stays locked while fewer than 5 heroes are recorded
		boolean isLocked = game.prefs.getInt("heronumber")<5;
		if(isLocked){
			// The name lets show find and remove this icon later.
			game.image(Resources.Images.lockmini).setPosition(lab_limit.getX(Align.center), lab_limit.getY(Align.center), Align.center).setName("img_lock").addTo(this);
			lab_limit.setColor(Color.BLACK);
		}
		start_limit.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Checked again on each click because the hero count may have grown since init.
				// With 4 heroes the tap only shows the locked message.
				boolean isLocked = game.prefs.getInt("heronumber")<5;
				if(!isLocked){
					game.playSound(Resources.Sounds.button);
					game.putData("GameMode", "LimitMode");
					game.closeDialog(DialogMode.this);
					game.changeStage(StageGame.class);
				}else{
					game.putData(DialogMessge.MODEL, new DialogMessge.DialogModel(Resources.Strings.withoutlock));
					game.showDialog(DialogMessge.class);
				}
			}
			
		});
		Image btn_close = (Image) game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(),Align.center).pack().addTo(this);
		btn_close.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.close);
				game.closeDialog(DialogMode.this);
				game.changeStage(StageTreasury.class);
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
		boolean isLocked = game.prefs.getInt("heronumber")<5;
		if(!isLocked){
			// The icon exists only if init ran while the mode was locked, hence the null check.
			Actor lock = findActor("img_lock");
			if(lock!=null){
				lock.remove();
			}
			lab_limit.setColor(Color.WHITE);
			lab_limit.setShadowColor(Color.GOLD);
		}
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void pause() {
		
	}
}
