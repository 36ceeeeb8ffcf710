/*
 * Builds the treasury hub screen: a lit, shadowed 3D view of the selected hero and a desk, a side
 * panel of hero and weapon stats, and buttons that open dialogs or grant diamonds. The constructor
 * queues the model asset, init calls create to parse weapon and hero text tables, set up camera,
 * lights and batches, then builds the widgets and ends with reStart to fill in values. The hero
 * and weapon choice, diamonds and stats live in game.prefs, which the dialogs change and resume
 * re-reads. Each frame act advances the hero's controller and draw renders a shadow pass followed
 * by the main pass.
 */
package net.lanvivik.jediescape.Stages;

import game.cards.data.CardData;
import game.cards.data.Resources;

import app.physics.Weapon;
import app.physics.ShadowLight;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Calendar;

import net.lanvivik.jediescape.Actors.Soldier;
import net.lanvivik.jediescape.Dialogs.DialogAD;
import net.lanvivik.jediescape.Dialogs.DialogChangeHeroes;
import net.lanvivik.jediescape.Dialogs.DialogChangeWeapon;
import net.lanvivik.jediescape.Dialogs.DialogGift;
import net.lanvivik.jediescape.Dialogs.DialogHelp;
import net.lanvivik.jediescape.Dialogs.DialogLoading;
import net.lanvivik.jediescape.Dialogs.DialogMode;
import net.lanvivik.jediescape.Dialogs.DialogSetting;
import net.lanvivik.jediescape.Dialogs.DialogSkill;
import net.lanvivik.jediescape.Dialogs.DialogWeaponUpgrade;

import var3d.net.center.BaseDialog;
import var3d.net.center.DialogMessge;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;
import var3d.net.center.GameStage;

