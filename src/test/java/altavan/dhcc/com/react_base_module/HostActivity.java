package altavan.dhcc.com.react_base_module;

import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

import altavan.dhcc.com.react_base_module.MainReact.ReactMainActivity;

/** The React screen as an app builds it, with no packages of its own and no update server. */
public class HostActivity extends ReactMainActivity {
    @Override
    protected String getType() {
        return "android";
    }

    @Override
    protected String getURL() {
        return "http://127.0.0.1:9/none";
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }

    @Override
    public String getAppName() {
        return "/test.apk";
    }
}
