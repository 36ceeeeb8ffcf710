/*
 * Groups lookup values into nested classes of public static String fields that hold either
 * relative asset paths or text keys. Other code reads them by field, as GameApp does with
 * Strings.player after passing Resources.class to setResources. No field is final, so a value
 * stays as initialized only until some code assigns it. Each path starts with a folder matching
 * its group (games/, sounds/, models/, props/, images/, music/, maps/) and keeps its extension,
 * while each Strings value repeats its own field name.
 */
package game.cards.data;

/**
 * Declares nothing but nested classes, so Resources itself works as a namespace and is never read
 * for state.
 */
public class Resources {

	/**
	 * Paths under games/, one of the two folders GameApp lists in setAssetFolders; every entry
	 * here is a .png.
	 */
	public static class GameSprites {
		public static String attack = "games/attack.png";
		/**
		 * These three run 01 to 03 with two-digit zero padding, unlike most numbered entries in
		 * the other groups, which start at a bare 0.
		 */
		public static String control_l_01 = "games/control_l_01.png";
		public static String control_l_02 = "games/control_l_02.png";
		public static String control_l_03 = "games/control_l_03.png";
		/**
		 * The extension sits in the field name, so fire_png points to games/fire.png, while
		 * Sounds.fire is a separate field pointing to sounds/fire.mp3.
		 */
		public static String fire_png = "games/fire.png";
		public static String gameui_rank_item_bg = "games/gameui_rank_item_bg.png";
		public static String imgup = "games/imgup.png";
		/**
		 * Same field name as Strings.rank but a different value, so always qualify by nested class
		 * when reading either.
		 */
		public static String rank = "games/rank.png";
		public static String rect = "games/rect.png";
		public static String running = "games/running.png";
		public static String setting = "games/setting.png";
		public static String tank_levlebg = "games/tank_levlebg.png";
		/**
		 * tank_life01 and tank_life02 also use two-digit numbering, matching the control_l_ series
		 * rather than the 0-based series in Sounds.
		 */
		public static String tank_life01 = "games/tank_life01.png";
		public static String tank_life02 = "games/tank_life02.png";
	}

