package game.cards.data;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the phone platform's ad, share and analytics services, which a desktop does not
 * have: a rewarded ad is always ready and completes at once, banners and interstitials show
 * nothing, a share succeeds, and analytics events are printed to the log.
 */
public class DesktopServices extends DesktopPlatform {

    @Override
    public boolean isAdReady() {
        return true;
    }

    @Override
    public void showAd(String placement, Runnable onReward, Runnable onFail) {
        onReward.run();
    }

    @Override
    public void showBanner() {
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public void track(String event, int value) {
        Gdx.app.log("analytics", event + "=" + value);
    }

    @Override
    public void trackValues(String k1, int v1, String k2, int v2, String k3, int v3) {
        Gdx.app.log("analytics", k1 + "=" + v1 + " " + k2 + "=" + v2 + " " + k3 + "=" + v3);
        super.trackValues(k1, v1, k2, v2, k3, v3);
    }

    @Override
    public void share(String title, String text, String url, Object image, Runnable onOk, Runnable onFail) {
        Gdx.app.log("share", title + ": " + text + " " + url);
        onOk.run();
    }
}
