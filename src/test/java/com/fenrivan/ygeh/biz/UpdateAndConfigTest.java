/*
 * Robolectric tests that launch ReactMain, the app's launcher screen, against a local AppServer on
 * port 8765, and that drive the configuration pages through their views. Each test gets a fresh
 * temporary folder for the server to serve, so the APK and bundle zips a test writes there decide
 * which versions the server offers as newest. The helpers find views by text or id in the window's
 * view tree, tap them, fill shown inputs in tree order, and build the next started intent; each
 * tap idles the main looper 100 ms so posted work runs before the next assertion. settle waits a
 * fixed span for work coming back from background threads, and dialogSaying waits until a dialog
 * with the given text shows.
 */
package com.fenrivan.ygeh.biz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.fenrivan.customviews.R;
import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.Await;
import com.fenrivan.framework.PageFrameworkTest;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.ygeh.biz.page.ConfigActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import altavan.dhcc.com.react_base_module.MainReact.MSetting;
import altavan.dhcc.com.react_base_module.bean.EditBean;
import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall 1600dp screen is the default here; savingKeepsTheFieldsNeverScrolledIntoView shrinks it
 * to 180dp to test rows that are off screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class UpdateAndConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServer server;

    @Before
    public void serve() throws Exception {
        server = new AppServer(folder.getRoot(), 8765);
        // A focus value left by askedBundleUpdateWaitsForTheAnswer would otherwise carry over;
        // once it is cleared, the server reports focus true.
        System.clearProperty("appserver.focus");
    }

    @After
    public void stop() {
        server.stop();
        // Resets the debug flag that debugStartUsesTheChosenServers turns on, so later tests start
        // without it.
        AttrGet.setDebug(false);
    }

    /**
     * Writes a zip with the single entry bundle/index.android.jsbundle whose content is the zip's
     * own name, so reading the unzipped file shows which zip the app fetched, e.g.
     * "bundle-10.zip".
     */
    void bundle(String name) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), name)))) {
            out.putNextEntry(new ZipEntry("bundle/index.android.jsbundle"));
            out.write(name.getBytes());
        }
    }

    /**
     * Idles the main looper 20 times for 100 ms (2 s of looper time), with a real 20 ms sleep each
     * round so background threads can post their results. It is used before asserting that
     * something did not happen, where there is no state to wait for.
     */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static Dialog dialogSaying(String content) {
        // Only a showing dialog whose R.id.content text equals content ends the wait, so an
        // earlier dialog with other text does not count.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null
                && content.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    static ReactInstanceManager host() {
        // The bundle file and developer support that the tests check after a launch come from this
        // manager; the cast fails if the application is not a ReactApplication.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Test
    public void forcedBundleUpdateDownloadsUnzipsAndRestarts() throws Exception {
        // The server ranks the zips by numeric version parts, so bundle-10 beats bundle-2 (10 >
        // 2), where a text comparison would pick bundle-2.
        bundle("bundle-2.zip");
        bundle("bundle-10.zip");
        // The installed version 9 is below the offered 10, and focus defaults to true, so the
        // update runs without asking.
        MSetting.get(RuntimeEnvironment.getApplication()).setPrefsVersion("9");
        ReactMain main = Robolectric.buildActivity(ReactMain.class).setup().get();
        Await.until(() -> main.isFinishing());
        File unzipped = new File(main.getFilesDir(), "patches/bundle/index.android.jsbundle");
        assertEquals("bundle-10.zip", new String(Files.readAllBytes(unzipped.toPath())));
        assertEquals("10", MSetting.get().getData("_prefs_version"));
        // The restart intent names ReactMain again; launching it shows that React now loads the
        // unzipped bundle.
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(ReactMain.class.getName(), again.getComponent().getClassName());
        Robolectric.buildActivity(ReactMain.class, again).setup();
        assertEquals(unzipped.getAbsolutePath(), host().getJSBundleFile());
        // After the restart the installed version 10 equals the offered one, so no prompt may
        // appear.
        settle();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
    }

    @Test
    public void askedBundleUpdateWaitsForTheAnswer() throws Exception {
        // With focus false, the app asks before downloading.
        System.setProperty("appserver.focus", "false");
        bundle("bundle-3.zip");
        ReactMain main = Robolectric.buildActivity(ReactMain.class).setup().get();
        Dialog ask = dialogSaying("是否下载资源包？");
        // Tapping id_ok closes the prompt and leaves the screen open.
        ask.findViewById(R.id.id_ok).performClick();
        settle();
        assertFalse(main.isFinishing() || ask.isShowing());
        // A second launch asks again, and id_cancel is the answer that finishes the screen and
        // records bundle version 3.
        ReactMain second = Robolectric.buildActivity(ReactMain.class).setup().get();
        dialogSaying("是否下载资源包？").findViewById(R.id.id_cancel).performClick();
        Await.until(() -> second.isFinishing());
        assertEquals("3", MSetting.get().getData("_prefs_version"));
    }

    @Test
    public void newerApkDownloadsAndOpensTheInstaller() throws Exception {
        // The file holds 4096 zero bytes, and the same length must arrive in external storage.
        // 1.0.10 is newer than the installed 1.0.9 only when parts compare as numbers (10 > 9).
        Files.write(new File(folder.getRoot(), "upblpbiz-1.0.10.apk").toPath(), new byte[4096]);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.9";
        // Granted for the download into external storage that is checked at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReactMain main = Robolectric.buildActivity(ReactMain.class).setup().get();
        // In this prompt, the upgrade action is the id_big_cancel view labelled 升级.
        TextView upgrade = dialogSaying("是否下载新版本？").findViewById(R.id.id_big_cancel);
        assertTrue(upgrade.isShown() && "升级".equals(upgrade.getText().toString()));
        upgrade.performClick();
        // The installer intent comes only after the download, so the test polls for it instead of
        // reading the next intent once.
        Await.until(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer through the provider with this authority.
        assertEquals("com.fenrivan.ygeh.biz.provider", install.getData().getAuthority());
        // The saved upblpbiz.apk holds all 4096 bytes the server sent.
        assertEquals(4096, new File(android.os.Environment.getExternalStorageDirectory(), "upblpbiz.apk").length());
    }

    @Test
    public void nothingNewerOrNoServerLeavesTheScreen() throws Exception {
        // Only the version in the name, 1.0.0, matters. With no zip in the folder, the server
        // offers an empty bundle version and URL.
        Files.write(new File(folder.getRoot(), "upblpbiz-1.0.0.apk").toPath(), new byte[1]);
        ReactMain main = Robolectric.buildActivity(ReactMain.class).setup().get();
        settle();
        // Launching after the server stops covers an update check that fails.
        server.stop();
        ReactMain offline = Robolectric.buildActivity(ReactMain.class).setup().get();
        settle();
        assertFalse(main.isFinishing() || offline.isFinishing());
        // Any screen that main started must be AppIntroActivity; if none was started, the test
        // still passes.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; )
            assertEquals(AppIntroActivity.class.getName(), started.getComponent().getClassName());
        // Restarted on the same port so that @After has a running server to stop.
        server = new AppServer(folder.getRoot(), 8765);
    }

    @Test
    public void debugStartUsesTheChosenServers() {
        // With debug on, the launch is expected to take its servers from the extras below.
        AttrGet.setDebug(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactMain.class)
                .putExtra("name", "demo").putExtra("ip", "127.0.0.1").putExtra("port", "8081")
                .putExtra("file", "index.android").putExtra("requestIp", "127.0.0.1:9001");
        ReactMain main = Robolectric.buildActivity(ReactMain.class, intent).setup().get();
        // requestIp becomes the base URL, with the scheme and a trailing slash added.
        assertEquals("http://127.0.0.1:9001/", AttrGet.baseURL);
        assertEquals("127.0.0.1:8081", PreferenceManager.getDefaultSharedPreferences(main).getString("debug_http_host", null));
        assertTrue(host().getUseDeveloperSupport());
        host().showDevOptionsDialog();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the developer menu is expected to finish the screen.
        shadowOf(options).clickOnItem(0);
        assertTrue(main.isFinishing());
    }

    /**
     * Depth-first, with parents before children, collects every TextView (subclasses such as
     * EditText included) whose text equals text exactly; an empty text matches views that show
     * nothing.
     */
    static List<View> withText(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
        return found;
    }

    /** Taps the first view showing the text that a click listener (its own or a parent's) takes. */
    static void tap(Activity activity, String text) {
        // Each match climbs to the nearest ancestor with a click listener, so tapping a label
        // inside a clickable row taps the row. Only the first match that has one gets clicked; if
        // none has one, nothing is clicked.
        for (View view : withText(activity.getWindow().getDecorView(), text)) {
            while (view != null && !view.hasOnClickListeners())
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            if (view != null) {
                view.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Activity next(Activity from) {
        // Whatever component the intent names, it is built as JumpMActivity.
        // getNextStartedActivity consumes the intent, so each started page is taken only once.
        Activity activity = Robolectric.buildActivity(JumpActivity(), shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static Class<? extends Activity> JumpActivity() {
        return com.fenrivan.framework.activity.JumpMActivity.class;
    }

    /**
     * Sets values[i] on the i-th shown EditText in tree order. Inputs beyond the values keep their
     * text, and more values than inputs throws IndexOutOfBoundsException.
     */
    static void fill(Activity form, String... values) {
        List<EditText> inputs = new ArrayList<>();
        collect(form.getWindow().getDecorView(), inputs);
        for (int i = 0; i < values.length; i++) inputs.get(i).setText(values[i]);
    }

    static void collect(View root, List<EditText> inputs) {
        // Only shown inputs count, so fields of a hidden page in the same window are skipped.
        if (root instanceof EditText && root.isShown()) inputs.add((EditText) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), inputs);
    }

    @Test
    public void configurationPagesAddShowEditDeleteAndConnect() {
        // The list starts with one seeded entry, 旧项目, so entries added later sit at index 1.
        saveServer();
        Activity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, withText(config.getWindow().getDecorView(), "旧项目").size());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(config.getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo entry : config.getPackageManager().queryIntentActivities(launcher, 0)) entries.add(entry.activityInfo.name);
        // Both activities are launcher entries, with ReactMain first.
        assertEquals(Arrays.asList(ReactMain.class.getName(), ConfigActivity.class.getName()), entries);
        Robolectric.buildActivity(ReactMain.class, config.getPackageManager().getLaunchIntentForPackage(config.getPackageName())).setup();
        // Launched without the debug extras, React loads the bundle packaged in assets.
        assertEquals("assets://index.android.bundle", host().getJSBundleFile());

        tapPlus(config);
        Activity form = next(config);
        // After the display name, the values match the extras name, ip, port, file and requestIp
        // that are checked below.
        fill(form, "新项目", "app", "127.0.0.2", "8082", "index", "127.0.0.2:9002");
        tap(form, "保存");
        Activity list2 = next(form);
        assertTrue(PageFrameworkTest.shows(list2, "新项目"));
        assertEquals(2, CacheProvider.getObjects("appLists", EditBean.class).size());

        // Tapping the entry shows its host and port on the same page.
        tap(list2, "新项目");
        assertTrue(PageFrameworkTest.shows(list2, "127.0.0.2") && PageFrameworkTest.shows(list2, "8082"));
        tap(list2, "连接");
        Intent connect = shadowOf(list2).getNextStartedActivity();
        assertEquals(ReactMain.class.getName(), connect.getComponent().getClassName());
        assertEquals("app|127.0.0.2|8082|index|127.0.0.2:9002", connect.getStringExtra("name") + "|" + connect.getStringExtra("ip")
                + "|" + connect.getStringExtra("port") + "|" + connect.getStringExtra("file") + "|" + connect.getStringExtra("requestIp"));

        // img opens the entry's details. btn starts editing, and the first shown input is then the
        // name.
        tapId(list2, altavan.dhcc.com.react_base_module.R.id.img);
        assertTrue(PageFrameworkTest.shows(list2, "接口地址"));
        tapId(list2, altavan.dhcc.com.react_base_module.R.id.btn);
        fill(list2, "改名项目");
        tap(list2, "保存");
        // The edited entry stays at index 1 and keeps its host; only the name changes.
        assertEquals("改名项目", CacheProvider.getObjects("appLists", EditBean.class).get(1).getName());
        assertEquals("127.0.0.2", CacheProvider.getObjects("appLists", EditBean.class).get(1).getHost());

        Activity fresh = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // tapId takes the first shown delete icon in tree order, which removes the seeded entry at
        // index 0.
        tapId(fresh, altavan.dhcc.com.react_base_module.R.id.img_delete);
        assertEquals(1, CacheProvider.getObjects("appLists", EditBean.class).size());
        assertEquals("改名项目", CacheProvider.getObjects("appLists", EditBean.class).get(0).getName());
        // Relaunching with the connect intent applies its servers: developer support is on and
        // requestIp becomes the base URL.
        Robolectric.buildActivity(ReactMain.class, connect).setup();
        assertTrue(host().getUseDeveloperSupport());
        assertEquals("http://127.0.0.2:9002/", AttrGet.baseURL);
    }

    @Test
    public void savingKeepsTheFieldsNeverScrolledIntoView() {
        saveServer();
        Activity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tapPlus(config);
        // The screen shrinks before the form is built, so fill reaches only the name.
        RuntimeEnvironment.setQualifiers("h180dp");
        Activity form = next(config);
        fill(form, "小屏项目");
        RecyclerView rows = (RecyclerView) form.findViewById(altavan.dhcc.com.react_base_module.R.id.recycle_view);
        // Moves the name row out of view before saving.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(form, "保存");
        EditBean saved = CacheProvider.getObjects("appLists", EditBean.class).get(1);
        assertEquals("小屏项目|biz|192.168.0.123", saved.getName() + "|" + saved.geteName() + "|" + saved.getHost());
    }

    /** Saves one development server, 旧项目 on 127.0.0.1, as the configuration pages list it. */
    public static void saveServer() {
        EditBean saved = new EditBean();
        saved.setId("1");
        saved.setName("旧项目");
        saved.setHost("127.0.0.1");
        saved.setmIcon("icon_list");
        saved.setQueryCode("iconClick");
        // The cache store must be open before setObjects writes the appLists key that the pages
        // and the tests read.
        CacheProvider.initDao(RuntimeEnvironment.getApplication(), "cache.db");
        List<EditBean> list = new ArrayList<>();
        list.add(saved);
        CacheProvider.setObjects("appLists", list);
    }

    static void tapPlus(Activity activity) {
        // The control is the first TextView with empty text and id text; a click goes to its
        // parent.
        for (View view : withText(activity.getWindow().getDecorView(), ""))
            if (view.getId() == altavan.dhcc.com.react_base_module.R.id.text) {
                ((View) view.getParent()).performClick();
                break;
            }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the shown view with the id (a hidden page's views keep their ids). */
    public static void tapId(Activity activity, int id) {
        // Throws NullPointerException when no shown view has the id, since shown then returns
        // null.
        shown(activity.getWindow().getDecorView(), id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Depth-first search that returns the first shown view with the id, or null. It still descends
     * into hidden groups, but isShown rejects their children.
     */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }
}