	/**
	 * Sound effects, each an .mp3 under sounds/; that folder is not one of the two named in
	 * GameApp.setAssetFolders.
	 */
	public static class Sounds {
		/**
		 * acta0 to acta2 and actb0 to actb2 are two series of three indexed from 0. The same 0 to
		 * 2 pattern repeats for kan, killed, killeda, killedb and shoushang, so an index of 3 has
		 * no field in any of them.
		 */
		public static String acta0 = "sounds/acta0.mp3";
		public static String acta1 = "sounds/acta1.mp3";
		public static String acta2 = "sounds/acta2.mp3";
		public static String actb0 = "sounds/actb0.mp3";
		public static String actb1 = "sounds/actb1.mp3";
		public static String actb2 = "sounds/actb2.mp3";
		public static String avatar = "sounds/avatar.mp3";
		public static String boom = "sounds/boom.mp3";
		public static String button = "sounds/button.mp3";
		public static String buysuc = "sounds/buysuc.mp3";
		public static String close = "sounds/close.mp3";
		public static String color = "sounds/color.mp3";
		public static String crow = "sounds/crow.mp3";
		public static String dead = "sounds/dead.mp3";
		public static String e = "sounds/e.mp3";
		public static String eat = "sounds/eat.mp3";
		public static String egg = "sounds/egg.mp3";
		/**
		 * egg and eggstart, like jump and jumpstart, are separate files whose names differ only by
		 * the start suffix.
		 */
		public static String eggstart = "sounds/eggstart.mp3";
		public static String feng = "sounds/feng.mp3";
		public static String fire = "sounds/fire.mp3";
		public static String flyingcoffin = "sounds/flyingcoffin.mp3";
		public static String flysticks = "sounds/flysticks.mp3";
		public static String gameover = "sounds/gameover.mp3";
		public static String green = "sounds/green.mp3";
		public static String ice = "sounds/ice.mp3";
		public static String iceit = "sounds/iceit.mp3";
		/**
		 * jiu and jiuend form another base-plus-suffix pair, each with its own .mp3 file.
		 */
		public static String jiu = "sounds/jiu.mp3";
		public static String jiuend = "sounds/jiuend.mp3";
		public static String jump = "sounds/jump.mp3";
		public static String jumpstart = "sounds/jumpstart.mp3";
		public static String kan0 = "sounds/kan0.mp3";
		public static String kan1 = "sounds/kan1.mp3";
		public static String kan2 = "sounds/kan2.mp3";
		public static String killed0 = "sounds/killed0.mp3";
		public static String killed1 = "sounds/killed1.mp3";
		public static String killed2 = "sounds/killed2.mp3";
		public static String killeda0 = "sounds/killeda0.mp3";
		public static String killeda1 = "sounds/killeda1.mp3";
		public static String killeda2 = "sounds/killeda2.mp3";
		public static String killedb0 = "sounds/killedb0.mp3";
		public static String killedb1 = "sounds/killedb1.mp3";
		public static String killedb2 = "sounds/killedb2.mp3";
		public static String levelup = "sounds/levelup.mp3";
		public static String line = "sounds/line.mp3";
		public static String move = "sounds/move.mp3";
		public static String peng = "sounds/peng.mp3";
		public static String pubble = "sounds/pubble.mp3";
		public static String shoushang0 = "sounds/shoushang0.mp3";
		public static String shoushang1 = "sounds/shoushang1.mp3";
		public static String shoushang2 = "sounds/shoushang2.mp3";
		public static String startgame = "sounds/startgame.mp3";
		public static String stone = "sounds/stone.mp3";
		public static String superrun = "sounds/superrun.mp3";
		public static String ufo = "sounds/ufo.mp3";
		public static String uitrasound = "sounds/uitrasound.mp3";
		public static String water = "sounds/water.mp3";
		/**
		 * The list ends on win; gameover and dead above are separate files, so each outcome has
		 * its own path.
		 */
		public static String win = "sounds/win.mp3";
	}

	/**
	 * model.g3db uses libGDX's binary 3D model format. model_png names a .png with the same base
	 * name in models/, held in a differently named field so both can sit in one class.
	 */
	public static class Models {
		public static String model = "models/model.g3db";
		public static String model_png = "models/model.png";
	}

