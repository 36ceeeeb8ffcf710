/*
 * Builds a modal privacy-policy dialog whose layout is created in init(), not in the constructor.
 * init() sizes the dialog, adds a close button and a title, and places a wrapped label inside a
 * Group inside a Table. That Table is the content of a scroll pane, so long text can scroll. The
 * policy body is one of two string fields, chosen by the language bundle's locale. The remaining
 * lifecycle overrides are empty.
 */
package net.lanvivik.jediescape.privacy;

import game.cards.data.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.BaseDialog;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;
import var3d.net.center.fontlayout.FontParameters;

/**
 * Modal dialog that shows the privacy policy in a scroll pane. The title and the body both pick
 * Chinese or English from the language bundle's locale, in init().
 */
public class DialogPrivacy extends BaseDialog {


    /**
     * Content table of the scroll pane. It is assigned only in init(), so it stays null until the
     * dialog has been initialised.
     */
    private Table table;

    /**
     * Only hands the context to the base dialog. All children are built later in init().
     */
    public DialogPrivacy(GameContext game) {
        super(game);
    }

    @Override
    public void init() {
        setEndAlpha(0);
        // The positions below read getWidth() and getHeight(), so they use whatever size is in
        // effect after this call. The sizes 900 and 550 are the reference for the examples below.
        setBackground(Resources.Images.dialogbg, 900, 550, 20);
        // Anchoring the button at Align.topRight against (getWidth(), getHeight()) puts its
        // top-right corner on the dialog's top-right corner, whatever size the button image has.
        Image btn_close = game.image(Resources.Images.btn_close)
                .centerOrigin()
                .setPosition(getWidth(), getHeight(), Align.topRight)
                .build();
        btn_close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sound is started before the dialog is closed, so the click is still heard as
                // the dialog goes away.
                game.playSound(Resources.Sounds.close);
                game.closeCurrentDialog();
            }
        });
        FontParameters fontParameters = new FontParameters(40);
        fontParameters.setColor(Color.valueOf("9dcafc"));
        fontParameters.setShadowColor(fontParameters.getColor());
        fontParameters.setShadowOffset(2);
        // The Chinese suffix has no leading space and the English one does, so the title reads as
        // one word in Chinese and as two words in English. The title is centred 30 units below the
        // top edge; with a height of 550 its centre sits at y = 520.
        game.newLabel(Resources.Strings.app_name + (game.language.getLocale().getLanguage().equals("zh") ?
                "隐私协议" : " Privacy Policy"), "emoji").setScale(1.1f)
                .setShadowColor(Color.valueOf("9dcafc"))
                .setEffectColor(Color.BLACK)
                .setPosition(getWidth() * 0.5f, getHeight()-30, Align.center).build();
        // With both left() and top() set, the single cell stays pinned to the top-left of the
        // scroll area instead of being centred when the text is shorter than the viewport.
        table = new Table();
        table.left();
        table.top();
        // The pane is inset 30 on each side and 10 from the bottom, and it is 80 shorter than the
        // dialog, which leaves 70 at the top for the title. For 900 by 550 the bounds are (30, 10,
        // 840, 470), so the pane ends at y = 480.
        ScrollPane scrollPane = game.createScrollPane(table, Color.CLEAR).setBounds(30, 10, getWidth() - 60, getHeight() - 80).build();
        Group group = new Group();
        // The group is 50 narrower than the pane so the text does not run under a vertical
        // scrollbar. With the example bounds the width is 840 - 50 = 790.
        group.setWidth(scrollPane.getWidth() - 50);
        // This uses the same test as the title. Locale.getLanguage() returns the bare language
        // code, so every Chinese region variant gets the Chinese text and any other locale falls
        // back to English.
        EffectLabel effectLabel = (EffectLabel) game.newLabel(game.language.getLocale().getLanguage().equals("zh") ?
                text : text_en, "emoji").create();
        effectLabel.setAlignment(Align.bottomLeft);
        effectLabel.setWrap(true);
        // The width must be set before getPrefHeight() is read, because a wrapping label measures
        // its height at its current width.
        effectLabel.setWidth(group.getWidth());
        // The label's own box is only 30 high. With bottom-left alignment the wrapped lines are
        // laid out up from its bottom edge, so the text extends above the box into the height the
        // group reserves.
        effectLabel.setHeight(30);
        // A plain Group reports no preferred size from its children, so the table cell takes this
        // explicit height. That height is what gives the scroll pane its scroll range. The extra
        // 10 adds a small margin above the first line.
        group.setHeight(effectLabel.getPrefHeight() + 10);
        group.addActor(effectLabel);
        table.add(group);
    }

    /**
     * These lifecycle hooks are required by the base dialog. This dialog has nothing to do on
     * pause, restart, resume, show or start, so all five stay empty.
     */
    @Override
    public void pause() {}

    @Override
    public void reStart() {}

    @Override
    public void resume() {}

    @Override
    public void show() {}

    @Override
    public void start() {}


    /**
     * This is the body shown when the locale language is "zh". Paragraphs are separated by "\n\n",
     * which the wrapping label renders directly as blank lines, so section headings need no extra
     * markup.
     */
    private String text = "本隐私政策旨在为您提供有关应用收集方式，使用过程中使用信息的信息。\n" +
            "\n" +
            "信息收集与使用\n" +
            "\n" +
            "个人信息：如果您选择使用本软件的服务，则表示您同意收集和使用与本政策有关的信息。本软件收集的个人信息用于提供和改进服务。除本隐私政策中所述外，本软件不会与任何人使用或共享您的信息。\n" +
            "\n" +
            "除非本隐私政策中另有定义，否则本隐私政策中使用的术语与本软件们的条款和条件具有相同的含义，可在应用程序上访问它们。\n" +
            "\n" +
            "本软件要求的信息将保留在您的设备上，本软件不会以任何方式收集这些信息。\n" +
            "\n" +
            "请注意，您使用第三方ID登陆本软件所提供的个人信息，包括您的昵称、性别、年龄、游戏分数等，会作为游戏排行榜的数据向其他玩家展示。\n" +
            "\n" +
            "该应用程序确实使用了第三方服务，这些服务可能会收集用于识别您身份的信息，包括但不限于各类广告SDK，例如Facebook、Google、Unity等广告商。\n" +
            "\n" +
            "移动标识符：当您使用包含本软件们服务的移动应用程序时，出于广告或分析目的，本软件们也可能会自动记录您的Google Advertising ID（如果您使用的是Android设备）。 Google Advertising ID是由Google Play服务提供的匿名标识符。如果您的设备具有广告ID，本软件们可能会收集并使用它用于广告和用户分析。请在下面查看如何重置您的移动广告ID或选择不通过移动广告ID接收定向广告。\n" +
            "\n" +
            "该应用程序使用AdMob或UnityAd系统。使用该应用程序，即表示您同意根据AdMob和UnityAd的隐私权政策。\n" +
            "\n" +
            "根据您的首选，此应用程序可能有权收集设备上的数据和用户唯一标识符以展示您的广告。\n" +
            "\n" +
            "同时，我们的软件还集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息）以提供统计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊能力。\n" +
            "\n" +
            "链接到其他网站\n" +
            "\n" +
            "该服务可能包含指向其他站点的链接。如果单击第三方链接，您将被定向到该站点。请注意，这些外部站点不是由本软件操作的。因此，本软件强烈建议您阅读这些网站的隐私政策。本软件无法控制任何第三方站点或服务的内容，隐私权政策或行为，也不承担任何责任。\n" +
            "\n" +
            "第三方披露\n" +
            "\n" +
            "本软件们不会将您的个人身份信息出售，交易或以其他方式转让给第三方。\n" +
            "\n" +
            "儿童隐私\n" +
            "\n" +
            "这些服务不针对13岁以下的任何人。本软件不会有意收集13岁以下儿童的个人身份信息。如果本软件发现13岁以下的儿童为本软件提供了个人信息，本软件会立即从本软件们的服务器中删除这些信息。如果您是父母或监护人，并且知道您的孩子向本软件们提供了个人信息，请与本软件联系，以便本软件能够采取必要的措施。\n" +
            "\n" +
            "本隐私政策的变更\n" +
            "\n" +
            "本软件可能会不时更新本软件们的隐私政策。因此，建议您定期查看此页面以进行任何更改。本软件会通过在此页面上发布新的隐私政策来通知您任何更改。这些更改在此页面上发布后立即生效。\n" +
            "\n" +
            "联系本软件们：如果您对本软件们的隐私政策有任何疑问或疑虑，请发送电子邮件至： contact@studio.example";


    /**
     * This is the English body, used when the locale is not Chinese. It keeps the same section order as
     * the Chinese text.
     */
    private String text_en = "This privacy policy aims to provide you with information about how the app collects " + "" +
            "and uses information during use.\n" +
            "\n" +
            "Information Collection and Use\n" +
            "\n" +
            "Personal information: If you choose to use the services of this software, you agree to the collection and use of" +
            " information related to this policy. The personal information collected by this software is used to provide and improve " +
            "services. Except as described in this privacy policy, this The software will not use or share your information with " +
            "anyone.\n" +
            "\n" +
            "Unless otherwise defined in this privacy policy, the terms used in this privacy policy have the same meaning as the" +
            " terms and conditions of this software, and they can be accessed on the app.\n" +
            "\n" +
            "The information required by this software will remain on your device, and this software will not collect this information in any way.\n" +
            "\n" +
            "Please note that the personal information provided by you using a third-party ID to log in to this software, including" +
            " your nickname, gender, age, game score, etc., will be displayed to other players as data on the game rankings.\n" +
            "\n" +
            "This application does use third-party services. These services may collect information to identify you, including but " +
            "not limited to various advertising SDKs, such as Facebook, Google, Unity and other advertisers.\n" +
            "\n" +
            "Mobile Identifier: When you use a mobile application that contains the services of this software, for advertising or analysis purposes, the software may also automatically record your Google Advertising ID (if you are using an Android device). Google Advertising ID is an anonymous identifier provided by Google Play services. If your device has an advertising ID, the software may collect and use it for advertising and user analysis. Please see below how to reset your mobile advertising ID or Opt out of receiving targeted ads via mobile advertising ID.\n" +
            "\n" +
            "This application uses AdMob or UnityAd systems. By using this application, you agree to the privacy policies of AdMob and UnityAd.\n" +
            "\n" +
            "Based on your preference, this application may have the right to collect data on the device and a unique user identifier to display your ads.\n" +
            "\n" +
            "At the same time, our software also integrates Youmeng+SDK. Youmeng+SDK needs to collect your device Mac address, unique device identification code (IMEI/android ID/IDFA/OPENUDID/GUID, SIM card IMSI information) to provide statistical analysis Service, and calibrate report data accuracy through geographic location, and provide basic anti-cheating capabilities.\n" +
            "\n" +
            "Link to other websites\n" +
            "\n" +
            "The service may contain links to other sites. If you click a third-party link, you will be directed to that site. Please note that these external sites are not operated by this software. Therefore, this software strongly recommends that you read the privacy of these sites Policy. This software cannot control the content, privacy policy or behavior of any third-party site or service, and does not assume any responsibility.\n" +
            "\n" +
            "Third Party Disclosure\n" +
            "\n" +
            "This software will not sell, trade or otherwise transfer your personally identifiable information to a third party.\n" +
            "\n" +
            "Children's Privacy\n" +
            "\n" +
            "These services are not aimed at anyone under the age of 13. This software does not intentionally collect the personally identifiable information of children under 13. If the software finds that a child under 13 has provided personal information for this software, the software will immediately collect The software’s server deletes this information. If you are a parent or guardian and know that your child has provided personal information to the software, please contact the software so that the software can take necessary measures.\n" +
            "\n" +
            "Changes to this privacy policy\n" +
            "\n" +
            "This software may update the privacy policy of this software from time to time. Therefore, it is recommended that you check this page regularly to make any changes. This software will notify you of any changes by posting a new privacy policy on this page. These changes are here Effective immediately after publishing on the page.\n" +
            "\n" +
            "Contact the software: If you have any questions or concerns about the software's privacy policy, please send an email to: contact@studio.example";

}
