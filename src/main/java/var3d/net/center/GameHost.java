/*
 * Declares, with no implementation, the calls a host object offers: dialogs and messages, stage
 * setup and transitions, key-value writes, uploads, events, text input, screen size and safe area,
 * locale and strings, and app lifecycle. It extends FontLayout.Listener, so any implementer must
 * also provide that listener's methods.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.Locale;

import var3d.net.center.FontLayout.Listener;

public interface GameHost extends Listener {
  void dismissDialog();

  /**
   * Varargs, so a call with no arguments passes an empty array; results come back in a libGDX
   * Array of Objects.
   */
  Array<Object> executeAll(Object... arguments);

  void resetState();

  void showMessage(String message);

  void bindContext(GameContext context, String tag);

  Pixmap loadPixmap(String path);

  void promptInput(double value, String label, TextInputListener listener);

  void setLevel(int level);

  void addActorToStage(Actor actor);

  void setReflectField(Class<?> clazz, String fieldName, Object value);

  void invokeWith(Class<?> clazz, String[] args, Object[] values);

  void putDouble(String key, double value);

  void putInt(String key, int value);

  void putString(String key, String value);

  /**
   * Takes a String body and a byte array together, plus separate Runnables for completion and for
   * error.
   */
  void uploadData(String url, String method, String body, byte[] bytes,
      Runnable onComplete, Runnable onError);

  void sendEvent(String event, Object... args);

  void setTextField(FilteredTextField nativeTextField);

  void initContext(GameContext context);

  void initWithName(GameContext context, String name);

  void setStage(GameStage stage);

  void setStage(GameStage stage, TransitionListener listener);

  void requestResult(ResultCallback callback);

  void addItems(Object... data);

  void addStrings(String... values);

  boolean isReady();

  void prepare();

  String getPlatformName();

  void vibrate(int duration);

  void showToast(String message);

  void attach(GameContext context);

  void attachNamed(GameContext context, String tag);

  void replaceStage(GameStage stage);

  void post(Object... data);

  void postNames(String... contexts);

  String getVersionName();

  void refresh();

  void log(String message);

  Array<Object> queryAll(Object... data);

  void clearCache();

  void writeLog(String message);

  void writeWith(GameContext context, String message);

  boolean isNetworkAvailable();

  void showLoading();

  Vector2 getScreenSize();

  void getStage();

  void hideLoading();

  void create();

  Locale getLocale();

  String getString(String key);

  void restartGame();

  void exitGame();

  String getInputText();

  void setInputText(String text);

  void keyDown(int keycode);

  void keyUp(int keycode);

  Rectangle getSafeArea();

  void getLabelText();

  void playBackgroundMusic();

  void clearInputText();

  void resetInputText(String text);

  /**
   * Takes work as a Runnable; which thread runs it is left to the implementation.
   */
  void runOnUiThread(Runnable runnable);

  void setOnscreenKeyboardVisible(boolean visible);

  void enableTouch();

  void disableTouch();
}
