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

/**
 * Popup offering an ad. setRunnable must be called before OK is clicked, because the OK handler
 * runs the stored task.
 */
public class DialogAD extends BaseDialog {
	private Runnable runnable;

	public DialogAD(GameContext game) {
		super(game);
	}

	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		setBackground(Resources.Images.dialogbg, 500, 300, 20);
		// The close button is centred on the top-right corner, so half of it sits outside the
		// dialog. Closing still calls game.tracker.showAd.
		game.image(Resources.Images.btn_close).place(getWidth(), getHeight(), Align.center).build().addTo(this)
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.playSound(Resources.Sounds.close);
						game.hideDialog(DialogAD.this);
						game.tracker.showAd();
					}
				});

		Label label = (EffectLabel) game.label(Resources.Strings.lookad, "emoji")
				.place(this.getWidth() / 2 - 15, getHeight() * (3f / 4), Align.center).addTo(this);
		label.setWrap(true);
		label.setAlignment(Align.center);

		game.textButton(Resources.Strings.ok, Color.RED, Resources.Images.btn_bg).size(161, 60)
				.place(this.getWidth() / 2, 70, Align.bottom).build().addTo(this).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.playSound(Resources.Sounds.button);
						// Order matters here: finishAd runs first, then the task passed to
						// setRunnable.
						game.finishAd();
						runnable.run();
					}
				});
	}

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
