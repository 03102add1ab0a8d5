/*
 * Bridges JavaScript key-value storage to MSetting under the name "LocalPersistence". Every method
 * fetches the MSetting instance on first use, keeps it in the share field, and then delegates get,
 * push, remove or clear to it. Only getData answers JavaScript; the write methods take no
 * callback.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import android.util.Log;

import altavan.dhcc.com.react_base_module.MainReact.MSetting;

import com.fenrivan.framework.helper.SuperLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class LocalPersistence extends ReactContextBaseJavaModule {
    /**
     * Filled by the first bridge call rather than the constructor, so MSetting.get() runs only
     * once JS actually uses storage.
     */
    private MSetting share;
    public LocalPersistence(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 获取存储的数据
     * @param key
     * @param callback
     */
    @ReactMethod
    public void getData(String key, Callback callback) {


        try {
            if (share == null) {
                share = MSetting.get();
            }
            // A missing key is turned into an exception, so JS gets the error message ("argument
            // is a null object") as the first callback argument instead of receiving a null value.
            if(share.getData(key) == null){

               throw new Exception("参数是null对象");
            }
            SuperLog.e("get the key"+key);
            // getData is called a second time here, and the callback receives the value from this
            // second read.
            callback.invoke(null, share.getData(key));
        }catch (Exception e){
            // Failure reverses the argument order used for success: (message, null).
            callback.invoke(e.getMessage(), null);
            Log.e("LocalPersistence",e.getMessage());
        }

    }

    /**
     * 存储数据
     * @param key
     * @param value
     */

    @ReactMethod
    public void pushData(String key, String value) {
        if (share == null) {
            share = MSetting.get();
        }
        share.pushData(key, value);
        Log.e("LocalPersistence",key+"ssss");
    }

    /**
     * 清除数据
     */

    @ReactMethod
    public void clear() {
        if (share == null) {
            share = MSetting.get();
        }
        share.clearData();
    }

    /**
     * 移除指定数据
     */
    @ReactMethod
    public void remove(String key) {
        if (share == null) {
            share = MSetting.get();
        }
        share.removeData(key);
        Log.e("LocalPersistence",key);
    }


    @Override
    public String getName() {
        return "LocalPersistence";
    }
}
