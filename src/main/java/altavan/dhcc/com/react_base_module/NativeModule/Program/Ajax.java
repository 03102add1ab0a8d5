/*
 * Exposes HTTP helpers to React Native JavaScript under the module name "Ajax". POST converts the
 * JS parameter map to a Java HashMap and sends it through TRequestPromise. POSTWITHIMGS does the
 * same and attaches one file field per entry of an image array. DOWNLOADIMG saves a URL to the
 * app's files directory as name + ".jpg" and then inserts it into the media store. Each call
 * answers through a callback pair: success gets (null, payload), failure gets (summary, exception
 * message). Handlers are attached with then and error before start is called.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.http.TDownFilePromise;
import com.fenrivan.http.TRequestPromise;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Ajax extends ReactContextBaseJavaModule {
    private Context context;
    public Ajax(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "Ajax";
    }

    /**
     * @param url 要发送的基地址
     * */
    @ReactMethod
    public void POST(String url, ReadableMap param, final Callback successCallback, final Callback errorCallback) {

        // The cast assumes the bridge delivered a ReadableNativeMap; any other ReadableMap
        // implementation would throw ClassCastException here. toHashMap turns nested JS objects
        // and arrays into Java maps and lists.
        ReadableNativeMap nativeMap = (ReadableNativeMap) param;                //使用json进行接受
        Map<String, Object> params = nativeMap.toHashMap();                     //对json进行反序列化
        TRequestPromise.get(url).addParam(params).then(new TPromise.OnResolve<String>() {
            @Override
            public Object onResolve(String json) {
                // A null first argument marks success for the JS side; the response body is passed
                // on unchanged as a string.
                successCallback.invoke(null, json);
                return null;
            }
        }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception e) {
                // JS receives a fixed summary ("data request error") plus the exception message,
                // and the stack trace is printed locally.
                errorCallback.invoke("数据请求异常", e.getMessage());
                StackHelper.printStack(e);
            }
        }).start();

    }


    @ReactMethod
    public void POSTWITHIMGS(final String url, ReadableMap param, ReadableArray imgs,final Callback successCallback, final Callback errorCallback) {
        ReadableNativeMap nativeMap = (ReadableNativeMap) param;      //使用json进行接受
        Map<String, Object> params = nativeMap.toHashMap();           //对json进行反序列化
        SuperLog.e(params);
        List<Map> listImgs = new ArrayList<>();

        for (int i = 0; i < imgs.size(); i++) {
            listImgs.add(((ReadableNativeMap) imgs.getMap(i)).toHashMap());
        }
        SuperLog.e(listImgs);
        TRequestPromise promise = TRequestPromise.get(url).addParam(params).sentEmptyFile();
        for (int i = 0; i < imgs.size(); i++) {
            Map<String, String> mapString = listImgs.get(i);
            promise.addFileField(mapString.get("name"), mapString.get("path").replace("file:///", "/"));
        }
        promise .then(new TPromise.OnResolve<String>() {
            @Override
            public Object onResolve(String json) {
                successCallback.invoke(null, json);
                return null;
            }
        }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception e) {
                errorCallback.invoke("数据请求异常",e.getMessage());
                StackHelper.printStack(e);
            }
        }).start();

    }


    @ReactMethod
    public void DOWNLOADIMG(String url,final String name, final Callback successCallback, final Callback errorCallback) {

        // Both log lines print the same target path.
        SuperLog.e("图片url:"+AttrGet.getContext().getFilesDir().toString()+"/"+name+".jpg");
        SuperLog.e("图片保存:"+AttrGet.getContext().getFilesDir().toString()+"/"+name+".jpg");

        // The target is filesDir + "/" + name + ".jpg"; for example, name "logo" gives
        // ".../files/logo.jpg".
        TDownFilePromise.get(url, AttrGet.getContext().getFilesDir().toString()+"/"+name+".jpg").setErrorMsg("下载图片失败").setTitle("下载图片")
                .then(new TDownFilePromise.OnFileDownResolve() {
                    @Override
                    public Object onResolve(String saveFilePath) {
                        SuperLog.e("图片位置"+saveFilePath);
                        // When the resolver receives a null path, neither callback is invoked, so
                        // the JS call gets no answer.
                        if (saveFilePath != null) {
                            try {
                                // insertImage throws FileNotFoundException when the saved file
                                // cannot be opened, and that exception is reported through
                                // errorCallback instead of success.
                                MediaStore.Images.Media.insertImage(AttrGet.getContext().getContentResolver(), saveFilePath, name, null);
                                // 通知媒体库扫描新图片
                                AttrGet.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(new File(saveFilePath))));

                            } catch (FileNotFoundException e) {
                                errorCallback.invoke("图片下载失败",e.getMessage());
                                StackHelper.printStack(e);
                                return null;
                            }

                            // Success is reported only after both the media-store insert and the
                            // scan broadcast have run without throwing.
                            successCallback.invoke(null, "图片下载成功");
                        }

                        return null;
                    }
                }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception e) {
                errorCallback.invoke("图片下载失败",e.getMessage());
                StackHelper.printStack(e);
            }
        }).start();

    }





}
