/*
 * Activity opened by `DhccActivity.jumpToActivity` to host one page, named by class in its intent,
 * with its own page stack. Its first page is built from `PAGE_MAKER_NAME` and the optional
 * `PAGE_MAKER_PARAM` bundle. Back on the bottom page and a page's `finishActivity` close it at
 * once, without the double-press exit. Its crash handler discards every error.
 */
package com.fenrivan.framework.activity;

import android.os.Bundle;

import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.iface.IPageManager;

public class JumpMActivity extends DhccActivity {
    public static final String PAGE_MAKER_NAME = "page_maker_name";
    public static final String PAGE_MAKER_PARAM = "page_maker_param";
    /**
     * Used both as the request code when starting this activity and as the result code in
     * `sendResult`.
     */
    public static final int PAGE_REQUEST_CODE = 256;
    private PageDataMaker jumpPageMaker;
    private CrashHandle crashHandle;

    @Override
    public CrashHandle getCrashHandle() {
        // Built lazily and kept, so `onCreate` and `onDestroy` work on the same handler.
        if (crashHandle == null)
            crashHandle = new CrashHandle() {
                @Override
                protected void LogError(String error) {
                }
            };
        return crashHandle;
    }

    @Override
    public void onInitActivity() {
        AttrGet.setInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume with this instance, so the most recently resumed
        // `JumpMActivity` is the last one passed.
        AttrGet.setInit(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after `super.onDestroy`, which has already destroyed the handler through
        // `DhccActivity`'s own field.
        crashHandle = null;
        jumpPageMaker = null;
    }

    @Override
    public PageDataMaker getFirstPageMaker() {
        // jumpToActivity always puts PAGE_MAKER_NAME. The param bundle is optional, so param may
        // be null.
        Bundle param = getIntent().getExtras().getBundle(PAGE_MAKER_PARAM);
        // Kept in a field only so `onDestroy` can drop it.
        jumpPageMaker = PageDataMaker.getPageDataMaker(getIntent().getExtras().getString(PAGE_MAKER_NAME), param);
        return jumpPageMaker;
    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void goBackPageMaker() {
        int state = currentPageMakerWrapper.getParcelable().onGoBack();
        if (state == IPageManager.GO_BACK_NORMAL) {
            // With no page left to pop, the activity finishes straight away and any result set by
            // `sendResult` goes back to the caller.
            if (pageDataMakerStack.isEmpty())
                finish();
            else
                onPopBackPageMaker();
        } else if (state == IPageManager.CANT_GOBACK) ;
        else if (state == IPageManager.CANT_GOBACK_BUT_CALL_FINISH_CLICK) clickFinish();
    }

    @Override
    protected void pageManagerFinishActivity() {
        // Lets a page close this activity through `pageManager.finishActivity`.
        finish();
    }
}
