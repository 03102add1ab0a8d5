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
    private int QR_PHOTO_RESULT;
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

        if (qrFragment==null)
            qrFragment = (QRFragment) new QRFragment().setResultListener(this).setPageDataMaker(this);
        return qrFragment;
    }

    @Override
    public void getPageData(IDataTrans _iDataTrans) {

    }

    @Override
    public void getMoreData(IDataTrans _iDataTrans) {

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    @Override
    public void readFromParcel(Parcel parcel, ClassLoader classLoader) {

    }

    /**
     * 设置返回结果时使用的结果码
     * @param _int
     */
    public QRScanPageMaker setQrFragment(int _int) {
        this.QR_PHOTO_RESULT = _int;
        return this;
    }

    @Override
    public void onResult(String _s, CaptureManager captureManager) {

        sentResult(_s);
    }
    private void sentResult(String s){
        Intent intent = new Intent();
        intent.putExtra("result",s);
        ((Activity) AttrGet.getContext()).setResult(QR_PHOTO_RESULT,intent);
        ((Activity) AttrGet.getContext()).finish();
    }

    @Override
    public void onInitError(String _msg) {
        Intent intent = new Intent();
        intent.putExtra("errorResult",_msg);
        ((Activity) AttrGet.getContext()).setResult(QR_PHOTO_RESULT,intent);
        ((Activity) AttrGet.getContext()).finish();
    }


}