	/**
	 * Text keys rather than paths: each value equals its field name, so renaming a field does not
	 * change the key string other code receives. Several names also appear in other groups with
	 * path values (rank, share, logotxt, help, props), so the nested class decides which value is
	 * read.
	 */
	public static class Strings {
		public static String accumulated = "accumulated";
		public static String addman = "addman";
		public static String adnoloading = "adnoloading";
		public static String again = "again";
		public static String app_name = "app_name";
		public static String buymsg = "buymsg";
		public static String changeheroes = "changeheroes";
		public static String changeweapons = "changeweapons";
		public static String clicktoaddmaterial = "clicktoaddmaterial";
		public static String copylink = "copylink";
		public static String copysucsses = "copysucsses";
		public static String createidlost = "createidlost";
		public static String crystal = "crystal";
		public static String day = "day";
		public static String diamond = "diamond";
		public static String fixedrocker = "fixedrocker";
		public static String free = "free";
		public static String get = "get";
		public static String get100 = "get100";
		public static String geted = "geted";
		public static String getget = "getget";
		public static String gift = "gift";
		public static String help = "help";
		/**
		 * help0 to help11 are twelve numbered keys next to the plain help key. Declaration follows
		 * text order, so help10 and help11 sit between help1 and help2.
		 */
		public static String help0 = "help0";
		public static String help1 = "help1";
		public static String help10 = "help10";
		public static String help11 = "help11";
		public static String help2 = "help2";
		public static String help3 = "help3";
		public static String help4 = "help4";
		public static String help5 = "help5";
		public static String help6 = "help6";
		public static String help7 = "help7";
		public static String help8 = "help8";
		public static String help9 = "help9";
		public static String hero = "hero";
		public static String imgwidth = "imgwidth";
		public static String insufficient = "insufficient";
		public static String kill = "kill";
		public static String language = "language";
		public static String logotxt = "logotxt";
		public static String lookad = "lookad";
		public static String loss = "loss";
		public static String magicwand = "magicwand";
		public static String mans = "mans";
		public static String material = "material";
		public static String missget = "missget";
		public static String modedead = "modedead";
		public static String modeunlimited = "modeunlimited";
		public static String more = "more";
		public static String music = "music";
		public static String myheroes = "myheroes";
		public static String mylink = "mylink";
		public static String myweapon = "myweapon";
		public static String news = "news";
		public static String noad = "noad";
		public static String nocrystal = "nocrystal";
		public static String nologin = "nologin";
		public static String nomagicwand = "nomagicwand";
		public static String norank = "norank";
		public static String notnetwork = "notnetwork";
		public static String numberpeople = "numberpeople";
		public static String occupation = "occupation";
		public static String ok = "ok";
		public static String okbuy = "okbuy";
		public static String old = "old";
		public static String play = "play";
		/**
		 * GameApp.onCreate builds the first nickname from this field's value at that moment plus a
		 * random 0 to 99999. With the initializer shown, a draw of 4217 stores player4217.
		 */
		public static String player = "player";
		public static String props = "props";
		public static String purchase_successful = "purchase_successful";
		/**
		 * rank and ranking are distinct keys, and GameSprites.rank is a path, so three different
		 * values share this stem.
		 */
		public static String rank = "rank";
		public static String ranking = "ranking";
		public static String recommend = "recommend";
		public static String reinforcementfailure = "reinforcementfailure";
		public static String reward = "reward";
		public static String rewardmore = "rewardmore";
		public static String rewardmoredown = "rewardmoredown";
		public static String score = "score";
		public static String self = "self";
		public static String server = "server";
		public static String shadow = "shadow";
		public static String share = "share";
		public static String share_help = "share_help";
		public static String sharecoin = "sharecoin";
		public static String sharefail = "sharefail";
		public static String sharegame = "sharegame";
		public static String sharelink = "sharelink";
		public static String sharesucces = "sharesucces";
		public static String sharesuccesbut = "sharesuccesbut";
		public static String skill = "skill";
		public static String sound = "sound";
		public static String specialty = "specialty";
		public static String specific = "specific";
		public static String start = "start";
		public static String strengthen = "strengthen";
		public static String success = "success";
		public static String successrate = "successrate";
		public static String today = "today";
		public static String treasury = "treasury";
		public static String upgrading = "upgrading";
		public static String veison = "veison";
		public static String weaponry = "weaponry";
		public static String whokill = "whokill";
		public static String winningrate = "winningrate";
		/**
		 * The key list ends here; each entry is a plain string with no path or extension, unlike
		 * every other group.
		 */
		public static String withoutlock = "withoutlock";
	}

