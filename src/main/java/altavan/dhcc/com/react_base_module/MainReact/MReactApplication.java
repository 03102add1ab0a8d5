/*
 * Opens the app's key/value cache at launch and serves React Native a host whose instance manager
 * is handed in later through setReactInstanceManager instead of being built by the host.
 */
package altavan.dhcc.com.react_base_module.MainReact;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.helper.AttrGet;

import java.util.Collections;
import java.util.List;

/**
 * The application of a React Native app: its host hands the activity delegate the manager that
 * ReactMainActivity built. It also opens the key/value cache.
 */
public class MReactApplication extends Application implements ReactApplication {
    /**
     * Null until setReactInstanceManager runs; until then the host reports no instance and returns
     * null as its manager.
     */
    private ReactInstanceManager reactInstanceManager;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public ReactInstanceManager getReactInstanceManager() {
            return reactInstanceManager;
        }

        @Override
        public boolean hasInstance() {
            return reactInstanceManager != null;
        }

        @Override
        public boolean getUseDeveloperSupport() {
            return AttrGet.isDebug();
        }

        // Empty because the host never builds a manager itself; packages come with whatever
        // manager is set.
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.emptyList();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in the application's onCreate, which comes before any activity starts, so the
        // cache.db store is open before screens read it.
        CacheProvider.initDao(this, "cache.db");
    }

    public void setReactInstanceManager(ReactInstanceManager reactInstanceManager) {
        this.reactInstanceManager = reactInstanceManager;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
