/*
 * Offers JavaScript two phone features under the module name "Phone". makingCalls starts a call to
 * a number through AttrGet.makePhoneCall. phoneBook reads the contact list through
 * ConnectPersonMessage and converts it with fastjson into a JSON array string before passing it to
 * the callback.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import altavan.dhcc.com.react_base_module.MainReact.util.ConnectPersonMessage;
import altavan.dhcc.com.react_base_module.MainReact.util.ContactInfo;

import com.alibaba.fastjson.JSONArray;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.SuperLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.List;

public class Phone extends ReactContextBaseJavaModule {

    public Phone(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 调用打电话界面
     * @param number
     */
    @ReactMethod
    public void makingCalls(String number){

        // trim removes surrounding spaces from the number; a null number throws
        // NullPointerException before any call starts.
        AttrGet.makePhoneCall(number.trim());
    }

    @ReactMethod
    public void phoneBook(Callback successCallback){
        try {
            ConnectPersonMessage message = new ConnectPersonMessage(getReactApplicationContext());
            List<ContactInfo> list = message.getConnectMessage();
            // JSONArray.toJSON turns the list of ContactInfo beans into a JSONArray, and
            // toJSONString serialises it so that JS receives a string it must parse.
            JSONArray jsonarray = (JSONArray) JSONArray.toJSON(list);
            String json = jsonarray.toJSONString();
            SuperLog.e(json);
            successCallback.invoke(null, json);
        }catch (Exception e){
            // The one callback carries both outcomes: (message, null) on failure and (null, json)
            // on success.
            successCallback.invoke(e.getMessage() , null);
            SuperLog.e(e.getMessage());

        }
    }

    @Override
    public String getName() {
        return "Phone";
    }
}
