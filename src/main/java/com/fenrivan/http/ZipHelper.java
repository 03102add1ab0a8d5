/*
 * Unpacks a zip file into a folder on disk, creating that folder and any parent directories that
 * entries need. Each entry is checked against the folder's canonical path, then either made as a
 * directory or streamed into a file through pipe; an error is passed to StackHelper and ends the
 * run.
 */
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
     * Extracts every entry of the zip at zipPath under folderPath. Any error is only logged,
     * which can leave a partial extraction behind.
     */
    public void onJSBundleLoadedFromServer(String zipPath, String folderPath) {

        try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry zipEntry = null;


            File parentFolder = new File(folderPath);
            if (!(parentFolder.exists())) SuperLog.e("mkdir " + folderPath + " result " + parentFolder.mkdirs());


            while ((zipEntry = inZip.getNextEntry()) != null) {

                String name = zipEntry.getName();

                // skip entries that would land outside the target folder
                File target = new File(folderPath + File.separator + name);
                // Canonical paths resolve ".." segments, so an entry like "../x" falls outside
                // folderPath and is skipped; the appended separator also keeps a sibling folder
                // sharing the name prefix from matching.
                if (!target.getCanonicalPath().startsWith(parentFolder.getCanonicalPath() + File.separator))
                    continue;

                if (zipEntry.isDirectory()) {
                    //get the folder name
                    name = name.substring(0, name.length() - 1);
                    File folder = new File(folderPath + File.separator + name);
                    SuperLog.e("mkdir " + folder.getAbsolutePath() + " result " + folder.mkdirs());
                } else {

                    File file = new File(folderPath + File.separator + name);
                    // The parent folder is cut at the last '/', so files nested below folders that
                    // have no directory entry still get those folders created.
                    int endSep = file.getAbsolutePath().lastIndexOf('/');

                    File folder = new File(file.getAbsolutePath().substring(0, endSep));
                    if (!folder.exists())
                        SuperLog.e("mkdir " + folder.getAbsolutePath() + " result " + folder.mkdirs());

                    if (!(file.exists())) {
                        SuperLog.e("create new file " + file.getAbsolutePath());
                        file.createNewFile();
                    }
                    // closeIn is false because the ZipInputStream must stay open for the next
                    // getNextEntry; read returns -1 at the end of the current entry, not the
                    // archive.
                    pipe(inZip, new FileOutputStream(file), false);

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

    /**
     * Copies in 2048-byte chunks until end of stream; out is closed even when a read or write
     * throws, and in only when closeIn is true.
     */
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
