/*
 * Drives the page framework through JumpMActivity under Robolectric. A TextPage named in the
 * launch Intent is shown in the id_content container. Pages are pushed with jumpTo and popped with
 * the back key, child screens send results back, and the page stack survives saved state and
 * recreation. The helpers here build the launch Intent, look for visible text, and press back
 * while draining the main looper so posted page changes take effect. The Card BeanView checks
 * three things: view fields found by resource name, redraws when its bean updates, and events and
 * lifecycle calls routed through the fragment it is signed to.
 */
package com.fenrivan.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivan.customviews.R;
import com.fenrivan.framework.activity.JumpMActivity;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.iface.LifeCycle;
import com.fenrivan.ygeh.biz.UpdateAndConfigTest;
import com.fenrivan.ygeh.biz.page.ConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageFrameworkTest {

    /**
     * Puts the page class name and the optional arguments into the Intent that JumpMActivity
     * reads. setup() runs create, start and resume, so the first page is showing on return.
     * HttpTest uses this too.
     */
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

    /**
     * findViewsWithText matches by substring and ignores case. Only a match that is shown counts,
     * so a page left behind the current one does not.
     */
    public static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (view.isShown()) return true;
        return false;
    }

    static TextPage page(String text) {
        TextPage page = new TextPage();
        page.text = text;
        return page;
    }

    static void back(Activity activity) {
        // Sends only the key-down event, then idles the main looper so any posted page change has
        // run before the test looks.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPageJumpsAndGoesBack() {
        JumpMActivity activity = start(TextPage.class, text("one")).get();
        assertTrue(shows(activity, "one"));
        TextPage first = (TextPage) ((TextPage.Fragment) activity.getSupportFragmentManager()
                .findFragmentById(com.fenrivan.framework.R.id.id_content)).page();
        first.manager().jumpTo(page("two"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shows(activity, "two"));
        assertFalse(shows(activity, "one"));
        back(activity);
        assertTrue(shows(activity, "one"));
        assertFalse(shows(activity, "two"));
        back(activity);
        // Back on the last page finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void childScreenSendsResultBack() {
        JumpMActivity parent = start(TextPage.class, text("parent")).get();
        TextPage parentPage = ((TextPage.Fragment) parent.getSupportFragmentManager()
                .findFragmentById(com.fenrivan.framework.R.id.id_content)).page();
        // jumpToActivity returns an id that comes back with the result. Robolectric does not
        // launch the child, so it is built by hand from the recorded Intent.
        long id = parentPage.manager().jumpToActivity(TextPage.class, text("child"));
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        JumpMActivity child = Robolectric.buildActivity(JumpMActivity.class, started).setup().get();
        assertTrue(shows(child, "child"));
        TextPage childPage = ((TextPage.Fragment) child.getSupportFragmentManager()
                .findFragmentById(com.fenrivan.framework.R.id.id_content)).page();
        Bundle answer = new Bundle();
        answer.putString("answer", "yes");
        childPage.manager().sendResult(answer);
        // finishActivity returns false here, yet the child screen is still finishing.
        assertTrue(childPage.manager().finishActivity() == false && child.isFinishing());
        // Hands the child's result code and data to the parent as if the system returned them. The
        // parent page logs them as "result <answer> <id>".
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        assertEquals("result yes " + id, parentPage.events.get(parentPage.events.size() - 1));
    }

    @Test
    public void restoredActivityShowsTheSameStack() {
        ActivityController<JumpMActivity> controller = start(TextPage.class, text("one"));
        TextPage first = ((TextPage.Fragment) controller.get().getSupportFragmentManager()
                .findFragmentById(com.fenrivan.framework.R.id.id_content)).page();
        first.manager().jumpTo(page("two"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        // The saved Bundle is written to a Parcel and read back, so the page stack goes through
        // real serialisation rather than reusing the same objects.
        controller.saveInstanceState(state);
        controller.pause().stop().destroy();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        JumpMActivity restored = Robolectric.buildActivity(JumpMActivity.class, controller.getIntent())
                .setup(parcel.readBundle(getClass().getClassLoader())).get();
        assertTrue(shows(restored, "two"));
        back(restored);
        assertTrue(shows(restored, "one"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void recreatedScreensShowTheirPagesAgain() {
        ActivityController<JumpMActivity> jump = start(TextPage.class, text("one"));
        ((TextPage.Fragment) jump.get().getSupportFragmentManager()
                .findFragmentById(com.fenrivan.framework.R.id.id_content)).page().manager().jumpTo(page("two"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() destroys the activity and rebuilds it from its saved state. The second page
        // must come back on top, with the first page under it.
        jump.recreate();
        assertTrue(shows(jump.get(), "two"));
        back(jump.get());
        assertTrue(shows(jump.get(), "one"));
        back(jump.get());
        jump.destroy();

        UpdateAndConfigTest.saveServer();
        ActivityController<ConfigActivity> config = Robolectric.buildActivity(ConfigActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        UpdateAndConfigTest.tapId(config.get(), altavan.dhcc.com.react_base_module.R.id.img);
        config.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shows(config.get(), "接口地址") && shows(config.get(), "127.0.0.1"));
        back(config.get());
        assertTrue(shows(config.get(), "连接") && !shows(config.get(), "接口地址"));
    }

    @Test
    public void backOnEmptyStackAsksOnceThenExits() {
        ActivityController<JumpMActivity> controller = start(TextPage.class, text("one"));
        TextPage page = ((TextPage.Fragment) controller.get().getSupportFragmentManager()
                .findFragmentById(com.fenrivan.framework.R.id.id_content)).page();
        // With goBack set to 1, the first back press shows the exit toast and leaves the activity
        // running, and the second finishes it.
        page.goBack = 1;
        back(controller.get());
        assertEquals("再按一次返回退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        back(controller.get());
        assertTrue(controller.get().isFinishing());
    }

    static class Bean extends BaseBean {
        String text;
    }

    public static class Card extends BeanView<Bean> {
        @AutoResId("title")
        public TextView title;
        @AutoResId("content")
        private TextView content;
        /**
         * Records lifecycle calls in order for the last assertion.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected View getBeanView(ViewGroup group) {
            // The layout has views with ids title and content, which the AutoResId fields are
            // looked up by, including the private one.
            return AttrGet.inflate(group, R.layout.dialog_confim);
        }

        @Override
        protected void onAfterInitial() {
            // Runs after the fields are filled, so the private content field is already set here.
            content.setText("filled");
        }

        @Override
        public void replaceView(View view) {
            title.setText(baseBean.text);
        }

        /**
         * Sets the bean and draws it at once; the test then changes the bean and calls forceUpdate
         * to see the title follow.
         */
        void bind(Bean bean) {
            baseBean = bean;
            replaceView(baseView);
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            calls.add("destroy");
        }

        /**
         * Both events go to the object set by setSignObj. The fragment's page logs them as "query
         * <code>" and "form <key>".
         */
        void query(String code) {
            postQueryCode(code, null);
        }

        void form(String key) {
            postFormEvent(key, "v");
        }
    }

    @Test
    public void beanViewsFollowTheirBeanTheirPageAndItsLifecycle() {
        ActivityController<JumpMActivity> controller = start(TextPage.class, text("one"));
        TextPage.Fragment fragment = (TextPage.Fragment) controller.get().getSupportFragmentManager()
                .findFragmentById(com.fenrivan.framework.R.id.id_content);
        Card card = new Card();
        card.initialBeanView(new android.widget.FrameLayout(controller.get()));
        assertEquals("filled", ((TextView) card.getView().findViewById(R.id.content)).getText().toString());
        Bean bean = new Bean();
        card.bind(bean);
        bean.text = "changed";
        bean.forceUpdate();
        assertEquals("changed", card.title.getText().toString());
        // An update from a different bean must leave this card unchanged.
        new Bean().forceUpdate();
        assertEquals("changed", card.title.getText().toString());

        card.setSignObj(fragment);
        card.query("search");
        card.form("name");
        assertEquals("[query search, form name]", fragment.page().events.toString());

        final List<String> cycle = new ArrayList<>();
        fragment.registerLifeCycle(new LifeCycle() {
            public void onResume() { cycle.add("resume"); }
            public void onPause() { cycle.add("pause"); }
            public void onDestroy() { cycle.add("destroy"); }
        });
        // stop() produces no entry, so pause, resume, pause, stop, destroy gives four. The card,
        // signed to the fragment, receives the same sequence as the registered listener.
        controller.pause().resume().pause().stop().destroy();
        assertEquals("[pause, resume, pause, destroy]", cycle.toString());
        assertEquals("[pause, resume, pause, destroy]", card.calls.toString());
    }
}
