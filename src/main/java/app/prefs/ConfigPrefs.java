package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session state, kept in the private "sp_sekolah" preferences file. Writes
 * are applied at once.
 */
public final class ConfigPrefs {
    public final SharedPreferences prefs;

    public ConfigPrefs(Context context) {
        this.prefs = context.getSharedPreferences("sp_sekolah", Context.MODE_PRIVATE);
    }

    // An absent key reads as "".
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
