/*
 * Handles exceptions raised during React Native native module calls by printing their stack trace
 * through StackHelper; ReleaseCreate registers it on its builder.
 */
package altavan.dhcc.com.react_base_module.MainReact;

import com.fenrivan.framework.helper.StackHelper;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;

public class MNativeModuleCallExceptionHandler implements NativeModuleCallExceptionHandler
{
        @Override
        public void handleException (Exception e)
        {
                StackHelper.printStack(e);
        }
}
