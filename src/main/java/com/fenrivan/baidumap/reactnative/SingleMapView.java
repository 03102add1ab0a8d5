/*
 * Holds one shared MapView reference in an eagerly created singleton. getInstance and getSingle
 * return the same object, and the view stays null until setSingleMapview is called.
 */
package com.fenrivan.baidumap.reactnative;

import com.baidu.mapapi.map.MapView;

public class SingleMapView {
    private static final  SingleMapView single = new SingleMapView();
    private MapView singleMapview = null;

    private SingleMapView() {
    }
    public static SingleMapView getInstance() {

        return single ;
    }
    public MapView getSingleMapview() {
        return singleMapview;
    }
    public void setSingleMapview(MapView singleMapview) {
        this.singleMapview = singleMapview;
    }

    public static SingleMapView getSingle() {
        return single;
    }
}
