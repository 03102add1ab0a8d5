/*
 * Robolectric tests of the map fragments, each shown inside `MapPage` by `show`. Before each test
 * the static city and position held by `LocationHelper` are cleared, so no earlier fix carries
 * over. The tests start `LocationPromise` and wait for the fragment's map to receive location
 * data. They then drive searches and clicks and check markers, toasts and the picked addresses
 * against `Places.ALL`.
 */
package com.fenrivan.baidumap;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.fenrivan.baidumap.fragment.BMapFragment;
import com.fenrivan.baidumap.fragment.SMapFragment;
import com.fenrivan.baidumap.fragment.SearchFragment;
import com.fenrivan.baidumap.fragment.SelMapFragment;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.baidumap.helper.LocationPromise;
import com.fenrivan.framework.Await;
import com.fenrivan.framework.PageFrameworkTest;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.fragment.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import altavan.dhcc.com.beanview.bean.DividerBean;
import altavan.dhcc.com.beanview.beanview.DividerBeanView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapPagesTest {

    @Before
    public void noFixYet() {
        LocationHelper.city = null;
        LocationHelper.latLng = null;
    }

    /**
     * Sets the fragment class, starts the page, runs 100 ms of main-looper work, and returns the
     * fragment the page created, cast to the requested type.
     */
    static <T extends BaseFragment> T show(Class<T> fragment) {
        MapPage.fragmentClass = fragment;
        Activity activity = PageFrameworkTest.start(MapPage.class, null).get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return fragment.cast(MapPage.last.fragment);
    }

    static MapView map(BaseFragment fragment) {
        return (MapView) find(fragment.getView(), MapView.class);
    }

    /**
     * A depth-first, pre-order search that returns the first view of the given type, or null when
     * none matches.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Keeps only the markers among the map's overlays, in their order.
     */
    static List<Marker> markers(BaiduMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) if (overlay instanceof Marker) markers.add((Marker) overlay);
        return markers;
    }

    @Test
    public void mapShowsAfterLoadingAndFollowsTheLocation() {
        BMapFragment fragment = show(BMapFragment.class);
        assertEquals(View.VISIBLE, map(fragment).getVisibility());
        // Showing the fragment must request page data exactly once.
        assertEquals(1, MapPage.last.dataRequests);

        LocationPromise.get().start();
        Await.until(() -> fragment.getBmap().getLocationData() != null);
        LatLng here = Places.ALL[0].location;
        // Both the location data and the map centre must follow the first place, within a
        // tolerance of 1e-9.
        assertEquals(here.latitude, fragment.getBmap().getLocationData().latitude, 1e-9);
        assertEquals(here.latitude, fragment.getBmap().getMapStatus().target.latitude, 1e-9);
        assertEquals(Places.ALL[0].city, LocationHelper.city);

        Overlay marker = fragment.addMarker(Places.ALL[1].location, R.drawable.icon_gc);
        assertEquals(Places.ALL[1].location.toString(), ((Marker) marker).getPosition().toString());
        DividerBeanView info = new DividerBeanView();
        info.initialBeanView(map(fragment));
        // The info window is attached as a child of the `MapView`, and hiding it detaches it
        // again.
        fragment.addInfoWindow(info, here);
        assertTrue(info.getView().getParent() == map(fragment));
        fragment.hideInfoWindow();
        assertTrue(info.getView().getParent() == null);
    }

    @Test
    public void searchFragmentFindsPlacesAndAddresses() {
        final List<String> picked = new ArrayList<>();
        SearchFragment fragment = show(SearchFragment.class).setOnSelPosListener(new SearchFragment.OnSelPosListener() {
            @Override
            public void onSelectPosition(String address, LatLng latLng) {
                picked.add(address);
            }
        });
        LocationPromise.get().start();
        // The first pick comes from the location fix, and the box is filled with the first place's
        // address.
        Await.until(() -> !picked.isEmpty());
        EditText box = (EditText) fragment.getView().findViewById(R.id.id_edit_text);
        assertEquals(Places.ALL[0].address, box.getText().toString());

        // Searching for a place must add a second pick and leave exactly one marker, placed at the
        // third place.
        box.setText("颐和园");
        fragment.getView().findViewById(R.id.id_input_right_btn).performClick();
        Await.until(() -> picked.size() == 2);
        assertEquals(Places.ALL[2].location.toString(), markers(fragment.getBmap()).get(0).getPosition().toString());
        assertEquals(1, markers(fragment.getBmap()).size());

        // An unmatched text and an empty text each end in their own toast.
        box.setText("火星基地");
        fragment.getView().findViewById(R.id.id_input_right_btn).performClick();
        Await.until(() -> "没有查到地址".equals(ShadowToast.getTextOfLatestToast()));
        box.setText("");
        fragment.getView().findViewById(R.id.id_input_right_btn).performClick();
        Await.until(() -> "不能查询空地址".equals(ShadowToast.getTextOfLatestToast()));

        // After the map centre is moved, a long click must pick the third place's address and put
        // it in the box.
        fragment.getBmap().setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(new LatLng(40.0, 116.29)));
        map(fragment).performLongClick();
        Await.until(() -> picked.size() == 3);
        assertEquals(Places.ALL[2].address, picked.get(2));
        assertEquals(Places.ALL[2].address, box.getText().toString());
    }

    @Test
    public void selectAndBottomStripFragments() {
        SelMapFragment select = show(SelMapFragment.class);
        // An empty search shows its toast even before any fix.
        select.getView().findViewById(R.id.id_input_right_btn).performClick();
        Await.until(() -> "不能查询空地址".equals(ShadowToast.getTextOfLatestToast()));
        LocationPromise.get().start();
        Await.until(() -> select.getBmap().getLocationData() != null);
        EditText box = (EditText) select.getView().findViewById(R.id.id_edit_text);
        box.setText("颐和园");
        select.getView().findViewById(R.id.id_input_right_btn).performClick();
        // The search must move the map centre exactly to the third place without adding a marker.
        Await.until(() -> Places.ALL[2].location.latitude == select.getBmap().getMapStatus().target.latitude
                && Places.ALL[2].location.longitude == select.getBmap().getMapStatus().target.longitude);
        assertTrue(markers(select.getBmap()).isEmpty());
        box.setText("火星基地");
        select.getView().findViewById(R.id.id_input_right_btn).performClick();
        Await.until(() -> "没有查到地址".equals(ShadowToast.getTextOfLatestToast()));

        SMapFragment strip = show(SMapFragment.class);
        // Each bean passed in adds one child view to the button container.
        strip.setBottomViewList(Arrays.<Object>asList(new DividerBean(), new DividerBean()));
        assertEquals(2, ((ViewGroup) strip.getView().findViewById(R.id.id_btn_container)).getChildCount());
        LocationPromise.get().start();
        Await.until(() -> strip.getBmap().getLocationData() != null);
    }
}