	/**
	 * Text files under props/: a base props.txt, seven variants whose suffixes after props_ are
	 * de, en, fr, ja, ko, ru and tw, and a separate user.txt. The same seven suffixes appear on
	 * the logotxt_ images.
	 */
	public static class PropFiles {
		/**
		 * Same field name as Strings.props, but here the value is a file path rather than a bare
		 * key.
		 */
		public static String props = "props/props.txt";
		public static String props_de = "props/props_de.txt";
		public static String props_en = "props/props_en.txt";
		public static String props_fr = "props/props_fr.txt";
		public static String props_ja = "props/props_ja.txt";
		public static String props_ko = "props/props_ko.txt";
		public static String props_ru = "props/props_ru.txt";
		public static String props_tw = "props/props_tw.txt";
		/**
		 * user.txt follows no suffix pattern and stands apart from the seven props_ variants.
		 */
		public static String user = "props/user.txt";
	}
	/**
	 * Images under images/, the second folder named in GameApp.setAssetFolders. Every entry is a
	 * .png except bg.jpg and headbg.jpg.
	 */
	public static class Images {
		public static String bg = "images/bg.jpg";
		/**
		 * box_png names images/box.png, while Maps.box names maps/box.txt; both fields exist and
		 * point to different files.
		 */
		public static String box_png = "images/box.png";
		public static String btn_bg = "images/btn_bg.png";
		public static String btn_close = "images/btn_close.png";
		public static String btn_leftback = "images/btn_leftback.png";
		public static String btn_one = "images/btn_one.png";
		public static String btn_play = "images/btn_play.png";
		public static String btn_start = "images/btn_start.png";
		public static String btn_three = "images/btn_three.png";
		public static String btn_two = "images/btn_two.png";
		public static String buttonbox = "images/buttonbox.png";
		public static String deadmode = "images/deadmode.png";
		public static String dialogbg = "images/dialogbg.png";
		public static String dianying = "images/dianying.png";
		public static String frame = "images/frame.png";
		public static String goodsay = "images/goodsay.png";
		/**
		 * headbg_jpg carries its extension in the name, whereas Music.headbg names
		 * music/headbg.mp3, a different file in a different folder.
		 */
		public static String headbg_jpg = "images/headbg.jpg";
		public static String headmanleft = "images/headmanleft.png";
		public static String headmanright = "images/headmanright.png";
		public static String helpshoot = "images/helpshoot.png";
		public static String icon_gift = "images/icon_gift.png";
		public static String icon_hammer = "images/icon_hammer.png";
		public static String icon_help = "images/icon_help.png";
		public static String icon_man = "images/icon_man.png";
		public static String icon_more = "images/icon_more.png";
		public static String icon_sword = "images/icon_sword.png";
		public static String jsbg = "images/jsbg.png";
		public static String level01 = "images/level01.png";
		public static String level02 = "images/level02.png";
		public static String light0 = "images/light0.png";
		public static String light1 = "images/light1.png";
		public static String light2 = "images/light2.png";
		public static String loading = "images/loading.png";
		public static String lock = "images/lock.png";
		public static String lockmini = "images/lockmini.png";
		/**
		 * The base logotxt image plus seven variants below; their suffixes match the props_ files,
		 * one image for each suffix.
		 */
		public static String logotxt = "images/logotxt.png";
		public static String logotxt_de = "images/logotxt_de.png";
		public static String logotxt_en = "images/logotxt_en.png";
		public static String logotxt_fr = "images/logotxt_fr.png";
		public static String logotxt_ja = "images/logotxt_ja.png";
		public static String logotxt_ko = "images/logotxt_ko.png";
		public static String logotxt_ru = "images/logotxt_ru.png";
		public static String logotxt_tw = "images/logotxt_tw.png";
		/**
		 * man0 to man19 give twenty images. Fields are in text order, so man10 to man19 come
		 * before man2, and an index outside 0 to 19 has no field here.
		 */
		public static String man0 = "images/man0.png";
		public static String man1 = "images/man1.png";
		public static String man10 = "images/man10.png";
		public static String man11 = "images/man11.png";
		public static String man12 = "images/man12.png";
		public static String man13 = "images/man13.png";
		public static String man14 = "images/man14.png";
		public static String man15 = "images/man15.png";
		public static String man16 = "images/man16.png";
		public static String man17 = "images/man17.png";
		public static String man18 = "images/man18.png";
		public static String man19 = "images/man19.png";
		public static String man2 = "images/man2.png";
		public static String man3 = "images/man3.png";
		public static String man4 = "images/man4.png";
		public static String man5 = "images/man5.png";
		public static String man6 = "images/man6.png";
		public static String man7 = "images/man7.png";
		public static String man8 = "images/man8.png";
		public static String man9 = "images/man9.png";
		public static String mofabang_icon = "images/mofabang_icon.png";
		public static String moregame = "images/moregame.png";
		/**
		 * prop0 to prop21 give twenty-two images, again in text order, so prop10 to prop21 precede
		 * prop2.
		 */
		public static String prop0 = "images/prop0.png";
		public static String prop1 = "images/prop1.png";
		public static String prop10 = "images/prop10.png";
		public static String prop11 = "images/prop11.png";
		public static String prop12 = "images/prop12.png";
		public static String prop13 = "images/prop13.png";
		public static String prop14 = "images/prop14.png";
		public static String prop15 = "images/prop15.png";
		public static String prop16 = "images/prop16.png";
		public static String prop17 = "images/prop17.png";
		public static String prop18 = "images/prop18.png";
		public static String prop19 = "images/prop19.png";
		public static String prop2 = "images/prop2.png";
		public static String prop20 = "images/prop20.png";
		public static String prop21 = "images/prop21.png";
		public static String prop3 = "images/prop3.png";
		public static String prop4 = "images/prop4.png";
		public static String prop5 = "images/prop5.png";
		public static String prop6 = "images/prop6.png";
		public static String prop7 = "images/prop7.png";
		public static String prop8 = "images/prop8.png";
		public static String prop9 = "images/prop9.png";
		public static String qianghuashi_icon = "images/qianghuashi_icon.png";
		public static String select = "images/select.png";
		public static String setting_btn_bg = "images/setting_btn_bg.png";
		/**
		 * setting_btn_normal and setting_btn_select are two images of one button, sitting beside
		 * separate background, content and title images.
		 */
		public static String setting_btn_normal = "images/setting_btn_normal.png";
		public static String setting_btn_select = "images/setting_btn_select.png";
		public static String setting_content_bg = "images/setting_content_bg.png";
		public static String setting_title_bg = "images/setting_title_bg.png";
		public static String share = "images/share.png";
		public static String share_tip_text_bg = "images/share_tip_text_bg.png";
		public static String share_tip_title_icon = "images/share_tip_title_icon.png";
		public static String ten = "images/ten.png";
		public static String title9s = "images/title9s.png";
		public static String unlimitedmode = "images/unlimitedmode.png";
		/**
		 * The image list ends here, with no field for a format other than .png and .jpg.
		 */
		public static String zuanshi_icon = "images/zuanshi_icon.png";
	}
	/**
	 * Longer tracks under music/, kept apart from the effects in Sounds though both are .mp3.
	 */
	public static class Music {
		public static String headbg = "music/headbg.mp3";
		public static String shopbg = "music/shopbg.mp3";
	}

