package var3d.net.center;

import com.badlogic.gdx.Gdx;

/**
 * The phone platform's services: ads, analytics, share, leaderboard and the on-screen keyboard.
 */
public abstract class GamePlatform {
    public final Keyboard keyboard = new Keyboard();
    // Told when the keyboard opened by showKeyboard is hidden.
    private TransitionListener keyboardListener;

    public class Keyboard {
        public void hide() {
            Gdx.input.setOnscreenKeyboardVisible(false);
        }
    }

    public abstract boolean isAdReady();

    public abstract void showAd(String placement, Runnable onReward, Runnable onFail);

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void showInterstitial();

    public abstract void track(String event, int value);

    public abstract void trackValues(String k1, int v1, String k2, int v2, String k3, int v3);

    public abstract void share(String title, String text, String url, Object image, Runnable onOk, Runnable onFail);

    public abstract void showRank();

    // The listener gets the keyboard height, 0 where no keyboard covers the screen.
    public void showKeyboard(GameStage stage, TransitionListener listener) {
        keyboardListener = listener;
        Gdx.input.setOnscreenKeyboardVisible(true);
        listener.onTransition(true, 0);
    }

    public void hideKeyboard() {
        keyboard.hide();
        if (keyboardListener != null) {
            TransitionListener listener = keyboardListener;
            keyboardListener = null;
            listener.onTransition(false, 0);
        }
    }
}
