/*
 * Stand-in for React Native (0.35 to 0.41 API): the JavaScript host cannot run on this JVM, so
 * this plain replacement gives the members the project calls and does the host's part only.
 */
package com.facebook.react.bridge;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** An array as JavaScript hands it over; its toString is its JSON. */
public class ReadableNativeArray implements ReadableArray {
    final List<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) list.add(Arguments.toJava(value));
        return list;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(toArrayList());
    }
}
