package com.fenrivan.ygeh.biz.page;

import android.os.Bundle;

import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.activity.DhccActivity;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.ygeh.biz.BlpAcmCrashHandle;

/**
 * The development-server configuration pages, starting with the saved list. Their 连接 starts
 * ReactMain in debug mode against the chosen server.
 */
public class ConfigActivity extends DhccActivity {

    @Override
    public CrashHandle getCrashHandle() {
        return new BlpAcmCrashHandle();
    }

    @Override
    public void onInitActivity() {
        AttrGet.setInit(this);
        AttrGet.setDebug(true);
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
