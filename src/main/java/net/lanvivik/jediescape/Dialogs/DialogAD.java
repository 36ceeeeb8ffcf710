/*
 * Shows a popup asking the player to watch an ad, with an OK button and a close button. OK closes
 * the dialog and then runs the task given to setRunnable, so setRunnable must be called before the
 * player can press OK. The close button closes the dialog and asks the platform for an
 * interstitial instead.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.BaseDialog;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;

public class DialogAD extends BaseDialog {
	/**
	 * Task supplied by the caller through setRunnable and run only from the OK button.
	 */
	private Runnable runnable;

	public DialogAD(GameContext game) {
		super(game);
	}

	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		setBackground(Resources.Images.dialogbg, 500, 300, 20);
		// The close button is centred on the top-right corner, so half of it sits outside the
		// dialog. Closing still calls game.platform.showInterstitial.
		game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(), Align.center).addTo(this)
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.playSound(Resources.Sounds.close);
						game.closeDialog(DialogAD.this);
						game.platform.showInterstitial();
					}
				});

		// The label's centre sits 15 px left of the dialog's middle, at three quarters of its
		// height; wrapping and centring are set after it is placed.
		Label label = (EffectLabel) game.newLabel(Resources.Strings.lookad, "emoji")
				.setPosition(this.getWidth() / 2 - 15, getHeight() * (3f / 4), Align.center).addTo(this);
		label.setWrap(true);
		label.setAlignment(Align.center);

		// The 161x60 OK button's bottom edge is centred 70 px above the dialog's bottom.
		game.createButton(Resources.Strings.ok, Color.RED, Resources.Images.btn_bg).setSize(161, 60)
				.setPosition(this.getWidth() / 2, 70, Align.bottom).addTo(this).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.playSound(Resources.Sounds.button);
						// Order matters here: this dialog closes first, then the task passed to
						// setRunnable.
						game.closeDialog(DialogAD.this);
						runnable.run();
					}
				});
	}

	/**
	 * All lifecycle hooks are empty, so the label text is fixed once init has run.
	 */
	@Override
	public void start() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void reStart() {
	}

	@Override
	public void show() {
	}

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

}
