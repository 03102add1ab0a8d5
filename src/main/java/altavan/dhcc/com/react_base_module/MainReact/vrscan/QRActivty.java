/*
 * Hosts the QR scanning page. The framework builds the first page from a QRScanPageMaker whose
 * result code is QR_PHOTO_RESULT, so the scan outcome goes back to the caller with that code. On
 * API 23 and later, onCreate sends the user to the system overlay-permission screen when the app
 * cannot draw overlays, using QR_PHOTO_REQUEST as the request code. AttrGet is initialised with
 * this activity both at framework init and on each resume.
 */
package altavan.dhcc.com.react_base_module.MainReact.vrscan;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;

import altavan.dhcc.com.react_base_module.MainReact.BlpAcmCrashHandle;

import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.activity.DhccActivity;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.helper.AttrGet;

public class QRActivty extends DhccActivity {

    @NonNull
    @Override
    public CrashHandle getCrashHandle() {
        return new BlpAcmCrashHandle();
    }

    @Override
    public void onInitActivity() {
        AttrGet.setInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only at init, because QRScanPageMaker casts
        // AttrGet.getContext() to the Activity that it sets the result on and finishes.
        AttrGet.setInit(this);
    }

    @Override
    public PageDataMaker getFirstPageMaker() {
        return new QRScanPageMaker().setResultCode(QR_PHOTO_RESULT);
    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onRestoreState(Bundle inState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings.canDrawOverlays exists only from API 23, which is why the version guard wraps
        // the check.
        if (Build.VERSION.SDK_INT>=23){
            if (!Settings.canDrawOverlays(AttrGet.getContext())){//判断有没有权限


                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The "package:" URI opens the overlay setting for this app rather than the
                // general list of apps.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, QR_PHOTO_REQUEST);
            }
        }
    }

    /**
     * QR_PHOTO_RESULT must stay equal to ScanCode.QR_PHOTO_RESULT, which ScanCode checks before it
     * reads a scan result. QR_PHOTO_REQUEST has the same value as ScanCode's request code, but
     * here it only tags the overlay-permission request.
     */
    private static final int QR_PHOTO_REQUEST = 61113;
    private static final int QR_PHOTO_RESULT = 61114;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==QR_PHOTO_REQUEST){
            if (Build.VERSION.SDK_INT>=23){
                if (!Settings.canDrawOverlays(this)){
                    // SYSTEM_ALERT_WINDOW permission not granted...
                }
            }
        }
    }
}
