/*
 * Shows a round's results and commits them to saved preferences: score, kills, rank, coin reward
 * and player count. init builds the layout once. Each time the dialog is shown, show reads the
 * round's values from shared game data ("GameMode", "People", "Score", "Kill", "Rangking",
 * "Extcoin"). It updates the labels, adds those values to running totals in preferences and
 * flushes them. A reward button pays extra coins, at once on desktop or after a rewarded video
 * elsewhere. Closing goes to StageHead, and replay goes to StageTreasury.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.lanvivik.jediescape.Stages.StageHead;
import net.lanvivik.jediescape.Stages.StageTreasury;

import var3d.net.center.BaseDialog;
import var3d.net.center.DialogMessge;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;

/**
 * Result dialog whose preference writes happen in show, so every display adds the round's values
 * to the saved totals once more.
 */
public class DialogGameOver extends BaseDialog  {

    private Image img_playerHead;
    public String gameMode;
    private EffectLabel lab_level,lab_win,lab_dead,
            lab_kill,lab_coin,lab_mvp,lab_score,
            lab_win_num,lab_dead_num,lab_kill_num,lab_coin_num,
            lab_mvp_num,lab_score_num;
    /**
     * Value labels. The texts set in init are placeholders that show replaces.
     */
    private Label lab_kill_txt,lab_extcoin_txt,lab_rank,lab_score_txt,lab_player_txt,
            lab_gameModel,lab_manNumber;
    private Button free;
    private String[] str_level_num = {"Ⅰ","Ⅱ","Ⅲ","Ⅳ","Ⅴ"},str_rank_cn;
    private int score;
    private CheckBox logo;

    public DialogGameOver(GameContext game) {
        super(game);
    }

