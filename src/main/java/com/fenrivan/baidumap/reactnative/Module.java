package com.fenrivan.baidumap.reactnative;

/**
 * One entry of the route view's models prop: a point, its title, its type (start, end or
 * other) and the vehicle of the leg that leaves it (car, foot or bus).
 */
public class Module {
    private double lat;
    private double lng;
    private String title;
    private String type;
    private String vehicle;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
