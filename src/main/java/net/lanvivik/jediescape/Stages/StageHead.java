/*
 * Builds the menu once in init and wires three buttons, each of which plays the button sound
 * before it acts; the menu music starts at the end of init and again in reStart.
 */
package net.lanvivik.jediescape.Stages;

import game.cards.data.Resources;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.lanvivik.jediescape.Dialogs.DialogShare;
import net.lanvivik.jediescape.privacy.DialogPrivacy;

import var3d.net.center.GameContext;
import var3d.net.center.EmptyGameStage;

/**
 * Menu screen: play leads into the treasury, the two lower buttons open the referral link and the
 * privacy policy.
 */
public class StageHead extends EmptyGameStage {

	public StageHead(GameContext game) {
		super(game);
	}

	@Override
	public void init() {
		setBackground(Resources.Images.headbg_jpg);
		// Anchored at its top centre, the logo sits 40 pixels below the stage's top edge.
		game.image(Resources.Images.logotxt).setPosition(getWidth() / 2, getHeight() - 40, Align.top).build();

		Button play = game.newButton(Resources.Images.btn_play).setPosition(getWidth() / 2, getHeight() / 2 - 20, Align.center).build();
		// The label is added as a child of the button, so it is laid out inside it.
		play.add(game.newLabel(Resources.Strings.play).<Label>create());
		play.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.changeStage(StageTreasury.class);
			}
		});

		// The two lower buttons sit 40 pixels up, anchored at facing corners 20 pixels either side
		// of the centre line, which leaves a 40 pixel gap between them.
		Button share = game.newButton(Resources.Images.btn_one).setPosition(getWidth() / 2 - 20, 40, Align.bottomRight).build();
		share.add(game.newLabel(Resources.Strings.share).<Label>create());
		share.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.showDialog(DialogShare.class);
			}
		});

		Button privacy = game.newButton(Resources.Images.btn_two).setPosition(getWidth() / 2 + 20, 40, Align.bottomLeft).build();
		privacy.add(game.newLabel("Privacy Policy").<Label>create());
		privacy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.showDialog(DialogPrivacy.class);
			}
		});
		game.playMusic(Resources.Music.headbg);
	}

	@Override
	public void reStart() {
		// Starts the menu music again, as init does, without rebuilding the buttons.
		game.playMusic(Resources.Music.headbg);
	}
}
