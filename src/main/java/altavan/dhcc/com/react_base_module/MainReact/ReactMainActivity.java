/*
 * Hosts a React Native app in an activity, building the ReactInstanceManager either against a
 * development server (debug) or a local bundle file (release), and routing lifecycle, key, back
 * and permission events through an inner ReactActivityDelegate. In release it asks a server for
 * version data: a newer base version offers an APK download and install, while a newer bundle
 * version downloads a zip, unpacks it under the app files dir, stores the version and restarts the
 * activity so ReleaseCreate loads the new bundle. Subclasses supply the update endpoint and type,
 * extra packages and the APK file name. The create path must set name before the delegate is
 * built, and checkUpdate must set jsPatchRemoteUrl before downBundleZip runs.
 */
package altavan.dhcc.com.react_base_module.MainReact;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import altavan.dhcc.com.react_base_module.NativeModule.ModulePackage.ModulePackage;

import com.alibaba.fastjson.JSON;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.http.TDownFilePromise;
import com.fenrivan.http.TRequestPromise;
import com.fenrivan.http.ZipHelper;
import com.fenrivan.view.dialog.ConfirmDialog;
import com.fenrivan.view.helper.DialogHelper;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevOptionHandler;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.shell.MainReactPackage;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 项目启动的Main文件
 */
public abstract class ReactMainActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler , PermissionAwareActivity
{

    /**
     * Built by DebugCreate or ReleaseCreate and also handed to MReactApplication; onKeyUp uses it
     * to open the developer options dialog.
     */
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Holds the debug server host, the saved BranchID and the installed bundle version that
     * checkUpdate compares against.
     */
    private MSetting mSetting;
    private String bundleFile ;
    /**
     * Relative to getFilesDir(); downBundleZip unpacks into FOLDER_PATH under the same dir, so the
     * archive must yield bundle/index.android.jsbundle for ReleaseCreate to prefer it.
     */
    public static final String BUNDLE_PATH = "/patches/bundle/index.android.jsbundle";
    private static final String FOLDER_PATH = "/patches";
    private static final String JS_BUNDLE_NAME = "index.android.jsbundle";
    /**
     * Set by the first back key press and cleared 1000 ms later; a second press inside that window
     * leaves the activity.
     */
    private boolean exit=false;
    private static String ZIP_PATH="/patches.zip";
    /**
     * Component name passed to startReactApplication and to the delegate: the "name" extra in
     * debug, the "projectName" metadata in release.
     */
    private String name ;
    /**
     * Kept after DebugCreate so onResume can reapply the base URL.
     */
    private String requestIp;

