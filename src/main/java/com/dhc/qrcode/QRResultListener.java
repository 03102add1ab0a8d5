package com.dhc.qrcode;

import com.journeyapps.barcodescanner.CaptureManager;

/**
 * Answers of the QR scanner: the decoded text, or why the camera could not start.
 */
public interface QRResultListener {
    void onResult(String text, CaptureManager captureManager);

    void onInitError(String msg);
}
