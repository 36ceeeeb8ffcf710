/*
 * Shows a scrollable grid of 20 heroes, six per row, with a marker on the hero stored under manid.
 * Heroes that are not owned show a lock and a price. Clicking an owned hero moves the marker and
 * saves manid. Clicking a locked hero either opens DialogNotEnoughMessege or stores purchase data
 * and opens DialogBuy, which calls refush back after buying. Before init, game data must hold
 * "allherosnames" as rows of at least 20 entries, with the name at column 0 and the price at
 * column 6.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import var3d.net.center.BaseDialog;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;

public class DialogChangeHeroes extends BaseDialog {
	/**
	 * A single marker image that is moved between cells rather than created per hero.
	 */
	private Image select;
	/**
	 * Used during init to place the marker on the selected hero.
	 */
	private int manId;
	/**
	 * Coin value shown in lab_coin; it starts at 0 until show or refush reads prefs.
	 */
	public int int_coin = 0;
	public Label lab_coin;
	public String[][] str_allheros;
	/**
	 * Maps "remove"+id to the lock and price actors of each hero locked at init.
	 */
	private HashMap<String, Array<Actor>> removes;

	public DialogChangeHeroes(GameContext game) {
		super(game);
	}

	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		setBackground(Resources.Images.dialogbg, 900, 530, 20);
		manId = game.prefs.getInt("manid", 0);
		str_allheros = game.getData("allherosnames");
		game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(), Align.center).addTo(this)
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.playSound(Resources.Sounds.close);
						game.closeDialog(DialogChangeHeroes.this);
						// MathUtils.random(4) returns 0 to 4, so after more than 3 plays there is
						// a 1 in 5 chance of an interstitial.
						if (game.prefs.getInt("playTimes") > 3 && MathUtils.random(4) == 1) {
							game.platform.showInterstitial();
						}
					}
				});
		Label label = game.newLabel(Resources.Strings.myheroes).setPosition(getWidth() / 2, getHeight() - 20, Align.top)
				.addTo(this);
		// The coin label starts 150 px right of the title, vertically centred on it.
		lab_coin = (Label) game.newLabel("\ud83d\udc8e " + int_coin, "emoji")
				.setPosition(label.getRight() + 150, label.getY(Align.center), Align.left).setColor(Color.CYAN).addTo(this);
		select = (Image) game.image(Resources.Images.select, 40, 40).create();
		// Disabling touch lets clicks on the marker reach the cell underneath.
		select.setTouchable(Touchable.disabled);
		Table table = new Table();
		removes = new HashMap<String, Array<Actor>>();
		// 20/6 is 3 and the remainder 2 adds one row, giving 4 rows; the last row holds only ids
		// 18 and 19.
		for (int i = 0; i < 20 / 6 + (20 % 6 > 0 ? 1 : 0); i++) {
			Group group = new Group();
			// Cells are 129 px wide and step 142 px, so there is a 13 px gap and six cells span
			// 839 px.
			group.setSize(getWidth() - 60, 139);
			table.add(group);
			table.row();
			for (int j = 0; j < 6; j++) {
				// Example: row 2, column 3 gives id 15.
				int id = i * 6 + j;
				if (id > 19)
					break;
				Button bg = (Button) game.newButton(Resources.Images.buttonbox).setSize(129, 129).moveX(j * 142)
						.addTo(group);
				bg.add(game.image("images/man" + id + ".png").<Image>create());
				EffectLabel label_name = (EffectLabel) game.newLabel(str_allheros[id][0], "emoji").setColor(Color.WHITE)
						.setEffectColor(Color.PURPLE).create();
				label_name.setFontScale(0.6f);
				// Sizing to the scaled preferred size makes the bottom-centre placement use the
				// shrunken text's real bounds.
				label_name.setSize(label_name.getPrefWidth(), label_name.getPrefHeight());
				label_name.setPosition(bg.getWidth() / 2, 10, Align.bottom);
				bg.addActor(label_name);
				// The marker goes into the row group, not the cell, so it is placed in group
				// coordinates at the cell's top-right corner.
				if (manId == id) {
					select.setPosition(bg.getRight(), bg.getTop(), Align.topRight);
					group.addActor(select);
				}
				// The price is trimmed and parsed from column 6; a non-integer entry makes
				// parseInt throw and stops init.
				final int price = Integer.parseInt(str_allheros[id][6].trim());
				// Ids 0 to 2 always count as owned, whatever prefs hold.
				final boolean can = game.prefs.getBoolean("isHaveMan" + id) || id < 3;
				if (!can) {
					Image lock = (Image) game.image(Resources.Images.lock)
							.setPosition(bg.getWidth() / 2, bg.getHeight() / 2, Align.center).stretch().addTo(bg);
					EffectLabel label_price = (EffectLabel) game.newLabel(price + "\ud83d\udc8e", "emoji")
							.setColor(Color.CYAN).addTo(bg);
					label_price.setFontScale(0.7f);
					label_price.setSize(label_price.getPrefWidth(), label_price.getPrefHeight());
					label_price.setPosition(bg.getWidth() / 2, 10, Align.bottom);
					// actors removed by refush once this hero is bought
					Array<Actor> temp = new Array<Actor>();
					temp.addAll(lock, label_price);
					removes.put("remove" + id, temp);
				}
				bg.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.playSound(Resources.Sounds.button);
						// Ownership is read again at click time, so a hero bought through
						// DialogBuy becomes selectable without rebuilding the grid.
						boolean status = game.prefs.getBoolean("isHaveMan" + id) || id < 3;
						if (status) {
							select.setPosition(bg.getRight(), bg.getTop(), Align.topRight);
							// Detaches the marker from whichever row it was in before adding it to
							// this row.
							select.remove();
							group.addActor(select);
							game.prefs.putInt("manid", id);
							game.prefs.flush();
						} else {
							Integer coin = game.prefs.getInt("coin", 0);
							// Example: coin 100 and price 300 give -200, so the not-enough dialog
							// opens; an equal balance is allowed.
							coin -= price;
							if (coin < 0) {
								game.putData("buymsg", Resources.Strings.insufficient);
								game.showDialog(DialogNotEnoughMessege.class);
							} else {
								// These keys are the ones DialogBuy reads when confirming.
								game.putData("Dialog", DialogChangeHeroes.this);
								game.putData("price", price);
								game.putData("buyid", "isHaveMan" + id);
								game.putData("buyidint", id);
								game.putData("buymsg", game.language.format("buymsg", price + "\ud83d\udc8e",
										str_allheros[id][0].trim()));
								game.showDialog(DialogBuy.class);
							}

						}
					}
				});
			}
		}

		// The pane is inset 30 px at the sides and 10 px at the bottom, leaving 50 px at the top
		// for the title row.
		game.createScrollPane(table, Color.CLEAR).setBounds(30, 10, getWidth() - 60, getHeight() - 60).addTo(this);

	}

	/**
	 * Called by DialogBuy after a purchase. It updates the coin label from prefs and removes the
	 * hero's lock and price; only heroes locked at init have an entry in removes.
	 */
	public void refush(int id) {
		int_coin = game.prefs.getInt("coin");
		lab_coin.setText("\ud83d\udc8e " + int_coin);
		for (Actor act : removes.get("remove" + id)) {
			act.remove();
		}

	}

	@Override
	public void start() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void reStart() {
	}

	@Override
	public void show() {
		// Reloads the selection and balance on every show; the marker itself is not moved here.
		manId = game.prefs.getInt("manid", 0);
		int_coin = game.prefs.getInt("coin", 0);
		lab_coin.setText("\ud83d\udc8e " + int_coin);
	}

	@Override
	public void resume() {
	}

}
