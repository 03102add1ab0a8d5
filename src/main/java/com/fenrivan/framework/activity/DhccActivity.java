/*
 * Base activity that shows a stack of `PageDataMaker` pages as fragments in `R.id.id_content`.
 * Every page reaches the activity through the one `pageManager`. A jump pushes the current page
 * and hides its fragment. Back asks the page's `onGoBack`, then pops a page, exits on a second
 * press within 3 seconds, or does nothing. Pages can open another `JumpMActivity` by class name
 * and receive its result, tagged with an id, in `onActivityResult`. The page stack is saved as
 * parcelled copies and rebuilt in `onCreate`. Photo-picker and camera results go to a one-shot
 * promise, and subclasses supply the crash handler, the first page and the state hooks.
 */
package com.fenrivan.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenrivan.framework.R;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.base.ParcelWrapper;
import com.fenrivan.framework.event.PhotoPickerEvent;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.Stack;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.framework.iface.IBaseActivity;
import com.fenrivan.framework.iface.IPageManager;
import com.fenrivan.framework.iface.IStateSaveRestore;
import com.fenrivan.framework.photopicker.TPhotoPickerPromise;

import java.util.ArrayList;

public abstract class DhccActivity extends AppCompatActivity implements IStateSaveRestore

        , IBaseActivity {
    /**
     * `onActivityResult` tells results apart by request code, so these must stay distinct from
     * `JumpMActivity.PAGE_REQUEST_CODE` (256).
     */
    public static final int PHOTO_PICKER_REQUEST_CODE = 257;
    public static final int CAMERA_PICKER_REQUEST_CODE = 258;
    private static final int QUIT_WINDOW_MILLIS = 3000;
    private static final String KEY_FOR_PAGE_DATA_MAKERS = "_page_dataMakers";
    private static final String KEY_FOR_CURRENT_WRAPPER = "_current_wrapper";
    private static final String PAGE_MAKER_RESULT_ID = "page_maker_result_id";
    /**
     * 图片选择及拍照结果的回调
     */
    private TPhotoPickerPromise photoPickerPromise;
    /**
     * Makes `init` run only once per instance.
     */
    private boolean isInit = false;// 是否初始过
    private CrashHandle crashHandle;
    /**
     * Holds the pages below the current one; the current page is not in it until a jump pushes it.
     */
    protected Stack<ParcelWrapper<PageDataMaker>> pageDataMakerStack;
    protected ParcelWrapper<PageDataMaker> currentPageMakerWrapper;//当前数据
    protected FragmentManager fragmentManager;//碎片管理器 页面多次切换可以复用
    /**
     * Set to 0 by `init`, so the first back press is far more than 3000 ms after it and only shows
     * the toast.
     */
    private long lastQuitQueryTime;
    private Fragment currentFragment;
    private Toast toast;
    /**
     * The id the caller put in the intent, or -1 when the activity was not started by
     * `jumpToActivity`. `sendResult` returns it so the caller can tell which jump answered.
     */
    private long resultId;
    protected IPageManager pageManager = new IPageManager() {
        @Override
        public void jumpTo(PageDataMaker pageDataMaker) {
            // The page is given the manager before `jumpToPageMaker`, which does not set it on
            // this path.
            pageDataMaker.setPageManager(this);
            jumpToPageMaker(pageDataMaker);
        }

        @Override
        public long jumpToActivity(Class<? extends PageDataMaker> clz) {
            // The id is the current time in milliseconds, so two jumps in the same millisecond get
            // the same id.
            long id = System.currentTimeMillis();
            DhccActivity.this.jumpToActivity(clz, null, id);
            return id;
        }

        @Override
        public long jumpToActivity(Class<? extends PageDataMaker> clz, Bundle bundle) {
            long id = System.currentTimeMillis();
            DhccActivity.this.jumpToActivity(clz, bundle, id);
            return id;
        }

        @Override
        public boolean finishActivity() {
            pageManagerFinishActivity();
            return false;
        }

        @Override
        public void backToFirstPage(Class<? extends Activity> activity) {
            DhccActivity.this.backToFirstPage(activity);
        }

        @Override
        public void sendResult(Bundle data) {
            Intent result = new Intent();
            result.putExtra(JumpMActivity.PAGE_MAKER_PARAM, data);
            result.putExtra(PAGE_MAKER_RESULT_ID, resultId);
            // `PAGE_REQUEST_CODE` is sent as the result code. The caller routes on its own request
            // code and does not check this value.
            setResult(JumpMActivity.PAGE_REQUEST_CODE, result);
        }

        @Override
        public void goback() {
            goBackPageMaker();
        }
    };

    void init() {
        if (isInit) return;
        isInit = true;
        lastQuitQueryTime = 0;
        if (pageDataMakerStack == null) pageDataMakerStack = new Stack<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null keeps the framework from restoring old fragments;
        // `onRestoreSaveInstanceState` rebuilds the current page's fragment itself.
        super.onCreate(null);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        crashHandle = getCrashHandle().init(getApplicationContext());
        init();
        fragmentManager = getSupportFragmentManager();
        // Stays -1 unless the activity was started through `jumpToActivity`.
        resultId = getIntent().getLongExtra(PAGE_MAKER_RESULT_ID, -1);

        setContentView(R.layout.activity_main);

        // Subclass setup runs before any page is set, so it is in place when the first page gets
        // `onShow`.
        onInitActivity();
        // With saved state the page stack is rebuilt; otherwise the subclass supplies the first
        // page.
        if (!onRestoreSaveInstanceState(savedInstanceState))
            setPageDataMaker(getFirstPageMaker());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        crashHandle.destroy();

        //反注册
        currentPageMakerWrapper.getParcelable().onDestroy();
        currentPageMakerWrapper.getParcelable().setPageManager(null);
        for (int i = 0; i < pageDataMakerStack.size(); i++)
            pageDataMakerStack.get(i).getParcelable().setPageManager(null);
        pageDataMakerStack.clear();
        pageDataMakerStack = null;
        currentPageMakerWrapper = null;
    }

    /**
     * 设置需要显示的跳转数据
     *
     * @param pageMaker 要显示的页面数据
     */
    private void setPageDataMaker(PageDataMaker pageMaker) {

        // The manager is attached before `getFragment`, so the page can use it while building its
        // fragment.
        pageMaker.setPageManager(pageManager);
        currentPageMakerWrapper = new ParcelWrapper<>(pageMaker);
        Fragment fragment = pageMaker.getFragment();
        if (fragment == null)
            throw new RuntimeException(pageMaker.getClass().getName() + " getFragment方法返回空");
        // replace discards whatever sits in the container, which suits the first page or a restore
        // but not a jump.
        setFragment(fragment);
        // `commit` is scheduled asynchronously, so `onShow` can run before the fragment is
        // attached.
        dispatchShowHide(pageMaker, true);
    }

    private void dispatchShowHide(PageDataMaker pageDataMaker, boolean isShow) {
        if (isShow) {
            pageDataMaker.onShow();
        } else {
            pageDataMaker.onHide();
        }
    }

    /**
     * 跳转页面
     *
     * @param pageMaker 要跳转的页面数据
     */
    private void jumpToPageMaker(final PageDataMaker pageMaker) {
        SuperLog.e("has call jumpToPageMaker");

        // Null only before a first page has been set, and then the jump becomes a plain set.
        if (currentPageMakerWrapper != null) {
            pageDataMakerStack.push(currentPageMakerWrapper);
            dispatchShowHide(currentPageMakerWrapper.getParcelable(), false);
            currentPageMakerWrapper = new ParcelWrapper<>(pageMaker);
            dispatchShowHide(currentPageMakerWrapper.getParcelable(), true);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();// 开始一个transaction
            SuperLog.e("isNull?" + currentFragment);
            // The old fragment is only hidden, so its views and state survive for back; the new
            // one is added over it.
            fragmentTransaction.hide(currentFragment).add(R.id.id_content, pageMaker.getFragment()).commit();
            currentFragment = pageMaker.getFragment();
        } else {
            setPageDataMaker(pageMaker);
        }
    }

    /**
     * 设置当前显示的Fragment
     *
     * @param fragment 要显示的碎片
     */
    private void setFragment(Fragment fragment) {
        currentFragment = fragment;
        SuperLog.e("isNull?" + fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.id_content, fragment).commit();
    }

    /**
     * 保存当前界面所有的跳转记录
     *
     * @param outState 输出
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SuperLog.e("测试onSaveInstance");

        // Parcelled copies are saved instead of the live wrappers, for the reason given at
        // `parcelCopies`.
        outState.putParcelableArray(KEY_FOR_PAGE_DATA_MAKERS, parcelCopies(pageDataMakerStack.toArray(new ParcelWrapper[pageDataMakerStack.size()])));
        // With no current page the key is left out, and the restore reads null for it.
        if (currentPageMakerWrapper != null)
            outState.putParcelable(KEY_FOR_CURRENT_WRAPPER, parcelCopies(currentPageMakerWrapper)[0]);
        // The subclass hook runs after the page data is written and can add its own keys.
        onSaveState(outState);
    }

    /**
     * Copies made through a Parcel. A recreate in this process (a rotation) hands the Bundle back
     * unparcelled, and the live pages are destroyed with their fragments, so the copies rebuild the
     * pages as a restore after process death does.
     */
    private static ParcelWrapper[] parcelCopies(ParcelWrapper... wrappers) {
        // Each wrapper is written into one pooled parcel. The position is rewound to 0 so
        // `createTypedArray` reads from the start. The parcel is recycled after the copies are
        // built, and a single argument gives a one-element array, hence [0] at 639.
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedArray(wrappers, 0);
        parcel.setDataPosition(0);
        ParcelWrapper[] copies = parcel.createTypedArray(ParcelWrapper.CREATOR);
        parcel.recycle();
        return copies;
    }

    protected void clickFinish() {
        // Measured from the previous press: presses at 10000 and 11500 ms give 1500, below 3000,
        // so the second press exits.
        long times = System.currentTimeMillis() - lastQuitQueryTime;
        lastQuitQueryTime = System.currentTimeMillis();
        if (times < QUIT_WINDOW_MILLIS) {
            // 将任务移到后台并结束当前activity
            moveTaskToBack(true);
            // Cancels a still-showing "press again" toast so it does not outlive the activity.
            if (toast != null)
                toast.cancel();
            finish();
        } else {
            toast = Toast.makeText(getApplicationContext(), "再按一次返回退出程序", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 返回或者退出整个APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; whether to pop or exit is left to `goBackPageMaker`.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackPageMaker();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上到上级PageMaker
     */
    protected void onPopBackPageMaker() {
        // Callers must make sure the stack is not empty; `goBackPageMaker` checks this before
        // calling.
        ParcelWrapper<PageDataMaker> previous = pageDataMakerStack.pop();
        dispatchShowHide(currentPageMakerWrapper.getParcelable(), false);
        dispatchShowHide(previous.getParcelable(), true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The page being left loses its fragment for good. The previous fragment is shown if still
        // added, or added again if not, e.g. after a restore that placed only the current page's
        // fragment.
        transaction.hide(currentFragment).remove(currentFragment);
        currentFragment = previous.getParcelable().getFragment();
        if (currentFragment.isAdded()) transaction.show(currentFragment);
        else transaction.add(R.id.id_content, currentFragment);
        currentPageMakerWrapper = previous;
        transaction.commit();
    }

    /**
     * 点击了返回，根据当前页面onGoBack的返回值决定返回上级页面或退出
     * 0：返回上级页面（无上级时退出），1：退出，2：不处理
     */
    protected void goBackPageMaker() {
        int state = currentPageMakerWrapper.getParcelable().onGoBack();
        if (state == IPageManager.GO_BACK_NORMAL) {
            if (pageDataMakerStack.isEmpty()) {
                clickFinish();
            } else {
                onPopBackPageMaker();
            }
        } else if (state == IPageManager.CANT_GOBACK) ;//方便自定义拓展
        else if (state == IPageManager.CANT_GOBACK_BUT_CALL_FINISH_CLICK) clickFinish();
    }

    /**
     * Empty by default, so a page's `finishActivity` does nothing in subclasses that keep this;
     * `JumpMActivity` overrides it.
     */
    protected void pageManagerFinishActivity() {
    }

    /**
     * 跳转到新的JumpMActivity中显示页面
     *
     * @param page   页面类
     * @param bundle Bundle
     * @param id     数据处理ID
     */
    protected void jumpToActivity(Class<? extends PageDataMaker> page, Bundle bundle, long id) {
        Intent intent = new Intent(this, JumpMActivity.class);
        // The page is passed by class name, since the new activity builds its first page from
        // `PAGE_MAKER_NAME`.
        intent.putExtra(JumpMActivity.PAGE_MAKER_NAME, page.getName());
        intent.putExtra(PAGE_MAKER_RESULT_ID, id);
        if (bundle != null)
            intent.putExtra(JumpMActivity.PAGE_MAKER_PARAM, bundle);
        // The result returns to `onActivityResult` under `PAGE_REQUEST_CODE`.
        startActivityForResult(intent, JumpMActivity.PAGE_REQUEST_CODE);
    }

    protected void backToFirstPage(Class<? extends Activity> activity) {
        Intent backIntent = new Intent(this, activity);
        // `FLAG_ACTIVITY_CLEAR_TOP` finishes the activities above the target when it is already in
        // the task.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
    }

    public void setForRequestPhotoPickerPromise(TPhotoPickerPromise photoPickerPromise) {
        // Only one promise is pending at a time; a second call replaces the first.
        this.photoPickerPromise = photoPickerPromise;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_PICKER_REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {
                ArrayList<String> photos = data.getExtras().getStringArrayList("SELECTED_PHOTOS");
                // -1 when the picker result carries no request id.
                int requestId = data.getIntExtra("REQUEST_ID", -1);
                PhotoPickerEvent photoPicker = new PhotoPickerEvent();
                photoPicker.setPhotos(photos);
                photoPicker.setRequestId(requestId);
                if (photoPickerPromise != null) {
                    photoPickerPromise.onPhotoPickerEvent(photoPicker);
                    // Cleared after one delivery; a pick that returns no data leaves the promise
                    // waiting.
                    photoPickerPromise = null;//释放
                }
            }
        } else if (requestCode == JumpMActivity.PAGE_REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {
                long resultID = data.getLongExtra(PAGE_MAKER_RESULT_ID, -1);
                // Goes to whichever page is current when the result arrives, with the id that
                // `jumpToActivity` returned for that jump.
                currentPageMakerWrapper.getParcelable().onResult(data.getExtras().getBundle(JumpMActivity.PAGE_MAKER_PARAM), resultID);
            }
        } else if (requestCode == CAMERA_PICKER_REQUEST_CODE) {
            SuperLog.e("+++++++++++++++++CameraResult=" + resultCode);
            if (photoPickerPromise != null) {
                // Any camera result, cancelled or not, is delivered and clears the promise.
                photoPickerPromise.setCameraResult(resultCode == RESULT_OK);
                photoPickerPromise = null;//释放
            }
        }
    }

    /**
     * Activity重建时
     *
     * @param savedInstanceState 保存的状态
     * @return true:重载数据完毕
     */
    public boolean onRestoreSaveInstanceState(Bundle savedInstanceState) {
        // Without saved state this returns false and `onCreate` shows the first page.
        if (savedInstanceState != null) {
            SuperLog.e("测试onRestoreInstance");
            pageDataMakerStack = new Stack<ParcelWrapper<PageDataMaker>>();
            Parcelable[] dataMakers = savedInstanceState.getParcelableArray(KEY_FOR_PAGE_DATA_MAKERS);
            for (Parcelable page : dataMakers) {
                ((PageDataMaker) ((ParcelWrapper) page).getParcelable()).setPageManager(pageManager);
                pageDataMakerStack.add((ParcelWrapper<PageDataMaker>) page);
            }
            currentPageMakerWrapper = savedInstanceState.getParcelable(KEY_FOR_CURRENT_WRAPPER);
            if (currentPageMakerWrapper != null) {
                currentPageMakerWrapper.getParcelable().setPageManager(pageManager);
                // Only the current page gets its fragment placed; a stacked page's fragment is
                // added when back pops to it.
                setPageDataMaker(currentPageMakerWrapper.getParcelable());
            }
            onRestoreState(savedInstanceState);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AttrGet.isAppShow = true;
        // Also runs on each resume, so after `onCreate` the first page gets `onShow` from both
        // `setPageDataMaker` and here.
        currentPageMakerWrapper.getParcelable().onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AttrGet.isAppShow = false;
        currentPageMakerWrapper.getParcelable().onHide();
    }
}
