/*
 * Exposes a Baidu MapView to React Native as the RCTBMRouteView component, which marks a list of
 * waypoints and draws routes between them. The models prop is parsed into list and drawn as
 * markers once both the prop and the map are ready. Commands from JavaScript then search routes
 * between consecutive waypoints and chain the searches through TPromise. Each result is laid on
 * the map as an overlay, and a RouteSuccessed event carries the collected steps, distance and
 * duration. The latest MapView, overlays, routeSteps, time and distance are fields shared by the
 * whole manager, so drawing commands act on the view created last.
 */
package com.fenrivan.baidumap.reactnative;

import android.Manifest;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.baidumap.helper.FindWayProvider;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.baidumap.helper.LocationPromise;
import com.fenrivan.baidumap.helper.SearchLinePromise;
import com.fenrivan.baidumap.overlayutil.DrivingRouteOverlay;
import com.fenrivan.baidumap.overlayutil.OverlayManager;
import com.fenrivan.baidumap.overlayutil.TransitRouteOverlay;
import com.fenrivan.baidumap.overlayutil.WalkingRouteOverlay;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the map-loaded callback, so waypoint markers can be placed once the SDK
 * reports the map ready.
 */
public class BaiduRouteView extends ViewGroupManager<MapView> implements BaiduMap.OnMapLoadedCallback {


    /**
     * Duration in seconds of the leg searched last; getRouteLineMessage divides it by 60 to get
     * minutes.
     */
    private int time;
    /**
     * Distance in metres of the leg searched last; getRouteLineMessage shows values below 1000 in
     * metres and larger ones in kilometres.
     */
    private int distance;
    /**
     * Instruction texts appended by writeRoad for each leg it searches; getRouteLineMessage sends
     * the whole list as steps.
     */
    private List<String> routeSteps;


    public void initSDK(Context context) {
        //在使用SDK各组件之前初始化context信息
        SDKInitializer.initialize(context);
    }

    private ThemedReactContext mReactContext;
    private MapView mapView;
    /**
     * Each route overlay that writeRoad adds, kept so COMMAND_DRAWALLROUTE can remove them all
     * before drawing again.
     */
    private List<OverlayManager> overlays;
    /**
     * Container the view was detached from by hide, remembered so show can put the view back into
     * it.
     */
    private ViewGroup parent;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Waypoints parsed from the models prop. It is null until the prop first arrives, and every
     * index argument of a command points into it.
     */
    private List<Module> list;
    private static final String REACT_CLASS = "RCTBMRouteView";
    /**
     * Command ids that getCommandsMap exposes to JavaScript and receiveCommand switches on.
     */
    public static final int COMMAND_DRAWALLROUTE = 1;
    public static final int COMMAND_DRAWONEROUTE = 2;
    public static final int COMMAND_MAKECENTER = 3;
    public static final int COMMAND_GAINLOCATION = 4;
    public static final int COMMAND_HIDE = 5;
    public static final int COMMAND_SHOW = 6;


    @Override
    protected MapView createViewInstance(ThemedReactContext reactContext) {
        // Commands draw on mapView, which is the latest instance, not on the root passed to
        // receiveCommand.
        mReactContext = reactContext;
        final MapView mapView = new MapView(mReactContext);
        // The load callback lets onMapLoaded place markers when models were set before the map
        // finished loading.
        mapView.getMap().setOnMapLoadedCallback(this);
        mapView.showZoomControls(false);
        this.mapView = mapView;
        // Fresh lists for each new view, so overlays and steps from an earlier view are dropped.
        overlays = new ArrayList<>();
        routeSteps = new ArrayList<>();
        return mapView;
    }

    @ReactProp(name = "models")
    public void setModels(MapView view, @Nullable ReadableArray options) {
        // The ReadableArray is turned into a JSON string and parsed by fastjson into Module
        // objects; a null prop becomes an empty list.
        list = JSON.parseArray(options == null ? "[]" : options.toString(), Module.class);
        SuperLog.e(list);
        // Only a non-empty list draws markers right away; if the map has not loaded yet, the load
        // callback also calls onMapLoaded later.
        if (list.size() > 0) {
            onMapLoaded();
        }
    }


    /**
     * Adds a plain marker with the icon_gc image at point, used for waypoints that are neither
     * start nor end.
     */
    public void getMarkers(LatLng point, String title) {
        BaiduMap mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // 构造图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gc);
        // 构造MarkerOptions，用于在地图上添加Marker
        OverlayOptions options = new MarkerOptions().icon(bitmap).position(point).title(title).zIndex(0);
        // 在地图上添加Marker，并显示
        SuperLog.e("draw point " + point.toString());
        mBaiduMap.addOverlay(options);

    }


