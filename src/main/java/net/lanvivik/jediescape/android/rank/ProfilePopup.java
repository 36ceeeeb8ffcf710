/*
 * Shows a player's profile in a popup dialog: an icon, a nickname line and a gender line on a
 * rounded, half-transparent panel with a close button. init builds the widgets once; show then
 * fills them from the game's first three parameters. The icon comes from a local cache under the
 * icon folder or, if it is absent, from a download thread that writes the cache and posts the
 * bytes back. applyIcon keeps only the latest texture alive.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.io.File;
import java.io.IOException;

import var3d.net.center.EffectLabel;
import var3d.net.center.GameContext;

public class ProfilePopup extends var3d.net.center.BaseDialog {
    private EffectLabel genderLabel;
    Image iconImage;
    private EffectLabel nicknameLabel;
    /**
     * Built during field initialisation, which runs after super(gameContext) returns, so game must
     * already be usable by then. The 15-pixel insets keep the rounded corners from stretching.
     */
    private NinePatch background = new NinePatch(game.getRoundTexture(15), 15, 15, 15, 15);
    /** The texture of the icon now shown */
    private Texture iconTexture;

    public interface IconCallback {
        void onLoaded(TextureRegionDrawable drawable);
    }

    public ProfilePopup(GameContext gameContext) {
        super(gameContext);
    }

    @Override
    public void init() {
        setShowActions(var3d.net.center.BaseDialog.Kind.POPUP);
        setHideActions(var3d.net.center.BaseDialog.Kind.POPUP);
        setBackground(this.game.createPatchImage(this.background).setSize(500.0f, 500.0f).setColor(new Color(0.17f, 0.2f, 0.24f, 0.5f)).build());
        GameContext game = this.game;
        // The close button's side is a twentieth of the larger screen side, so a 1920 by 1080
        // screen gives 96 pixels.
        int size = Math.max(game.screenWidth, game.screenHeight) / 20;
        GameContext game2 = this.game;
        // The button sits 20 pixels in from the panel's top-right corner. Its bars are 70 percent
        // of its side long and 6 pixels thick, and they cross as an X.
        Button closeButton = (Button) game2.getUI(new Button(new TextureRegionDrawable(new TextureRegion(game2.newSolidTexture(size, Color.valueOf("d70015"))))))
                .pack().
                setSize((float) size, (float) size).setPosition(getWidth() - 20.0f, getHeight() - 20.0f, Align.topRight).build();
        // Close mark: two bars, each rotated by 45 degrees
        ((Image) this.game.image((float)size*0.7f, 6.0f).setAlignment(Align.center).setPosition((float)size*0.5f, (float)size*0.5f, Align.center).addTo(closeButton)).setRotation(45.0f);
        ((Image) this.game.image(6.0f, (float)size*0.7f).setAlignment(Align.center).setPosition((float)size*0.5f, (float)size*0.5f, Align.center).addTo(closeButton)).setRotation(45.0f);
        closeButton.addListener(new CloseClickListener(this));
        
        // Icon image, filled in by show()
        this.iconImage = (Image) this.game.image(300.0f, 300.0f).setPosition(getWidth() * 0.5f, closeButton.getY(), Align.top).build();
        // The labels stack under the icon: the nickname sits 20 pixels below it, and the gender 10
        // pixels below that, at the same scale.
        this.nicknameLabel = (EffectLabel) this.game.newLabel("昵称：", RankApi.defaultFont).setScale(0.7f).setPosition(getWidth() * 0.5f, this.iconImage.getY() - 20.0f, Align.top).setAlignment(Align.center).build();
        this.genderLabel = (EffectLabel) this.game.newLabel("性别：", RankApi.defaultFont).setScale(this.nicknameLabel.getFontScaleX()).setPosition(getWidth() * 0.5f, this.nicknameLabel.getY() - 10.0f, Align.top).setAlignment(Align.center).build();
    }

    @Override
    public void show() {
        // Parameters are read by position: 0 is the icon name, 1 the nickname, 2 the gender.
        loadIcon(new ProfileIconCallback(this), (String) this.game.getParam(0));
        this.nicknameLabel.setText("" + ((Object) this.game.getParam(1)));
        String gender = (String) this.game.getParam(2);
        if (gender.equals("男")) {
            this.genderLabel.setColor(Color.CYAN);
        } else if (gender.equals("女")) {
            this.genderLabel.setColor(Color.PINK);
        } else {
            this.genderLabel.setColor(Color.YELLOW);
        }
        this.genderLabel.setText("性别：" + gender);
        EffectLabel label = this.genderLabel;
        // The width is reset to the new text's preferred width so that the centring below uses the
        // real text width.
        label.setWidth(label.getPrefWidth());
        this.genderLabel.setX(getWidth() * 0.5f, Align.center);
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

    private void loadIcon(IconCallback callback, String iconName) {
        FileHandle handle = Gdx.files.local("icon/" + iconName);
        // A name that resolves outside the icon folder, such as one with a parent-directory step,
        // loads nothing and leaves the previous icon.
        if (!isInsideIconFolder(handle)) {
            return;
        }
        // A cached file is decoded at once on the calling thread; otherwise the download thread
        // fills the cache and the decode happens later.
        if (handle.exists()) {
            applyIcon(handle.readBytes(), callback);
        } else {
            new PopupIconDownloadThread(this, iconName, handle, callback).start();
        }
    }

    private static boolean isInsideIconFolder(FileHandle handle) {
        try {
            String base = Gdx.files.local("icon").file().getCanonicalPath();
            String path = handle.file().getCanonicalPath();
            // Appending the separator keeps a sibling folder whose name merely begins with icon
            // from passing; an IOException counts as outside.
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Must run on the render thread. The Pixmap can be disposed once the Texture holds its pixels;
     * the Texture stays with the drawable until the next icon replaces it.
     */
    void applyIcon(byte[] bytes, IconCallback callback) {
        Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The new drawable is handed over before the old texture is disposed, so the image never
        // points at a freed texture.
        callback.onLoaded(new TextureRegionDrawable(new TextureRegion(texture)));
        pixmap.dispose();
        if (iconTexture != null) {
            iconTexture.dispose();
        }
        iconTexture = texture;
    }
}
