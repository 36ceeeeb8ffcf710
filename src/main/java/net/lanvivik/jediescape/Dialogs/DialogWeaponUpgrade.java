/*
 * Lets the player upgrade the currently selected weapon: it shows the diamond balance, the weapon,
 * the diamond price, two optional material slots and a success rate, and a start button that
 * spends the cost. All state lives in game.prefs under "propid", "coin", "crystal", "magicwand"
 * and "strengthen"+propid. init builds the widgets once, and show, resume and reStart reread those
 * keys and refresh the labels. Whether the crystal icon is visible is the only record that a
 * crystal is placed, and refushSuccessrate turns it and the weapon's level into int_rate and
 * int_price. On confirm the costs are written back and the rate plus the wand flag go to
 * DialogStrengthen.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;
import app.physics.Weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import net.lanvivik.jediescape.Stages.StageTreasury;

import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;
import var3d.net.center.BaseDialog;

//强化时候对话框
public class DialogWeaponUpgrade extends BaseDialog {

    /**
     * lab_coin shows a prefix symbol followed by int_coin; lab_weapon shows the weapon name with a
     * "[+n]" suffix once its level is above zero.
     */
    public Label lab_coin, lab_weapon;

    /**
     * Cached copy of the "coin" preference; the start handler subtracts int_price from it and
     * writes it back.
     */
    public int int_coin = 0;

    /**
     * Indexes the weapons array and forms both the image path "images/prop"+propid+".png" and the
     * level key "strengthen"+propid; resume and reStart reread it after the weapon may have
     * changed.
     */
    private int propid;

    //成功率
    public int int_rate;
    /**
     * int_rate is kept within 1..100 by refushSuccessrate.
     */
    public Label lab_rate;
    private Image weapon;
    private Image bg_weapon;
    //钻石控件
    private Button bg_diamond;
    public Label lab_price;
    /**
     * Always strengthen * 10 after refushSuccessrate, e.g. level 3 costs 30 diamonds.
     */
    public int int_price;
    //强力工具1控件
    private Button bg_crystal;
    private Image icon_crystal;
    //强力工具2控件
    private Button bg_magicwand;
    private Image icon_magicwand;
    //强化石
    public int int_crystal;
    private EffectLabel lab_crystal_number;
    //魔法棒
    public int int_magicwand;
    private EffectLabel lab_magicwang_number;
    //所有武器数组
    private Array<Weapon> weapons;


    /**
     * Only hands the context to BaseDialog; widgets are created in init.
     */
    public DialogWeaponUpgrade(final GameContext game) {
        super(game);
    }

    /**
     * Builds every widget and listener once; it needs game.getData("weapons") to return the weapon
     * array, since lab_weapon reads weapons.get(propid).name here.
     */
    @Override
    public void init() {
        setShowActions(Kind.POPUP);
        setBackground(Resources.Images.dialogbg, 700, 500, 20);
        Label lab_title = (Label) game.newLabel(Resources.Strings.strengthen).setPosition(getWidth() / 2, getHeight() - 20, Align.top).addTo(this);
        //关闭按钮
        final Image btn_close = (Image) game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(), Align.center).centerOrigin().addTo(this);
        btn_close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(Resources.Sounds.close);
                // The dialog is closed, then the treasury stage is shown.
                game.closeDialog(DialogWeaponUpgrade.this);
                game.changeStage(StageTreasury.class);
            }
        });

        //得到所有武器
        weapons = (Array<Weapon>) game.getData("weapons");


        //显示拥有的钻石数量
        lab_coin = (Label) game.newLabel("\uD83D\uDC8E " + int_coin, "emoji").setPosition(btn_close.getX() - 30, btn_close.getY(), Align.right).setAlignment(Align.right).setColor(Color.CYAN).addTo(this);

        //分隔线
        final Image line1 = (Image) game.image(getWidth() - 4, 1).stretch().setPosition(getWidth() * 0.5f, getHeight() - 50, Align.center).build();
        game.newLabel(Resources.Strings.clicktoaddmaterial).setScale(0.75f).setColor(Color.GOLD).stretch()
                .setPosition(20, line1.getY() - 10, Align.topLeft).build();
        //强化石
        final Button btn_crystal = (Button) game.newButton(Resources.Images.buttonbox).setSize(75, 75).setPosition(20, line1.getY() - 40, Align.topLeft).centerOrigin().build();
        btn_crystal.add(game.image(Resources.Images.qianghuashi_icon).<Image>create());

        // show and resume overwrite this text with the stored crystal count.
        lab_crystal_number = (EffectLabel) game.newLabel("10").setScale(.6f).setPosition(btn_crystal.getWidth(), btn_crystal.getHeight(), Align.topRight).setColor(Color.ORANGE).setAlignment(Align.right).stretch().addTo(btn_crystal);
        EffectLabel lab_crystal = (EffectLabel) game.newLabel(Resources.Strings.crystal).setScale(.4f).setPosition(btn_crystal.getWidth() * 0.5f, 0, Align.bottom).setColor(Color.BLUE).stretch().addTo(btn_crystal);
        btn_crystal.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The count is reread from prefs at click time, so placing a crystal is refused
                // when none are stored even if the cached field is stale. Nothing is deducted
                // here; the crystal is only spent when the start button succeeds.
                int_crystal = game.prefs.getInt("crystal");
                if (int_crystal > 0) {
                    icon_crystal.setVisible(true);
                    // Placing a crystal raises the rate by 50, so the rate label must be
                    // recomputed.
                    refushSuccessrate();
                } else {
                    game.showMessage(Resources.Strings.nocrystal);
                }
            }
        });

        //魔法棒
        final Button btn_magicwand = (Button) game.newButton(Resources.Images.buttonbox).setSize(75, 75).setPosition(130, line1.getY() - 40, Align.topLeft).centerOrigin().build();
        btn_magicwand.add(game.image(Resources.Images.mofabang_icon).<Image>create());
        final Image line2 = (Image) game.image(getWidth() - 4, 1).stretch().setPosition(getWidth() * 0.5f, getHeight() - 180, Align.center).build();
        // Placed using btn_crystal's size. Both buttons are 75×75, so the positions match.
        lab_magicwang_number = (EffectLabel) game.newLabel("10").setScale(.6f).setPosition(btn_crystal.getWidth(), btn_crystal.getHeight(), Align.topRight).setColor(Color.ORANGE).stretch().setAlignment(Align.right).addTo(btn_magicwand);
        EffectLabel lab_magicwand = (EffectLabel) game.newLabel(Resources.Strings.magicwand).setScale(.4f).setPosition(btn_crystal.getWidth() * 0.5f, 0, Align.bottom).setColor(Color.BLUE).stretch().addTo(btn_magicwand);
        btn_magicwand.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the crystal, the wand does not change int_rate, so no recompute follows;
                // its visibility only matters when it is passed to DialogStrengthen.
                int_magicwand = game.prefs.getInt("magicwand");
                if (int_magicwand > 0) {
                    icon_magicwand.setVisible(true);
                } else {
                    game.showMessage(Resources.Strings.nomagicwand);
                }
            }
        });


        //定义武器、钻石的y位置
        float dy = (getHeight() * 0.5f) - 40;

        bg_weapon = (Image) game.newNinePatch(Resources.Images.buttonbox, 120, 120, 30).setPosition(20, dy, Align.left).centerOrigin().build();
        // Read before lab_weapon is built because the weapon name and image both depend on it.
        propid = game.prefs.getInt("propid");
        weapon = (Image) game.image("images/prop" + propid + ".png").stretch().setPosition(bg_weapon.getX(Align.center), bg_weapon.getY(Align.center), Align.center).build();
        game.newLabel(Resources.Strings.weaponry + "(*)").setScale(0.7f).stretch().setPosition(bg_weapon.getX(Align.center), bg_weapon.getTop(), Align.bottom).setColor(Color.ORANGE).build();
        int strengthen = game.prefs.getInt("strengthen" + propid);
        // With strengthen 2 this shows name + "[+2]"; at level 0 only the name is shown.
        lab_weapon = (Label) game.newLabel(weapons.get(propid).name + (strengthen > 0 ? "[+" + strengthen + "]" : "")).setScale(0.6f).stretch().setColor(Color.WHITE).setColor(Color.PURPLE).setWrapWidth(bg_weapon.getWidth()).setPosition(bg_weapon.getX(Align.center), bg_weapon.getY() + 5, Align.bottom).setAlignment(Align.center).build();
        lab_weapon.setWrap(true);
        //选择武器换武器，不是强化石
        bg_weapon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Picking another weapon happens in DialogChangeWeapon; this dialog rereads
                // "propid" in resume and reStart to show the new choice.
                game.showDialog(DialogChangeWeapon.class);
            }
        });
        //3钻石控件
        bg_diamond = (Button) game.newButton(Resources.Images.buttonbox).setSize(120, 120).setPosition(bg_weapon.getRight() + 50, dy, Align.left).centerOrigin().build();
        game.newLabel(Resources.Strings.diamond + "(*)").setScale(0.7f).stretch().setPosition(bg_diamond.getX(Align.center), bg_diamond.getTop(), Align.bottom).setColor(Color.ORANGE).build();
        bg_diamond.add(game.image(Resources.Images.zuanshi_icon).<Image>create());
        //强化价格
        lab_price = (Label) game.newLabel("0").stretch().setScale(0.7f).setPosition(bg_diamond.getWidth() * 0.5f, 5, Align.bottom).setAlignment(Align.center).setColor(Color.GOLD).addTo(bg_diamond);


        //4道具1控件
        bg_crystal = (Button) game.newButton(Resources.Images.buttonbox).setSize(120, 120).setPosition(bg_diamond.getRight() + 50, dy, Align.left).centerOrigin().build();
        game.newLabel(Resources.Strings.material + "1").setScale(0.7f).stretch().setPosition(bg_crystal.getX(Align.center), bg_crystal.getTop(), Align.bottom).build();
        // Starts hidden; its visibility is the flag read by refushSuccessrate and by the start
        // handler to decide whether a crystal is used.
        icon_crystal = (Image) game.image(Resources.Images.qianghuashi_icon).setVisible(false).create();
        bg_crystal.add(icon_crystal);
        bg_crystal.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //还回强化石看不见
                icon_crystal.setVisible(false);
                // Removing the crystal drops the 50-point bonus, so the rate is recomputed.
                refushSuccessrate();
            }
        });

        //5道具2控件
        bg_magicwand = (Button) game.newButton(Resources.Images.buttonbox).setSize(120, 120).setPosition(bg_crystal.getRight() + 50, dy, Align.left).centerOrigin().build();
        game.newLabel(Resources.Strings.material + "2").setScale(0.7f).stretch().setPosition(bg_magicwand.getX(Align.center), bg_magicwand.getTop(), Align.bottom).build();
        icon_magicwand = (Image) game.image(Resources.Images.mofabang_icon).setVisible(false).create();
        bg_magicwand.add(icon_magicwand);
        // Removing the wand has no effect on the rate, so no recompute is needed.
        bg_magicwand.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //还回魔力棒
                icon_magicwand.setVisible(false);
            }
        });

        // 显示成功率
        lab_rate = (Label) game.newLabel(Resources.Strings.successrate + ":75%").setScale(0.8f).setPosition(20, 100).stretch().build();
        refushSuccessrate();

        //确认强化按钮
        final Button btn_chang = (Button) game.newButton(Resources.Images.btn_bg).setSize(200, 60).setPosition(getWidth() * .5f, 30, Align.bottom).centerOrigin().addTo(this);
        EffectLabel lab_Chang = (EffectLabel) game.newLabel(Resources.Strings.start, "emoji").create();
        lab_Chang.setColor(Color.GREEN);
        btn_chang.add(lab_Chang);
        btn_chang.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Recomputed first so the price checked below matches the current level and slot
                // state.
                refushSuccessrate();//重新计算成功率和价格

                int_coin = game.prefs.getInt("coin");
                // With price 30 and 25 coins the not-enough dialog opens and nothing is spent;
                // with 100 coins, 70 is stored.
                if (int_price > int_coin) {
                    game.putData("buymsg", Resources.Strings.reinforcementfailure);
                    game.showDialog(DialogNotEnoughMessege.class);
                } else {
                    //扣钱
                    int_coin = int_coin - int_price;

                    // Only the cached counts drop here; they become permanent when written to
                    // prefs below.
                    if (icon_crystal.isVisible()) {
                        int_crystal--;
                    }
                    if (icon_magicwand.isVisible()) {
                        int_magicwand--;
                    }

                    // All three counts are written before flush() so they are stored together.
                    game.prefs.putInt("coin", int_coin);
                    game.prefs.putInt("crystal", int_crystal);//保存强化石数量
                    game.prefs.putInt("magicwand", int_magicwand);//保存魔力棒数量
                    game.prefs.flush();
                    //传递成功率和是否使用魔力棒
                    game.sendData(int_rate, icon_magicwand.isVisible());

                    game.showDialog(DialogStrengthen.class);
                }

            }
        });

    }

    @Override
    public void resume() {
        //加武器
        propid = game.prefs.getInt("propid");
        // The old image is removed before a new one is added so weapon images do not pile up on
        // the dialog.
        weapon.remove();
        weapon = (Image) game.image("images/prop" + propid + ".png").stretch().setPosition(bg_weapon.getX(Align.center), bg_weapon.getY(Align.center), Align.center).addTo(this);
        // Defaults to 0 when "coin" has never been stored.
        int_coin = game.prefs.getInt("coin", 0);
        lab_coin.setText("\uD83D\uDC8E " + int_coin);

        // The new weapon image was added after lab_weapon, so the label is raised to stay visible
        // over it.
        lab_weapon.toFront();

        int strengthen = game.prefs.getInt("strengthen" + propid);
        lab_weapon.setText(weapons.get(propid).name + (strengthen > 0 ? "[+" + strengthen + "]" : ""));

        //更新材料数量
        int_crystal = game.prefs.getInt("crystal");//获取强化石个数
        int_magicwand = game.prefs.getInt("magicwand");
        lab_magicwang_number.setText("" + int_magicwand);
        lab_crystal_number.setText("" + int_crystal);

        // A slot left showing a material whose stock is now zero would still add the bonus and be
        // decremented on confirm, so it is cleared.
        if (int_crystal == 0) {
            icon_crystal.setVisible(false);
        }
        if (int_magicwand == 0) {
            icon_magicwand.setVisible(false);
        }
        refushSuccessrate();

    }

    @Override
    public void pause() {
    }

    /**
     * Computes int_rate and int_price from the stored level of the current weapon and the crystal
     * slot, then updates both labels. Every caller runs it after anything that can change the
     * level, propid or crystal visibility.
     */
    private void refushSuccessrate() {

        //  成功率 = 100 - 强化等级 * 11，放入强化石时加 50，结果限制在 1 到 100 之间
        int strengthen = game.prefs.getInt("strengthen" + propid);

        if (!icon_crystal.isVisible()) {
            int_rate = 100 - 11 * strengthen;
        } else {
            int_rate = 100 - 11 * strengthen + 50;
        }
        // Examples: level 3 without a crystal gives 67, with a crystal 117 capped to 100; level 10
        // gives -10 raised to 1, or 40 with a crystal.
        if (int_rate > 100) {
            int_rate = 100;
        } else if (int_rate < 1) {
            int_rate = 1;//最低1分
        }

        lab_rate.setText(Resources.Strings.successrate + ":" + int_rate + "%");
        // Level 0 gives price 0, so upgrading a fresh weapon costs no diamonds.
        int_price = strengthen * 10;//每级需要的钻石
        lab_price.setText("" + int_price);

    }

    @Override
    public void show() {
        // Refreshes balances and material counts when the dialog is shown; unlike resume it leaves
        // the weapon image and name as they are.
        int_coin = game.prefs.getInt("coin", 0);
        lab_coin.setText("\uD83D\uDC8E " + int_coin);
        int_crystal = game.prefs.getInt("crystal");//获取强化石个数
        int_magicwand = game.prefs.getInt("magicwand");
        lab_magicwang_number.setText("" + int_magicwand);
        lab_crystal_number.setText("" + int_crystal);

        if (int_crystal == 0) {
            icon_crystal.setVisible(false);
        }
        if (int_magicwand == 0) {
            icon_magicwand.setVisible(false);
        }
        // A crystal taken out above no longer counts in the rate.
        refushSuccessrate();
    }

    @Override
    public void reStart() {
        //更新道具
        propid = game.prefs.getInt("propid");
        // Same weapon refresh as resume: the old image is swapped for the one matching the current
        // "propid", and the name and rate follow.
        weapon.remove();
        weapon = (Image) game.image("images/prop" + propid + ".png").stretch().setPosition(bg_weapon.getX(Align.center), bg_weapon.getY(Align.center), Align.center).addTo(this);
        //更新武器名
        lab_weapon.toFront();
        int strengthen = game.prefs.getInt("strengthen" + propid);
        lab_weapon.setText(weapons.get(propid).name + (strengthen > 0 ? "[+" + strengthen + "]" : ""));
        //更新成功率
        refushSuccessrate();
    }

    @Override
    public void start() {

    }
}
