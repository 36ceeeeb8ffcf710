/*
 * Daily check-in gift dialog with a seven-day reward cycle kept in preferences. init lays out
 * seven reward boxes in rows of four, ticks those below the saved streak index "combCheckIn", and
 * wires the get button to CheckInListener. A click opens DialogLoading, and a worker thread checks
 * the network and reads the time from an HTTP Date header through getTime. The result is posted
 * back to the render thread, where the saved "prefDay" is compared with that time in whole days to
 * award, refuse or restart the streak. isCanget applies the same day rule to set the button text
 * and red dot, and show reloads the balances.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.CardData;
import game.cards.data.Resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import var3d.net.center.BaseDialog;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;

/**
 * 礼包对话框
 */
public class DialogGift extends BaseDialog {

    /**
     * Red dot on the get button; it is shown when isCanget is true and hidden after a claim.
     */
    Button btn_red_gift;//红点
    /**
     * One Group per row of four boxes, so box index i lives in groups.get(i / 4).
     */
    Array<Group> groups = new Array<>();
    /**
     * Reward box backgrounds in index order 0..6, used to place the tick on a claimed box.
     */
    Array<Image> images = new Array<>();
    /**
     * Tick images of claimed boxes; static, so the static isCanget can remove them from their
     * parents when the streak breaks.
     */
    static Array<Image> checkeds = new Array<>();

    //免费礼包回调类
    class CheckInListener extends ClickListener {

        final EffectLabel labMsg;
        final String[] names, icons;
        final int[] numbers;

