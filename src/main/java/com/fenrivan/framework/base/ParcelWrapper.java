/*
 * Lets an MParcelable travel as an Android Parcelable by writing its runtime class name ahead of
 * its own data. Reading reverses this: the private parcel constructor loads the named class,
 * creates it through its no-argument constructor and lets it read the rest of the parcel.
 * Lifecycle calls are passed straight through to the wrapped object.
 */
package com.fenrivan.framework.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrivan.framework.iface.MParcelable;

public class ParcelWrapper<T extends MParcelable> implements Parcelable {
    private T mParcelable;

    public T getParcelable() {
        return mParcelable;
    }

    public void setParcelable(T mParcelable) {
        this.mParcelable = mParcelable;
    }

    public ParcelWrapper(T mParcelable) {
        this.mParcelable = mParcelable;
    }

    private ParcelWrapper(Parcel in) {
        String className = in.readString();
        // Any reflection failure becomes a RuntimeException, so unparcelling fails loudly instead
        // of yielding an empty wrapper.
        try {
            Class<?> clazz = Class.forName(className);
            mParcelable = (T) clazz.newInstance();
            mParcelable.readFromParcel(in);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name first, then content; the parcel constructor reads in this same order.
        dest.writeString(mParcelable.getClass().getName());
        mParcelable.writeToParcel(dest, flags);
    }

    public static final Creator<ParcelWrapper> CREATOR = new Creator<ParcelWrapper>() {
        @Override
        public ParcelWrapper createFromParcel(Parcel source) {
            return new ParcelWrapper(source);
        }

        @Override
        public ParcelWrapper[] newArray(int size) {
            return new ParcelWrapper[size];
        }
    };

    public void onResume() {
        mParcelable.onResume();
    }

    public void onPause() {
        mParcelable.onPause();
    }

    public void onDestroy() {
        mParcelable.onDestroy();
    }
}
