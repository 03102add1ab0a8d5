/*
 * Holds the JS callback from one ScanCode.show call. It invokes that callback with (null, text)
 * for a decoded scan, or with (error, fixed "scan failed" text) for a failure.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import com.facebook.react.bridge.Callback;

public class ResultCollector {

    private Callback successCallback;
    public ResultCollector(Callback successCallback){
        this.successCallback = successCallback;
    }

    public void setResult(String result){

        successCallback.invoke(null,result);
    }

    public void setErrorResult(String errorResult){

        successCallback.invoke(errorResult,"扫描失败");
    }
}
