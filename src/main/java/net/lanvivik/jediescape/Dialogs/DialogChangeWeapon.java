/*
 * Builds a scrollable grid of 22 weapon slots from the "weapons" data list and saved preferences,
 * letting the player equip an owned weapon or start buying a locked one. init lays out the grid
 * once. For each locked slot it records the lock image and price label under "remove"+id in
 * removes, so refush can strip them after a purchase. show re-reads the coin count and strengthen
 * levels each time the dialog opens and updates the labels in place. Equipping writes "propid" to
 * preferences and moves one shared select image between rows to mark the current choice.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;
import app.physics.Weapon;

import com.badlogic.gdx.graphics.Color;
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

/**
 * 更换武器对话框，可选择已拥有的武器或购买未拥有的武器
 */
public class DialogChangeWeapon extends BaseDialog {

    /**
     * Shows the coin total from the "coin" preference. Only show and refush refresh it; init
     * prints the initial zero.
     */
    public Label lab_coin;
    public int int_coin=0;

    /**
     * Equipped weapon id from the "propid" preference, defaulting to 0. init uses it to place the
     * marker during layout.
     */
    private int propid;
    /**
     * A single marker image, moved into whichever row group holds the chosen slot, so only one
     * slot is marked at a time.
     */
    private Image select;
    private HashMap<String, Array<Actor>> removes;
    private Array<Weapon> weapons;
    /**
     * Name labels kept in weapon-id order, so index i in show matches weapon id i.
     */
    private Array<EffectLabel> lab_names;

    public DialogChangeWeapon(GameContext game) {
        super(game);
    }