    private MReactActivityDelegate mDelegate;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
        if(AttrGet.isDebug()){
            SuperLog.e("DebugCreate");
            DebugCreate();
        }else{
            SuperLog.e("ReleaseCreate");
            ReleaseCreate();
        }
        // The delegate is built after either create path because it needs name; it then receives
        // the lifecycle, key, back and permission calls below.
        mDelegate = new MReactActivityDelegate(this, name);
        mDelegate.onCreate(savedInstanceState);
    }
    private ReactRootView mReactRootView;

    /**
     * The launching intent must carry extras, since getString is called on them without a check;
     * requestIp only changes the base URL when it is non-empty.
     */
    public void DebugCreate(){
        AttrGet.setInit(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        name=extras.getString("name");
        String ip=extras.getString("ip");
        String port=extras.getString("port");
        String file=extras.getString("file");
        requestIp=extras.getString("requestIp");
        if(requestIp!=null&&!requestIp.isEmpty()){
            AttrGet.setBaseURL("http://" + requestIp + "/");
        }
        SuperLog.e("http://" + requestIp + "/gateway/"+"——————访问地址");
        mSetting = MSetting.get(this);
        mSetting.setDebugServerHost(ip+":"+port);
        mSetting.pushData("BranchID",AttrGet.getMetaData("BranchID"));
        mReactRootView = new ReactRootView(this);
            ReactInstanceManager.Builder mReactInstanceManagerBuilder = ReactInstanceManager.builder();
            mReactInstanceManagerBuilder
                    .setApplication(getApplication())
                    .setBundleAssetName("index.android.bundle")//写入资源文件，通过节点服务可以找到路径
                    .setJSMainModuleName(file)//入口文件，本地服务启动的节点服务
                    .addPackage(new MainReactPackage())
                    .addPackage(new ModulePackage());
            // Subclass packages are added after the two built-in ones, in the order getPackages
            // returns them.
            for (ReactPackage reactPackage : getPackages())
            {
                mReactInstanceManagerBuilder.addPackage(reactPackage);
            }
            mReactInstanceManagerBuilder
                    .setUseDeveloperSupport(true)//当前为开发模式，请求节点服务器加载资源
                    .setInitialLifecycleState(LifecycleState.RESUMED);
            mReactInstanceManager = mReactInstanceManagerBuilder.build();
            // Adds an "Exit" entry to the developer menu that finishes this activity.
            mReactInstanceManager.getDevSupportManager().addCustomDevOption("Exit", new DevOptionHandler() {
                @Override
                public void onOptionSelected() {
                    finish();
                }
            });
            ((MReactApplication) getApplication()).setReactInstanceManager(mReactInstanceManager);
        mReactRootView.startReactApplication(mReactInstanceManager, name, null);
        setContentView(mReactRootView);

    }
    // 优先加载本地已下载的代码包，否则使用配置的bundle
    private void ReleaseCreate() {
        AttrGet.setInit(this);
        mReactRootView = new ReactRootView(this);
        name=AttrGet.getMetaData("projectName");
        mSetting = MSetting.get(this);
        // This file exists only after downBundleZip has unpacked a downloaded bundle into the
        // files dir.
        File f = new File(getFilesDir().toString() + BUNDLE_PATH);
        bundleFile=AttrGet.getMetaData("bundleName");
        // 保存网点  ---  每次进入一个项目都会保存一次网点
        mSetting.pushData("BranchID",AttrGet.getMetaData("BranchID"));
        // A downloaded bundle replaces the "bundleName" metadata value, so a successful patch
        // takes effect on the next create.
        if (null != f && f.exists()){
            SuperLog.e("是否走ass文件");
            bundleFile=f.getAbsolutePath() ;
        }
        SuperLog.e(bundleFile);
        // 设置包
        ReactInstanceManager.Builder mReactInstanceManagerBuilder = ReactInstanceManager.builder();
        mReactInstanceManagerBuilder
                .setApplication(getApplication())
                .setJSBundleFile(bundleFile)// 设置JS加载代码包
                .setNativeModuleCallExceptionHandler(new MNativeModuleCallExceptionHandler())
                .addPackage(new MainReactPackage())
                .addPackage(new ModulePackage());
        for (ReactPackage reactPackage : getPackages())
        {
            mReactInstanceManagerBuilder.addPackage(reactPackage);
        }
        mReactInstanceManagerBuilder
                .setUseDeveloperSupport(false)//当前为发布模式，使用内部加载bundle
                .setInitialLifecycleState(LifecycleState.RESUMED);
        mReactInstanceManager = mReactInstanceManagerBuilder.build();

        ((MReactApplication) getApplication()).setReactInstanceManager(mReactInstanceManager);
        mReactRootView.startReactApplication(mReactInstanceManager, name/*项目名称*/, null /*初始化参数*/);
        setContentView(mReactRootView);
        //检查更新
        checkUpdate();
    }


    //下载软件 checkUpdate  ====== downLoadBundle  ===== reload


    private void checkUpdate() {
        SuperLog.e(AttrGet.getMetaData("BranchID")+"_____________________________");
        // Queries getURL() with the saved branchId and the subclass type; the parsed reply decides
        // between an APK update, a bundle update or nothing.
        TRequestPromise.get(getURL())
                .addParam("branchId", AttrGet.getMetaData("BranchID"))
                .addParam("type", getType())
                .showLoading()
                .then(new TPromise.OnResolve<String>() {
                    @Override
                    public Object onResolve(String s) {
                        // The reply must hold a "result" object; every key read below is used
                        // through toString() directly, so each must be present.
                        Map map = (Map)JSON.parseObject(s).get("result"); // 拿到数据
                        // ------ 版本号更新 --- 先验证 ---
                        SuperLog.e(AttrGet.getVersionName()+"+++++++_______"+map.get("baseversionAndroid").toString());
                        // The APK is offered only when the server base version is strictly newer
                        // than the installed version name; in that case the bundle check is
                        // skipped entirely.
                        if(compareVersion(map.get("baseversionAndroid").toString(), AttrGet.getVersionName())>0){
                            DialogHelper.showConfirm(AttrGet.getContext(), new ConfirmDialog.Options()
                                    .setTitle("系统提示")
                                    .setContent("是否下载新版本？")
                                    .setLeftTitle("升级")
                                    .setOneBtn(true), new ConfirmDialog.OnSelectListener() {
                                @Override
                                public void onRightBtnClick(Dialog currentDialog) {
                                    currentDialog.dismiss();
                                }

                                @Override
                                public void onLeftBtnClick(Dialog currentDialog) {
                                    SuperLog.e("是否下载新版本");
                                    // The current time is appended as the t parameter so each
                                    // request URL differs.
                                    TPromise upAppPromise = onUpApp(map.get("apkUrl").toString()+"?t="+System.currentTimeMillis());
                                    // 未获得存储权限时不下载
                                    if (upAppPromise != null) {
                                        upAppPromise
                                                .then(new TPromise.OnResolve() {
                                                    @Override
                                                    public Object onResolve(Object o) {
                                                        return null;
                                                    }
                                                })
                                                .error(new TPromise.OnError() {
                                                    @Override
                                                    public void onError(Exception e) {
                                                        StackHelper.printStack(e);
                                                    }
                                                }) .start();
                                    }
                                    currentDialog.dismiss();
                                }
                            });
                        }else{
                            //1、版本号是否更新
                            final String version=map.get("bundleVersion").toString();
                            // Example: server "12" against stored "9" gives lengths 2 and 1, a
                            // positive result, so the bundle is fetched.
                            if(compareVersion(version, mSetting.getPrefsVersion())>0) {
                                // Stored in a static field that downBundleZip reads, so it has to
                                // be assigned before either download path starts.
                                jsPatchRemoteUrl = map.get("bundleUrlAndroid") + "?t=" + System.currentTimeMillis();
                                SuperLog.e(jsPatchRemoteUrl+"androidURL___________");
                                // focus is compared as the string "true": it downloads and reloads
                                // without asking, any other value asks first.
                                if(map.get("focus").toString().equals("true")){
                                    SuperLog.e("直接更新");
                                    downBundleZip() .then(new TPromise.OnResolve() {
                                        @Override
                                        public Object onResolve(Object o) {
                                            // The version is saved only in the resolve callback,
                                            // so a failed download leaves the old version and the
                                            // check repeats next launch.
                                            mSetting.setPrefsVersion(version);
                                            reload();
                                            return null;
                                        }
                                    }) .start();
                                }else{
                                    SuperLog.e("下载询问更新");
                                    downLoadBundle(version);
                                }
                            }
                        }
                        return null;
                    }
        }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception e) {
                StackHelper.printStack(e);
            }
        }) .start();


    }

    /**
     * Orders dotted versions part by part as numbers, so 1.0.10 follows 1.0.9 and bundle 10 follows
     * bundle 9. A longer digit run is the larger number; a missing or empty part comes first.
     */
    private static int compareVersion(String a, String b) {
        // Example: "1.2" against "1.2.0" reaches a third part "" against "0", giving -1;
        // non-numeric parts of equal length compare by character.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "", q = i < y.length ? y[i] : "";
            int d = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (d != 0) return d;
        }
        return 0;
    }

    /**
     * Cancel only dismisses, so the stored version is unchanged and the same prompt appears on the
     * next release launch.
     */
    public void downLoadBundle(final String version) {
        DialogHelper.showConfirm(AttrGet.getContext(), new ConfirmDialog.Options()
                .setTitle("系统提示")
                .setContent("是否下载资源包？")
                .setLeftTitle("升级")
                .setRightTitle("取消"), new ConfirmDialog.OnSelectListener() {
            @Override
            public void onRightBtnClick(Dialog currentDialog) {
                currentDialog.dismiss();
            }

            @Override
            public void onLeftBtnClick(Dialog currentDialog) {
                currentDialog.dismiss();
                downBundleZip().then(new TPromise.OnResolve() {
                    @Override
                    public Object onResolve(Object o) {
                        mSetting.setPrefsVersion(version);
                        reload();
                        return null;
                    }
                }) .start();
            }
        });
    }
    private static String jsPatchRemoteUrl ="";

    /**
     * Returns the promise without starting it; callers attach their own then and call start(). The
     * zip is saved as patches.zip in the files dir and unpacked into its patches folder.
     */
    private TPromise downBundleZip(){
        return   TDownFilePromise.get(
                jsPatchRemoteUrl,
                getFilesDir().toString()+ ZIP_PATH)
//               下载成功后解压到本地目录
                .setErrorMsg("更新失败")
                .setTitle("下载资源包,请稍后....")
                .then(new TDownFilePromise.OnFileDownResolve() {
                    @Override
                    public Object onResolve(String s) {
                        ZipHelper zipHelper= new ZipHelper();
                        zipHelper.onJSBundleLoadedFromServer(s,getFilesDir().toString()+ FOLDER_PATH);
                        // Returning true lets the caller's next then run, which stores the version
                        // and reloads.
                        return true;
                    }
                }) .error(new TPromise.OnError() {
                    @Override
                    public void onError(Exception e) {
                        StackHelper.printStack(e);
                        AttrGet.showToast("更新失败");
                    }
                });
    }

    /**
     * Restarts with the same intent so onCreate runs ReleaseCreate again and picks up the new
     * bundle; the zero transitions hide the switch.
     */
    private void reload() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }


    /**
     * On API 23 and above, a missing WRITE grant triggers a request for both storage permissions
     * with request code 1 and an immediate false; the answer arrives later at
     * onRequestPermissionsResult and nothing here retries the download.
     */
    public static boolean isGrantExternalRW(ReactMainActivity activity) {

        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);

            return false;
        }

        return true;
    }

    // 安装app
    private TPromise onUpApp(String url){
        // A null return tells the caller to skip the download.
        if(!isGrantExternalRW(this)){
            return null;
        }
        return  TDownFilePromise.get(
                url,
                Environment.getExternalStorageDirectory()+getAppName())
//               下载成功后安装
                .setErrorMsg("更新失败")
                .setTitle("下载资源包,请稍后....")
                .then(new TDownFilePromise.OnFileDownResolve() {
                    @Override
                    public Object onResolve(String s) {
                        SuperLog.e(s);
                        File saveFile = new File(s);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            SuperLog.e(AttrGet.getPackageName());
                            Uri contentUri = FileProvider.getUriForFile(AttrGet.getContext(), AttrGet.getPackageName() + ".provider", saveFile);
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        } else {
                            Uri uri = Uri.fromFile(saveFile);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            AttrGet.getContext().startActivity(intent);
                        }
                        startActivity(intent);
                        return null;
                    }
                }) .error(new TPromise.OnError() {
                    @Override
                    public void onError(Exception e) {
                        StackHelper.printStack(e);
                        AttrGet.showToast("更新失败");
                    }
                });
    }
    // 暂停生命周期
    @Override
    protected void onPause()
    {
        super.onPause();
        // Every lifecycle callback runs the activity's super first, then the delegate.
        mDelegate.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SuperLog.e("onResume");
        //开发模式修改了ip后需要重新读取
        AttrGet.setInit(this);
        if(AttrGet.isDebug()){
            if(requestIp!=null&&!requestIp.isEmpty()){
                AttrGet.setBaseURL("http://" + requestIp + "/");
            }
        }
        // The base URL is reapplied before the delegate resumes, so React code running on resume
        // sees the current host.
        mDelegate.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    /**
     * Each override only calls super; redeclaring these protected methods in this package makes
     * them callable from the enclosing activity.
     */
    class MReactActivityDelegate extends ReactActivityDelegate{
        public MReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
            super(activity, mainComponentName);
        }

        public MReactActivityDelegate(FragmentActivity fragmentActivity, @Nullable String mainComponentName) {
            super(fragmentActivity, mainComponentName);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        @Override
        protected void onPause() {
            super.onPause();
        }
        @Override
        protected void onResume() {
            super.onResume();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * Sent as the type query parameter of the update request.
     */
    abstract  protected String getType();
    /**
     * Endpoint queried by checkUpdate; its reply must match the keys read there.
     */
    abstract  protected  String getURL();
    /**
     * Extra packages added after the built-in ones in both debug and release.
     */
    abstract protected List<ReactPackage> getPackages();
    /**
     * File name for the downloaded APK, appended to the external storage path.
     */
    abstract public String getAppName();

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The back key is always reported as handled; other keys go to the delegate and then to
        // the super class.
        boolean didShowDialog = true;
        SuperLog.e("按钮键位"+keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (exit){
                super.onBackPressed();
            }else{
                SuperLog.e("弹出对话框");
                exit=true;
                // After 1000 ms exit is cleared and the developer options dialog opens, so one
                // press opens the menu after a second while two quick presses leave.
                AttrGet.postMain(new Runnable() {
                    @Override
                    public void run() {
                        exit=false;
                        mReactInstanceManager.showDevOptionsDialog();
                    }
                }, 1000);
            }
        } else if (!mDelegate.onKeyUp(keyCode, event))
        {
            // The delegate did not handle the key, so defer to the super class
            didShowDialog = super.onKeyUp(keyCode, event);
        }
        return didShowDialog;
    }

    @Override
    public void invokeDefaultOnBackPressed()
    {
        // Called when JavaScript does not consume back; it goes straight to the default, because
        // onBackPressed would send the event through the delegate again.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        mDelegate.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed()
    {
        // The delegate gets the press first so JavaScript back handlers can consume it; only an
        // unhandled press falls back to the default.
        if (!mDelegate.onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener)
    {
        // The listener form goes through the delegate so that onRequestPermissionsResult can hand
        // the result back to that listener.
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results)
    {
        // Results for both this listener form and isGrantExternalRW's request code 1 arrive here
        // and go to the delegate.
        mDelegate.onRequestPermissionsResult(requestCode, permissions, results);
    }
}
