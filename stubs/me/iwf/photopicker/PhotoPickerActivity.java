/*
 * Stand-in for the PhotoPicker library's picker screen: one check box per image of the folder
 * given, at most the given count checked; 完成 answers the checked paths.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the image files of one folder as check boxes, while the library builds a thumbnail grid
 * from the device's media store; here no thumbnails, camera or preview appear.
 */
public class PhotoPickerActivity extends Activity {

    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
                data.putExtra(PhotoPicker.EXTRA_REQUEST_ID,
                        getIntent().getIntExtra(PhotoPicker.EXTRA_REQUEST_ID, -1));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        list.addView(done);
        File[] files = new File(getIntent().getStringExtra(PhotoPicker.EXTRA_PHOTO_DIR)).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (final File file : files) {
                if (!file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)")) continue;
                CheckBox box = new CheckBox(this);
                box.setText(file.getName());
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        if (!checked) {
                            selected.remove(file.getAbsolutePath());
                        } else if (selected.size() < max) {
                            selected.add(file.getAbsolutePath());
                        } else {
                            button.setChecked(false);
                        }
                    }
                });
                list.addView(box);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