    @SuppressWarnings("all")
    @Override
    public void init() {
        setShowActions(BaseDialog.Kind.POPUP);
        setBackground(Resources.Images.dialogbg, 900, 530, 20);
        propid = game.prefs.getInt("propid",0);

        // 关闭窗口
        game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(), Align.center).clickable().addTo(this)
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(Resources.Sounds.close);
                        game.closeDialog(DialogChangeWeapon.this);
                    }
                });

        // 标题
        Label title = game.newLabel(Resources.Strings.myweapon).setPosition(getWidth() / 2f, getHeight() - 20, Align.top).addTo(this);
        lab_coin = game.newLabel("\uD83D\uDC8E "+int_coin,"emoji").setPosition(title.getRight() + 150, title.getY(Align.center), Align.left).setColor(Color.CYAN).addTo(this);

        // The list must hold at least 22 entries, since ids 0 through 21 index it directly.
        weapons = game.getData("weapons");

        // 内容容器
        Table table = new Table();
        select = game.image(Resources.Images.select,40,40).build();
        // Disabled so that taps on the marker fall through to the slot button beneath it.
        select.setTouchable(Touchable.disabled);

        removes = new HashMap<>();
        lab_names = new Array<>();
        int wb = 129;
        // Builds rows of six until 22 slots exist: r runs from 0 to 3. The id check below stops
        // the last row after ids 18 to 21, so that row has four slots.
        for (int r = 0; 6 * r < 22; r++) {
            int start = 6 * r;
            Group g = new Group();
            g.setSize(getWidth() - 60, wb + 10);
            table.add(g);
            table.row();
            for (int c = 0; c < 6; c++) {
                int id = start + c;
                if(id > 21)
                    break;

                Button bg = game.newButton(Resources.Images.buttonbox)
                        .setSize(wb,wb).moveX(c*(wb+13)).clickable().addTo(g);
                bg.add(game.image("images/prop"+id+".png").<Image>build());

                // 强化等级
                int strengthen = game.prefs.getInt("strengthen"+id);
                String st = strengthen > 0 ? "[+"+strengthen+"]" : "";
                EffectLabel nameLabel = game.newLabel(
                        weapons.get(id).name + st
                ).setColor(Color.WHITE).setEffectColor(Color.PURPLE).setScale(.6f)
                        .setAlignment(Align.center).build();
                lab_names.add(nameLabel);
                nameLabel.setWrap(true);
                nameLabel.setWidth(bg.getWidth());
                nameLabel.setPosition(bg.getWidth()/2,10, Align.bottom);
                bg.addActor(nameLabel);

                if(propid == id){
                    select.setPosition(bg.getRight(),bg.getTop(),Align.topRight);
                    g.addActor(select);
                }

                boolean isHaveProp = game.prefs.getBoolean("isHaveProp"+id);
                // In effect, ids 0 and 1 always count as owned, and every other id follows its
                // stored "isHaveProp" flag.
                if(!isHaveProp && id >= 2){
                    isHaveProp = false;
                } else
                    isHaveProp = true;

                int price = weapons.get(id).price;

                if(!isHaveProp){
                    Image img_lock = game.image(Resources.Images.lock)
                            .setPosition(bg.getWidth()/2,bg.getHeight()/2,Align.center)
                            .centerOrigin().addTo(bg);
                    EffectLabel pricedLab = game.newLabel(price +"\uD83D\uDC8E","emoji")
                            .setColor(Color.CYAN).addTo(bg);
                    pricedLab.setFontScale(.7f);
                    pricedLab.setSize(pricedLab.getPrefWidth(),pricedLab.getPrefHeight());
                    pricedLab.setPosition(bg.getWidth()/2,10,Align.bottom);
                    // Kept so that refush can later remove exactly these two actors once the
                    // weapon is bought.
                    Array<Actor> removeActor = new Array<>();
                    removeActor.addAll(img_lock,pricedLab);
                    removes.put("remove"+id,removeActor);
                }

                // Captures the row group so the click handler can move the marker into it.
                Group group = g;
                bg.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(Resources.Sounds.button);
                        // 拥有状态在点击时重新读取，购买后即可直接选择
                        if(game.prefs.getBoolean("isHaveProp"+id) || id < 2){
                            select.setPosition(bg.getRight(),bg.getTop(),Align.topRight);
                            // Detached from its previous row before being added to this one.
                            select.remove();
                            group.addActor(select);
                            game.prefs.putInt("propid",id);
                            game.prefs.flush();

                        } else{
                            // Re-reads the coin balance on each click. For example, 300 coins and
                            // a price of 500 give -200, which shows the insufficient message
                            // instead of the buy dialog.
                            int result = game.prefs.getInt("coin",0) - price;
                            if(result < 0) {
                                game.putData("buymsg", Resources.Strings.insufficient);
                                game.showDialog(DialogNotEnoughMessege.class);
                            } else {
                                // Passes this dialog, the price, the preference key, the id and
                                // the formatted message to DialogBuy through shared game data.
                                game.putData("Dialog",DialogChangeWeapon.this);
                                game.putData("price",price);
                                game.putData("buyid","isHaveProp"+id);
                                game.putData("buyidint",id);
                                game.putData("buymsg", game.language.format("buymsg",price+"\uD83D\uDC8E",weapons.get(id).name));
                                game.showDialog(DialogBuy.class);
                            }
                        }
                    }
                });
            }
        }
        game.createScrollPane(table, Color.CLEAR).setBounds(30, 10, getWidth() - 60, getHeight() - 60).addTo(this);

    }

    /**
     * Takes a bought weapon's id, refreshes the coin label and removes that slot's lock and price.
     * Only ids that were locked when init ran have an entry in removes, so i must be one of those.
     */
    public void refush(int i){
        int_coin = game.prefs.getInt("coin",0);
        lab_coin.setText("\uD83D\uDC8E "+int_coin);
        Array<Actor> acts = removes.get("remove"+i);
        for (Actor a : acts) {
            a.remove();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void show() {
        // Re-reads propid but leaves the marker where init or the last click placed it.
        propid = game.prefs.getInt("propid",0);
        int_coin = game.prefs.getInt("coin",0);
        lab_coin.setText("\uD83D\uDC8E "+int_coin);
        for (int i = 0; i < lab_names.size; i++) {
            EffectLabel lab = lab_names.get(i);
            // Strengthen levels can change between openings, so each name is rebuilt with its
            // current suffix.
            int strengthen = game.prefs.getInt("strengthen"+i);
            String st = strengthen > 0 ? "[+"+strengthen+"]" : "";
            lab.setText(weapons.get(i).name + st);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void reStart() {

    }
}
