/*
 * Settings popup with four check boxes for music, sound, shadows and the fixed-rocker option, plus
 * a close button and a back button. Music and sound go through the game's setters, while shadows
 * and fixed-rocker are saved in preferences as inverted flags, so a checked box stores false. show
 * copies the current settings into the boxes each time the dialog opens. It shows the back button
 * only during StageGame, where that button saves the game and returns to StageTreasury.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.lanvivik.jediescape.Stages.StageGame;
import net.lanvivik.jediescape.Stages.StageTreasury;

import var3d.net.center.BaseDialog;
import var3d.net.center.GameContext;
import var3d.net.center.GameStage;

public class DialogSetting extends BaseDialog{
	
	private CheckBox che_sound;
	private Button btn_back;
	private CheckBox che_music;
	private CheckBox che_shadow;
	private CheckBox che_move;

	public DialogSetting(GameContext context) {
		super(context);
	}

	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		setBackground(Resources.Images.dialogbg, 500, 300,20);
		Image btn_close = (Image) game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(),Align.center).pack().addTo(this);
		btn_close.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.close);
				game.closeDialog(DialogSetting.this);
				// Closing hides the banner ad, which the back button shows again.
				game.platform.hideBanner();
				
			}
			
		});
		
		// Each later box is placed with its top 10 px below the bottom of the box above, so the
		// column stacks down from 15 px under the dialog's top edge.
		che_music = (CheckBox) game.createCheckBox(Resources.Images.setting_btn_normal, Resources.Images.setting_btn_select).setPosition(40,getHeight()-15,Align.topLeft).addTo(this);
		che_music.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.setMusicOn(che_music.isChecked());
				// Unchecking also stops the music at once; checking only sets the flag and does
				// not start playback here.
				if(!che_music.isChecked()){
					game.stopMusic();
				}
			}
			
		});
		// The label is a child of the box, so its position is relative: 20 px right of the box and
		// centred on its height.
		game.newLabel(Resources.Strings.music).setPosition(che_music.getWidth()+20, che_music.getHeight()/2,Align.left).setColor(Color.GRAY).addTo(che_music);
		che_sound = (CheckBox) game.createCheckBox(Resources.Images.setting_btn_normal, Resources.Images.setting_btn_select).setPosition(che_music.getX(),che_music.getY()-10,Align.topLeft).addTo(this);
		che_sound.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.setSoundOn(che_sound.isChecked());
			}
			
		});
		game.newLabel(Resources.Strings.sound).setPosition(che_sound.getWidth()+20, che_sound.getHeight()/2,Align.left).setColor(Color.GRAY).addTo(che_sound);
		che_shadow = (CheckBox) game.createCheckBox(Resources.Images.setting_btn_normal, Resources.Images.setting_btn_select).setPosition(che_music.getX(),che_sound.getY()-10,Align.topLeft).addTo(this);
		che_shadow.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				// Stored inverted: unchecking the box (shadows off) writes isNoShadow = true, and
				// show reads it back as !isNoShadow.
				game.prefs.putBoolean("isNoShadow",!che_shadow.isChecked());
				game.prefs.flush();
			}
			
		});
		game.newLabel(Resources.Strings.shadow).setPosition(che_sound.getWidth()+20, che_sound.getHeight()/2,Align.left).setColor(Color.GRAY).addTo(che_shadow);
		che_move = (CheckBox) game.createCheckBox(Resources.Images.setting_btn_normal, Resources.Images.setting_btn_select).setPosition(che_music.getX(),che_shadow.getY()-10,Align.topLeft).addTo(this);
		che_move.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.prefs.putBoolean("isFixedRocker",!che_move.isChecked());
				game.prefs.flush();
			}
			
		});
		game.newLabel(Resources.Strings.fixedrocker).setPosition(che_sound.getWidth()+20, che_move.getHeight()/2,Align.left).setColor(Color.GRAY).addTo(che_move);
		GameStage stage = game.getCurrentStage();
		// Subtracts the dialog's own position from the stage's cut-width and cut height values to
		// turn them into dialog-local coordinates. These values are read only once, in init.
		btn_back = (Button) game.newButton(Resources.Images.btn_leftback).setPosition(-stage.getCutWidth()-getX(), stage.getCutAndHeight()-getY(),Align.topLeft).pack().addTo(this);
		btn_back.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The game is saved before leaving the stage.
				game.saveGame();
				game.playSound(Resources.Sounds.button);
				game.changeStage(StageTreasury.class);
				game.platform.showBanner();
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
		che_sound.setChecked(game.isSoundOn());
		che_music.setChecked(game.isMusicOn());
		che_shadow.setChecked(!game.prefs.getBoolean("isNoShadow"));
		che_move.setChecked(!game.prefs.getBoolean("isFixedRocker"));
		// The back button is offered only while the current stage is StageGame.
		btn_back.setVisible(game.getCurrentStage() instanceof StageGame);
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void pause() {
		
	}
}
