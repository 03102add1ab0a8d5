package com.fenrivan.framework.iface;

import android.os.Parcel;

/**
 * Implementers get the parcel hooks plus onResume, onPause and onDestroy from LifeCycle.
 */
public interface MParcelable extends LifeCycle{

    /**
     * 调用.writeToParcel(dest, 0);
     * 应该在onSaveInstanceState()中进行引发调用
     * @param dest 目标,储存对象
     * @param flags 默认为0
     */
    void writeToParcel(Parcel dest, int flags);


    /**
     * 在构造函数中调用
     * @param in
     */
    void readFromParcel(Parcel in);
    /**
     * Overload taking a ClassLoader for values that need it to unparcel.
     */
    void readFromParcel(Parcel in,ClassLoader loader);
}
