package com.fenrivan.http;

import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipHelper {
    /**
     * Extracts every entry of the zip at ZIP_PATH under FOLDER_PATH. Any error is only logged,
     * which can leave a partial extraction behind.
     */
    public void onJSBundleLoadedFromServer(String ZIP_PATH, String FOLDER_PATH) {

        try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(ZIP_PATH))) {
            ZipEntry zipEntry = null;


            File parentfolder = new File(FOLDER_PATH);
            if (!(parentfolder.exists())) SuperLog.e("mkdir " + FOLDER_PATH + " result " + parentfolder.mkdirs());


            while ((zipEntry = inZip.getNextEntry()) != null) {

                String szName = zipEntry.getName();

                // skip entries that would land outside the target folder
                File target = new File(FOLDER_PATH + File.separator + szName);
                // The trailing separator also rejects a sibling folder whose name merely begins
                // with the target folder's name.
                if (!target.getCanonicalPath().startsWith(parentfolder.getCanonicalPath() + File.separator))
                    continue;

                // Directory entry names end in "/", so the last character is dropped before
                // mkdirs.
                if (zipEntry.isDirectory()) {
                    //get the folder name
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(FOLDER_PATH + File.separator + szName);
                    SuperLog.e("mkdir " + folder.getAbsolutePath() + " result " + folder.mkdirs());
                } else {

                    File f = new File(FOLDER_PATH + File.separator + szName);
                    // The parent is cut at the last '/', which assumes '/' as the path separator.
                    int endSep = f.getAbsolutePath().lastIndexOf('/');

                    File folder = new File(f.getAbsolutePath().substring(0, endSep));
                    if (!folder.exists())
                        SuperLog.e("mkdir " + folder.getAbsolutePath() + " result " + folder.mkdirs());

                    if (!(f.exists())) {
                        SuperLog.e("create new file " + f.getAbsolutePath());
                        f.createNewFile();
                    }
                    // The zip stream must stay open, since getNextEntry reads later entries from
                    // it; only the file stream is closed.
                    this.pipe(inZip, new FileOutputStream(f), false);

                }
            }
            inZip.close();
        } catch (Exception e) {
            StackHelper.printStack(e);
        }
    }


    private void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[2048];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
    }

    private void pipe(InputStream in, OutputStream out, boolean closeIn) throws IOException {
        byte[] buffer = new byte[2048];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            if (closeIn)
                in.close();
        } finally {
            out.close();
        }
    }

}
