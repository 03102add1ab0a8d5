/*
 * Gives JavaScript a device token through the "HardwareDrivers" module. It reads a PhoneBean from
 * PhoneMessageUtil and joins the bean's hashCode with the package name. Any exception is caught
 * and sent to the same callback as an error.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import android.content.Context;
import android.util.Log;

import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.phone_message.PhoneBean;
import com.fenrivan.phone_message.PhoneMessageUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class HardwareDrivers extends ReactContextBaseJavaModule {
    private Context context;
    public HardwareDrivers(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "HardwareDrivers";
    }

    /**
     * 获取设备Token
     * @param callback
     */

    @ReactMethod
    public void deviceToken( Callback callback) {


        try {
            PhoneMessageUtil phoneMessageUtil = new PhoneMessageUtil();
            PhoneBean phoneBean = phoneMessageUtil.getPhoneMessage(context);
            // The token is the decimal hashCode followed directly by the package name; for
            // example, hash -12345 and package "a.b" give "-12345a.b". Its value therefore depends
            // entirely on PhoneBean's hashCode.
            String token = phoneBean.hashCode() + AttrGet.getPackageName();
            Log.e("获取getToken的内部方法", token);
            callback.invoke(null, token);
        }catch (Exception e){
            // On failure the first argument is a fixed message ("token not obtained") and the
            // second is the exception text.
            callback.invoke("token 没有获取到",e.getMessage());
            Log.e("HardwareDrivers",e.getMessage());
        }
    }
}
