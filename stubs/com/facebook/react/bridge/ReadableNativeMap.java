/*
 * Stand-in for React Native (0.35 to 0.41 API): the JavaScript host cannot run on this JVM, so
 * this plain replacement gives the members the project calls and does the host's part only.
 */
package com.facebook.react.bridge;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map as JavaScript hands it over: a Java map of strings, numbers, booleans, maps and lists. */
public class ReadableNativeMap implements ReadableMap {
    final Map<String, Object> values = new LinkedHashMap<>();

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) map.put(entry.getKey(), Arguments.toJava(entry.getValue()));
        return map;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(toHashMap());
    }
}