public class StageTreasury extends GameStage{
	public PerspectiveCamera camera;
	public Environment environment;
	public Model model;
	private DirectionalShadowLight shadowLight;
	private ModelBatch shadowBatch,modelBatch;
	private ModelInstance desk;
	private Soldier man;
	private EffectLabel  lab_winRate_txt, lab_coin_txt,lab_skill_txt,lab_heroName_txt,lab_kill_txt,lab_score_txt,lab_weaponry_txt;
	private EffectLabel lab_occupation_txt,lab_specialty_txt,lab_player_txt;
	public EffectLabel  lab_messege;
	public EffectLabel lab_red_gift, lab_red_checkin;
	public int int_coin;
	public int manid,propid;
	/**
	 * Hero table from CardData, one row per hero with seven '/'-separated fields; this screen
	 * reads field 0 as the name, 1 and 2 as skill title and text, 3 as the message, 4 as
	 * occupation and 5 as specialty, always indexed by manid.
	 */
	public String[][] str_allheros;	
	/**
	 * Filled once in create from the props file and shared via putData("weapons"); propid indexes
	 * into it, so a stored propid outside the list throws when labels are built.
	 */
	public Array<Weapon> weapons = new Array<Weapon>();
	/**
	 * Degrees of rotation per half screen width of drag; process multiplies it by 2, so a
	 * full-width drag turns the scene 720 degrees.
	 */
	public float rotateAngle = 360f;
	private Button free,btn_red_gift,btn_red_share;
	public StageTreasury(GameContext game) {
		super(game);
		// The physics native library has to be initialised before any physics object is made, so
		// it runs here ahead of create.
		Bullet.init();
		// Queues the shared model so create can fetch it later with game.loadModel.
		game.loadAsset(Model.class, Resources.Models.model);
	}
	/**
	 * Advances the hero's controller and refreshes the camera each frame; man is only set in
	 * create, so this relies on init having run first.
	 */
	@Override
	public void act(float delta){
		super.act(delta);
		man.controller.update(delta);
		camera.update();
	}
	/**
	 * Parses the weapon and hero tables, prepares the model's materials, camera, shadow light and
	 * batches, and builds the hero from the stored choice, then hooks up drag rotation; init calls
	 * it before any widget that reads str_allheros or weapons.
	 */
	public void create(){
		// Each line of the props file is comma separated with at least six fields: name, path, a
		// ranged flag (true when it starts with "H"), label, integer damage, description. A
		// shorter line throws an index error, and a non-numeric damage value throws
		// NumberFormatException. trim removes a trailing '\r' from CRLF files.
		String[] ss = Gdx.files.internal(Resources.Strings.props).readString().split("\n");
		String[] ass = new String[ss.length];
		for(int i=0;i<ass.length;i++){
			// String.split drops trailing empty strings, so a final newline in the file adds no
			// row, but a blank line in the middle gives a one-element array and fails at input[1].
			String[] input = ss[i].split(",");
			ass[i]  = input[1].trim();
			Weapon w = new Weapon();
			w.name = input[0].trim();
			w.path = input[1].trim();
			w.ranged = input[2].trim().startsWith("H");
			w.label = input[3].trim();
			w.damage = Integer.parseInt(input[4].trim());
			// Weapons 0 and 1 are owned from the start; each later one costs 100 diamonds more.
			w.price = i * 100;
			w.description = input[5].trim();
			weapons.add(w);
		}
		// Other screens and dialogs read the list by the key "weapons", so it must be filled
		// before anything that shows weapons opens.
		game.putData("weapons", weapons);
		String[] strs = CardData.getSkillText().split("\n");
		str_allheros = new String[strs.length][7];
		for(int i=0;i<str_allheros.length;i++){
			// Each row must hold at least seven '/'-separated fields; a shorter row throws
			// ArrayIndexOutOfBoundsException in the inner loop, and fields past the seventh are
			// ignored.
			String[] str = strs[i].split("/");
			for(int j=0;j<7;j++){
				str_allheros[i][j]=str[j];
			}
		}
		game.putData("allherosnames",str_allheros);
		// Material edits below change the shared Model itself, so every ModelInstance built from
		// it, here and in other screens via putData("model"), gets them.
		model = game.loadModel(Resources.Models.model);

		BlendingAttribute blend = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Depth test LEQUAL with depth writes off lets the translucent materials be hidden behind
		// solid geometry without hiding what is drawn after them.
		DepthTestAttribute depth = new DepthTestAttribute(GL20.GL_LEQUAL, false);
		BlendingAttribute blend1 = new BlendingAttribute(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_CONSTANT_ALPHA);
		// The "alpha" material blends with GL_ONE_MINUS_CONSTANT_ALPHA as its destination factor,
		// while "alphaOnly" below uses standard GL_ONE_MINUS_SRC_ALPHA blending.
		model.getMaterial("alpha").set(depth, blend1);
		// Material.get returns null when the attribute is missing, so each of these three
		// materials must already carry an Emissive colour or this line throws.
		model.getMaterial("alpha").get(ColorAttribute.class, ColorAttribute.Emissive).color
				.set(Color.BLACK);
		model.getMaterial("alphaOnly").set(depth, blend);
		model.getMaterial("alphaOnly").get(ColorAttribute.class, ColorAttribute.Emissive).color
				.set(Color.BLACK);
		model.getMaterial("Material").get(ColorAttribute.class, ColorAttribute.Emissive).color
				.set(Color.BLACK);
		game.putData("model", model);

		// 67 degree field of view, placed at (0, 60, 150) looking slightly down toward (0, -25, 0)
		// so the hero and desk at the origin sit in frame.
		camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.position.set(0f, 60f, 150f);
		camera.lookAt(0,-25,0);
		camera.near = 0.1f;
		camera.far = 3100f;
		camera.update();

		environment = new Environment();

		// Ambient light at 0.7 grey keeps the unlit sides visible; the alpha of an ambient colour
		// has no effect on lighting.
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.7f, 0.7f, 0.7f, 0.1f));

		shadowLight = new ShadowLight(getFullWidth()*0.25f,4f);
		// DirectionalLight.set takes colour then direction: grey 0.8 light pointing along (0.9,
		// -1, 1), downward and toward the camera side.
		shadowLight.set(0.8f, 0.8f, 0.8f, 0.9f, -1f, 1f);//颜色方向
		environment.add(shadowLight);
		// Setting the light as the environment's shadow map makes the default shader sample the
		// depth map that draw fills in its first pass.
		environment.shadowMap = shadowLight;

		// The depth-only batch renders into the shadow map; modelBatch does the lit colour pass.
		shadowBatch = new ModelBatch(new DepthShaderProvider());
		modelBatch = new ModelBatch();

		desk = new ModelInstance(model,"desk");

		// Both ids default to 0 when never stored, which selects the first hero row and the first
		// weapon.
		manid = game.prefs.getInt("manid");
		man = new Soldier(game,manid,model);

		propid = game.prefs.getInt("propid");
		man.setGunType(propid);
		man.play();

		// Reports the current weapon's upgrade level, then the hero count (default 3), weapon
		// count (default 2) and level together.
		game.platform.track("weaponlevel", game.prefs.getInt("strengthen"+propid));
		game.platform.trackValues("heronumber", game.prefs.getInt("heronumber",3), "heroweapons",game.prefs.getInt("heroweapons",2),"weaponlevel",game.prefs.getInt("strengthen"+propid));

		// dragging horizontally rotates the hero and the desk
		addListener(new InputListener() {
			// -1 means no finger owns the drag; only the pointer that went down steers rotation,
			// so a second finger is ignored.
			private int pointer = -1;
			private float startX;

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int ptr, int button) {
				pointer = ptr;
				startX = x;
				return true;
			}

			@Override
			public void touchDragged (InputEvent event, float x, float y, int ptr) {
				if (pointer != ptr) {
					return;
				}
				// startX is reset after each move, so process gets only the step since the last
				// event; for example on a 1000 wide stage a 50 pixel move gives rx 0.05, and 0.05
				// * 2 * 360 turns 36 degrees.
				float rx= (x-startX)/getFullWidth();
				startX = x;
				process(rx);
			}

			@Override
			public void touchUp (InputEvent event, float x, float y, int ptr, int button) {
				if (pointer == ptr) {
					pointer = -1;
				}
			}
		});
	}
	/**
	 * True only when the day-of-month number saved by the share reward callback equals today's; -1
	 * means nothing has been saved, which returns false and keeps the red share badge visible.
	 */
	public boolean isSharedeToday() {
		int today = Calendar.getInstance().get(Calendar.DATE);
		int shareDay = game.prefs.getInt("prefDay_share", -1);
		boolean flag = shareDay != -1 && shareDay == today;
		if (flag) return true;
		return false;
	}
	/**
	 * Rotates the hero and the desk by the same angle about the Y axis so they turn as one; a
	 * negative amountX (dragging left) turns them the other way.
	 */
	protected boolean process(float amountX) {
		float a = amountX*2*rotateAngle;
		man.instance.transform.rotate(Vector3.Y,a);
		desk.transform.rotate(Vector3.Y,a);
		return true;
	}
	/**
	 * Draws the 2D background, then the 3D scene, then the 2D foreground, so the widgets stay on
	 * top of the models.
	 */
	@Override
	public void draw(){
		drawBackground();
		// The shadow pass must finish before modelBatch renders, because the main pass reads the
		// depth map written here; the light's frustum is centred on the hero and follows the
		// camera's viewing direction.
		shadowLight.begin(man.instance.center, camera.direction);
		shadowBatch.begin(shadowLight.getCamera());
		shadowBatch.render(man.instance);
		shadowBatch.render(desk);
		shadowBatch.end();
		shadowLight.end();
		// Main pass uses the environment, which carries the ambient light, the directional light
		// and the shadow map.
		modelBatch.begin(camera);
		modelBatch.render(man.instance, environment);
		modelBatch.render(desk,environment);
		modelBatch.end();
		drawForeground();
	}
	/**
	 * Builds the whole screen once; create must come first because the stat labels index
	 * str_allheros and weapons, and reStart must come last because it writes into free and the
	 * labels built here.
	 */
	@Override
	public void init(){
		setBackground(Resources.Images.bg);
		create();

		Image title1= (Image) game.image(Resources.Images.title9s,getFullWidth(),70f)
				.setPosition(getWidth()/2, getCutAndHeight(),Align.top).stretch().build();
		Image title2= (Image) game.image(Resources.Images.title9s,getFullWidth(),70f)
				.setPosition(getWidth()/2,-getCutHeight(),Align.bottom).stretch().build();

		Button backBtn= (Button)game.newButton(Resources.Images.btn_leftback).setPosition(-getCutWidth(),getCutAndHeight(), Align.topLeft).centerOrigin().
				build();
		backBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.changeStage(StageHead.class);
			}
		});
		Label tit1=(Label) game.newLabel(Resources.Strings.treasury)
				.setPosition(backBtn.getRight()+30f, title1.getY(Align.center),Align.left).build();

		// The panel width comes from a string resource parsed as an integer, so a non-numeric
		// value throws NumberFormatException here.
		Image box = (Image) game.image(Integer.parseInt(Resources.Strings.imgwidth.trim()), 400f, new Color(0, 0, 0, 0.6f))
				.setPosition(getLeft()+50f,getHeight()/2,Align.left).build();
		Label lab_heroName= (Label) game.newLabel(Resources.Strings.hero,"emoji").
				setPosition(box.getX()+20, box.getTop()-20,Align.topLeft).setColor(Color.YELLOW).build();
		lab_heroName_txt = (EffectLabel) game.newLabel(str_allheros[manid][0],"emoji").
				setPosition(box.getRight()-20,lab_heroName.getY(), Align.bottomRight).setColor(Color.GOLD).build();
		lab_heroName_txt.setAlignment(Align.bottomRight);
		Label lab_occupation= (Label) game.newLabel(Resources.Strings.occupation,"emoji").
				setPosition(lab_heroName.getX(),lab_heroName.getY()-10,Align.topLeft).setColor(Color.CYAN).build();
		lab_occupation_txt = (EffectLabel) game.newLabel(str_allheros[manid][4],"emoji").
				setPosition(lab_heroName_txt.getRight(),lab_occupation.getY(), Align.bottomRight).build();
		lab_occupation_txt.setAlignment(Align.bottomRight);

		Label lab_specialty = (Label) game.newLabel(Resources.Strings.specialty,"emoji").
				setPosition(lab_heroName.getX(),lab_occupation.getY()-10,Align.topLeft).setColor(Color.CYAN).build();
		lab_specialty_txt = (EffectLabel) game.newLabel(str_allheros[manid][5],"emoji").
				setPosition(lab_heroName_txt.getRight(),lab_specialty.getY(), Align.bottomRight).build();
		lab_specialty_txt.setAlignment(Align.bottomRight);

		Label lab_skill= (Label) game.newLabel(Resources.Strings.skill,"emoji").
				setPosition(lab_heroName.getX(),lab_specialty.getY()-10,Align.topLeft).setColor(Color.CYAN).build();
		// Tapping the skill caption or its value shows the same dialog, which reads its text from
		// the "buymsg" data key set just before opening it.
		lab_skill.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				// The message puts the skill title in yellow, a blank line, then the skill text in
				// cyan using the label markup colour tags.
				game.putData("buymsg", "\uD83D\uDCA5[#ffff00]" + str_allheros[manid][1] + "\n" +"\n" +"[#00e4ff]"+ str_allheros[manid][2]);
				game.showDialog(DialogSkill.class);
			}
		});
		lab_skill_txt = (EffectLabel) game.newLabel("aaaaaaaaaaaaaa","emoji").
				setPosition(lab_heroName_txt.getRight(),lab_skill.getY(), Align.bottomRight).build();
		lab_skill_txt.setText(str_allheros[manid][1]);
		lab_skill_txt.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.putData("buymsg", "\uD83D\uDCA5[#ffff00]" + str_allheros[manid][1] + "\n" +"\n" +"[#00e4ff]"+ str_allheros[manid][2]);
				game.showDialog(DialogSkill.class);
			}
		});
		lab_skill_txt.setAlignment(Align.bottomRight);
		Label lab_weaponry= (Label) game.newLabel(Resources.Strings.weaponry,"emoji").
				setPosition(lab_heroName.getX(),lab_skill.getY()-10,Align.topLeft).setColor(Color.CYAN).build();
		int strengthen = game.prefs.getInt("strengthen"+propid);
		// The weapon label adds the upgrade level only when it is above 0; for example a level of
		// 2 shows the name followed by "[+2]".
		lab_weaponry_txt = (EffectLabel) game.newLabel(weapons.get(propid).name + (strengthen>0 ? "["+"+"+strengthen+"]":""),"emoji").
				setPosition(lab_heroName_txt.getRight(),lab_weaponry.getY(), Align.bottomRight).build();
		lab_weaponry_txt.setAlignment(Align.bottomRight);

		Label lab_winRate= (Label) game.newLabel(Resources.Strings.winningrate,"emoji").
				setPosition(lab_heroName.getX(),lab_weaponry.getY()-10,Align.topLeft).setColor(Color.CYAN).build();
		lab_winRate_txt = (EffectLabel) game.newLabel("100%","emoji").
				setPosition(lab_heroName_txt.getRight(),lab_winRate.getY(), Align.bottomRight).build();
		lab_winRate_txt.setAlignment(Align.bottomRight);

		Label lab_player= (Label) game.newLabel(Resources.Strings.player,"emoji").
				setPosition(lab_heroName.getX(),lab_winRate.getY()-30,Align.topLeft).setColor(Color.CYAN).build();
		lab_player_txt= (EffectLabel) game.newLabel("Nightfall","emoji").
				setPosition(lab_heroName_txt.getRight(),lab_player.getY(), Align.bottomRight).build();
		lab_player_txt.setAlignment(Align.bottomRight);
		// A first launch gets "U" plus a random number from 0 to 999999; saving it at once keeps
		// the same name on later launches.
		String kkname = game.prefs.getString("nicName","U"+MathUtils.random(999999));
		lab_player_txt.setText(kkname);
		game.prefs.putString("nicName", kkname);
		game.prefs.flush();

		Label lab_kill= (Label) game.newLabel(Resources.Strings.kill,"emoji").
				setPosition(lab_heroName.getX(),lab_player.getY()-10,Align.topLeft).setColor(Color.CYAN).build();
		lab_kill_txt = (EffectLabel) game.newLabel("0","emoji").
				setPosition(lab_heroName_txt.getRight(),lab_kill.getY(), Align.bottomRight).build();
		lab_kill_txt.setAlignment(Align.bottomRight);
		Label lab_score= (Label) game.newLabel(Resources.Strings.score,"emoji").
				setPosition(lab_heroName.getX(),lab_kill.getY()-10,Align.topLeft).setColor(Color.CYAN).build();
		lab_score_txt = (EffectLabel) game.newLabel("0","emoji").
				setPosition(lab_heroName_txt.getRight(),lab_score.getY(), Align.bottomRight).build();
		lab_score_txt.setAlignment(Align.bottomRight);

		Label lab_coin = (Label) game.newLabel(Resources.Strings.diamond,"emoji").
				setPosition(lab_heroName.getX(),lab_score.getY()-10,Align.topLeft).setColor(Color.CYAN).build();
		int_coin=game.prefs.getInt("coin", 0);
		lab_coin_txt = (EffectLabel) game.newLabel(int_coin+"\uD83D\uDC8E","emoji").
				setPosition(lab_heroName_txt.getRight(),lab_coin.getY(), Align.bottomRight).build();
		lab_coin_txt.setAlignment(Align.bottomRight);

		Actor setbtn = game.image(Resources.GameSprites.setting).setPosition(getCutAndWidth()-20,title1.getY(Align.center),Align.right).centerOrigin()
				.build();
		setbtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.setBubbles(false);
				game.playSound(Resources.Sounds.button);
				game.showDialog(DialogSetting.class);
			}
		});
		Image share = (Image) game.image(Resources.Images.share)
				.setPosition(setbtn.getX()-50,title1.getY(Align.center),Align.right).centerOrigin().build();
		TextureRegionDrawable lab_red_bg=new TextureRegionDrawable(new TextureRegion(game.newSolidTexture(10,
				Color.RED)));
		btn_red_share = (Button) game.getUI(new Button(lab_red_bg)).setPosition(share.getRight(), share.getTop(), Align.topRight)
				.build();
		lab_red_checkin= (EffectLabel) game.newLabel("1").setScale(0.8f).create();
		btn_red_share.add(lab_red_checkin);
		// The share badge shows until the share reward has been granted on a day matching today's
		// day of month.
		btn_red_share.setVisible(!isSharedeToday());

		share.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.setBubbles(false);
				game.playSound(Resources.Sounds.button);
				// Share outcome arrives through two callbacks: the first runs on success and may
				// grant the daily reward, the second shows a failure message.
				game.platform.share(Resources.Strings.app_name,
						game.format(Resources.Strings.sharegame, Resources.Strings.app_name),
						"https://www.studio-games.example/share.html?id=1",null,
						new Runnable() {
							@Override
							public void run() {
								int today = Calendar.getInstance().get(Calendar.DATE);
								int shareDay = game.prefs.getInt("prefDay_share", -1);
								// Grants 100 diamonds only when no share day is stored or the
								// stored one differs from today; a second share the same day only
								// shows the other message.
								boolean flag = shareDay == -1 || shareDay != today;
								if(flag){
									game.prefs.putInt("prefDay_share", today);
									// Adds to the stored coin count directly; the on-screen
									// diamond label is refreshed from prefs later in resume or
									// reStart.
									game.prefs.putInt("coin", game.prefs.getInt("coin") + 100);
									game.prefs.flush();
									game.showMessage(Resources.Strings.sharesucces);
								}else{
									game.showMessage(Resources.Strings.sharesuccesbut);
								}
							}
						},
						new Runnable() {
							@Override
							public void run() {
								game.showMessage(Resources.Strings.sharefail);
							}
						});
			}
		});
		Image zhandouli = (Image) game.image(Resources.GameSprites.rank)
				.setPosition(share.getX()-50,title1.getY(Align.center),Align.right).centerOrigin().build();
		zhandouli.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.setBubbles(false);
				game.playSound(Resources.Sounds.button);
				game.platform.showRank();
			}
		});

		//特工信息
		Button changemanbtn = (Button) game.newButton(Resources.Images.buttonbox).setPosition(getRight()-50,box.getTop()+30,Align.topRight).centerOrigin()
				.build();
		changemanbtn.add(game.image(Resources.Images.icon_man).stretch().<Image>create());
		EffectLabel changemantit = (EffectLabel) game.newLabel(Resources.Strings.changeheroes,"emoji").setWrapWidth(
				changemanbtn.getWidth() * 2).setPosition(changemanbtn.getWidth() * 0.5f, -10, Align.top).setColor(Color.GOLD)
				.setAlignment(Align.center).addTo(changemanbtn);
		changemantit.setWrap(true);
		changemanbtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.showDialog(DialogChangeHeroes.class);
			}
		});
		//武器
		Button changeWeaponbtn = (Button) game.newButton(Resources.Images.buttonbox).setPosition(changemanbtn.getX()-80,changemanbtn.getY(),Align.bottomRight).centerOrigin()
				.build();
		changeWeaponbtn.add(game.image(Resources.Images.icon_sword).stretch().<Image>create());
		EffectLabel changeWeapontit = (EffectLabel) game.newLabel(Resources.Strings.changeweapons,"emoji").setWrapWidth(
				changeWeaponbtn.getWidth() * 2).setPosition(changeWeaponbtn.getWidth() * 0.5f, -10, Align.top).setColor(Color.GOLD)
				.setAlignment(Align.center).addTo(changeWeaponbtn);
		changeWeapontit.setWrap(true);
		changeWeaponbtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.showDialog(DialogChangeWeapon.class);
			}
		});
		//升级
		Button rongduantongbtn = (Button) game.newButton(Resources.Images.buttonbox).centerOrigin()
				.setPosition(changemanbtn.getX(),changeWeaponbtn.getY() - 60, Align.topLeft).addTo(getRoot());
		rongduantongbtn.add(game.image(Resources.Images.icon_hammer).stretch().<Image>create());
		EffectLabel rongduantongtit = (EffectLabel) game.newLabel(Resources.Strings.strengthen,"emoji").setWrapWidth(
				changeWeaponbtn.getWidth() * 2).setPosition(rongduantongbtn.getWidth() * 0.5f, -10, Align.top).setColor(Color.GOLD)
				.setAlignment(Align.center).addTo(rongduantongbtn);
		rongduantongtit.setWrap(true);
		rongduantongbtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.showDialog(DialogWeaponUpgrade.class);
			}
		});
		//礼品
		Button giftbtn = (Button) game.newButton(Resources.Images.buttonbox).centerOrigin()
				.setPosition(rongduantongbtn.getX()-80,rongduantongbtn.getY(), Align.bottomRight).addTo(getRoot());
		giftbtn.add(game.image(Resources.Images.icon_gift).stretch().<Image>create());
		TextureRegionDrawable btn_red_bg=new TextureRegionDrawable(new TextureRegion(game.newSolidTexture(10,
				Color.RED)));
		btn_red_gift = (Button) game.getUI(new Button(btn_red_bg)).setPosition(giftbtn.getRight(), giftbtn.getTop(), Align.topRight)
				.build();
		lab_red_gift= (EffectLabel) game.newLabel("1").setScale(0.8f).create();
		btn_red_gift.add(lab_red_gift);
		// DialogGift.isCanget decides whether the gift badge shows; resume re-checks it after
		// returning from a dialog.
		btn_red_gift.setVisible(DialogGift.isCanget());

		EffectLabel giftbtntit = (EffectLabel) game.newLabel(Resources.Strings.gift,"emoji").setColor(Color.GOLD).setWrapWidth(
				changeWeaponbtn.getWidth() * 2).setPosition(giftbtn.getWidth() * 0.5f, -10, Align.top)
				.setAlignment(Align.center).addTo(giftbtn);
		giftbtntit.setWrap(true);
		giftbtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				// The loading dialog stays up while the network check runs on a separate thread so
				// the render thread is not blocked.
				final BaseDialog loading = game.showDialog(DialogLoading.class);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// -1 from checkNetwork means no connection; both outcomes close the
						// loading dialog before showing their result.
						if (game.checkNetwork(2000) == -1) {
							// Dialog and widget changes must run on the render thread, so each
							// result is handed back through postRunnable instead of being done on
							// this worker thread.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									game.closeDialog(loading);
									game.showMessage(Resources.Strings.notnetwork);
								}
							});
						} else {
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									game.closeDialog(loading);
									game.showDialog(DialogGift.class);
								}
							});
						}
					}
				}).start();
			}
		});
		//More
		Button settbtn = (Button) game.newButton(Resources.Images.buttonbox).centerOrigin()
				.setPosition(changemanbtn.getX(),rongduantongbtn.getY()-60, Align.topLeft).addTo(getRoot());
		settbtn.add(game.image(Resources.Images.icon_more).stretch().<Image>create());
		EffectLabel settbtntit = (EffectLabel) game.newLabel(Resources.Strings.more,"emoji").setWrapWidth(
				settbtn.getWidth() * 2).setPosition(settbtn.getWidth() * 0.5f, -10, Align.top).setColor(Color.GOLD)
				.setAlignment(Align.center).addTo(settbtn);
		settbtntit.setWrap(true);
		settbtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				if (Gdx.app.getType() == Application.ApplicationType.Android) {
					Gdx.net.openURI("https://www.studio-games.example");
				} else {
					Gdx.net.openURI("https://itunes.apple.com/developer/idYOUR_DEVELOPER_ID");
				}
			}
		});
		//HELP
		Button helpbtn = (Button) game.newButton(Resources.Images.buttonbox).centerOrigin()
				.setPosition(settbtn.getX()-80,settbtn.getY(), Align.bottomRight).addTo(getRoot());
		helpbtn.add(game.image(Resources.Images.icon_help).stretch().<Image>create());
		EffectLabel helptit = (EffectLabel) game.newLabel(Resources.Strings.help,"emoji").setColor(Color.GOLD).setWrapWidth(
				helpbtn.getWidth() * 2).setPosition(helpbtn.getWidth() * 0.5f, -10, Align.top)
				.setAlignment(Align.center).addTo(helpbtn);
		helptit.setWrap(true);
		helpbtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.showDialog(DialogHelp.class);
			}
		});
		//play按钮
		Button okbtn = (Button) game.newButton(Resources.Images.btn_start)
				.setSize(self().getWidth() * 1.2f, self().getHeight() * 1.2f)
				.setPosition(getWidth() * 0.5f, title2.getTop()+30, Align.bottom).centerOrigin().build();
		// Play opens the mode dialog; on the very first tap the help dialog is also shown and the
		// flag saved, so help appears only once.
		okbtn.add(game.newLabel(Resources.Strings.play).<EffectLabel>create());
		okbtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(Resources.Sounds.button);
				game.showDialog(DialogMode.class);
				if(!game.prefs.getBoolean("isNotShowHelp")){
					game.showDialog(DialogHelp.class);
					game.prefs.putBoolean("isNotShowHelp", true);
					game.prefs.flush();
				}
			}
		});
		//免费按钮
		Button freepro=(Button) game.newButton(Resources.Images.btn_bg).setSize(150f, 40f).
				setPosition(getWidth() * 0.5f, title1.getY(Align.center), Align.center).centerOrigin().addTo(getRoot());
		free=freepro;
		// On desktop the free reward button always shows; elsewhere it shows only when the
		// platform says an ad is ready.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			freepro.setVisible(true);
		} else {
			freepro.setVisible(game.platform.isAdReady());
		}
		freepro.add(game.newLabel(Resources.Strings.free,"emoji").<EffectLabel>create());
		freepro.add(game.image(Resources.Images.dianying).setSize(36f, 30f)
				.<Image>create());
		freepro.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
					free.setVisible(false);
					// Desktop grants the 100 diamonds at once without playing an ad; the label
					// shows the new total after the next reStart or resume.
					game.prefs.putInt("coin", game.prefs.getInt("coin") + 100);
					game.prefs.flush();
					game.putData(DialogMessge.MODEL,
							new DialogMessge.DialogModel(Resources.Strings.get100));
					game.showDialog(DialogMessge.class);
				} else {
					// On other platforms the ad dialog's runnable starts the rewarded video, whose
					// first callback grants the reward and whose second reports that no ad was
					// available.
					DialogAD dadialog = game.showDialog(DialogAD.class);

					dadialog.setRunnable(new Runnable() {

						@Override
						public void run() {
							game.platform.showAd("rewardedVideo", new Runnable() {
										@Override
										public void run() {
											free.setVisible(false);
											// Reads the stored coins afresh instead of int_coin,
											// adds 100 and writes both the label and prefs, so a
											// value changed elsewhere is not lost.
											int_coin= game.prefs.getInt("coin")+100;
											lab_coin_txt.setText(int_coin+"\uD83D\uDC8E");
											game.prefs.putInt("coin", int_coin);
											game.prefs.flush();
											game.putData(DialogMessge.MODEL,
													new DialogMessge.DialogModel(Resources.Strings.get100));
											game.showDialog(DialogMessge.class);
										}
									},
									new Runnable() {
										@Override
										public void run() {
											game.showMessage(Resources.Strings.noad);
										}
									});
						}
					});
				}
			}
		});

		// Placeholder text is replaced by showMessege, which reStart calls at the end of init.
		lab_messege = (EffectLabel) game.newLabel("haha","emoji").setPosition(game.getCenterX(), title2.getY(Align.center),
				Align.center).touchable(false).build();
		lab_messege.setAlignment(Align.center);
		//统计
		game.platform.track("heronumber",game.prefs.getInt("heronumber",3));
		game.platform.track("heroweapons",game.prefs.getInt("heroweapons",2));

		// Fills the diamond, kill, score, win rate and name values and starts the message fade,
		// using the widgets built above.
		reStart();
	}
	@Override
	public void start() {
	
	}

	@Override
	public void back() {
	
	}

	/**
	 * Refreshes the values that can change between visits from prefs, restarts the screen music
	 * and replays the hero message.
	 */
	@Override
	public void reStart() {
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			free.setVisible(true);
		} else {
			free.setVisible(game
					.platform.isAdReady());
		}
		int_coin = game.prefs.getInt("coin");
		lab_coin_txt.setText(int_coin + "\uD83D\uDC8E");
		int kills = game.prefs.getInt("Kill");
		lab_kill_txt.setText(kills + "");
		int scores = game.prefs.getInt("Score");
		lab_score_txt.setText(scores + "");

		int kill = game.prefs.getInt("kill" + manid);
		int dead = game.prefs.getInt("dead" + manid);
		// No kills and no deaths show 0%, so 0/0 is never computed; kills with no deaths give 100%.
		if (kill + dead == 0) {
			lab_winRate_txt.setText("0%");
		} else {
			// For example 3 kills and 1 death give 3 / 4.0 * 100 = 75, shown as "75%"; the int
			// cast truncates, so 2 kills and 1 death show 66%.
			lab_winRate_txt.setText((int)(kill / (float)(kill + dead)*100f) + "%");
		}
		game.playMusic(Resources.Music.shopbg);
		showMessege();
		lab_player_txt.setText(game.prefs.getString("nicName"));
	}

	@Override
	public void changing(float width, float height) {
		
	}

	/**
	 * Runs when the screen comes back into view, so it picks up choices the hero, weapon, upgrade
	 * and gift dialogs stored in prefs.
	 */
	@Override
	public void resume() {
		game.playMusic(Resources.Music.shopbg);
		int curmanId = game.prefs.getInt("manid");
		// Only a changed hero swaps the model and rewrites the hero labels, so an unchanged choice
		// leaves the running animation alone.
		if(curmanId!=manid) {
			manid = curmanId;
			if (man != null) {
				man.changeCharacter(curmanId);
			}
			lab_heroName_txt.setText(str_allheros[manid][0]);
			lab_skill_txt.setText(str_allheros[manid][1]);
			lab_occupation_txt.setText(str_allheros[manid][4]);
			lab_specialty_txt.setText(str_allheros[manid][5]);
		}
		int curpropId = game.prefs.getInt("propid");
		// A changed weapon id re-arms the hero model; the weapon label below is rewritten either
		// way because the upgrade level may have changed.
		if(curpropId!=propid) {
			propid= curpropId;
			man.setGunType(propid);
		}
		int strengthen = game.prefs.getInt("strengthen"+propid);
		game.platform.track("weaponlevel", strengthen);
		game.platform.trackValues("heronumber", game.prefs.getInt("heronumber",3), "heroweapons",game.prefs.getInt("heroweapons",2),"weaponlevel",game.prefs.getInt("strengthen"+propid));

		lab_weaponry_txt.setText(weapons.get(propid).name + (strengthen>0 ? "["+"+"+strengthen+"]":""));
		int_coin = game.prefs.getInt("coin", 0);
		lab_coin_txt.setText(int_coin + "\uD83D\uDC8E");

		int mankill = game.prefs.getInt("kill" + manid);
		int manamountdead = game.prefs.getInt("dead" + manid);
		if (mankill + manamountdead == 0) {
			lab_winRate_txt.setText("0%");
		} else {
			// Same rule as reStart: 0% when the hero has neither kills nor deaths, otherwise kills
			// over kills plus deaths, truncated.
			lab_winRate_txt.setText((int)(mankill / (float)(mankill + manamountdead)*100f) + "%");
		}
		showMessege();
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			free.setVisible(true);
		} else {
			free.setVisible(game.platform.isAdReady());
		}
		btn_red_share.setVisible(!isSharedeToday());
		btn_red_gift.setVisible(DialogGift.isCanget());
		// The nickname label is read again one second later, by which time a name saved after this
		// resume has been stored.
		game.runAfter(1f, new Runnable() {
			@Override
			public void run() {
				lab_player_txt.setText(game.prefs.getString("nicName"));
			}
		});
	}
	
	@Override
	public void show() {
		
	}

	@Override
	public void pause() {
		
	}
	/**
	 * Shows the current hero's message (field 3) with a fade: 0.5 s in, 6 s held, 0.5 s out, then
	 * hidden, about 7 s in all.
	 */
	public void showMessege() {
		// Clearing old actions first stops an earlier fade from hiding the label partway through
		// the new one when this is called again quickly.
		lab_messege.clearActions();
		lab_messege.setText(str_allheros[manid][3]);
		SequenceAction seqAction = Actions.sequence(Actions.alpha(0),
				Actions.alpha(1, 0.5f), Actions.delay(6f), Actions.alpha(0, 0.5f),
				Actions.visible(false));
		lab_messege.addAction(seqAction);
		lab_messege.setVisible(true);
	}
}
