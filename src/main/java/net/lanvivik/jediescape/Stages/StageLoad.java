package net.lanvivik.jediescape.Stages;

import game.cards.data.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.GameContext;
import var3d.net.center.EmptyGameStage;

/**
 * Loading screen: shown by the framework while the asset manager still loads, with a bar that
 * follows its progress.
 */
public class StageLoad extends EmptyGameStage {
	private Image bar;

	public StageLoad(GameContext game) {
		super(game);
	}

	@Override
	public void init() {
		game.image(Resources.Images.loading).setPosition(getWidth() / 2, getHeight() / 2, Align.center).build();
		game.image(604, 24, Color.DARK_GRAY).setPosition(getWidth() / 2, 80, Align.center).build();
		bar = game.image(600, 20, Color.GREEN).setPosition(getWidth() / 2 - 300, 70).build();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The bar grows with the share of queued assets already loaded.
		bar.setScaleX(game.assetManager.getProgress());
	}
}
