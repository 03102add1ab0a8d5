/*
 * Robolectric tests of the map helpers: the find-way page, the location, geocoding and POI
 * promises, route searches in each mode, and the React route view's commands. Promises are started
 * through `collect`, so their values and exceptions are appended to `results` in arrival order,
 * and `Await.until` waits for the expected count. Points A, B and C are the first three entries of
 * `Places.ALL`, and the assertions compare against those entries' locations and addresses. `idle`
 * advances the main looper so that work posted by pages and views runs before the checks.
 */
package com.fenrivan.baidumap;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.Places;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.fenrivan.baidumap.beanview.TransitRouteLineView;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.baidumap.helper.FindWayProvider;
import com.fenrivan.baidumap.helper.GetGeoCoderHelper;
import com.fenrivan.baidumap.helper.LocationPromise;
import com.fenrivan.baidumap.helper.PoiSearchHelper;
import com.fenrivan.baidumap.helper.SearchHelper;
import com.fenrivan.baidumap.helper.SearchLinePromise;
import com.fenrivan.baidumap.page.FindWayPageDataMaker;
import com.fenrivan.baidumap.page.RouteLinePageMaker;
import com.fenrivan.baidumap.reactnative.BaiduMapPackage;
import com.fenrivan.baidumap.reactnative.BaiduRouteView;
import com.fenrivan.framework.Await;
import com.fenrivan.framework.PageFrameworkTest;
import com.fenrivan.framework.TextPage;
import com.fenrivan.framework.activity.JumpMActivity;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.view.TabTitleView;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * The route and location assertions compare `toString()` values against these three points and
     * the `Places.ALL` entries.
     */
    static final LatLng A = Places.ALL[0].location, B = Places.ALL[1].location, C = Places.ALL[2].location;
    final List<Object> results = new ArrayList<>();

    TPromise collect(TPromise promise) {
        return Await.collect(promise, results);
    }

    /**
     * Runs main-looper tasks that fall due within the next 100 ms of virtual time.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A transit plan read back from a Parcel, its steps given as type, metres and stops. */
    static TransitRouteLine transit(Object... steps) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(A, 0);
        parcel.writeParcelable(C, 0);
        parcel.writeInt(steps.length / 3);
        for (int i = 0; i < steps.length; i += 3) {
            parcel.writeTypedList(Collections.<LatLng>emptyList());
            parcel.writeInt((Integer) steps[i + 1]);
            parcel.writeInt(60);
            parcel.writeString("");
            parcel.writeString((String) steps[i]);
            parcel.writeString("1路");
            parcel.writeInt((Integer) steps[i + 2]);
        }
        // The parcel is rewound so reading starts at the first field written.
        parcel.setDataPosition(0);
        return TransitRouteLine.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void findWayListsRoutesPerModeAndOpensOneOnTheMap() {
        JumpMActivity activity = PageFrameworkTest.start(TextPage.class, null).get();
        TextPage first = ((TextPage.Fragment) activity.getSupportFragmentManager()
                .findFragmentById(com.fenrivan.framework.R.id.id_content)).page();
        // Opens the find-way page in 北京市 from A to C.
        first.manager().jumpTo(new FindWayPageDataMaker().setFindData("北京市", A, C));
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        // The default tab lists two items, and the item at position 1 must be a driving route.
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(((altavan.dhcc.com.beanview.adpater.RecyclerAdapter) list.getAdapter()).getBeanByPosition(1) instanceof DrivingRouteLine);
        assertTrue(PageFrameworkTest.shows(activity, "驾车") && PageFrameworkTest.shows(activity, "寻路"));

        TabTitleView tabs = (TabTitleView) activity.findViewById(R.id.tab_title_view);
        // Tapping the second tab must switch item 1 to a transit route.
        tabs.getChildAt(1).performClick();
        Await.until(() -> ((altavan.dhcc.com.beanview.adpater.RecyclerAdapter) list.getAdapter()).getBeanByPosition(1) instanceof TransitRouteLine);
        idle();
        TransitRouteLineView plan = new TransitRouteLineView();
        plan.initialBeanView(list);
        // The steps are a 100 m walk, a 2000 m bus ride with 5 stops, and a 200 m walk. The
        // summary must show the 5 stops, "2公里", and the walking total of 100+200 = 300 metres.
        plan.setBean(transit("WAKLING", 100, 0, "BUSLINE", 2000, 5, "WAKLING", 200, 0));
        plan.replaceView(plan.getView());
        assertEquals("5站 2公里 步行300米", ((TextView) plan.getView().findViewById(R.id.id_dis_info)).getText().toString());
        // Clicking item 1 opens the route screen for a result, and that screen is built from the
        // captured intent.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_clickable).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        JumpMActivity routeScreen = Robolectric.buildActivity(JumpMActivity.class, opened).setup().get();
        idle();
        BaiduMap map = ((MapView) routeScreen.findViewById(R.id.id_bmap)).getMap();
        List<Overlay> drawn = map.getOverlays();
        // The route screen must draw exactly three overlays: a polyline, a marker with the icon_st
        // icon, and a marker at C.
        assertEquals(3, drawn.size());
        assertTrue(drawn.get(0) instanceof Polyline);
        assertEquals(R.drawable.icon_st, ((Marker) drawn.get(1)).getIcon().getResourceId());
        assertEquals(C.toString(), ((Marker) drawn.get(2)).getPosition().toString());
    }

    /**
     * An Otto subscriber that records every location event posted on the bus, so the test can
     * count them.
     */
    public static class Fixes {
        final List<OnBdLocation> fixes = new ArrayList<>();

        @Subscribe
        public void on(OnBdLocation fix) {
            fixes.add(fix);
        }
    }

    @Test
    public void locationGeocodingAndPoiSearch() throws Exception {
        PageFrameworkTest.start(TextPage.class, null);
        Fixes fixes = new Fixes();
        BusProvider.register(fixes);
        // The fix must resolve at A and also reach the bus exactly once.
        collect(LocationPromise.get()).start();
        Await.until(() -> results.size() == 1);
        assertEquals(A.toString(), ((OnBdLocation) results.get(0)).latLng.toString());
        assertEquals(1, fixes.fixes.size());
        // Unregistered so that later location promises do not add to the count.
        BusProvider.unregister(fixes);

        // This promise is never started. A network-exception fix is fed to it directly, and it
        // must fail with a message beginning "定位失败 网络不同".
        LocationPromise failing = LocationPromise.get();
        collect(failing);
        BDLocation offline = new BDLocation();
        offline.setLocType(BDLocation.TypeNetWorkException);
        failing.onReceiveLocation(offline);
        assertTrue(((Exception) results.get(1)).getMessage().startsWith("定位失败 网络不同"));

        // Cleared so that indices 0 to 5 match the six requests below, and the assertions expect
        // them in the order they were started.
        results.clear();
        collect(GetGeoCoderHelper.get("外滩")).start();
        collect(GetGeoCoderHelper.get(23.11, 113.33)).start();
        collect(SearchHelper.get("北京", "北京西")).start();
        collect(SearchHelper.get("北京", "长城")).start();
        collect(PoiSearchHelper.get("广州", "塔", 0, 10)).start();
        collect(PoiSearchHelper.get("广州", "长城", 0, 10)).start();
        Await.until(() -> results.size() == 6);
        assertEquals(Places.ALL[4].location.toString(), ((GeoCodeResult) results.get(0)).getLocation().toString());
        assertEquals(Places.ALL[5].address, ((ReverseGeoCodeResult) results.get(1)).getAddress());
        assertEquals("北京西站", ((PoiResult) results.get(2)).getAllPoi().get(0).name);
        // A search with no match fails with the "未找到结果" exception, and so does the POI search at
        // index 5.
        assertEquals("未找到结果", ((Exception) results.get(3)).getMessage());
        assertEquals("广州塔", ((List<PoiInfo>) results.get(4)).get(0).name);
        assertEquals("未找到结果", ((Exception) results.get(5)).getMessage());
        results.clear();
        // An unknown place is resolved as a geocode result whose `error` is `RESULT_NOT_FOUND`,
        // not as an exception.
        collect(GetGeoCoderHelper.get("火星")).start();
        Await.until(() -> results.size() == 1);
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, ((GeoCodeResult) results.get(0)).error);
    }

    @Test
    public void routeSearchesInEachMode() {
        PageFrameworkTest.start(TextPage.class, null);
        // One search per route type, four `FindWayProvider` modes, and a walk with no end point.
        // The wait for nine results counts all of these.
        for (SearchLinePromise.Type type : SearchLinePromise.Type.values()) collect(SearchLinePromise.get(A, B, "北京市", type)).start();
        for (int mode = 0; mode < 4; mode++) collect(FindWayProvider.get(A, B, "北京市", mode)).start();
        collect(SearchLinePromise.get(A, null, "北京市", SearchLinePromise.Type.WALK)).start();
        Await.until(() -> results.size() == 9);
        List<String> kinds = new ArrayList<>();
        int walkTime = 0, driveTime = 0;
        String failure = "";
        // A wrapped result gives its first line's class and duration. An exception gives the
        // failure text. Anything else is a raw search result, which is wrapped here to check that
        // it starts at A.
        for (Object result : results) {
            if (result instanceof SearchLinePromise.ResultWrapper) {
                com.baidu.mapapi.search.core.RouteLine line = ((SearchLinePromise.ResultWrapper) result).getRouteLine().get(0);
                kinds.add(line.getClass().getSimpleName());
                if (line instanceof com.baidu.mapapi.search.route.WalkingRouteLine) walkTime = line.getDuration();
                if (line instanceof DrivingRouteLine) driveTime = line.getDuration();
            } else if (result instanceof Exception) {
                failure = ((Exception) result).getMessage();
            } else {
                kinds.add(result.getClass().getSimpleName());
                assertEquals(A.toString(), new SearchLinePromise.ResultWrapper((SearchResult) result).getRouteLine().get(0)
                        .getStarting().getLocation().toString());
            }
        }
        Collections.sort(kinds);
        // After sorting there must be exactly one line class and one result class for each of
        // biking, driving, transit and walking.
        assertEquals("[BikingRouteLine, BikingRouteResult, DrivingRouteLine, DrivingRouteResult, TransitRouteLine, "
                + "TransitRouteResult, WalkingRouteLine, WalkingRouteResult]", kinds.toString());
        // Walking must take longer than driving, and the driving duration must be positive.
        assertTrue(walkTime > driveTime && driveTime > 0);
        // The walk with a null end must fail with a message naming `RESULT_NOT_FOUND`.
        assertTrue(failure, failure.contains("RESULT_NOT_FOUND"));
    }

    /**
     * Builds one route point as the JS side would. The "type" and "vehicle" keys are left out when
     * null rather than stored as null.
     */
    static WritableMap point(LatLng at, String title, String type, String vehicle) {
        WritableMap map = Arguments.createMap();
        map.putDouble("lat", at.latitude);
        map.putDouble("lng", at.longitude);
        map.putString("title", title);
        if (type != null) map.putString("type", type);
        if (vehicle != null) map.putString("vehicle", vehicle);
        return map;
    }

    /**
     * Joins, one per line, every message logged under the "ReactNativeJS" tag, which is where the
     * route view's events are read from.
     */
    static String events() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) text.append(item.msg).append('\n');
        return text.toString();
    }

    /**
     * Command arguments holding a single integer index.
     */
    static WritableArray index(int i) {
        WritableArray args = Arguments.createArray();
        args.pushInt(i);
        return args;
    }

    @Test
    public void routeViewDrawsModelsLegsAndLocation() throws Exception {
        Activity activity = PageFrameworkTest.start(TextPage.class, null).get();
        // A React instance with only `BaiduMapPackage` is built and started, so the route view
        // manager can be looked up by its name.
        ReactInstanceManager manager = ReactInstanceManager.builder().addPackage(new BaiduMapPackage(activity)).build();
        new ReactRootView(activity).startReactApplication(manager, "ygeh", null);
        BaiduRouteView routes = (BaiduRouteView) manager.getViewManager("RCTBMRouteView");
        MapView view = routes.createView(new ThemedReactContext(manager.getCurrentReactContext(), activity));
        // The view is given a parent so that "hide" and "show" can be observed as removal from and
        // return to that parent.
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view);
        activity.setContentView(parent);
        // The start, waypoint and end points must get the qi, icon_gc and zhong marker icons, in
        // that order.
        WritableArray models = Arguments.createArray();
        models.pushMap(point(A, "出发", "start", null));
        models.pushMap(point(B, "途经", null, "car"));
        models.pushMap(point(C, "到达", "end", "foot"));
        routes.setModels(view, models);
        List<Integer> icons = new ArrayList<>();
        for (Overlay overlay : view.getMap().getOverlays()) icons.add(((Marker) overlay).getIcon().getResourceId());
        assertTrue(icons.toString(), icons.subList(0, 3).equals(java.util.Arrays.asList(R.drawable.qi, R.drawable.icon_gc, R.drawable.zhong)));

        // Routes are drawn from index 0 and from index 2. The logged events must report success
        // and mention both 驾车 and 步行 and a distance.
        routes.receiveCommand(view, routes.getCommandsMap().get("drawRouteFromIndexTo"), index(0));
        routes.receiveCommand(view, routes.getCommandsMap().get("drawRouteFromIndexTo"), index(2));
        Await.until(() -> events().contains("RouteSuccessed"));
        assertTrue(events(), events().contains("驾车") && events().contains("步行") && events().contains("distance"));
        // Centring on index 2 must move the map target to C.
        routes.receiveCommand(view, routes.getCommandsMap().get("setCenterWithIndex"), index(2));
        assertEquals(C.toString(), view.getMap().getMapStatus().target.toString());

        routes.receiveCommand(view, routes.getCommandsMap().get("hide"), null);
        assertEquals(0, parent.getChildCount());
        routes.receiveCommand(view, routes.getCommandsMap().get("show"), null);
        assertEquals(view, parent.getChildAt(0));

        // The log is cleared so `events()` sees only what follows.
        ShadowLog.clear();
        // Without location permission, the result must still carry the first place's address and
        // must also log "没有定位权限".
        routes.receiveCommand(view, routes.getCommandsMap().get("gainLocation"), null);
        Await.until(() -> events().contains(Places.ALL[0].address));
        assertTrue(events(), events().contains("没有定位权限"));
        // Once coarse location is granted, drawing index 1 and locating again must succeed without
        // the permission message.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        ShadowLog.clear();
        routes.receiveCommand(view, routes.getCommandsMap().get("drawRouteWithIndex"), index(1));
        routes.receiveCommand(view, routes.getCommandsMap().get("gainLocation"), null);
        Await.until(() -> events().contains(Places.ALL[0].address) && events().contains("RouteSuccessed"));
        assertTrue(events(), !events().contains("没有定位权限"));
    }
}
