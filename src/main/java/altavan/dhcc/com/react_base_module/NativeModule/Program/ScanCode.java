/*
 * Lets JavaScript open QRActivty and receive the decoded text. show wraps the callback in a new
 * ResultCollector and starts the activity with QR_PHOTO_REQUEST. The module listens for activity
 * results and, when both the request code and the result code match, forwards the "errorResult" or
 * "result" extra to that collector. Only the callback from the latest show call is kept.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import android.app.Activity;
import android.content.Intent;

import altavan.dhcc.com.react_base_module.MainReact.vrscan.QRActivty;

import com.fenrivan.framework.helper.SuperLog;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ScanCode extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * QR_PHOTO_RESULT must equal the code QRActivty gives QRScanPageMaker. Results with any other
     * code, such as a cancelled scan, are ignored here and the callback is never invoked.
     */
    public static final int QR_PHOTO_REQUEST = 61113;
    public static final int QR_PHOTO_RESULT = 61114;
    private String result ;
    private ResultCollector resultCollector;
    public ScanCode(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering in the constructor lets onActivityResult receive results for activities
        // started from getCurrentActivity.
        reactContext.addActivityEventListener(this);

    }

    @Override
    public String getName() {
        return "ScanCode";
    }

    @ReactMethod
    public void show(Callback successCallback){
        Intent intent = new Intent(getCurrentActivity(), QRActivty.class);
        // A new collector replaces any earlier one, so a callback still waiting from a previous
        // show call is never invoked.
        resultCollector = new ResultCollector(successCallback);
        getCurrentActivity().startActivityForResult(intent,QR_PHOTO_REQUEST);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode==QR_PHOTO_RESULT&& requestCode==QR_PHOTO_REQUEST){



            // QRScanPageMaker sets only one of the two extras; checking "errorResult" first sends
            // failures to setErrorResult and everything else to setResult.
            if (data.getStringExtra("errorResult")!=null){
                result = data.getStringExtra("errorResult");
                resultCollector.setErrorResult(result);
                SuperLog.e(result);
            }else {
                result = data.getStringExtra("result");
                resultCollector.setResult(result);
                SuperLog.e(result);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
