/*
 * Reads phone-number rows from the Android contacts provider and turns each row that passes
 * isMobileNO into a ContactInfo with a name, a number and a photo path. getConnectMessage clears a
 * phoneHead folder under the app's files dir, then walks the phone rows. For each row it cleans
 * the number with getNum and writes any photo blob to a file named after that number.
 */
package altavan.dhcc.com.react_base_module.MainReact.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectPersonMessage {
    private Context context;
    public ConnectPersonMessage(Context context){
        // The request is only made when the permission is missing. The constructor does not wait
        // for the user's answer, so getConnectMessage can run before the permission is granted.
        if (!AttrGet.hasPermission(Manifest.permission.READ_CONTACTS)){
            AttrGet.requestPermission(Manifest.permission.READ_CONTACTS,"请赋予获取联系人的权限",512);
        }
        this.context = context;
    }

    public List<ContactInfo> getConnectMessage() {
        ContentResolver cr = context.getContentResolver();
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        };
        // 获取手机联系人
        Cursor cursor = cr.query(
                phoneUri,
                projection,
                null,
                null,
                null);
        // When the provider returns no cursor, callers get null rather than an empty list.
        if (cursor == null) {
            return null;
        } else {
            byte[] photoBytes = null;

            File file = new File(context.getFilesDir() + "/phoneHead");
            if (!file.exists()) {
                file.mkdir();
            }
            // Photos of an earlier call are cleared first, so the paths returned below point at
            // the files written now.
            deleteAllFiles(file);
            List<ContactInfo> contactList = new ArrayList<>();
            // Columns are read by position in projection order: 0 is the name, 1 the number, 2 the
            // photo id and 3 the contact id.
            while (cursor.moveToNext()) {
                String contactName = cursor.getString(0);
                String contactNum = getNum(cursor.getString(1));
                long photoId = cursor.getLong(2);
                String contactId = cursor.getString(3);
                // Files are named by the cleaned number, so two rows with the same number share
                // one file and the later write wins.
                String photoPath = context.getFilesDir() + "/phoneHead/" + contactNum;
                // photoBytes is reset on every path, so a photo from an earlier row never marks
                // this row as having one.
                if (photoId > 0) { // > 0才查找
                    photoBytes = null;
                    // Fetches the Photo data row of this contact from raw contacts not marked
                    // deleted; for that MIME type DATA15 holds the image blob.
                    Cursor cursorPhoto = cr.query(ContactsContract.RawContactsEntity.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Phone.DATA15},
                            ContactsContract.RawContactsEntity.CONTACT_ID + " = ? and " + ContactsContract.RawContactsEntity.MIMETYPE + " = ? and " + ContactsContract.RawContactsEntity.DELETED + " = ?",
                            new String[]{contactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, "0"}, null);
                    if (cursorPhoto.moveToNext()) {
                        //new 流 保存到手机 之后读取
                        photoBytes = cursorPhoto.getBlob(0);
                        try {
                            File photoFile = new File(photoPath);
                            if (!photoFile.exists()) {
                                SuperLog.e("createNewFile:"+photoFile.createNewFile());
                            }
                            try (FileOutputStream stream = new FileOutputStream(photoFile)) {
                                stream.write(photoBytes);
                                stream.flush();
                            }
                        } catch (Exception e) {
                            StackHelper.printStack(e);
                            // After a write failure the contact's photo field becomes empty
                            // instead of pointing at a broken file.
                            photoBytes = null;
                        }

                    }// 关闭
                    cursorPhoto.close();
                } else {
                    photoBytes = null;
                }
                // Rows that fail the check are dropped, but their photo file has already been
                // written.
                if (isMobileNO(contactNum)) {
                    ContactInfo contactInfo = new ContactInfo();
                    List<String> phoneNumber = new ArrayList<>();
                    if (contactName != null) {
                        contactInfo.setName(contactName);
                    } else {
                        contactInfo.setName("");
                    }
                    phoneNumber.add(contactNum);
                    contactInfo.setPhoneNum(phoneNumber);
                    contactInfo.setPhoto(photoBytes != null ? "file://" + photoPath : "");
                    contactList.add(contactInfo);
                }
            }
            cursor.close();
            return contactList;
        }


    }
    /**
     * Function：去掉电话号码中的（+86 86 -）字符
     * @param tele:需要处理的电话号码
     * @return tele 处理去掉电话号码中+86等字符号
     */
    public String getNum(String tele) {
        // Strips only a leading +86 or 86, then every hyphen and space. For example, "+86
        // 138-0000-0000" becomes " 138-0000-0000" and then "13800000000".
        String ret = "";
        ret = tele.replaceAll("^(\\+86)", "");
        ret = ret.replaceAll("^(86)", "");
        ret = ret.replaceAll("-", "");
        ret = ret.replaceAll(" ", "");
        ret = ret.trim();
        return ret;
    }
    /**
     * 手机号验证
     *
     * @param mobiles : 被检查的字符串
     * @return 验证成功返回true，验证失败返回false
     */
    public boolean isMobileNO(String mobiles) {

        // Accepts exactly 11 digits that start with 1 followed by 3, 4, 5, 7 or 8. For example,
        // 13800000000 passes, while 16600000000 and the ten-digit 1380000000 fail.
        Pattern p = Pattern.compile("^1[34578]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    /**
     * Empties root recursively but leaves root itself, so the phoneHead folder stays for the
     * writes that follow.
     */
    private void deleteAllFiles(File root) {
        if (root.exists()) {
            File files[] = root.listFiles();
            if (files != null)
                for (File f : files) {
                    if (f.isDirectory()) { // 判断是否为文件夹
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                            StackHelper.printStack(e);
                        }
                    } else {
                        if (f.exists()) { // 判断是否存在
                            // For a plain file listFiles returns null, so this recursive call does
                            // nothing before the delete.
                            deleteAllFiles(f);
                            try {
                                f.delete();
                            } catch (Exception e) {
                                StackHelper.printStack(e);
                            }
                        }
                    }
                }
        }
    }
}
