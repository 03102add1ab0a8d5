/*
 * Static helper holding app-wide state captured from an Activity: display metrics, resources,
 * package and meta-data info, a main-thread Handler and a weak context. setInit must run first;
 * most methods read the cached state without a null check and throw once destroy or onDestroy has
 * cleared it, while getMetaData, hasPermission, requestPermission and the version getters fall
 * back when it is absent. On top of that state sit unit conversions, a replacing toast, permission
 * requests, raw-resource JSON loading, Glide access, photo preview and a phone-call starter.
 */
package com.fenrivan.framework.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class AttrGet {
    public static boolean isAppShow = false;
    /**
     * Filled from the REQUEST_URL meta-data in setInit; setBaseURL can override it, but a later
     * setInit overwrites the override.
     */
    public static String baseURL;
    public static String picURL;
    /**
     * The last toast shown, cancelled before a new one appears so messages replace each other
     * rather than queue.
     */
    private static Toast toast;
    private static boolean debug;
    private static boolean showLog;
    /**
     * Null until setInit; destroy and onDestroy set it back to null.
     */
    private static StateCache stateCache;

    public static String getPackageName() {
        return stateCache.packageName;
    }

    /**
     * Reuses an existing cache, so repeated calls refresh its fields. The activity is held only
     * weakly, while resources and the handler are held strongly. If getApplicationInfo throws, the
     * URLs and package info keep their earlier values.
     */
    public static void setInit(Activity context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        if(stateCache==null){
            stateCache = new StateCache();
        }
        stateCache.context = new WeakReference<Context>(context);
        stateCache.resources = context.getResources();
        stateCache.packageName = context.getPackageName();
        stateCache.mainHandle = new Handler(Looper.getMainLooper());
        stateCache.scaledDensity = metrics.scaledDensity;
        stateCache.screenScale = metrics.density;
        stateCache.screenHeight = metrics.heightPixels;
        stateCache.screenWidth = metrics.widthPixels;
        try {
            stateCache.applicationInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Must follow the applicationInfo assignment, since getMetaData reads the meta-data
            // bundle from it.
            baseURL = getMetaData("REQUEST_URL");
            picURL = getMetaData("FILE_URL");
            stateCache.packageInfo=context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        }catch (PackageManager.NameNotFoundException e) {
            StackHelper.printStack(e);
        }
    }

    public static void setBaseURL(String url) {
        baseURL = url;

    }

    public static void setPicURL(String url) {
        picURL = url;
    }

    public static void setDebug(boolean debug) {
        AttrGet.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void setShowLog(boolean showLog) {
        AttrGet.showLog = showLog;
    }

    /**
     * Unlike onDestroy, clears the toast and the cache's fields before dropping the cache; it
     * throws if the cache is already null. baseURL and picURL are kept.
     */
    public static void destroy() {
        toast=null;
        stateCache.applicationInfo=null;
        stateCache.context=null;
        stateCache.resources=null;
        stateCache.packageName=null;
        stateCache.mainHandle=null;
        stateCache=null;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10dp gives
        // 27.5 + 0.5 = 28 px.
        return (int) (stateCache.screenScale * dp + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (stateCache.scaledDensity * sp + 0.5f);
    }

    public static int px2dp(float px) {
        // The inverse rounding: 28 px at density 2.75 is about 10.18, plus 0.5 truncates to 10dp.
        return (int) ((px) / stateCache.screenScale + 0.5f);
    }

    public static boolean hasPermission(String permission) {
        // False when setInit has not run.
        return stateCache!=null?ContextCompat.checkSelfPermission(stateCache.context.get(), permission) == PackageManager.PERMISSION_GRANTED:false;
    }

    public static void postMain(Runnable runnable) {
        stateCache.mainHandle.post(runnable);
    }

    public static void postMain(Runnable runnable, int time) {
        // The delay is in milliseconds.
        stateCache.mainHandle.postDelayed(runnable,time);
    }

    public static void requestPermission(String permission, String message, int requestCode) {
        if(stateCache!=null) {
            // When a rationale should be shown, only the message is toasted and no request is
            // made; otherwise the permission is requested and the result goes to the activity with
            // the given request code.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) stateCache.context.get(),
                    permission)) {
                Toast.makeText(stateCache.context.get(), message, Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions((Activity) stateCache.context.get(), new String[]{permission}, requestCode);
            }
        }
    }

    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }


    /**
     * Drops the cache without clearing its fields or the toast.
     */
    public static void onDestroy() {
        stateCache = null;
    }

    /**
     * Reads a raw resource as UTF-8 text and strips comments before returning it; null is returned
     * when reading fails.
     */
    public static String getJsonResource(int rid) {
        try {
            InputStream in = stateCache.resources.openRawResource(rid);
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf8"));
            StringBuffer sjson = new StringBuffer();
            while (true) {
                String rs = br.readLine();
                if (rs == null) {
                    break;
                }
                // The line break is kept, since a line comment runs to it.
                sjson.append(rs).append('\n');

            }
            br.close();
            return RegExp.replace(sjson.toString(), "//[^\\n]*\n|/\\*[\\S\\s]*?\\*/","");
        } catch (UnsupportedEncodingException e) {
            StackHelper.printStack(e);
        } catch (IOException e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    public static Context getContext() {
        return stateCache.context.get();
    }

    public static void showToast(final String text) {

        // Toasts must be made on the main looper, so off that thread the same steps are posted
        // there. The application context is used rather than the activity.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(stateCache.context.get().getApplicationContext(),
                    text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        } else {
            postMain(new Runnable() {
                @Override
                public void run() {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(stateCache.context.get().getApplicationContext(),
                            text, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                }
            });
        }
    }

    public static int getId(String type, String name) {
        // Looks up a resource id by type and name in this app's package, for example type
        // "drawable"; Android returns 0 when nothing matches.
        return stateCache.resources.getIdentifier(name, type, stateCache.packageName);
    }

    public static float getDimenRes(@DimenRes int dimenId){
        return stateCache.resources.getDimension(dimenId);
    }
    public static int getColorRes(@ColorRes int colorId){
        return stateCache.resources.getColor(colorId);
    }

    public static String[] getStrings(@ArrayRes int stringId){
        return stateCache.resources.getStringArray(stringId);
    }

    public static String getString(@StringRes int stringId){
        return stateCache.resources.getString(stringId);
    }

    public static String getMetaData(String name) {
        // Null when the cache, application info or meta-data bundle is missing, but a missing key
        // gives the string "null", because String.valueOf is applied to the null value.
        return stateCache != null && stateCache.applicationInfo != null && stateCache.applicationInfo.metaData != null ? String.valueOf(stateCache.applicationInfo.metaData.get(name)) : null;
    }

    public static RequestManager getGlide(){
        return Glide.with(stateCache.context.get());
    }

    public static void photoPreview(List<String> photos, int position){
        // The list must be an ArrayList because of the cast, and the cached context must be an
        // Activity.
        PhotoPreview.builder()
                .setShowDeleteButton(false)
                .setPhotos((ArrayList<String>) photos)
                .setCurrentItem(position)
                .start((Activity) getContext());
    }

    public static void makePhoneCall(String phoneNo) {
        // Null or blank numbers are ignored. With CALL_PHONE held the call starts at once;
        // otherwise the permission is requested with code 512 and the call is not placed.
        if(phoneNo!=null&&!"".equals(phoneNo.trim())) {
            SuperLog.e("has in this method");
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
            if (hasPermission(Manifest.permission.CALL_PHONE)) {
                SuperLog.e("what happen!!!");
                stateCache.context.get().startActivity(intent);
            } else {
                requestPermission(Manifest.permission.CALL_PHONE, "请赋予打电话的权限", 512);
            }
        }
    }

    public static String getVersionName(){
        // Fall back to "0.0.0" and 0 when setInit has not run or the package info lookup failed.
        return stateCache!=null&&stateCache.packageInfo!=null?stateCache.packageInfo.versionName:"0.0.0";
    }

    public static int getVersionCode(){
        return stateCache!=null&&stateCache.packageInfo!=null?stateCache.packageInfo.versionCode:0;
    }

    /**
     * Groups everything setInit captures, so dropping the cache is a single assignment.
     */
    private static class StateCache{
        /**
         * 用于screenScale和scaledDensity和AttrGetsp2pxdp2px
         *
         */
        float screenScale;
        float scaledDensity;
        float screenWidth;
        float screenHeight;
        String packageName;
        /**
         * 用于AttrGet的context，destroy之后置null
         */
        WeakReference<Context> context;
        /**
         * Fetched with GET_META_DATA so its metaData bundle is filled for getMetaData.
         */
        ApplicationInfo applicationInfo;
        boolean debug;
        boolean showLog;
        Resources resources;
        Handler mainHandle;
        PackageInfo packageInfo;
    }
}
