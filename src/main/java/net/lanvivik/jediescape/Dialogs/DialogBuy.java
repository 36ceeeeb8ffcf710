/*
 * Confirms a purchase whose details the calling dialog stores in game data before showing it:
 * buymsg, buyid, price, Dialog and buyidint. Each show copies buymsg into the label. Confirming
 * marks buyid as owned in prefs, deducts price from coin, tells the calling dialog to refresh that
 * item and raises its owned counter. It then shows a success message.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.BaseDialog;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;

public class DialogBuy extends BaseDialog {

	/**
	 * Message label, filled from game data on every show rather than in init.
	 */
	private EffectLabel msg;

	public DialogBuy(GameContext game) {
		super(game);
	}

	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		setBackground(Resources.Images.dialogbg, 500, 320, 20);

		msg = game.newLabel("", "emoji").setColor(Color.CYAN).addTo(this);
		msg.setAlignment(Align.top);
		// The label is 60 px narrower than the dialog and centred, so wrapped text keeps a 30 px
		// margin on each side.
		msg.setWidth(getWidth() - 60);
		msg.setWrap(true);
		msg.setPosition(getWidth() / 2, getHeight() * 3 / 4, Align.center);

		Button btn = (Button) game.newButton(Resources.Images.btn_bg).setSize(200, 60).addTo(this);
		btn.setPosition(getWidth() / 2, 50, Align.bottom);
		btn.add(game.newLabel(Resources.Strings.okbuy).<EffectLabel>create());

		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.playSound(Resources.Sounds.buysuc);
				game.closeDialog(DialogBuy.this);
				// buyid is the prefs key of the item, for example "isHaveMan7" when the caller is
				// DialogChangeHeroes.
				String buyid = game.getData("buyid");
				game.prefs.putBoolean(buyid, true);
				Integer coin = game.prefs.getInt("coin");
				Integer price = game.getData("price");
				// Nothing here checks the balance, because the caller only opens this dialog when
				// coin minus price is not negative. Example: coin 500 and price 300 store 200.
				Integer coinLeft = coin - price;
				game.prefs.putInt("coin", coinLeft);
				game.prefs.flush();
				game.platform.track("herocoin", coinLeft);
				BaseDialog caller = game.getData("Dialog");
				int buyidint = game.getData("buyidint");
				// Any caller that is not DialogChangeWeapon is cast to DialogChangeHeroes.
				if (caller instanceof DialogChangeWeapon) {
					((DialogChangeWeapon) caller).refush(buyidint);
					// With no stored value the weapon count defaults to 2, so the first purchase
					// stores 3.
					int owned = game.prefs.getInt("heroweapons", 2);
					game.prefs.putInt("heroweapons", owned + 1);
					game.platform.track("heroweapons", owned + 1);
				} else {
					((DialogChangeHeroes) caller).refush(buyidint);
					// The default of 3 matches the three heroes (ids 0 to 2) that
					// DialogChangeHeroes treats as owned without buying.
					int owned = game.prefs.getInt("heronumber", 3);
					game.prefs.putInt("heronumber", owned + 1);
					game.platform.track("heronumber", owned + 1);
				}
				game.prefs.flush();
				// The buymsg key is overwritten with the success text before the message dialog is
				// shown.
				game.putData("buymsg", Resources.Strings.purchase_successful);
				game.showDialog(DialogMessege.class);
			}
		});

		game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(), Align.center).addTo(this)
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.playSound(Resources.Sounds.close);
						game.closeDialog(DialogBuy.this);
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
		// The text is read again on each show, so it always reflects the data the latest caller
		// stored.
		msg.setText((String) game.getData("buymsg"));
	}

}
