/*
 * Callbacks for download progress in bytes and for a failed transfer.
 */
package com.fenrivan.http;

public interface ProgressResponseListener {
    void onResponseProgress( long bytesRead, long contentLength, boolean done);

    void onError(Exception ex);
}
