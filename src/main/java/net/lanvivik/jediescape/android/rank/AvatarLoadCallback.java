/*
 * Places a loaded avatar image into a rank row: the image is resized to 80 by 80, centred on the
 * anchor image's centre, added to the row group and made clickable.
 */
package net.lanvivik.jediescape.android.rank;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.GameContext;

class AvatarLoadCallback implements GameContext.ImageCallback {
    final RankScreen screen;
    final Image anchorImage;
    final Group group;
    final String nickname;
    final String icon;
    final String gender;

    AvatarLoadCallback(RankScreen rankScreen, Image anchor, Group row, String name, String iconName, String genderValue) {
        this.screen = rankScreen;
        this.anchorImage = anchor;
        this.group = row;
        this.nickname = name;
        this.icon = iconName;
        this.gender = genderValue;
    }

    @Override
    public void onLoaded(Image image) {
        image.setSize(80.0f, 80.0f);
        image.setPosition(this.anchorImage.getX(Align.center), this.anchorImage.getY(Align.center), Align.center);
        this.group.addActor(image);
        // The nickname, icon and gender fields are not read here; they reach the click listener
        // through this instance.
        image.addListener(new AvatarClickListener(this));
    }
}
