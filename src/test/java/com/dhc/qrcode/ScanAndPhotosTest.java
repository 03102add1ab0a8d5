/*
 * Robolectric tests that drive the QR scan native module and the photo picker, camera, preview and
 * cache-clear flows inside one process. The scan test captures each activity started for a result,
 * builds that activity from the captured intent, lets it finish, and hands its result back to the
 * host by hand. The photo test writes small JPEG files to external storage and runs promises
 * through `collect`, so every outcome lands in the shared `results` list. The assertions index
 * that list by arrival order, so the promises have to be started and answered in the order
 * written.
 */
package com.dhc.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.fenrivan.framework.Await;
import com.fenrivan.framework.PageFrameworkTest;
import com.fenrivan.framework.TextPage;
import com.fenrivan.framework.activity.JumpMActivity;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.event.PhotoPickerEvent;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.photopicker.TGlideClearPromise;
import com.fenrivan.framework.photopicker.TPhotoPickerPromise;
import com.fenrivan.ygeh.biz.ReactMain;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import altavan.dhcc.com.react_base_module.MainReact.vrscan.QRActivty;
import altavan.dhcc.com.react_base_module.NativeModule.Program.ScanCode;
import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAndPhotosTest {
    /**
     * Each string is the callback's first two arguments joined by "|", so one assertion can check
     * both the error slot and the value slot.
     */
    final List<String> answers = new ArrayList<>();
    /**
     * Filled by `collect` with each promise's outcome, whether a value or an exception. The photo
     * test reads it by position and removes an entry so that a retried promise takes the same
     * index.
     */
    final List<Object> results = new ArrayList<>();

    /**
     * A null first argument becomes the text "null" in the joined string, and the assertions rely
     * on this to mean no error.
     */
    Callback answer() {
        return args -> answers.add(args[0] + "|" + args[1]);
    }

    /**
     * Builds a realistic scan result by round-tripping the text through ZXing. The text is encoded
     * as a 200x200 QR matrix and drawn as opaque black or white ARGB pixels. Each pixel sits at
     * row-major index y*200+x, the layout `RGBLuminanceSource` reads. The image is then decoded
     * back, and no source frame data is attached to the result.
     */
    static BarcodeResult scanned(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++) pixels[y * 200 + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
        Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))));
        return new BarcodeResult(result, null);
    }

    @Test
    public void scanCodeAnswersTheScannedTextOrTheCameraError() throws Exception {
        ReactMain main = Robolectric.buildActivity(ReactMain.class).setup().get();
        ScanCode scan = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(ScanCode.class);
        // The permission is granted up front, and the loop below expects every `show()` call to
        // start the scanner for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Round 0 delivers a decoded code and round 1 delivers nothing. Both rounds must end with
        // result code 61114 and be forwarded with request code 61113, so the callback fires once
        // per round.
        for (int round = 0; round < 2; round++) {
            scan.show(answer());
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(61113, request.requestCode);
            // The scanner screen first starts the overlay-permission settings screen, as the next
            // assertion checks.
            QRActivty screen = Robolectric.buildActivity(QRActivty.class, request.intent).setup().get();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
            QRFragment fragment = (QRFragment) screen.getSupportFragmentManager().findFragmentById(com.fenrivan.framework.R.id.id_content);
            // Only round 0 feeds a result. In round 1 the screen finishes without a scan, and its
            // answer must carry the "扫描失败" error.
            if (round == 0) fragment.barcodeResult(scanned("https://example.com/order/42"));
            Await.until(screen::isFinishing);
            assertEquals(61114, shadowOf(screen).getResultCode());
            // The scanner was built as a separate activity, so its result has to be passed to the
            // host activity explicitly.
            main.onActivityResult(61113, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        assertEquals("null|https://example.com/order/42", answers.get(0));
        // The second answer must have a non-null first argument and end with the error text.
        assertTrue(answers.get(1), answers.get(1).endsWith("|扫描失败") && !answers.get(1).startsWith("null|"));
    }

    TPromise collect(TPromise promise) {
        return Await.collect(promise, results);
    }

    /** The next activity started for a result, passing over those started without one. */
    static ShadowActivity.IntentForResult forResult(Activity activity) {
        // Polls the queue of started activities. An entry with a negative request code was started
        // without a result, so it is consumed and the next poll looks at the one behind it. The
        // wait ends when the head of the queue has a request code of zero or more, and that entry
        // is then taken.
        Await.until(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
            if (next != null && next.requestCode < 0) shadowOf(activity).getNextStartedActivityForResult();
            return next != null && next.requestCode >= 0;
        });
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Writes a blank 8x8 bitmap as a JPEG at quality 90, creating the parent folders first, so
     * that readers of the file get a real image.
     */
    static void jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void photoPickerAndCameraResolveWithThePhotos() throws Exception {
        JumpMActivity activity = PageFrameworkTest.start(TextPage.class, null).get();
        // This folder matches `setPhotoDir("pics")` below.
        File folder = new File(Environment.getExternalStorageDirectory(), "pics");
        jpeg(new File(folder, "a.jpg"));
        jpeg(new File(folder, "b.jpg"));
        // Two files are present but the photo count is 1.
        collect(TPhotoPickerPromise.get().setPhotoCount(1).setPhotoDir("pics")).start();
        ShadowActivity.IntentForResult pick = forResult(activity);
        assertEquals(257, pick.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        // The picker's rows are reached through the first child of the content view.
        ViewGroup list = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        ((CheckBox) rows.getChildAt(2)).setChecked(true);
        ((CheckBox) rows.getChildAt(1)).setChecked(true);
        // Child 2 is checked before child 1 under the one-photo limit, and the assertion below
        // expects only b.jpg. Clicking child 0 ends the pick.
        rows.getChildAt(0).performClick();
        // The picker's result is delivered under the original request intent, which resolves the
        // promise into `results`.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Arrays.asList(new File(folder, "b.jpg").getPath()), ((PhotoPickerEvent) results.get(0)).getPhotos());

        // Write permission is not granted yet. A request with code 260 starts, then the promise
        // fails with "请求读写文件权限". That failure is removed from index 1 so the camera retry lands
        // there.
        collect(TPhotoPickerPromise.get().requestCamera()).start();
        assertEquals(260, forResult(activity).requestCode);
        Await.until(() -> results.size() == 2);
        assertEquals("请求读写文件权限", ((Exception) results.remove(1)).getMessage());
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The EXIF GPS values use the rational form degrees/1,minutes/1,seconds/1, so
        // "39/1,54/1,0/1" is 39°54'0".
        TPhotoPickerPromise camera = TPhotoPickerPromise.get().requestCamera().setSaveExif(true, "39/1,54/1,0/1", "116/1,23/1,0/1");
        collect(camera).start();
        ShadowActivity.IntentForResult shot = forResult(activity);
        Await.until(() -> !camera.isAlive());
        assertEquals(258, shot.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Locates the file the camera is told to write. The EXTRA_OUTPUT path has "/external/"
        // removed and is resolved under external storage; for example, "/external/x.jpg" becomes
        // <storage>/x.jpg. `jpeg` then stands in for the camera writing that file.
        File photo = new File(Environment.getExternalStorageDirectory(),
                ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().replace("/external/", ""));
        jpeg(photo);
        // The result data is null, so the photo can only be known through the output URI given in
        // the request.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), ((PhotoPickerEvent) results.get(1)).getPhotos().get(0));
        assertEquals("39/1,54/1,0/1", new ExifInterface(photo.getPath()).getAttribute(ExifInterface.TAG_GPS_LATITUDE));

        // Starting at index 1 of the two paths, the pager's first content child must describe
        // a.jpg.
        AttrGet.photoPreview(new ArrayList<>(Arrays.asList(photo.getPath(), new File(folder, "a.jpg").getPath())), 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, preview).setup().get();
        assertEquals(new File(folder, "a.jpg").getPath(),
                ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0).getContentDescription());

        // Clearing the cache resolves with `true` as the third result.
        collect(TGlideClearPromise.get()).start();
        Await.until(() -> results.size() == 3);
        assertEquals(true, results.get(2));
    }
}
