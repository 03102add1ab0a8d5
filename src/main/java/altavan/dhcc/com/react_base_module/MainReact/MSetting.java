package altavan.dhcc.com.react_base_module.MainReact;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's key/value store for JavaScript and for the bundle version, in SharedPreferences.
 */
public class MSetting {
    private static final String PREFS_VERSION = "_prefs_version";
    private static MSetting mSetting;
    private final Context context;
    private final SharedPreferences preferences;

    private MSetting(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("MSetting", Context.MODE_PRIVATE);
    }

    /**
     * The store of the given context's application, made once for it.
     */
    public static MSetting get(Context context) {
        if (mSetting == null || mSetting.context != context.getApplicationContext()) mSetting = new MSetting(context);
        return mSetting;
    }

    public static MSetting get() {
        return mSetting;
    }

    /**
     * React Native's developer support reads the dev server's host:port from this preference.
     */
    public void setDebugServerHost(String hostPort) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("debug_http_host", hostPort).apply();
    }

    public void pushData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getData(String key) {
        return preferences.getString(key, null);
    }

    public void removeData(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clearData() {
        preferences.edit().clear().apply();
    }

    public String getPrefsVersion() {
        return preferences.getString(PREFS_VERSION, "");
    }

    public void setPrefsVersion(String version) {
        preferences.edit().putString(PREFS_VERSION, version).apply();
    }
}