    @SuppressWarnings("all")
    @Override
    public void init() {

        setShowActions(BaseDialog.Kind.POPUP);
        setBackground(Resources.Images.dialogbg, 900, 530, 20);

        // 关闭窗口
        game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(), Align.center).clickable().addTo(this)
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(Resources.Sounds.close);
                        game.closeDialog(DialogGameOver.this);
                        game.changeStage(StageHead.class);
                    }
                });

        // logo
        Image logo = (Image) game.image(Resources.Images.logotxt).setScale(1)
                .centerOrigin().setScale(.5f)
                .setPosition(getWidth()/2f,getHeight(),Align.top).addTo(this);

        // Sits just under the logo's bottom edge. Each later row stacks downward, anchored to the
        // Y of the row above it.
        lab_gameModel = game.newLabel("").setPosition(getWidth()/2f,logo.getY(),Align.top).addTo(this);
        lab_gameModel.setAlignment(Align.bottom);

        lab_rank = game.newLabel("第1名").setPosition(getWidth()/2f,lab_gameModel.getY()-10,Align.top).setColor(Color.YELLOW).addTo(this);
        lab_rank.setAlignment(Align.bottom);

        // Placeholder count, which show rewrites according to the game mode.
        lab_manNumber = game.newLabel("本场人数 "+100,"emoji")
                .setColor(Color.LIGHT_GRAY).addTo(this);
        lab_manNumber.setFontScale(.7f);
        lab_manNumber.setAlignment(Align.bottom);
        // Sized to its preferred size before positioning, so the top-centre alignment uses the
        // real text extent.
        lab_manNumber.setSize(lab_manNumber.getPrefWidth(),lab_manNumber.getPrefHeight());
        lab_manNumber.setPosition(getWidth()/2f, lab_rank.getY()-10, Align.top);


        // Black header strip. The dark-gray strip below it holds the matching values: each column
        // puts its header at this strip's centre line and its value at the lower strip's centre
        // line.
        Actor rectangle =  game.image(getWidth()-10,40, Color.BLACK).centerOrigin()
                .setPosition(getWidth()/2f, lab_manNumber.getY()-20, Align.top).addTo(this);

        // Its top is aligned to the header strip's bottom, so the two strips touch.
        Actor rect_2 =  game.image(getWidth()-10, 60, Color.DARK_GRAY).centerOrigin()
                .setPosition(getWidth()/2f, rectangle.getY(), Align.top).addTo(this);

        Actor head_bg =  game.image(50f,50, Color.BLACK)
                .setPosition(10, rect_2.getY(Align.center), Align.left).addTo(this);

        img_playerHead = game.image(46f,46).setPosition(10,rect_2.getY(Align.center), Align.left).addTo(this);
        img_playerHead.setScaling(Scaling.fillY);

        // Columns sit at x 180, 360, 540 and 720, each 180 to the right of the previous header's
        // centre.
        Actor pl = game.newLabel(Resources.Strings.player,"emoji")
                .setPosition(180, rectangle.getY(Align.center), Align.center)
                .setColor(Color.LIGHT_GRAY).addTo(this);

        lab_player_txt = game.newLabel("PixelFox" ,"emoji")
                .setPosition(180, rect_2.getY(Align.center), Align.center).addTo(this);
        lab_player_txt.setAlignment(Align.center);

        Actor kill = game.newLabel(Resources.Strings.kill,"emoji")
                .setPosition( pl.getX(Align.center)+180, rectangle.getY(Align.center), Align.center)
                .setColor(Color.LIGHT_GRAY).addTo(this);

        lab_kill_txt = game.newLabel("3","emoji")
                .setPosition(pl.getX(Align.center)+180, rect_2.getY(Align.center), Align.center).addTo(this);
        lab_kill_txt.setAlignment(Align.center);

        Actor score = game.newLabel(Resources.Strings.score,"emoji")
                .setPosition(kill.getX(Align.center)+180, rectangle.getY(Align.center), Align.center)
                .setColor(Color.LIGHT_GRAY).addTo(this);

        lab_score_txt = game.newLabel("+100","emoji")
                .setPosition(kill.getX(Align.center)+180, rect_2.getY(Align.center), Align.center).addTo(this);

        lab_score_txt.setAlignment(Align.center);

        Label extcoin = game.newLabel(Resources.Strings.reward,"emoji")
                .setPosition(score.getX(Align.center)+180, rectangle.getY(Align.center), Align.center)
                .setColor(Color.LIGHT_GRAY).addTo(this);

        lab_extcoin_txt = (Label) game.newLabel("+100","emoji")
                .setPosition(score.getX(Align.center)+180, rect_2.getY(Align.center), Align.center).addTo(this);
        lab_extcoin_txt.setAlignment(Align.center);

        free = game.newButton(Resources.Images.btn_bg).setSize(150,40)
                .setPosition(getWidth() * 0.5f,head_bg.getY()-20, Align.top).clickable().setEnabled(false)
                .addTo(this);
        free.add(game.newLabel(Resources.Strings.rewardmore,"emoji").<EffectLabel>build() );
        free.add(game.image(Resources.Images.dianying).setSize(36,30).<Image>build() );
        free.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Desktop pays the reward immediately. Other platforms pay only in the ad's first
                // callback and show the "noad" message in the second.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    free.setVisible(false);
                    // "Extcoin" must still hold this round's reward. show already added it once,
                    // so adding four times more gives five in total: with 20, show added 20, this
                    // adds 80, and the label reads +100.
                    int extcoin = (int) game.getData("Extcoin");
                    lab_extcoin_txt.setText("+"+extcoin * 5);
                    int coin = game.prefs.getInt("coin",0)+extcoin * 4;
                    game.prefs.putInt("coin",coin);
                    game.prefs.flush();
                    game.putData(DialogMessge.MODEL,new DialogMessge.DialogModel(Resources.Strings.rewardmoredown));
                    game.showDialog(DialogMessge.class);

                } else {
                    // Hidden before the ad starts, so the reward can be claimed once per display.
                    free.setVisible(false);
                    game.platform.showAd("rewardedVideo",new Runnable() {
                        @Override
                        public void run() {
                            int extcoin = (int) game.getData("Extcoin");
                            lab_extcoin_txt.setText("+"+extcoin * 5);
                            int coin = game.prefs.getInt("coin",0)+extcoin * 4;
                            game.prefs.putInt("coin",coin);
                            game.prefs.flush();
                            game.putData(DialogMessge.MODEL,new DialogMessge.DialogModel(Resources.Strings.rewardmoredown));
                            game.showDialog(DialogMessge.class);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            game.showMessage(Resources.Strings.noad);
                        }
                    });
                }
            }
        });

        // Plays a sound and hides the banner; it opens no other view.
        Button check_rank = (Button) game.newButton(Resources.Images.btn_three).clickable().setPosition(getWidth() / 2f - 30, 80, Align.right).addTo(this);
        check_rank.add(game.newLabel(Resources.Strings.rank, "emoji").setColor(Color.BLACK).<EffectLabel>build());
        check_rank.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(Resources.Sounds.button);
                game.platform.hideBanner();
            }
        });

        Button rebegin = game.newButton(Resources.Images.btn_three).clickable().setPosition(getWidth() / 2f + 30, check_rank.getY(Align.center), Align.left).addTo(this);
        rebegin.add(game.newLabel(Resources.Strings.again, "emoji").setColor(Color.BLACK).<EffectLabel>build());
        rebegin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playSound(Resources.Sounds.button);
                game.closeDialog(DialogGameOver.this);
                game.changeStage(StageTreasury.class);
            }
        });
    }

    @SuppressWarnings("all")
    @Override
    public void show() {
        // Desktop always offers the reward; other platforms offer it only when an ad is ready.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            free.setVisible(true);
        } else {
            free.setVisible(game.platform.isAdReady());
        }
        // Must be non-null, since equals is called on it.
        gameMode = game.getData("GameMode");
        // Any value other than "DeadMode" counts as unlimited. DeadMode always shows 10 players,
        // while unlimited shows 10 plus "People", so 7 gives 17.
        if(gameMode.equals("DeadMode")){
            lab_gameModel.setText(Resources.Strings.modedead);
            lab_manNumber.setText(Resources.Strings.numberpeople+" "+ 10);
        } else {
            lab_gameModel.setText(Resources.Strings.modeunlimited);
            int num = game.getData("People");
            lab_manNumber.setText(Resources.Strings.numberpeople+" "+ (10 + num));
        }
        lab_player_txt.setText(game.prefs.getString("nicName"));
        int manid = game.prefs.getInt("manid");
        img_playerHead.setDrawable(game.drawable("images/man"+manid+".png"));
        int score= game.getData("Score");
        lab_score_txt.setText("+"+score);
        // Adds the round score to the saved total: 120 this round with 880 stored saves 1000.
        int end_score = score + game.prefs.getInt("Score");
        game.prefs.putInt("Score",end_score);
        int kill= game.getData("Kill");
        lab_kill_txt.setText(kill+"");
        // playTimes counts only rounds with at least three kills.
        if (kill > 2){
            int stage = game.prefs.getInt("playTimes");
            game.prefs.putInt("playTimes",stage+1);
        }
        // Kills are added both to the per-hero total keyed by manid and to the overall "Kill"
        // total.
        int reskill = kill + game.prefs.getInt("kill" + manid);
        game.prefs.putInt("kill" + manid,reskill);
        int endkill = kill + game.prefs.getInt("Kill");
        game.prefs.putInt("Kill",endkill);
        int rank = game.getData("Rangking");
        lab_rank.setText(game.language.format("ranking",rank));
        int extcoin= game.getData("Extcoin");
        lab_extcoin_txt.setText("+"+extcoin);
        // Credits the base reward here, before any extra from the reward button.
        int restcoin = extcoin + game.prefs.getInt("coin",0);
        game.prefs.putInt("coin",restcoin);
        // A single flush commits all the preceding puts together.
        game.prefs.flush();
        // Sends the saved totals both as separate events and as one combined call.
        game.platform.track("heroscore",end_score);
        game.platform.track("herokill",endkill);
        game.platform.track("herocoin",restcoin);
        game.platform.trackValues("heroscore",end_score,"herokill",endkill,"herocoin",restcoin);

        // Shows an interstitial on roughly half of displays.
        if(MathUtils.randomBoolean()){
            game.platform.showInterstitial();
        }
    }

    @Override
    public void start() {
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
