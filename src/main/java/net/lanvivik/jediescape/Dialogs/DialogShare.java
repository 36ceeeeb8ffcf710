/*
 * Builds the share-to-earn popup, which shows the player's personal share link and two coin
 * counters and pays out coins reported by the share service. `init` lays out the widgets, then
 * either asks the service for a new user id or fetches coins for the stored one. `reStart` repeats
 * that network step. `http` sends every request and hands the reply to a `HttpListener` on the
 * render thread. Results persist in `game.prefs` under "userid", "coin", "storyCoin", "todayCoin"
 * and "prefday", which `isNewDay` reads and updates.
 */
package net.lanvivik.jediescape.Dialogs;

import game.cards.data.Resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Calendar;

import var3d.net.center.BaseDialog;
import var3d.net.center.DialogMessge;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;

public class DialogShare extends BaseDialog {
	
	// The share service; a system property points it elsewhere.
	static final String HOST = System.getProperty("jediescape.share", "http://www.lanvivik.net");
	/**
	 * User id read from prefs in `init`; the string "null" means no id has been stored yet.
	 */
	private String id;
	private EffectLabel url;
	private EffectLabel lab_story;
	private EffectLabel lab_today;

	public DialogShare(GameContext game) {
		super(game);
	}
	
	/**
	 * Returns true at most once per calendar day, and records today when it does, so calling it
	 * has a side effect and must only follow a real payout. Since 372 = 12 * 31, the number
	 * strictly increases: month 3 day 31 gives 3*31+31 = 124 and month 4 day 1 gives 4*31+1 = 125;
	 * December 31 gives 403 and the next year's January 1 gives 372+31+1 = 404 more in the year
	 * term. A missing key reads as 0, so the first call returns true.
	 */
	private boolean isNewDay() {
		Calendar now = Calendar.getInstance();
		// rough day number that grows with the date, only compared against the stored one
		int today = now.get(Calendar.YEAR) * 372 + 
				(now.get(Calendar.MONTH)+1) * 31 +
				now.get(Calendar.DAY_OF_MONTH);
		int oldToday = game.prefs.getInt("prefday");
		if(today > oldToday){
			game.prefs.putInt("prefday", today);
			game.prefs.flush();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Sends a GET to HOST + "/share/" + path. libGDX runs net callbacks off the render thread, so
	 * both the success and failure results are posted back with `postRunnable` before touching UI
	 * or prefs. An empty body is dropped, so the listener is not called. A failure only shows the
	 * no-network message, and a cancel does nothing.
	 */
	public void http(final String path, final HttpListener listener) {
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
		request.setUrl(HOST + "/share/" + path);  
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {  
			@Override  
			public void handleHttpResponse(Net.HttpResponse httpResponse) {  
				final String strResponse = httpResponse.getResultAsString(); 
				if(strResponse.equals("")) return;

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						listener.success(strResponse);
					}
				});
				
			}  
			@Override  
			public void failed(Throwable t) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						game.showMessage(Resources.Strings.notnetwork);
					}
				});
			} 
			
			@Override
			public void cancelled() {}
		});
	}

	@Override
	public void init() {
		setShowActions(Kind.POPUP);
		this.id = game.prefs.getString("userid", "null");
		// The 910x520 group is the dialog background; the 490-high nine-patch panel leaves room
		// for the title strip placed 48 above its top.
		Group table = (Group) game.createGroup(910, 520).create();
		game.getUI(new Image(game.ninePatch(Resources.Images.setting_content_bg, 100))).setSize(910, 490).addTo(table);
		
		game.image(Resources.Images.setting_title_bg).topAt(table.getTop() - 48).addTo(table);
		setBackground(table);
		
		//分享赚金币
		game.newLabel(Resources.Strings.sharecoin).setPosition(20, 480).addTo(this);
		game.image(Resources.Images.btn_close).setPosition(getWidth(), getHeight(), Align.center).stretch().addTo(this)
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.closeDialog(DialogShare.this);
					}
				});
		
		Image share_tip_title_icon = (Image) game.image(Resources.Images.share_tip_title_icon).setPosition(30, 400).addTo(this);
		game.newLabel(Resources.Strings.sharelink, "emoji").setPosition(share_tip_title_icon.getRight(), share_tip_title_icon.getY()).setColor(Color.RED).addTo(this);
		
		game.newLabel(Resources.Strings.specific).setPosition(share_tip_title_icon.getX(), 340).setColor(Color.RED).addTo(this);
		
		EffectLabel label = (EffectLabel) game.newLabel(Resources.Strings.share_help).setColor(Color.DARK_GRAY).addTo(this);
		label.setWidth(620f);
		label.setWrap(true);
		label.setAlignment(Align.left | Align.top);
		label.setPosition(share_tip_title_icon.getX(), 290, Align.left);
		
		//我的专属链接
		game.newLabel(Resources.Strings.mylink).setPosition(share_tip_title_icon.getX(), 90).setColor(Color.RED).addTo(this);
		
		// Thin translucent 2x350 bar at x 650 separating the link area on the left from the coin
		// counters on the right.
		game.image(2, 350).setPosition(650, getHeight() / 2, Align.center).setColor(Color.DARK_GRAY).setAlpha(0.3f).addTo(this);
		
		Image share_tip_text_bg = (Image) game.getUI(new Image(game.ninePatch(Resources.Images.share_tip_text_bg, 50))).setSize(600, 48).setPosition(share_tip_title_icon.getX()+0, 30).addTo(this);
		
		// Holds the share link once an id is known; until then it shows the placeholder, and the
		// copy button copies whatever text it holds.
		url = (EffectLabel) game.newLabel("loading...", "emoji").setColor(Color.BLACK).addTo(this);
		url.setFontScale(0.8f);
		// Sized to the placeholder text; later `setText` calls do not resize it here.
		url.setSize(url.getPrefWidth(), url.getPrefHeight());
		url.setPosition(share_tip_title_icon.getX(), share_tip_text_bg.getY(Align.center), Align.left);
		
		Button button = (Button) game.newButton(Resources.Images.setting_btn_bg).setPosition(700, 30).stretch().addTo(this);
		button.add(game.newLabel(Resources.Strings.copylink).<EffectLabel>create());

		button.addListener(new ClickListener(){
			String txt = Resources.Strings.recommend + "\n";
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Copies the recommend text, a newline, then the current link label text, and
				// confirms through a message dialog.
				Gdx.app.getClipboard().setContents(txt + url.getText().toString());
				DialogMessge.DialogModel dialogModel = new DialogMessge.DialogModel(Resources.Strings.copysucsses);
				game.putData(DialogMessge.MODEL, dialogModel);
				game.showDialog(DialogMessge.class);
			}});
		
		//我的推广金币

		//故事
		game.newLabel(Resources.Strings.accumulated).setPosition(780, share_tip_title_icon.getY(), Align.center).setColor(Color.RED).addTo(this);
		Image stroyBG = (Image) game.getUI(new Image(game.ninePatch(Resources.Images.share_tip_text_bg, 50))).setSize(200, 48).setPosition(780, 300, Align.bottom).addTo(this);
		lab_story = (EffectLabel) game.newLabel("loading...").setPosition(stroyBG.getX(Align.center), stroyBG.getY(Align.center), Align.center).setColor(Color.BLACK).addTo(this);
		lab_story.setAlignment(Align.center);
	
		//今日
		game.newLabel(Resources.Strings.today).setPosition(780, 220, Align.center).setColor(Color.RED).addTo(this);
		Image todayBG = (Image) game.getUI(new Image(game.ninePatch(Resources.Images.share_tip_text_bg, 50))).setSize(200, 48).setPosition(780, 120, Align.bottom).addTo(this);
		lab_today = (EffectLabel) game.newLabel("loading...").setPosition(todayBG.getX(Align.center), todayBG.getY(Align.center), Align.center).setColor(Color.BLACK).addTo(this);
		lab_today.setAlignment(Align.center);
		
		// No stored id: request one. A reply starting with "BmobException" is treated as a failure
		// and shows the create-id-failed message. Otherwise the id is saved and flushed before the
		// link is shown, so later openings take the else branch. Both counters show 0 because a
		// new id has no coins yet.
		if(id.equals("null")){
			http("createId.php", new HttpListener() {
				@Override
				public void success(String id) {
					if (id.startsWith("BmobException")) {
						game.putData(DialogMessge.MODEL,new DialogMessge.DialogModel(Resources.Strings.createidlost));
						game.showDialog(DialogMessge.class);
					}else{
						game.prefs.putString("userid", id);
						game.prefs.flush();
						url.setText(HOST + "/share/app.php?id=" + id);
					}
				}
			});
			
			lab_today.setText("0");
			lab_story.setText("0");
		}else{
			url.setText(HOST + "/share/app.php?id=" + id);
			http("getcoin.php?id=" + id, new HttpListener() {
				@Override
				public void success(String strCoin) {
					// Any reply that is not an integer throws inside `parseInt`, and the empty
					// catch skips all updates, including the `isNewDay` check.
					try {
						// 获得的金币数
						int coin = Integer.parseInt(strCoin) * MathUtils.random(1, 5);
						
						// The same payout is added to three running totals. For example, a reply
						// of "3" with a roll of 4 adds 12 to "coin", "storyCoin" and "todayCoin".
						int totalCoin = game.prefs.getInt("coin") + coin;
						game.prefs.putInt("coin", totalCoin);
						
						int storyCoin = game.prefs.getInt("storyCoin") + coin;
						game.prefs.putInt("storyCoin", storyCoin);
						
						lab_story.setText("" + storyCoin);
						
						// On the first payout of a new day the daily counter restarts at this
						// payout instead of adding to yesterday's total.
						if(isNewDay()){
							game.prefs.putInt("todayCoin", coin);
							lab_today.setText("" + coin);
						}else{
							int todayCoin = game.prefs.getInt("todayCoin") + coin;
							game.prefs.putInt("todayCoin", todayCoin);
							lab_today.setText("" + todayCoin);
						}
						
						// A single flush commits all the counter writes together.
						game.prefs.flush();
				
					} catch (Exception e) {}
				}
			});
		}
	}

	@Override
	public void start() {}

	@Override
	public void show() {}

	@Override
	public void pause() {}

	@Override
	public void reStart() {
		// Reads the id into a local instead of the field, so the `id` field keeps its `init`
		// value. Unlike `init`, the no-id branch leaves both counters as they are.
		String id = game.prefs.getString("userid", "null");
		if(id.equals("null")){
			http("createId.php", new HttpListener() {
				@Override
				public void success(String id) {
					if (id.startsWith("BmobException")) {
						game.putData(DialogMessge.MODEL,new DialogMessge.DialogModel(Resources.Strings.createidlost));
						game.showDialog(DialogMessge.class);
					}else{
						game.prefs.putString("userid", id);
						game.prefs.flush();
						url.setText(HOST + "/share/app.php?id=" + id);
					}
				}
			});
		}else{
			url.setText(HOST + "/share/app.php?id=" + id);
			http("getcoin.php?id=" + id, new HttpListener() {
				@Override
				public void success(String strCoin) {
					try {
						int coin = Integer.parseInt(strCoin) * MathUtils.random(1, 5);
						
						int totalCoin = game.prefs.getInt("coin") + coin;
						game.prefs.putInt("coin", totalCoin);
						
						int storyCoin = game.prefs.getInt("storyCoin") + coin;
						game.prefs.putInt("storyCoin", storyCoin);
						
						lab_story.setText("" + storyCoin);
						
						if(isNewDay()){
							game.prefs.putInt("todayCoin", coin);
							lab_today.setText("" + coin);
						}else{
							int todayCoin = game.prefs.getInt("todayCoin") + coin;
							game.prefs.putInt("todayCoin", todayCoin);
							lab_today.setText("" + todayCoin);
						}
						
						game.prefs.flush();
					
					} catch (Exception e) {}
				}
			});
		}
	}

	@Override
	public void resume() {}
	
	/**
	 * Callback for `http`; it runs on the render thread and is only called for a non-empty reply.
	 */
	public interface HttpListener{
		void success(String msg);
	}
	
}
