/*
 * Hosts a camera scanner page that decodes a single code and reports it, or a camera failure, to a
 * listener set with setResultListener. onCreateContentView builds the scanner view and its
 * CaptureManager together, and the fragment's resume, pause and destroy calls are forwarded to
 * that manager.
 */
package com.dhc.qrcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.framework.fragment.BaseFragment;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * A camera scanner page: it decodes one code and hands its text to the listener; a camera that
 * cannot start answers onInitError.
 */
public class QRFragment extends BaseFragment implements BarcodeCallback, CameraPreview.StateListener {
    private QRResultListener resultListener;
    private DecoratedBarcodeView barcodeView;
    private CaptureManager captureManager;

    /**
     * Returns this so the call can chain onto construction; with no listener set, results and
     * errors are dropped.
     */
    public QRFragment setResultListener(QRResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        barcodeView = new DecoratedBarcodeView(getActivity());
        // Added before the CaptureManager's own listener, so a camera error reaches the result
        // listener first.
        barcodeView.getBarcodeView().addStateListener(this);
        captureManager = new CaptureManager(getActivity(), barcodeView);
        // decodeSingle stops after the first decoded code, so each decode started yields at most
        // one barcodeResult.
        barcodeView.decodeSingle(this);
        return barcodeView;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // The CaptureManager goes along with the text so the listener can work with the scanner
        // after the single decode.
        if (resultListener != null) resultListener.onResult(result.getText(), captureManager);
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public void cameraError(Exception error) {
        // String.valueOf turns a null exception message into the text "null" instead of passing
        // null on.
        if (resultListener != null) resultListener.onInitError(String.valueOf(error.getMessage()));
    }

    @Override
    public void previewSized() {
    }

    @Override
    public void previewStarted() {
    }

    @Override
    public void previewStopped() {
    }

    @Override
    public void cameraClosed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // captureManager is created in onCreateContentView, so these forwards depend on the view
        // having been built first.
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    /**
     * These page-data callbacks are left empty: this page shows no list data.
     */
    @Override
    public void setPageData(Object data) {
    }

    @Override
    public void setPageData(List<?> data) {
    }

    @Override
    public void setMoreData(Object data) {
    }

    @Override
    public void replaceData(List<?> data, int start, int count) {
    }

    @Override
    public void replaceData(List<?> data, int location) {
    }

    @Override
    public void setMorePageData(List<?> data) {
    }
}
