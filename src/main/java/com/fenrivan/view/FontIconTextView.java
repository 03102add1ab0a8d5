/*
 * A TextView that always draws with the typeface from the asset iconfont.ttf. The typeface is
 * loaded by the first instance built and kept in a static field shared by every later instance. A
 * separate static helper builds a Typeface from a raw resource. It copies the resource to a
 * temporary file in the cache directory, loads the file and deletes it.
 */
package com.fenrivan.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FontIconTextView extends TextView {

    /**
     * Null until the first instance is constructed. After that, every instance reuses this same
     * Typeface object.
     */
    public static Typeface fontCache = null;

    public FontIconTextView(Context context) {
        super(context);
        init(context);
    }

    public FontIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public FontIconTextView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (fontCache == null) {
            fontCache = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        }
        setTypeface(fontCache);
    }

    /**
     * A failure to close is only printed, so the caller's result is unaffected.
     */
    private static void tryClose(Closeable obj) {
        if (obj != null) {
            try {
                obj.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null if the resource does not exist or copying fails. Either error is printed rather
     * than thrown.
     */
    public static Typeface getTypefaceFromRaw(Context context, int ttfResId) {
        Typeface typeface = null;
        String tmpPath;
        InputStream bis = null;
        OutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            bis = context.getResources().openRawResource(ttfResId);
            // Copy the raw resource to a temporary file so it can be loaded as a typeface
            tmpPath = context.getCacheDir() + "/tmp" + System.currentTimeMillis() + ".ttf";

            fos = new FileOutputStream(tmpPath);
            bos = new BufferedOutputStream(fos);
            byte[] buffer = new byte[bis.available()];
            int count;
            while ((count = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, count);
            }
            // Pushes the buffered bytes into the file before Typeface reads it from disk.
            bos.flush();
            typeface = Typeface.createFromFile(tmpPath);
            File f = new File(tmpPath);
            // The file is removed once the typeface has been created from it. It stays behind if
            // an exception is thrown before this line.
            f.delete();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Streams are closed in the finally block, so they are released on success and on
            // every caught error.
            tryClose(bos);
            tryClose(fos);
            tryClose(bis);
        }

        return typeface;
    }

}
