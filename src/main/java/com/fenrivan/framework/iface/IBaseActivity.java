/*
 * Contract a base activity fills in: an init hook, the page maker for its first page, and a crash
 * handler that must not be null.
 */
package com.fenrivan.framework.iface;

import android.support.annotation.NonNull;

import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.base.PageDataMaker;

/**
 * 基础Activity需要提供的功能接口
 */
public interface IBaseActivity {

    void onInitActivity();

    public PageDataMaker getFirstPageMaker();

    /**
     * 如果模板框架没有提供必要的功能,可以
     * 直接继承CrashHandle,并重写其中的方法,然后重写这个getCrashHandle()
     * @return 可以自定义实现的异常捕捉程序
     */
    @NonNull
    public CrashHandle getCrashHandle();
}
