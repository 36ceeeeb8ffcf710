/*
 * Wraps a named libGDX Preferences store with typed getters and setters, plus an untyped get and
 * put that choose the storage type from the value; every put stays pending until flush() writes it
 * out.
 */
package var3d.net.center;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The game's saved settings and progress.
 */
public class GamePrefs {
    private final Preferences preferences;

    public GamePrefs(String name) {
        preferences = Gdx.app.getPreferences(name);
    }

    public int getInt(String key) {
        // Without a default, an absent key reads as 0.
        return preferences.getInteger(key);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInteger(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.putInteger(key, value);
    }

    public String getString(String key) {
        return preferences.getString(key);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.putString(key, value);
    }

    public boolean getBoolean(String key) {
        // Without a default, an absent key reads as false.
        return preferences.getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.putBoolean(key, value);
    }

    // Read as an int when def is an Integer, else as a string; def when the key is absent.
    public Object get(String key, Object def) {
        // The contains check makes an absent key return def itself rather than the store's own
        // default, e.g. get("level", 1) gives 1 on a fresh store and 5 after put("level", 5).
        if (!preferences.contains(key)) {
            return def;
        }
        return def instanceof Integer ? (Object) preferences.getInteger(key) : preferences.getString(key);
    }

    // Stored by the value's runtime type; anything else is kept as its string.
    public void put(String key, Object value) {
        if (value instanceof Integer) {
            preferences.putInteger(key, (Integer) value);
        } else if (value instanceof Boolean) {
            preferences.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            preferences.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            preferences.putLong(key, (Long) value);
        } else {
            // A null value lands here and is stored as the text "null".
            preferences.putString(key, String.valueOf(value));
        }
    }

    public void flush() {
        // Values put above reach storage only when this runs.
        preferences.flush();
    }
}