    // isStart 为 true 时使用起点图标，否则使用终点图标
    public void getOtherMarkers(LatLng point, String title, boolean isStart) {
        SuperLog.e("draw point " + point.toString() + "-----" + isStart);
        BaiduMap mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        BitmapDescriptor bitmap = null;
        // 构造图标
        if (isStart) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.qi);
        } else {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.zhong);
        }
        OverlayOptions options = new MarkerOptions().icon(bitmap).position(point).title(title).zIndex(0);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(options);

    }


    /**
     * Runs a SearchLinePromise search between two points and only logs the outcome; it draws
     * nothing on the map.
     */
    public void getRoute(LatLng start, LatLng end, SearchLinePromise.Type type) {
        SearchLinePromise.get(start, end, null, type).then(new TPromise.OnResolve<SearchLinePromise.ResultWrapper>() {

            @Override
            public Object onResolve(SearchLinePromise.ResultWrapper input) {

                SuperLog.e("划线成功");

                return null;
            }
        }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception e) {
                StackHelper.printStack(e);

            }
        }).start();
    }

    /**
     * Draws the single leg ending at waypoint index, from list[index-1] to list[index], with the
     * vehicle of the destination waypoint; index 2 gives the leg from waypoint 1 to waypoint 2.
     * Index 0 has no earlier waypoint, so it throws.
     */
    public void drawRouteWithIndex(int index) {
        SuperLog.e("draw画一条线" + index);
        if (index == 0) {
            throw new RuntimeException("起始点不可以");
        }
        LatLng start = new LatLng(list.get(index - 1).getLat(), list.get(index - 1).getLng());
        LatLng end = new LatLng(list.get(index).getLat(), list.get(index).getLng());
        String way = list.get(index).getVehicle();
        // Vehicle codes are FindWayProvider's TRANSIT, DRIVE and WALK, and they must match the
        // overlay switch in writeRoad. The value -1 matches no case there.
        int setWay = -1;
        if (way.equals("car")) {
            setWay = FindWayProvider.DRIVE;
        } else if (way.equals("foot")) {
            setWay = FindWayProvider.WALK;
        } else if (way.equals("bus")) {
            setWay = FindWayProvider.TRANSIT;
        }
        // The search below still runs after this log.
        if (setWay == -1) {
            SuperLog.e("请输入交通方式");
        }
        // RouteSuccessed is sent only after the search resolves, so time and distance hold this
        // leg's figures.
        writeRoad(start, end, setWay).then(new TPromise.OnResolve() {
            @Override
            public Object onResolve(Object input) {

                getRouteLineMessage();
                return null;
            }
        }).start();
    }


    /**
     * Draws legs 0→1 up to (location-1)→location in order, each with the vehicle of its
     * destination waypoint; location 3 gives three legs ending at waypoint 3. Legs with an unknown
     * vehicle are skipped. The first drawable leg creates the promise, and later legs are hung on
     * that same promise with then. A final step sends one RouteSuccessed for the whole chain.
     */
    public void drawRouteFromIndexTo(final int location) {
        SuperLog.e("花很多线" + list);
        TPromise promise = null;
        for (int i = 0; i < location; i++) {
            final LatLng start = new LatLng(list.get(i).getLat(), list.get(i).getLng());
            final LatLng end = new LatLng(list.get(i + 1).getLat(), list.get(i + 1).getLng());
            String way = list.get(i + 1).getVehicle();
            SuperLog.e(way + "_________________驾驶状态");
            int setWay = -1;
            if (way.equals("car")) {
                setWay = FindWayProvider.DRIVE;
            } else if (way.equals("foot")) {
                setWay = FindWayProvider.WALK;
            } else if (way.equals("bus")) {
                setWay = FindWayProvider.TRANSIT;
            }
            if (setWay == -1) {
                SuperLog.e("请输入交通方式");
            } else {
                // setWay changes in each pass, so its value is copied into a final local and then
                // into MyResolve's fields for the callback that runs later.
                final int finalSetWay = setWay;
                if (null == promise) {
                    promise = writeRoad(start, end, finalSetWay);
                } else {
                    promise.then(new MyResolve(start, end, finalSetWay) {
                        @Override
                        public Object onResolve(Object input) {

                            // Hands the next leg's search promise to the chain.
                            return writeRoad(this.start, this.end, this.setWay);
                        }
                    });
                }
            }
        }
        // With no leg to draw there is nothing to search.
        if (promise == null) return;
        promise.then(new TPromise.OnResolve() {
            @Override
            public Object onResolve(Object input) {
                getRouteLineMessage();
                return null;
            }
        }).start();

    }

    /**
     * Resolve callback that carries one leg's endpoints and vehicle code as fields, so each
     * chained step in drawRouteFromIndexTo searches its own leg.
     */
    abstract class MyResolve extends TPromise.OnResolve {
        protected LatLng start;
        protected LatLng end;
        protected int setWay;

        public MyResolve(LatLng start, LatLng end, int setWay) {
            this.start = start;
            this.end = end;
            this.setWay = setWay;
        }
    }

    /**
     * Builds the payload { routeInfo: { steps, distance, duration } } from routeSteps, distance
     * and time, formats the numbers as Chinese text and emits it as RouteSuccessed.
     */
    private void getRouteLineMessage() {
        WritableArray array = Arguments.createArray();
        SuperLog.e(routeSteps);
        for (int i = 0; i < routeSteps.size(); i++) {
            array.pushString(routeSteps.get(i));
        }
        WritableMap  map = Arguments.createMap();
        map.putArray("steps", array);
        String dis = null;
        // Example: 850 gives 850米; 12345 gives 12345 / 1000.0 = 12.345, which the #.0 pattern
        // formats as 12.3公里.
        if (distance < 1000) {
            dis = distance + "米";
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            double d = distance / 1000.0;
            dis = df.format(d) + "公里";
        }
        map.putString("distance", dis);
        // Seconds truncate to whole minutes. For example, 4000 s is 66 minutes, shown as 1小时6分钟.
        // 90000 s is 1500 minutes or 25 hours, shown as 1天1小时 with the leftover minutes dropped.
        int minutes = time / 60;
        String duration = null;
        if (minutes < 60) {
            duration = minutes + "分钟";
        } else {
            int hours = minutes / 60;
            if (hours < 24) {
                String restMinutes = minutes % 60 + "分钟";
                duration = hours + "小时" + restMinutes;
            } else {
                String days = hours / 24 + "天";
                String restHours = hours % 24 + "小时";
                duration = days + restHours;
            }
        }
        SuperLog.e("+++++++++++" + duration);
        map.putString("duration", duration);
        WritableMap writable = Arguments.createMap();
        writable.putMap("routeInfo", map);
        sendModuleEvent("RouteSuccessed", writable);
    }

    /**
     * Searches one leg with FindWayProvider and adds the first route line's instructions to
     * routeSteps. It stores the leg's distance and duration, then draws the line as the overlay
     * that matches way. The returned promise is not started here; callers chain it and call start.
     */
    public TPromise writeRoad(LatLng start, LatLng end, final int way) {
        SuperLog.e("start" + start + "end" + end + "way" + way);
        return FindWayProvider.get(end, start, way).then(new TPromise.OnResolve<SearchResult>() {
            @Override
            public Object onResolve(SearchResult input) {
                List<? extends RouteLine> result = null;
                int duration = 0;
                int distance = 0;
                // Each result type needs its own branch because the step classes differ; only the
                // first route line's steps are summed.
                if (input instanceof TransitRouteResult) {
                    TransitRouteResult transitResult = (TransitRouteResult) input;
                    List<TransitRouteLine> lines = transitResult.getRouteLines();
                    result = lines;
                    List<TransitRouteLine.TransitStep> step = lines.get(0).getAllStep();
                    for (int i = 0; i < step.size(); i++) {
                        String nodeTitle = step.get(i).getInstructions();
                        distance += step.get(i).getDistance();
                        duration += step.get(i).getDuration();
                        routeSteps.add(nodeTitle);
                    }
                } else if (input instanceof WalkingRouteResult) {
                    WalkingRouteResult walkingResult = (WalkingRouteResult) input;
                    List<WalkingRouteLine> lines = walkingResult.getRouteLines();
                    result = lines;
                    List<WalkingRouteLine.WalkingStep> step = lines.get(0).getAllStep();
                    for (int i = 0; i < step.size(); i++) {
                        String nodeTitle = step.get(i).getInstructions();
                        distance += step.get(i).getDistance();
                        duration += step.get(i).getDuration();
                        routeSteps.add(nodeTitle);
                    }
                } else if (input instanceof DrivingRouteResult) {
                    DrivingRouteResult drivingResult = (DrivingRouteResult) input;
                    List<DrivingRouteLine> lines = drivingResult.getRouteLines();
                    result = lines;
                    List<DrivingRouteLine.DrivingStep> step = lines.get(0).getAllStep();
                    // Driving steps add no duration here; after the loop duration is distance / 11
                    // in integer division, so 5500 m gives 500 s.
                    for (int i = 0; i < step.size(); i++) {
                        String nodeTitle = step.get(i).getInstructions();
                        distance += step.get(i).getDistance();
                        routeSteps.add(nodeTitle);
                    }
                    // 驾车时长按距离估算
                    duration = distance / 11;
                    SuperLog.e("时间：" + duration);
                }
                // These fields are overwritten, not added to, so after a chain of legs they hold
                // the last leg's figures.
                BaiduRouteView.this.time = duration;
                BaiduRouteView.this.distance = distance;
                BaiduMap baiduMap = mapView.getMap();
                // Draws only when way is one of the three FindWayProvider codes. Each branch
                // records its overlay for later removal, routes marker clicks to it and zooms the
                // map to fit it. Setting the listener replaces the previous one, so the newest
                // overlay gets the clicks.
                if (!result.isEmpty()) {
                    switch (way) {
                        case FindWayProvider.TRANSIT:
                            SuperLog.e("公交");
                            TransitRouteOverlay transitOverlay = new TransitRouteOverlay(baiduMap);
                            overlays.add(transitOverlay);
                            baiduMap.setOnMarkerClickListener(transitOverlay);
                            transitOverlay.setData((TransitRouteLine) result.get(0));// 设置一条公交路线方案
                            transitOverlay.addToMap();// 将所有的overlay添加到地图上
                            transitOverlay.zoomToSpan();
                            break;
                        case FindWayProvider.DRIVE:
                            SuperLog.e("开车");
                            DrivingRouteOverlay drivingOverlay = new DrivingRouteOverlay(baiduMap);
                            overlays.add(drivingOverlay);
                            baiduMap.setOnMarkerClickListener(drivingOverlay);
                            drivingOverlay.setData((DrivingRouteLine) result.get(0));// 设置一条驾车路线方案
                            drivingOverlay.addToMap();// 将所有的overlay添加到地图上
                            drivingOverlay.zoomToSpan();
                            break;
                        case FindWayProvider.WALK:
                            SuperLog.e("走路");
                            WalkingRouteOverlay walkingOverlay = new WalkingRouteOverlay(baiduMap);
                            overlays.add(walkingOverlay);
                            baiduMap.setOnMarkerClickListener(walkingOverlay);
                            walkingOverlay.setData((WalkingRouteLine) result.get(0));// 设置一条步行路线方案
                            walkingOverlay.addToMap();// 将所有的overlay添加到地图上
                            walkingOverlay.zoomToSpan();
                            break;
                    }
                }

                return true;
            }
        }).error(new TPromise.OnError() {
            // A failed search is logged and no overlay is added for that leg.
            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                SuperLog.e(ex.getMessage());

            }
        });
    }

    /**
     * Moves the map centre to waypoint i; i must be a valid index into list.
     */
    public void setCenterWithIndex(int i) {
        SuperLog.e("设置中心点———————————————");
        LatLng latlng = new LatLng(list.get(i).getLat(), list.get(i).getLng());
        MapStatus mMapStatus = new MapStatus.Builder().target(latlng).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mapView.getMap().setMapStatus(mMapStatusUpdate);
    }

    // 定位
    public void gainLocation() {
        // When the coarse location check throws, onGainLocationResult is sent with zero
        // coordinates and a msg, and the location request below still runs.
        try {
            mReactContext.enforceCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "没有定位权限！");
        } catch (Exception e) {
            WritableMap error = Arguments.createMap();
            error.putDouble("lat", 0.0);
            error.putDouble("lng", 0.0);
            error.putString("msg", "没有定位权限！");
            sendModuleEvent("onGainLocationResult", error);
        }
        // On a fix, adds a fully transparent marker at input.latLng and centres the map there. The
        // my-location layer is fed from LocationHelper.location, and onGainLocationResult carries
        // the address and coordinates.
        LocationPromise.get().then(new LocationPromise.OnResolve() {
            @Override
            public Object onResolve(OnBdLocation input) {
                WritableMap writableMap = Arguments.createMap();

                BaiduMap mBaiduMap = mapView.getMap();

                LatLng point = input.latLng;
                BDLocation location = input.getLocation();

                mBaiduMap.setMyLocationEnabled(true);
                //构造图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.locs);
                // 构造MarkerOptions，用于在地图上添加Marker
                OverlayOptions options = new MarkerOptions().icon(bitmap).position(point).title("我的位置").zIndex(0).alpha(0f);
                // 在地图上添加Marker，并显示
                mBaiduMap.addOverlay(options);

                //自己设置定位数据
                MyLocationData myLocationData = new MyLocationData.Builder()
                        .accuracy(LocationHelper.location.getRadius()) //定位精度
                        .direction(100)  //方向
                        .latitude(LocationHelper.location.getLatitude())
                        .longitude(LocationHelper.location.getLongitude())
                        .build();
                //设置自己设定的Data
                mBaiduMap.setMyLocationData(myLocationData);
                MapStatus mMapStatus = new MapStatus.Builder().target(point).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mapView.getMap().setMapStatus(mMapStatusUpdate);
                SuperLog.e("定位我的位置：" + point.latitude + point.longitude);

                writableMap.putString("nodeName", "我的位置");
                writableMap.putString("address", location.getAddrStr());
                writableMap.putDouble("lat", point.latitude);
                writableMap.putDouble("lng", point.longitude);
                sendModuleEvent("onGainLocationResult", writableMap);
                return null;
            }
        }).error(new TPromise.OnError() {
            // A failed fix emits the same event with an empty address, zero coordinates and the
            // exception message in msg.
            @Override
            public void onError(Exception e) {
                StackHelper.printStack(e);
                WritableMap error = Arguments.createMap();
                error.putString("nodeName", "我的位置");
                error.putString("address", "");
                error.putDouble("lat", 0.0);
                error.putDouble("lng", 0.0);
                error.putString("msg", e.getMessage());
                sendModuleEvent("onGainLocationResult", error);
            }
        }).start();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Names that JavaScript uses to send commands, mapped to the ids handled in
        // receiveCommand.
        return MapBuilder.of(
                "drawRouteFromIndexTo", COMMAND_DRAWALLROUTE,
                "drawRouteWithIndex", COMMAND_DRAWONEROUTE,
                "setCenterWithIndex", COMMAND_MAKECENTER,
                "hide", COMMAND_HIDE,
                "show", COMMAND_SHOW,
                "gainLocation", COMMAND_GAINLOCATION
        );
    }


    @Override
    public void receiveCommand(MapView root, int commandId, @javax.annotation.Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);

        switch (commandId) {
            case COMMAND_DRAWALLROUTE:
                // Every overlay from earlier draws is removed before the new chain is drawn;
                // args[0] is the last waypoint index to reach.
                for (OverlayManager over : overlays) {
                    over.removeFromMap();
                }
                overlays.clear();
                drawRouteFromIndexTo(args.getInt(0));
                break;
            case COMMAND_DRAWONEROUTE:
                // A single-leg draw adds to the existing overlays without clearing them.
                drawRouteWithIndex(args.getInt(0));
                break;
            case COMMAND_MAKECENTER:
                setCenterWithIndex(args.getInt(0));
                break;
            case COMMAND_GAINLOCATION:
                gainLocation();
                break;
            // Hide and show act on the root view passed in, not on the mapView field.
            case COMMAND_HIDE:
                SuperLog.e("隐藏提图1");
                hide(root);
                break;
            case COMMAND_SHOW:
                show(root);
                break;
        }
    }


    /**
     * Reattaches the view only when hide has remembered a parent and the view has none now, then
     * resumes the map.
     */
    private void show(MapView root) {
        SuperLog.e("显示地图");
        SuperLog.e("-----");
        if (root.getParent() == null && null != parent) {
            parent.addView(root);
            root.onResume();
        }
    }


    /**
     * Pauses the map and detaches it from its parent, remembering the parent for show; a view with
     * no parent is only paused.
     */
    private void hide(MapView root) {
        SuperLog.e("隐藏提图");
        root.onPause();

        parent = (ViewGroup) root.getParent();
        if (null != parent) {
            parent.removeView(root);
        }
    }

    @Override
    public void onMapLoaded() {
        SuperLog.e("选择点的判断"+list);
        // The map can load before the models prop arrives; setModels draws them then.
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            LatLng point = new LatLng(list.get(i).getLat(), list.get(i).getLng());
            String title = list.get(i).getTitle();
            if (list.get(i).getType() == null) {
                getMarkers(point, title);
            } else if (list.get(i).getType().equals("start")) {
                getOtherMarkers(point, title, true);
            } else if (list.get(i).getType().equals("end")) {
                getOtherMarkers(point, title, false);
            } else {
                getMarkers(point, title);
            }
        }
    }



    /**
     * Emits through the global device event emitter, so JavaScript listens by event name rather
     * than on the component.
     */
    protected void sendModuleEvent(String eventName, @Nullable WritableMap params) {
        mReactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
