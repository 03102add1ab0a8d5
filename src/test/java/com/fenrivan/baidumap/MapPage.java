/*
 * A test page whose `onCreate` records itself in `last` and builds its fragment from the static
 * `fragmentClass`, so that field must be set before the page is created. A failure to instantiate
 * the fragment, including a null class, is rethrown unchecked. `getPageData` only counts calls,
 * and the parcel methods keep no state.
 */
package com.fenrivan.baidumap;

import android.os.Parcel;

import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.iface.IDataTrans;

/** A page that shows the map fragment class named before it is made; it counts data requests. */
public class MapPage extends PageDataMaker {
    public static Class<? extends BaseFragment> fragmentClass;
    public static MapPage last;
    public BaseFragment fragment;
    public int dataRequests;

    @Override
    public void onCreate() {
        last = this;
        try {
            // The new fragment is bound to this page through `setPageDataMaker`.
            fragment = fragmentClass.newInstance().setPageDataMaker(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public BaseFragment getFragment() {
        return fragment;
    }

    @Override
    public int[] getViewBeanBinder() {
        // Both raw bean-view binder resources are supplied, so the map views can be bound.
        return new int[]{com.fenrivan.baidumap.R.raw.view, com.fenrivan.baidumap.R.raw.view_bmap};
    }

    @Override
    public void onToolBarSetter() {
    }

    @Override
    public void getPageData(IDataTrans dataTrans) {
        // Counts the requests only; no data is ever delivered.
        dataRequests++;
    }

    @Override
    public void getMoreData(IDataTrans dataTrans) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public void readFromParcel(Parcel in, ClassLoader loader) {
    }
}