        /**
         * Holds the label and the three reward arrays from init; the arrays are parallel, so index
         * k gives the name, amount and icon of day k+1.
         */
        CheckInListener(EffectLabel labMsg, String[] names, int[] numbers, String[] icons) {
            this.labMsg = labMsg;
            this.names = names;
            this.numbers = numbers;
            this.icons = icons;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {

            // Opened before the thread starts and closed in every posted result, so the spinner
            // covers the whole wait.
            final BaseDialog dialogLoading = game.showDialog(DialogLoading.class);

            //线程检测
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A result of -1 is treated as no network.
                    int network = game.checkNetwork(2000);
                    if (network == -1) {
                        // UI and preferences are touched only in runnables posted to the render
                        // thread, never on this worker thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                game.closeDialog(dialogLoading);
                                game.showMessage(Resources.Strings.notnetwork);
                            }
                        });
                    } else {
                        //获取网络时间
                        // Read on this thread, so the render thread does not wait for the clock's reply.
                        final Date netTime = DialogGift.this.getTime();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                game.closeDialog(dialogLoading);
                                // getTime() returns null when the request fails or has no date.
                                // That is reported the same way as no network.
                                if (netTime == null) {//联网检测失败
                                    game.showMessage(Resources.Strings.notnetwork);
                                    return;
                                }

                                // prefDay holds the last claim day as yyyy-MM-dd, and combCheckIn
                                // the index of the next box to award.
                                String prefDay = game.prefs.getString("prefDay", "");
                                int combCheckIn = game.prefs.getInt("combCheckIn", 0);

                                boolean firstTime = false;
                                // An empty date means nothing was ever claimed: today is stored,
                                // the streak reset to 0 and firstTime set, since days below will
                                // then be 0 and would otherwise refuse the claim.
                                if (prefDay.equals("")) {//如果之前没有领取过免费礼包 存本地
                                    prefDay = format.format(netTime);
                                    game.prefs.putString("prefDay", prefDay);
                                    game.prefs.putInt("combCheckIn", 0);//重置
                                    game.prefs.flush();
                                    combCheckIn = 0;//重置
                                    firstTime = true;
                                }

                                Date prefDate = null;
                                try {
                                    prefDate = format.parse(prefDay);
                                } catch (ParseException ignored) {
                                }
                                long prefTime = prefDate.getTime();
                                long netwotkTime = netTime.getTime();
                                // prefDay parses to local midnight while netTime keeps its clock
                                // time, so truncation counts whole days since that midnight:
                                // claimed yesterday and now 23:00 today is 47 h, 1 day; now 01:00
                                // two days later is 49 h, 2 days.
                                int days = (int) ((netwotkTime - prefTime) / 1000 / 60 / 60 / 24);

                                //判断是否连续领取
                                if (days == 1 || firstTime) {
                                    //可以领取
                                    Group group = groups.get(combCheckIn / 4);
                                    // Example: combCheckIn 5 takes box 5, which sits in group 1,
                                    // the second row.
                                    Image imgSelect = images.get(combCheckIn);
                                    labMsg.setText(Resources.Strings.geted);
                                    labMsg.setColor(Color.RED);
                                    game.showMessage(game.format(Resources.Strings.getget, names[combCheckIn], numbers[combCheckIn]));
                                    // The claim day is changed before the reward is added; the
                                    // flush after the streak update writes day, streak and
                                    // balances together.
                                    game.prefs.putString("prefDay", format.format(netTime));
                                    // The icon decides which balance grows; only diamonds also
                                    // refresh lab_coin, since the other two have no label in this
                                    // dialog.
                                    if (icons[combCheckIn].equals(Resources.Images.zuanshi_icon)) {
                                        int_coin += numbers[combCheckIn];
                                        game.prefs.putInt("coin", int_coin);
                                        lab_coin.setText("💎 " + int_coin);
                                    } else if (icons[combCheckIn].equals(Resources.Images.qianghuashi_icon)) {
                                        int_crystal += numbers[combCheckIn];
                                        game.prefs.putInt("crystal", int_crystal);
                                    } else if (icons[combCheckIn].equals(Resources.Images.mofabang_icon)) {
                                        int_magicwand += numbers[combCheckIn];
                                        game.prefs.putInt("magicwand", int_magicwand);
                                    }
                                    btn_red_gift.setVisible(false);
                                    // After box 6, the seventh day, the streak wraps to 0 so the
                                    // next claim restarts the cycle.
                                    combCheckIn = combCheckIn + 1 > 6 ? 0 : combCheckIn + 1;
                                    game.prefs.putInt("combCheckIn", combCheckIn);
                                    game.prefs.flush();

                                    // The tick goes on the claimed box's top-right corner and is
                                    // recorded in checkeds so a later broken streak can remove it.
                                    Image img = game.image(Resources.Images.select).centerOrigin()
                                            .setPosition(imgSelect.getRight(), imgSelect.getTop(), Align.topRight).addTo(group);
                                    checkeds.add(img);
                                } else if (days == 0) {
                                    //当天
                                    game.showMessage(Resources.Strings.missget);

                                } else {
                                    //中断
                                    Group group = groups.get(0);
                                    // Any other gap, two or more days or negative, awards box 0 as
                                    // a new first day.
                                    Image imgSelect = images.get(0);
                                    labMsg.setText(Resources.Strings.geted);
                                    labMsg.setColor(Color.RED);
                                    game.showMessage(game.format(Resources.Strings.getget, names[0], numbers[0]));
                                    game.prefs.putString("prefDay", format.format(netTime));
                                    if (icons[0].equals(Resources.Images.zuanshi_icon)) {
                                        int_coin += numbers[0];
                                        game.prefs.putInt("coin", int_coin);
                                        lab_coin.setText("💎 " + int_coin);
                                    } else if (icons[0].equals(Resources.Images.qianghuashi_icon)) {
                                        int_crystal += numbers[0];
                                        game.prefs.putInt("crystal", int_crystal);
                                    } else if (icons[0].equals(Resources.Images.mofabang_icon)) {
                                        int_magicwand += numbers[0];
                                        game.prefs.putInt("magicwand", int_magicwand);
                                    }
                                    btn_red_gift.setVisible(false);
                                    // Stored as 1, not 0, because box 0 was just awarded here, so
                                    // the next daily claim gives box 1.
                                    game.prefs.putInt("combCheckIn", 1);
                                    game.prefs.flush();
                                    Image img = game.image(Resources.Images.select).centerOrigin()
                                            .setPosition(imgSelect.getRight(), imgSelect.getTop(), Align.topRight).addTo(group);
                                    checkeds.add(img);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    public DialogGift(GameContext game) {
        super(game);
    }

    /**
     * Static because the static isCanget shares it; the date-only pattern makes parsed days start
     * at local midnight.
     */
    static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    public int int_coin = 0;//字币数量
    /**
     * Crystal and magic wand balances, raised on claims and saved under "crystal" and "magicwand".
     */
    public int int_crystal, int_magicwand;
    public Label lab_coin;
    public String[][] str_allheros;
    public Label lab_red_gift;

    /**
     * 获取网络时间
     */
    public static Date getTime() {
        try {
            // The clock URL can be overridden with the jediescape.clock system property; only the
            // response's Date header is used, never its body.
            URL url = new URL(System.getProperty("jediescape.clock", "http://www.baidu.com"));//取得资源对象
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();//生成连接对象
            // Connect and read each wait at most 2000 ms, which bounds how long a caller blocks.
            uc.setConnectTimeout(2000);
            uc.setReadTimeout(2000);
            uc.connect();//发出连接

            long date = uc.getDate();
            uc.disconnect();
            // getDate() returns 0 when the response has no Date header or no reply came: no clock.
            return date == 0 ? null : new Date(date);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 判断今天是否可以领取免费礼包
     */
    public static boolean isCanget() {

        // Runs the same blocking request as the click path, but on the caller's thread; no time
        // means false.
        Date netTime = getTime();
        if (netTime == null) return false;

        String prefDay = CardData.game.prefs.getString("prefDay", "");
        // Never claimed before: allowed at once.
        if (prefDay.equals("")) {
            return true;
        }

        Date prefDate = null;
        try {
            prefDate = format.parse(prefDay);
        } catch (ParseException ignored) {
        }
        long prefTime = prefDate.getTime();
        long netwotkTime = netTime.getTime();
        int days = (int) ((netwotkTime - prefTime) / 1000 / 60 / 60 / 24);

        // Follows the click handler's rule: 1 day continues the streak, more restarts it, and 0 or
        // a negative gap refuses.
        if (days == 1) {
            //连续领取
            return true;
        } else if (days > 1) {
            //中断领取
            for (Image checked : checkeds) {
                // A gap over one day breaks the streak, so ticks from the old run are taken off
                // the screen before reporting true; the saved combCheckIn stays until the next
                // claim rewrites it.
                checked.remove();
            }
            return true;
        } else {
            //不能领
            return false;
        }
    }


    @Override
    public void init() {

        // Sets the popup entrance and a 620 x 450 background before anything below reads
        // getWidth() or getHeight() for placement.
        setShowActions(Kind.POPUP);
        setBackground(Resources.Images.dialogbg, 620, 450, 20);

        str_allheros = (String[][]) game.getData("allherosnames");

        // Close button centered on the dialog's top-right corner.
        Actor btn_close = game.image(Resources.Images.btn_close)
                .setPosition(getWidth(), getHeight(), Align.center)
                .touchable(true).addTo(this);
        btn_close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(Resources.Sounds.close);
                game.closeDialog(DialogGift.this);
                // After more than three plays, closing shows an interstitial ad with a chance of 1
                // in 5: random(0, 4) is inclusive and only 1 triggers it.
                if (game.prefs.getInt("playTimes") > 3) {
                    //游戏次数超过3次后有一定几率弹出广告
                    int rastNum = MathUtils.random(0, 4);
                    if (rastNum == 1) {
                        game.platform.showInterstitial();
                    }
                }
            }
        });

        Actor labGift = game.newLabel(Resources.Strings.gift)
                .setPosition(getWidth() / 2, getHeight() - 20, Align.top)
                .addTo(this);

        // The diamond balance sits left of the close button, right-aligned on the title's vertical
        // center; show() refreshes its text.
        lab_coin = (Label) game.newLabel("💎 " + int_coin, "emoji")
                .setPosition(btn_close.getX() - 30, labGift.getY(Align.center), Align.right)
                .setAlignment(Align.right)
                .setColor(Color.CYAN).addTo(this);

        //免费领取区域
        Table tabble_bg = new Table();
        tabble_bg.top();

        // These three arrays are parallel by box index, and their icon order must match the
        // branches in CheckInListener that pick a balance.
        String[] ss_icons = {Resources.Images.zuanshi_icon,
                Resources.Images.qianghuashi_icon,
                Resources.Images.mofabang_icon,
                Resources.Images.zuanshi_icon,
                Resources.Images.qianghuashi_icon,
                Resources.Images.mofabang_icon,
                Resources.Images.qianghuashi_icon};

        String[] ss_names = {Resources.Strings.diamond,
                Resources.Strings.crystal,
                Resources.Strings.magicwand,
                Resources.Strings.diamond,
                Resources.Strings.crystal,
                Resources.Strings.magicwand,
                Resources.Strings.crystal};


        // Day 7, index 6, gives 100 crystals and gets the double-width box.
        int[] int_numbers = {30, 5, 5, 100, 20, 20, 100};

        // Read once here, only to tick boxes already claimed in this cycle.
        int combCheckIn = game.prefs.getInt("combCheckIn", 0);
        // i takes 0 and 4, giving two rows: boxes 0..3, then 4..6 with the break at index 7.
        for (int i = 0; i < ss_names.length; i += 4) {

            Group group = new Group();
            // Each row is 139 tall and as wide as the scroll area.
            group.setSize(getWidth() - 60, 139);
            tabble_bg.add(group);
            groups.add(group);
            tabble_bg.row();

            for (int j = 0; j < 4; j++) {

                int buttontendex = i + j;
                if (buttontendex > 6) {
                    break;
                }

                // Boxes are 129 wide at a spacing of 142; box 6 is 271 wide, 142 + 129, so it
                // fills two slots.
                Image buttonBox = game.newNinePatch(Resources.Images.buttonbox
                        , buttontendex == 6 ? 271 : 129
                        , 129, 30)
                        .moveX(j * 142).centerOrigin().addTo(group);
                images.add(buttonBox);

                EffectLabel nameTemp = (EffectLabel) game.newLabel(ss_names[buttontendex], "emoji").setColor(Color.WHITE)
                        .setScale(0.75f)
                        .setEffectColor(Color.BLUE).setPosition(buttonBox.getX(Align.center), buttonBox.getTop() - 10
                                , Align.top).setAlignment(Align.center).addTo(group);

                // Icon centered 25 below the bottom of the name label.
                Image imgIcon = game.image(ss_icons[buttontendex]).setPosition(buttonBox.getX(Align.center)
                        , nameTemp.getY()-25, Align.center).addTo(group);

                // The amount is shown as "*" plus the count, with its top at y 55 in the row.
                EffectLabel labNums = (EffectLabel) game.newLabel("*" + int_numbers[buttontendex], "emoji")
                        .setColor(Color.WHITE)
                        .setScale(0.9f)
                        .setEffectColor(Color.GOLDENROD)
                        .setPosition(buttonBox.getX(Align.center),
                                55, Align.top).setAlignment(Align.right).addTo(group);

                EffectLabel labDays = (EffectLabel) game.newLabel(game.format(Resources.Strings.day, buttontendex + 1), "emoji")
                        .setScale(0.7f).setColor(Color.WHITE)
                        .setEffectColor(Color.PURPLE).setPosition(buttonBox.getX(Align.center), buttonBox.getY() + 5, Align.bottom).addTo(group);

                labDays.setSize(labDays.getPrefWidth(), labDays.getPrefHeight());

                // Boxes before the saved streak index get a tick, which is also added to the
                // static checkeds.
                if (buttontendex < combCheckIn) {//已经领取的
                    Image img_select = (Image) game.image(Resources.Images.select).centerOrigin().setPosition(buttonBox.getRight(), buttonBox.getTop(), Align.topRight).addTo(group);
                    checkeds.add(img_select);
                }
            }
        }

        //背景
        game.createScrollPane(tabble_bg, Color.CLEAR)
                .setBounds(30, 10, getWidth() - 60, getHeight() - 60).addTo(this);

        // Get button at bottom center; CheckInListener is attached to it at the end of init.
        Button btn_get = (Button) game.newButton(Resources.Images.btn_bg)
                .setSize(200, 60)
                .setPosition(getWidth() * 0.5f, 30, Align.bottom).touchable(true).addTo(this);

        //提示语
        EffectLabel labMsg = (EffectLabel) game.newLabel((isCanget() ? Resources.Strings.get : Resources.Strings.geted), "emoji").build();
        // isCanget is called here, above and again for the red dot, and each call makes its own
        // timed request on this thread.
        labMsg.setColor(isCanget() ? Color.WHITE : Color.RED);
        btn_get.add(labMsg);

        //超级点 红点
        btn_red_gift = (Button) game.getUI(new Button(new TextureRegionDrawable(new TextureRegion(game.newSolidTexture(10, Color.RED)))))
                .setPosition(btn_get.getRight(), btn_get.getTop(), Align.topRight).build();
        // The dot always reads "1".
        lab_red_gift = game.newLabel("1").setScale(0.8f).build();
        btn_red_gift.add(lab_red_gift);

        // The dot shows only when a claim is possible; the click handler hides it after a claim.
        btn_red_gift.setVisible(isCanget());

        btn_get.addListener(new CheckInListener(labMsg, ss_names, int_numbers, ss_icons));
    }

    @Override
    public void show() {

        // Balances are read from preferences each time the dialog opens, so values changed
        // elsewhere are picked up; lab_coin and btn_red_gift come from init, which must have run
        // first.
        int_coin=game.prefs.getInt("coin", 0);
        int_crystal= game.prefs.getInt("crystal");
        int_magicwand= game.prefs.getInt("magicwand");

        //金币&钻石
        lab_coin.setText("💎 " + int_coin);
        //初始化红点状态
        btn_red_gift.setVisible(isCanget());
    }

    @Override
    public void pause() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void start() {

    }
}
