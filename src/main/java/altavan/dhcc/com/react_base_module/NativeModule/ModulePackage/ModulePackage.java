/*
 * Supplies React Native with the app's native modules and declares no JavaScript modules and no
 * view managers.
 */
package altavan.dhcc.com.react_base_module.NativeModule.ModulePackage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import altavan.dhcc.com.react_base_module.NativeModule.Program.Ajax;
import altavan.dhcc.com.react_base_module.NativeModule.Program.HardwareDrivers;
import altavan.dhcc.com.react_base_module.NativeModule.Program.LocalPersistence;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Phone;
import altavan.dhcc.com.react_base_module.NativeModule.Program.ScanCode;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Serializer;

/**
 * Registers the six native modules with React Native.
 */
public class ModulePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds new module instances on every call, each bound to the given context;
        // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from it.
        return Arrays.<NativeModule>asList(new Ajax(reactContext), new HardwareDrivers(reactContext),
                new LocalPersistence(reactContext), new Phone(reactContext), new ScanCode(reactContext),
                new Serializer(reactContext));
    }

    /**
     * A module is reachable from JavaScript only if it is in the list above, so a new module must
     * be added there.
     */
    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