	/**
	 * Text data under maps/, every entry a .txt file.
	 */
	public static class Maps {
		public static String boundings = "maps/boundings.txt";
		public static String box = "maps/box.txt";
		/**
		 * Eight cliff files whose suffixes are single letters or pairs drawn from U, D, L and R,
		 * with no suffix repeated.
		 */
		public static String cliffD = "maps/cliffD.txt";
		public static String cliffDL = "maps/cliffDL.txt";
		public static String cliffDR = "maps/cliffDR.txt";
		public static String cliffL = "maps/cliffL.txt";
		public static String cliffR = "maps/cliffR.txt";
		public static String cliffU = "maps/cliffU.txt";
		public static String cliffUL = "maps/cliffUL.txt";
		public static String cliffUR = "maps/cliffUR.txt";
		public static String deadwood = "maps/deadwood.txt";
		public static String grass = "maps/grass.txt";
		public static String grass2 = "maps/grass2.txt";
		public static String help = "maps/help.txt";
		/**
		 * map sits beside mapcopy, mapcopy1, mapcopy2 and mapint, each a separate .txt in the same
		 * folder.
		 */
		public static String map = "maps/map.txt";
		public static String mapcopy = "maps/mapcopy.txt";
		public static String mapcopy1 = "maps/mapcopy1.txt";
		public static String mapcopy2 = "maps/mapcopy2.txt";
		public static String mapint = "maps/mapint.txt";
		public static String tree = "maps/tree.txt";
		public static String tree2 = "maps/tree2.txt";
		/**
		 * tree, tree2 and tree3, like grass and grass2, start unnumbered and count up from 2, so a
		 * 1 never appears.
		 */
		public static String tree3 = "maps/tree3.txt";
	}
}
