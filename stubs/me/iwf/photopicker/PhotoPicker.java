/*
 * Stand-in for the PhotoPicker library (me.iwf.photopicker, a fork that is served by no registry):
 * a small working replacement with the members this project calls. The picker screen lists the
 * images of the folder given and answers SELECTED_PHOTOS with the REQUEST_ID it was given.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_REQUEST_ID = "REQUEST_ID";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_PHOTO_DIR = "PHOTO_DIR";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private int requestId;
        private String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/";

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public PhotoPickerBuilder setPhotoDir(String photoDir) {
            this.photoDir = photoDir;
            return this;
        }

        public PhotoPickerBuilder setRequestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_PHOTO_DIR, photoDir);
            intent.putExtra(EXTRA_REQUEST_ID, requestId);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
