/*
 * Promise that gets photos from the system camera or from the PhotoPicker library and resolves
 * with a PhotoPickerEvent. The setters configure the picker builder and the camera options before
 * start. execute then hands this promise to the current DhccActivity and launches the matching
 * intent. Picker results come back over the event bus and are matched by request id. Camera
 * results arrive through setCameraResult, which can first stamp the time and coordinates into the
 * photo's EXIF.
 */
package com.fenrivan.framework.photopicker;

import android.Manifest;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenrivan.framework.activity.DhccActivity;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.event.PhotoPickerEvent;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.SuperLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

public class TPhotoPickerPromise extends TPromise {
    private boolean saveExifForCamera;
    /**
     * Absolute path of the photo the camera is told to write; it is set in queryPhotoPicker and
     * read back in setCameraResult.
     */
    private String cameraFileName;
    /**
     * Folder under external storage for camera photos; the picker builder only gets a folder once
     * setPhotoDir is called.
     */
    private String photoDir="myImage";
    /**
     * Matches bus events to this promise; it is assigned in execute.
     */
    private int requestId;
    private String lat;
    private String lng;

    /**
     * Called with the camera's outcome. Only true resolves, with the saved path as the event's
     * photos. False leaves the promise as it is.
     */
    public void setCameraResult(boolean ok) {
        if(ok){
            if(saveExifForCamera){
                toSaveExifInfo(cameraFileName);
            }
            PhotoPickerEvent photoPickerEvent=new PhotoPickerEvent();
            photoPickerEvent.setPhotos(cameraFileName);
            resolve(photoPickerEvent);

        }
    }

    /**
     * An IOException is only printed, so the photo is still resolved without the tags.
     */
    private void toSaveExifInfo(String cameraFileName) {
        try {
            ExifInterface exif=new ExifInterface(cameraFileName);
            // EXIF's own date form, e.g. 2026:12:17 23:15:00.
            exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date()));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, lat);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, lng);
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records this promise on the activity. Then it either launches a capture intent for a new
     * file named IMG plus the current milliseconds plus .jpg, or starts the picker with the
     * caller's request code.
     */
    public void queryPhotoPicker(DhccActivity activity, int requestCode) {
        activity.setForRequestPhotoPickerPromise(this);
        if(camera){
            Intent intent=new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Without storage the photo file cannot be written, so the capture waits: the
            // permission is asked for and this request is rejected, to be made again once granted.
            if(!AttrGet.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AttrGet.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "请求读写文件权限", 260);
                reject(new Exception("请求读写文件权限"));
                return;
            }
            File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator+photoDir+File.separator);
            if(!file.exists()){
                SuperLog.e("create dir "+file.getAbsolutePath()+" "+ file.mkdirs());
            }
            cameraFileName=  file.getAbsolutePath()+File.separator+"IMG"+System.currentTimeMillis()+".jpg";
            // A file:// Uri may not leave the app from Android 7 on, so the camera gets the file
            // through the app's FileProvider.
            Uri uri=FileProvider.getUriForFile(activity, activity.getPackageName()+".provider", new File(cameraFileName));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, requestCode);
        }else{
            // Picker path: the builder carries the request id set in execute, and the returned
            // event must carry the same id.
            builder.start(activity, requestCode);
        }
    }


    public TPhotoPickerPromise requestCamera() {
        camera=true;
        return this;
    }

    public abstract static class OnPhotoPickerEventResolve extends OnResolve<PhotoPickerEvent> {
        @Override
        public abstract Object onResolve(PhotoPickerEvent photoPickerEvent);
    }


    private PhotoPicker.PhotoPickerBuilder builder=PhotoPicker.builder();
    private boolean camera;

    /**
     * Events with another request id belong to other promises and are ignored; a match unregisters
     * before resolving.
     */
    public void onPhotoPickerEvent(PhotoPickerEvent photoPickerEvent) {
        if(photoPickerEvent.getRequestId()==requestId) {
            BusProvider.unregister(this);
            resolve(photoPickerEvent);
        }
    }


    private TPhotoPickerPromise() {
        // Registered at construction so onPhotoPickerEvent can fire; unregistration happens on a
        // matching event or when the promise ends.
        BusProvider.register(this);
    }

    public static TPhotoPickerPromise get(){
        return new TPhotoPickerPromise();
    }

    public TPhotoPickerPromise setPhotoCount(int count) {
        builder.setPhotoCount(count);
        return this;
    }

    public TPhotoPickerPromise setShowCamera(boolean showCamera) {
        builder.setShowCamera(showCamera);
        return this;
    }

    public TPhotoPickerPromise setShowGif(boolean showGif) {
        builder.setShowGif(showGif);
        return this;
    }

    /**
     * Sets both the camera folder and the picker's folder; for example, dir "shots" gives
     * <external storage>/shots/ for both.
     */
    public TPhotoPickerPromise setPhotoDir(String dir) {
        photoDir = dir;
        builder.setPhotoDir(Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator+ photoDir + File.separator);
        return this;
    }

    public TPhotoPickerPromise setPreviewEnabled(boolean enabled) {
        builder.setPreviewEnabled(enabled);
        return this;
    }

    /**
     * Turns EXIF stamping on or off for camera shots and keeps the coordinate strings to write.
     */
    public TPhotoPickerPromise setSaveExif(boolean save,String lat,String lng){
        this.lat=lat;
        this.lng=lng;
        saveExifForCamera=save;
        return this;
    }


    @Override
    protected void execute() {

        try {
            // hashCode() becomes the id that the picker echoes back in its event.
            requestId=hashCode();
            builder.setRequestId(requestId);
            if(camera){
                // The cast needs the current context to be a DhccActivity; if it is not, the
                // exception is caught below and rejects the promise.
                queryPhotoPicker((DhccActivity) AttrGet.getContext(), DhccActivity.CAMERA_PICKER_REQUEST_CODE);
            }else {
                queryPhotoPicker((DhccActivity) AttrGet.getContext(), DhccActivity.PHOTO_PICKER_REQUEST_CODE);
            }
        } catch (Exception e) {
            reject(e);
        }
    }

    @Override
    protected void onEnd() {
        // Camera runs resolve through setCameraResult without unregistering, so this call takes
        // them off the bus.
        builder=null;
        BusProvider.unregister(this);
    }
}
