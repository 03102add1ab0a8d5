package com.fenrivan.ygeh.biz.page;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.activity.DhccActivity;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.ygeh.biz.BlpAcmCrashHandle;

import altavan.dhcc.com.react_base_module.MainReact.ReactMainActivity;

/**
 * The development-server configuration pages, starting with the saved list, with a launcher entry
 * of their own. Their 连接 starts ReactMain in debug mode against the chosen server.
 */
public class ConfigActivity extends DhccActivity {

    /**
     * Decides, as each ReactMain is created, between the debug start (连接 hands it a server) and
     * the release start (the launcher's intent has no extras).
     */
    private static final Application.ActivityLifecycleCallbacks DEBUG_START = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof ReactMainActivity) AttrGet.setDebug(activity.getIntent().hasExtra("ip"));
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public CrashHandle getCrashHandle() {
        return new BlpAcmCrashHandle();
    }

    @Override
    public void onInitActivity() {
        AttrGet.setInit(this);
        getApplication().unregisterActivityLifecycleCallbacks(DEBUG_START);
        getApplication().registerActivityLifecycleCallbacks(DEBUG_START);
    }

    @Override
    public PageDataMaker getFirstPageMaker() {
        return new SumFacePageMaker();
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }
}
