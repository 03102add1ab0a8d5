/*
 * Application startup runs in this order: set the logging flags, load the RSA private key from a
 * raw keystore, then load the RSA public key. Outside debug mode, it then compares the stored
 * versionName with the installed one. When they differ, it saves the new version and opens the
 * intro screen, so the intro appears once per version change.
 */
package com.fenrivan.ygeh.biz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import altavan.dhcc.com.react_base_module.MainReact.MReactApplication;
import altavan.dhcc.com.react_base_module.MainReact.serializer.RSAEncrypt;

import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.http.RSAUtils;

public class MainApplication extends MReactApplication {
    private static final String SP_NAME = "app";
    private static final String SP_NOW_VERSION = "NowVersion";

    @Override
    public void onCreate() {
        super.onCreate();
        AttrGet.setDebug(false);
        AttrGet.setShowLog(true);

        // 加载私钥证书
        RSAUtils.initPrivateKey(getResources().openRawResource(R.raw.keystore), "<keystore-password>", "certificatekey", "<key-password>");
        // 激活Rsa密钥
        RSAEncrypt.initRSAPublicKey(getResources().openRawResource(R.raw.rsa_public_key));


        // 版本更新后显示引导页
        if (!AttrGet.isDebug()) {
            try {
                SharedPreferences sp = this.getSharedPreferences(SP_NAME, MODE_PRIVATE);
                // On a fresh install the stored value is the default 0.0, so for example
                // versionName 1.2 differs and the intro is shown.
                String oldVersion = sp.getString(SP_NOW_VERSION, "0.0");
                String nowVersion = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;//这里是总版本号
                if (!oldVersion.equals(nowVersion)) {
                    SharedPreferences.Editor editor = sp.edit().putString(SP_NOW_VERSION, nowVersion);
                    // The new version is saved before the intro starts, so skipping or closing the
                    // intro does not bring it back for that version.
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setClass(this, AppIntroActivity.class);
                    // An Application context has no task of its own, so this flag is needed to
                    // start an activity from it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package info lookup fails, only a message is printed; the intro is not
                // shown and the stored version is unchanged.
                System.out.println("版本号获取失败");
            }
        }

    }

}
