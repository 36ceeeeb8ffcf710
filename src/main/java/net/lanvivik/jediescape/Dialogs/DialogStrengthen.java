/*
 * Builds the popup that runs one weapon strengthening attempt. It shows a two-second progress bar,
 * then rolls against a success rate and displays the weapon's level before and after. The caller
 * supplies the weapon list as game data "weapons" before `init`, and the success percentage and
 * protection flag as params 0 and 1 before `show`. The weapon index comes from the "propid" pref,
 * and the result is saved under "strengthen" plus that index.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;
import app.physics.Weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import var3d.net.center.BaseDialog;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;

public class DialogStrengthen extends BaseDialog {
	
	private EffectLabel msg, lab_old, lab_new, lab_old_name, lab_new_name;
	private Image weapon_old, weapon_new, img_toRight, img_loading_bg, img_loading;
	private Button bg_old, bg_new, btn_ok;
	/**
	 * Weapon index read from prefs when the roll runs; it indexes `weapons` and picks the image
	 * "images/prop<propid>.png".
	 */
	private int propid;
	private Array<Weapon> weapons;

	public DialogStrengthen(GameContext game) {
		super(game);
	}

	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		setBackground(Resources.Images.dialogbg, 500, 360, 20);
		weapons = (Array<Weapon>) game.getData("weapons");

		// Background bar is 2 pixels larger than the green bar on both axes, giving a 1-pixel
		// border when both are centred.
		img_loading_bg = (Image) game.image(400+2, 40+2).setColor(Color.DARK_GRAY).setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center).build();
		img_loading = (Image) game.image(400, 40).setColor(Color.GREEN).setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center).setLayer(8).build();
		
		msg = (EffectLabel) game.newLabel("", "emoji").setColor(Color.CYAN).addTo(this);
		msg.setAlignment(Align.top);
		msg.setWidth(getWidth() - 60);
		msg.setWrap(true);
		msg.setPosition(getWidth()/2, getHeight() * 0.85f, Align.center);
		
		bg_old = (Button) game.newButton(Resources.Images.buttonbox).setSize(120, 120).setPosition(getWidth() * 0.5f - 50, getHeight() * 0.5f, Align.right).build();
		lab_old = (EffectLabel) game.newLabel(Resources.Strings.old).setScale(0.7f).setPosition(bg_old.getX(Align.center), bg_old.getTop(), Align.bottom).build();
		lab_old_name = (EffectLabel) game.newLabel("name").setScale(0.7f).setPosition(bg_old.getX(Align.center), bg_old.getY()+5, Align.bottom).setColor(Color.PURPLE).setAlignment(Align.center).build();
		lab_old_name.setWrap(true);

		img_toRight = (Image) game.image(Resources.GameSprites.imgup).setLayer(1).setPosition(getWidth() * 0.5f, bg_old.getY(Align.center), Align.center).build();
		img_toRight.setRotation(270);
		
		bg_new = (Button) game.newButton(Resources.Images.buttonbox).setSize(120, 120).setPosition(getWidth() * 0.5f + 50, getHeight() * 0.5f, Align.left).build();
		lab_new = (EffectLabel) game.newLabel(Resources.Strings.news).setScale(0.7f).setWidth(bg_new.getWidth()).setPosition(bg_new.getX(Align.center), bg_new.getTop(), Align.bottom).setAlignment(Align.center).build();
		lab_new_name = (EffectLabel) game.newLabel("name").setScale(0.7f).setWidth(bg_new.getWidth()).setPosition(bg_new.getX(Align.center), bg_new.getY()+5, Align.bottom).setColor(Color.PURPLE).setAlignment(Align.center).build();
		lab_new_name.setWrap(true);

		// Starts disabled and hidden; `show` reveals it only after the roll finishes.
		btn_ok = (Button) game.newButton(Resources.Images.btn_bg).stretch().setSize(200, 60).setEnabled(false).addTo(this);
		btn_ok.setPosition(getWidth() / 2, 30, Align.bottom);
		btn_ok.add(game.newLabel(Resources.Strings.ok).<EffectLabel>create());
		btn_ok.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.closeDialog(DialogStrengthen.this);
			}
			});
	}

	@Override
	public void start() {}

	/**
	 * Every showing resets the widgets to the loading state, so the dialog can be reused for
	 * repeated attempts. Clearing actions stops an unfinished run from an earlier showing before
	 * the bar restarts at scale 0.
	 */
	@Override
	public void show() {
		img_loading.clearActions();
		img_loading.setScaleX(0);
		img_loading_bg.setVisible(true);
		img_loading.setVisible(true);
		btn_ok.setVisible(false);
		msg.setColor(Color.WHITE);
		msg.setText(Resources.Strings.upgrading);
		lab_old.setVisible(false);
		lab_new.setVisible(false);
		bg_old.setVisible(false);
		bg_new.setVisible(false);
		img_toRight.setVisible(false);
		// Weapon images are recreated per attempt, so the previous pair is removed first. Both are
		// created together, so a null check on one covers both, and it is null only before the
		// first roll.
		if (weapon_old != null) {
			weapon_old.remove();
			weapon_new.remove();
		}
		lab_old_name.setVisible(false);
		lab_new_name.setVisible(false);
		
		// Grows the bar from scale 0 to full width over 2 seconds, then resolves the attempt.
		img_loading.addAction(Actions.sequence(Actions.scaleTo(1, 1, 2), Actions.run(new Runnable() {			
			@Override
			public void run() {
				int successrate = (int) game.getParam(0);
				boolean protect = (boolean) game.getParam(1);
				
				img_loading_bg.setVisible(false);
				img_loading.setVisible(false);
				
				btn_ok.setVisible(true);
				lab_old.setVisible(true);
				lab_new.setVisible(true);
				bg_old.setVisible(true);
				bg_new.setVisible(true);
				img_toRight.setVisible(true);
				
				propid = game.prefs.getInt("propid");
				weapon_old = (Image) game.image("images/prop" + propid + ".png").setPosition(bg_old.getX(Align.center), bg_old.getY(Align.center), Align.center).addTo(DialogStrengthen.this);
				weapon_new = (Image) game.image("images/prop" + propid + ".png").setPosition(bg_new.getX(Align.center), bg_new.getY(Align.center), Align.center).addTo(DialogStrengthen.this);
				lab_old_name.setVisible(true);
				lab_old_name.toFront();
				lab_new_name.setVisible(true);
				lab_new_name.toFront();
				
				int strengthenLv = game.prefs.getInt("strengthen"+propid);
				// The level suffix appears only above 0: level 2 reads "name[+2]" and level 0
				// reads just "name".
				lab_old_name.setText(weapons.get(propid).name + (strengthenLv > 0?("[+"+strengthenLv+"]"):""));

				// Rolls 1..100, so a success rate of 30 succeeds on 30 of the 100 values. A rate
				// of 100 or more always succeeds, and 0 or less never does.
				if(MathUtils.random(1, 100) <= successrate){
					game.playSound(Resources.Sounds.iceit);
					msg.setColor(Color.YELLOW);
					msg.setText(Resources.Strings.success + "!");
					strengthenLv++;
				}else{
					game.playSound(Resources.Sounds.jiuend);
					msg.setColor(Color.RED);
					msg.setText(Resources.Strings.loss + "!");
					// without protection a failure drops one level, never below 0
					if(!protect) strengthenLv = strengthenLv - 1 >= 1?(strengthenLv-1):0;
				}

				lab_new_name.setText(weapons.get(propid).name + (strengthenLv > 0?("[+"+strengthenLv+"]"):""));
				// The new level is saved and flushed right away, so the result stands even if the
				// dialog is closed without pressing OK.
				game.prefs.putInt("strengthen"+propid, strengthenLv);
				game.prefs.flush();
			}
		})));
	}

	@Override
	public void pause() {}

	@Override
	public void reStart() {}

	@Override
	public void resume() {}

}
