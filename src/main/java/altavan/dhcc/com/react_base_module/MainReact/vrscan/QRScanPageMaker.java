/*
 * Supplies the scan page for QRActivty. It hides the toolbar, creates a single QRFragment on
 * demand, and registers itself as that fragment's result listener. When the fragment reports
 * decoded text or an initialisation error, the maker puts it in an Intent extra ("result" or
 * "errorResult"). It then sets that Intent as the activity result with the code from setResultCode
 * and finishes the activity returned by AttrGet.getContext(). setResultCode has to be called
 * before a result arrives, or the code stays 0.
 */
package altavan.dhcc.com.react_base_module.MainReact.vrscan;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.annotation.NonNull;

import com.dhc.qrcode.QRFragment;
import com.dhc.qrcode.QRResultListener;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.iface.IDataTrans;
import com.journeyapps.barcodescanner.CaptureManager;

/**
 * 扫描二维码
 */
public class QRScanPageMaker extends PageDataMaker implements QRResultListener{
    /**
     * Result code handed to setResult for both outcomes; it is 0 until setResultCode assigns it.
     */
    private int resultCode;
    private QRFragment qrFragment;

    @Override
    public void onCreate() {
    }

    @Override
    public void onToolBarSetter() {
        toolBarManager.setVisible(false);
    }

    @Override
    public int[] getViewBeanBinder() {
        return new int[0];
    }

    @NonNull
    @Override
    public BaseFragment getFragment() {

        // The fragment is created once and reused, so repeated getFragment calls return the same
        // instance with this maker as its listener.
        if (qrFragment==null)
            qrFragment = (QRFragment) new QRFragment().setResultListener(this).setPageDataMaker(this);
        return qrFragment;
    }

    @Override
    public void getPageData(IDataTrans dataTrans) {

    }

    @Override
    public void getMoreData(IDataTrans dataTrans) {

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    @Override
    public void readFromParcel(Parcel parcel, ClassLoader classLoader) {

    }

    /**
     * 设置返回结果时使用的结果码
     * @param resultCode
     */
    public QRScanPageMaker setResultCode(int resultCode) {
        // Returns this so the call can be chained onto the constructor, as QRActivty does.
        this.resultCode = resultCode;
        return this;
    }

    @Override
    public void onResult(String text, CaptureManager captureManager) {

        sendResult(text);
    }
    private void sendResult(String text){
        Intent intent = new Intent();
        intent.putExtra("result",text);
        ((Activity) AttrGet.getContext()).setResult(resultCode,intent);
        ((Activity) AttrGet.getContext()).finish();
    }

    @Override
    public void onInitError(String msg) {
        // The error uses the same result code as a success; ScanCode tells the two apart only by
        // whether the "errorResult" extra is present.
        Intent intent = new Intent();
        intent.putExtra("errorResult",msg);
        ((Activity) AttrGet.getContext()).setResult(resultCode,intent);
        ((Activity) AttrGet.getContext()).finish();
    }


}
