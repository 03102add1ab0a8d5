/*
 * Stand-in for the PhotoPicker library's preview screen: shows the photo at the given position.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows only the current photo; the library's pager swipes through all.
 */
public class PhotoPagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String photo = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS)
                .get(getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0));
        ImageView image = new ImageView(this);
        image.setContentDescription(photo);
        image.setImageBitmap(BitmapFactory.decodeFile(photo));
        setContentView(image);
    }
}
