/*
 * Promise that downloads a URL to a file path while a progress dialog is shown, and resolves with
 * that path. start shows the dialog on the main thread. execute passes the URL, the target file
 * and this listener to HttpRequestHelper.downFile. The listener callbacks post their dialog work
 * and the settling of the promise to the main thread. The end flag, set in onEnd, stops queued
 * progress posts from acting after the promise has finished.
 */
package com.fenrivan.http;

import android.content.Intent;
import android.net.Uri;

import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.view.dialog.ProcessDialog;
import com.fenrivan.view.helper.DialogHelper;

import java.io.File;

/**
 * <pre>
 * 这个promise动态需要的内容处是file存储到的path
 * 使用TDownFilePromise.get(url, filename).start() 即可
 * </pre>
 */
public  class TDownFilePromise extends TPromise implements ProgressResponseListener {

    protected String url;
    protected String filename;
    private String errorMsg;
    protected ProcessDialog processDialog;
    private String title;
    private String savePath;
    /**
     * True once onEnd has run; it is read on the main thread to drop queued progress callbacks.
     */
    private boolean end;

    /**
     * A URL that does not start with "http" is taken as relative and prefixed with AttrGet.picURL;
     * http and https URLs are kept as they are.
     */
    protected TDownFilePromise(String url, String filename) {
        if (!url.startsWith("http"))
            this.url = AttrGet.picURL + url;
        else{
            this.url = url;
        }
        this.filename = filename;
        title = "系统更新中,请稍后....";
        errorMsg = "更新失败";
    }

    public static TDownFilePromise get(String url, String filename) {
        return new TDownFilePromise(url, filename);
    }

    public TDownFilePromise setTitle(String title) {
        this.title = title;
        return this;
    }
    public TDownFilePromise setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }


    @Override
    public synchronized void start() {
        super.start();
        AttrGet.postMain(new Runnable() {
            @Override
            public void run() {
                processDialog= DialogHelper.showProcessDialog(AttrGet.getContext(), title);
            }
        });
    }

    @Override
    protected void execute() {
        end=false;
        // filename is used as the full save path, and it is what resolve returns.
        savePath = filename;
        File saveFile = new File(savePath);
        HttpRequestHelper.downFile(url, saveFile, this, true);
    }

    @Override
    protected void onEnd() {
        end=true;
        AttrGet.postMain(new Runnable() {
            @Override
            public void run() {
                if (processDialog != null) {
                    processDialog.hide();
                    processDialog = null;
                }
            }
        });

    }

    @Override
    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        AttrGet.postMain(new Runnable() {
            @Override
            public void run() {

                if (!end) {
                    if (!done) {
                        // Without a length from the server there is no percentage to show.
                        if (processDialog != null && contentLength > 0) {
                            processDialog.setMax(100);
                            // Example: 512 of 2048 bytes gives 25.
                            processDialog.setValue((int) (100.0 * bytesRead / contentLength));
                        }
                    } else {
                        if (processDialog != null) {
                            processDialog.hide();
                            processDialog = null;
                        }
                        // Completion resolves here, on the main thread, with the save path.
                        resolve(savePath);
                    }
                }
            }
        });
    }


    @Override
    public void onError(final Exception ex) {
        AttrGet.postMain(new Runnable() {
            @Override
            public void run() {
                if (processDialog!=null)
                processDialog.hide();
                // Rejected on the main thread, like resolve, so the callers' error handlers run.
                reject(ex);
            }
        });
        // onError hides the dialog, shows a toast and rejects.
        AttrGet.showToast(errorMsg);
        ex.printStackTrace();
    }

    /**
     * Opens the URL with an app that handles ACTION_VIEW, using the context from AttrGet.
     */
    protected void openWebUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        AttrGet.getContext().startActivity(intent);
    }
    /**
     * Callback typed to the save-path string that the download resolves with.
     */
    public abstract static class OnFileDownResolve extends OnResolve<String> {
        @Override
        public abstract Object onResolve(String savePath);
    }

}
