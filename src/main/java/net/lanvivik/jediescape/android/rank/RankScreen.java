/*
 * Full-screen leaderboard dialog. init builds a title bar, a "完成" close button and a tab toggle
 * with one segment per RankApi.tabLabels entry; each tab also gets a Table in a hidden ScrollPane,
 * headed by a row that splits "my score" from other players. show and selectTab reveal one tab's
 * pane and request a page of RankApi.queryRank from that tab's pageOffsets entry under a
 * cancellable loading dialog, then hand the tab index, field, page and dialog to RankLoadCallback.
 * buildPlayerCard makes one player's row, with an avatar read from a local icon cache or
 * downloaded, then cropped to a circle.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BooleanArray;
import com.badlogic.gdx.utils.IntArray;

import var3d.net.center.BaseDialog;
import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;
import var3d.net.center.dialog.ScreenCallback;

public class RankScreen extends BaseDialog {
    
    /**
     * Copied from RankApi when the screen is built, so RankApi.configure must already have run.
     */
    private String fontName = RankApi.defaultFont;
    private float unitSize = RankApi.unitSize;
    private Color color = Color.ROYAL;
    
    /**
     * Rounded patch with 15px borders, used for both the tab background and the sliding highlight.
     */
    private NinePatch panelPatch = new NinePatch(game.getRoundTexture(15), 15, 15, 15, 15);
    
    private Array<String> tabLabels = RankApi.tabLabels;
    private Array<Table> pages;
    private Array<ScrollPane> scrollPanes;
    /**
     * Created by the first decodeIcon call from that icon's size, then reused to crop every later
     * icon.
     */
    private Pixmap circleMask;
    
    /**
     * One flag per tab; a call to selectTab with force true skips fetching for a tab whose flag is
     * set, and reStart clears every flag.
     */
    BooleanArray loaded;
    /**
     * X of the left divider in the header row. It is overwritten for each tab with the same
     * width-based value.
     */
    float selfLabelX;
    /**
     * Skip value that selectTab passes to queryRank for each tab; reStart sets it back to 0.
     */
    IntArray pageOffsets;
    
    public RankScreen(GameContext game) {
        super(game);
    }
    
    String emojis[] = {"\uD83D\uDE08", "\uD83D\uDCA9", "\uD83D\uDC79", "\uD83D\uDC7A", "\uD83D\uDC7B", "\uD83D\uDC7D", "\uD83D\uDE3A",
            "\uD83D\uDE48", "\uD83D\uDC8B", "\uD83D\uDC98", "\uD83D\uDC94", "\uD83D\uDCA5", "\uD83D\uDCA3", "\uD83D\uDC40",
            "\uD83D\uDC44", "\uD83D\uDC35", "\uD83D\uDC36", "\uD83D\uDC2F", "\uD83D\uDC2E", "\uD83D\uDC37",
            "\uD83D\uDC20", "\uD83D\uDC1D", "\uD83C\uDF3A", "\uD83C\uDF4C", "\uD83C\uDF4E", "\uD83C\uDF56", "\uD83C\uDF54",
            "\uD83C\uDF5C", "\uD83C\uDF66", "\uD83C\uDF69", "\u2615", "\uD83C\uDF0D", "\uD83D\uDE83", "\uD83D\uDE93",
            "\uD83D\uDEA8", "\uD83D\uDEA6", "\uD83D\uDEA7", "\uD83C\uDF1E", "\u26C4", "\uD83C\uDF83", "\uD83C\uDF80",
            "\uD83C\uDFB2", "\uD83D\uDC51", "\uD83C\uDFB7", "\uD83D\uDD0B", "\uD83D\uDC8A", "\uD83D\uDEC1",
            "\u267B", "\uD83D\uDCDA", "\uD83D\uDD26", "\uD83D\uDC84", "\uD83D\uDC58", "\uD83D\uDD25", "\u26A1", "\uD83D\uDE80"};
    
    @Override
    public void init() {
        setBackground(getFullWidth(), getFullHeight(), new Color(0.1f, 0.13f, 0.16f, 0.8f));
        
        setShowActions(Kind.MOVEUP);
        setHideActions(Kind.MOVEODOWN);
        
        // Top bar that is 2 units tall; the title, the separator line and the tab toggle are
        // placed relative to its Y.
        Actor divider = (Image) game.image(getFullWidth(), 2*unitSize, new Color(0.17f, 0.2f, 0.24f, 0.5f)).touchOff().setPosition(getWidth() * 0.5f, getFullHeight(), Align.top).build();
        Actor line = (Image) game.image(1, 1).setWidth(getWidth()).setColor(Color.valueOf("595c6d")).touchOff().setPosition(getWidth()*0.5f, divider.getY(), Align.center).build();
        
        {
            String text = null;
            // Falls back to the "app_name" language entry when RankApi.title has not been set.
            if ((text = RankApi.title) == null)
                text = game.language.get("app_name");
            game.newLabel(text, fontName).touchOff().setPosition(getWidth()*0.5f, divider.getY(Align.center), Align.center).build();
        }
        
        {
            Actor label = (EffectLabel) game.newLabel("完成", fontName).setColor(Color.valueOf("0480ff")).touchOff().setPosition(getFullWidth() - unitSize, getFullHeight() - unitSize*0.5f, Align.topRight).build();
            // Invisible hit area twice the label's size, centred on it, so the small text is
            // easier to tap; the label itself is touchOff.
            Actor a = (Image) game.image(1, 1).setSize(label.getWidth()*2, label.getHeight()*2).setAlpha(0).setPosition(label.getX(Align.center), label.getY(Align.center), Align.center).build();
            a.addListener(new CloseScreenClickListener(this));
        }
        
        // Each tab segment is 3.5 units wide and the toggle bar is that times the tab count; for
        // example, 3 tabs at unitSize 54 give 189 * 3 = 567.
        final float width = unitSize*3.5f;
        
        Actor toggleLayer = (Image) game.createPatchImage(panelPatch).setSize(width*tabLabels.size, unitSize*1.7f).touchOff().setColor(Color.valueOf("403a48")).setPosition(getWidth()*0.5f, divider.getY() - 0.5f*unitSize, Align.top).build();
        // Highlight one segment wide, inset 2px inside the bar; each tab's ToggleClickListener
        // receives it.
        Image toggle = (Image) game.createPatchImage(panelPatch).setSize(width, unitSize*1.7f - 4).touchOff().setPosition(toggleLayer.getX() + 2, toggleLayer.getY() + 2).setColor(Color.valueOf("71707e")).build();
        
        for (int i = 0 ; i < tabLabels.size ; i++) {
            // Centres label i at (i + 0.5) * width from the bar's left edge, the middle of segment
            // i.
            Actor label = (EffectLabel) game.newLabel(tabLabels.get(i), fontName).setScale(0.8f).setPosition(toggleLayer.getX() + width*(i + 0.5f), toggleLayer.getY(Align.center), Align.center).touchOff().setAlignment(Align.center).build();
            // Transparent tap target the size of the highlight, centred on the tab's label.
            Image a = (Image) game.image(1, 1).copySize(toggle).setPosition(label.getX(Align.center), label.getY(Align.center), Align.center).setAlpha(0).build();
            a.addListener(new ToggleClickListener(this, toggle, a, i));
        }
        
        pages = new Array<Table>();
        scrollPanes = new Array<ScrollPane>();
        
        pageOffsets = new IntArray();
        loaded = new BooleanArray();
        
        // pages, scrollPanes, pageOffsets and loaded each get one entry per tab here, so the same
        // index addresses all four.
        for (int i = 0 ; i < tabLabels.size ; i++) {
            Table page = new Table();
            page.top();
            pages.add(page);
            pageOffsets.add(0);
            loaded.add(false);
            
            // The pane reaches from the bottom cut edge up to 10px below the toggle bar, and the
            // negative cut offsets let it fill the cut-out margin. It stays hidden until selectTab
            // shows it.
            ScrollPane scrollPane = (ScrollPane) game.createScrollPane(page, Color.CLEAR).setSize(getWidth(), toggleLayer.getY() + getCutHeight() - 10).setVisible(false).build();
            // Only vertical scrolling is enabled.
            scrollPane.setScrollingDisabled(true, false);
            scrollPane.setPosition(-getCutWidth(), -getCutHeight());
            scrollPanes.add(scrollPane);
            
            // Header row 70 high. The left line ends 20px left of centre and the right line starts
            // 20px right of it, with a small label above each line.
            Group self = (Group) game.createGroup(getWidth(), 70).create();
            Actor vline = (Image) game.image(1,1, Color.valueOf("393a3e")).setWidth(getWidth()*0.4f).touchOff().setPosition(getWidth()*0.5f - 20, 0, Align.bottomRight).addTo(self);
            selfLabelX = vline.getX();
            Actor label = (EffectLabel) game.newLabel("我的成绩", fontName).setScale(0.7f).setColor(Color.valueOf("848e8f")).setPosition(vline.getX(), 10).addTo(self);
            vline = (Image) game.image(1,1, vline.getColor()).setWidth(getWidth()*0.4f).touchOff().setPosition(getWidth()*0.5f + 20, 0).addTo(self);
            label = (EffectLabel) game.newLabel("其他玩家成绩", fontName).setScale(0.7f).setColor(label.getColor()).setPosition(getWidth()*0.5f + 20, label.getY()).addTo(self);
            
            // The header is added before any player rows, so it is the first child that reStart
            // keeps.
            page.add(self);
            page.row();
        }
    }
    @Override
    public void reStart() {
        // Every row but the header row added in init() goes. Resetting the offset and flag makes
        // the next selectTab fetch from row 0.
        for (int i = 0 ; i < pages.size ; i++) {
            Table page = pages.get(i);
            Actor header = page.getChildren().first();
            page.clearChildren();
            page.add(header);
            page.row();
            pageOffsets.set(i, 0);
            loaded.set(i, false);
        }
    }
    
    @Override
    public void show() {
        // Because force is true, a tab that has already loaded only becomes visible again, with no
        // new request.
        selectTab(0, true);
    }
    
    /**
     * Builds a card 0.4 of the screen width and 120 high at x. A rank of -1 shows "-1" until
     * queryRankCount's result reaches CountLoadCallback. An iconName beginning with "http" is
     * loaded as an image; any other iconName is drawn as text inside the round grey box.
     */
    final Group buildPlayerCard(String rankKey, int rank, String iconName, float x, String netname, String score, String gender) {
        Group item = (Group) game.createGroup(getWidth() * 0.4f, 120).setPosition(x, 0).create();
        
        final EffectLabel rankLabel = (EffectLabel) game.newLabel(rank + "", fontName).setAlignment(Align.center).setPosition(0, 60, Align.left).addTo(item);
        
        // -1 marks an unknown rank, so the player's position is worked out from the number of
        // higher scores under rankKey.
        if (rank == -1) {
            RankApi.queryRankCount(rankKey, new CountLoadCallback(this, rankLabel));
        }
        
        Image iconBox = (Image) game.getUI(new Image(new TextureRegionDrawable(new TextureRegion(game.getRoundTexture(80))))).setSize(80, 80).setPosition(rankLabel.getRight() + 50, rankLabel.getY(Align.center), Align.left).touchOff().setColor(Color.valueOf("a2a6b2")).addTo(item);
        
        if (iconName.startsWith("http")) {
            loadIcon(new AvatarLoadCallback(this, iconBox, item, netname, iconName, gender), iconName);
        } else {
            EffectLabel label = (EffectLabel) game.newLabel(iconName, fontName).setScale(1.2f).touchOff().setPosition(iconBox.getX(Align.center), iconBox.getY(Align.center) - 5, Align.center).addTo(item);
        }
        
        EffectLabel genderLabel = (EffectLabel) game.newLabel(gender, fontName).touchOff().setPosition(iconBox.getX(), iconBox.getY(Align.center), Align.right).setEffectColor(Color.WHITE).addTo(item);
        // "男" shows a cyan ♂ and "女" a pink ♀; any other value, including empty, shows a yellow
        // "密".
        if (gender.equals("男")) {
            genderLabel.setColor(Color.CYAN);
            genderLabel.setText("♂");
        } else if (gender.equals("女")) {
            genderLabel.setColor(Color.PINK);
            genderLabel.setText("♀");
        } else {
            genderLabel.setColor(Color.YELLOW);
            genderLabel.setText("密");
        }
        
        EffectLabel label = (EffectLabel) game.newLabel(netname, fontName).setPosition(iconBox.getRight() + 40, 60).addTo(item);
        // Names wider than 300 are cut off with an ellipsis.
        label.setEllipsis(true);
        label.setWidth(300);
        
        // The score sits top-left at y 55, just below the name line at 60, at the name's X.
        label = (EffectLabel) game.newLabel(score, fontName).setScale(0.9f).setColor(Color.valueOf("8a8c99")).setPosition(label.getX(), 55, Align.topLeft).addTo(item);
        
        return item;
    }
    
    /**
     * The cache path is "icon/" plus the whole icon name. A cached file is decoded at once on this
     * thread; otherwise ScreenIconDownloadThread fetches it on its own thread.
     */
    private void loadIcon(final GameContext.ImageCallback callback, final String iconName) {
        FileHandle file = Gdx.files.local("icon/" + iconName);
        
        if (file.exists()) {
            decodeIcon(file.readBytes(), callback);
        } else {
            new ScreenIconDownloadThread(this, iconName, file, callback).start();
        }
    }
    
    /**
     * Decodes the image bytes, crops them with the shared circle mask, and passes the result to
     * the callback as an Image. Since the mask takes its size from the first icon, every later
     * icon is cut to that size.
     */
    void decodeIcon(byte[] data, GameContext.ImageCallback callback) {
        Pixmap pixmap = new Pixmap(data, 0, data.length);
        int size = pixmap.getWidth()/2;
        if (circleMask == null) {
            circleMask = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), Pixmap.Format.RGBA8888);
            circleMask.setColor(color);
            // Let size be half the icon's width: the circle is centred at (size - 1, size - 1)
            // with radius size - 2. For example, a 100px icon gives centre (49, 49) and radius 48,
            // leaving a margin of 1 to 2px. The width sets both axes.
            circleMask.fillCircle(size - 1, size - 1, size - 2);
        }
        
        Texture texture = applyMask(pixmap, circleMask);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion region = new TextureRegion(texture);
        
        callback.onLoaded(new Image(region));
        
        // The source pixmap is disposed once the texture has been made, since the texture holds
        // its own copy of the pixels.
        pixmap.dispose();
    }
    
    /**
     * Copies the source pixel only where the mask pixel is non-zero, then uploads the result as a
     * texture and disposes the temporary pixmap. The result takes the mask's dimensions, and the
     * caller owns the returned texture.
     */
    public Texture applyMask(Pixmap source, Pixmap alpha) {
        Pixmap result = new Pixmap(alpha.getWidth(), alpha.getHeight(), Pixmap.Format.RGBA8888);
        for (int x = 0; x < alpha.getWidth(); x++)
            for (int y = 0; y < alpha.getHeight(); y++)
                if (alpha.getPixel(x, y) != 0)
                    result.drawPixel(x, y, source.getPixel(x, y));
        
        Texture texture = new Texture(result);
        result.dispose();
        return texture;
    }

    /**
     * Hides every pane and shows the chosen one. With force true and the tab already loaded it
     * stops there; otherwise it requests the next page from the tab's stored offset. The cancel
     * task is attached after the request is sent, so cancelling the dialog aborts that request.
     */
    void selectTab(int index, boolean force) {
        // Index must be valid for rankKeys as well as for the per-tab arrays.
        String field = RankApi.rankKeys.get(index);
        for (ScrollPane scorll : scrollPanes)
            scorll.setVisible(false);
        
        scrollPanes.get(index).setVisible(true);
        final Table page = pages.get(index);
        
        if (force && loaded.get(index))
            return;
        
        final ScreenCallback screen = game.showDialog(ScreenCallback.class);
        
        Net.HttpRequest httpRequest = RankApi.queryRank(field, pageOffsets.get(index), new RankLoadCallback(this, index, field, page, screen));
        
        screen.setCancelTask(new CancelPageRequestTask(this, httpRequest));
    }
    
    @Override public void pause() {}

    @Override public void resume() {}

    @Override public void start() {}

}
