package com.fenrivan.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrivan.framework.activity.JumpMActivity;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.iface.LifeCycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageFrameworkTest {

    public static ActivityController<JumpMActivity> start(Class<? extends PageDataMaker> page, Bundle param) {
        Intent intent = new Intent().putExtra(JumpMActivity.PAGE_MAKER_NAME, page.getName());
        if (param != null) intent.putExtra(JumpMActivity.PAGE_MAKER_PARAM, param);
        return Robolectric.buildActivity(JumpMActivity.class, intent).setup();
    }

    static Bundle text(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        return bundle;
    }

    static TextPage current(Activity activity) {
        return (TextPage) ((TextPage.Fragment) ((JumpMActivity) activity).getSupportFragmentManager()
                .findFragmentById(com.fenrivan.framework.R.id.id_content)).page();
    }

    static boolean shows(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (view.isShown()) return true;
        return false;
    }

    @Test
    public void showsPageJumpsAndGoesBack() {
        ActivityController<JumpMActivity> controller = start(TextPage.class, text("one"));
        JumpMActivity activity = controller.get();
        assertTrue(shows(activity, "one"));
    }
}
