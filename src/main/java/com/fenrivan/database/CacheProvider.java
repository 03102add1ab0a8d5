/*
 * Stores text values by key in a `storage` table through one static `IDao`, with typed setters and
 * getters. `initDao` must run before any other call, because every method uses the static `dao`.
 * Each setter ends in `setString`, which turns the value into text with `toString` or fastjson.
 * Each getter starts from `getString` and parses that text back.
 */
package com.fenrivan.database;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.fenrivan.framework.iface.IDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 对界面常用的字符串对象存储
 */
public class CacheProvider {
    /**
     * Shared by every static method and null until `initDao` runs, so any earlier call throws a
     * `NullPointerException`.
     */
    private static IDao dao;

    /**
     * 初始化DAO
     *
     * @param context 上下文
     * @param dbName  数据库名 （如： xxx.db）
     */
    public static void initDao(Context context, String dbName) {
        dao = new Dao(context, dbName);
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escape(String s) {
        // `String.valueOf` turns a null key into "null". Doubling quotes keeps the value inside
        // the SQL literal, e.g. it's becomes 'it''s'.
        return String.valueOf(s).replace("'", "''");
    }

    /**
     * 进行字符串存储
     * 如果传入的data不是字符串则会调用toString,请注意保存的数据类型
     */
    public static void setString(String key, Object data) {

        // The row count chooses between insert and update, so writing an existing key overwrites
        // its row instead of adding one.
        int count = dao.getCount("select * from storage where id='" + escape(key) + "'");
        // Null data is stored as the text "null", which `getString` then returns instead of null.
        String json = String.valueOf(data);
        json = json.replace("'", "''");

        if (count == 0) {
            // The insert names no columns, so it depends on `storage` having the columns id and
            // json in that order.
            dao.update("insert into storage values('" + escape(key) + "','" + json + "')");
        } else {
            dao.update("update storage set json='" + json + "' where id='" + escape(key) + "'");
        }
    }

    /**
     * 对象存储
     */
    public static void setObject(String key, Object data) {
        setString(key, JSON.toJSONString(data));
    }

    /**
     * 列表存储
     */
    public static void setObjects(String key, List<? extends Object> list) {
        setString(key, JSON.toJSONString(list));
    }

    /**
     * double类型的存储
     */
    public static void setDouble(String key, double d) {
        // The boxed double goes through fastjson rather than `toString`, and `getDouble` reads it
        // back with `Double.valueOf`.
        setObject(key, d);
    }

    /**
     * 字符串的获取
     */
    @Nullable
    public static String getString(String key) {
        List<HashMap<String, Object>> list = dao.query("select * from storage where id='" + escape(key) + "'");
        if (list.isEmpty()) {
            return null;
        }
        // `Dao.query` lower-cases column names, so the key "json" matches whatever case the column
        // was declared in.
        Object json = list.get(0).get("json");
        return json.toString();
    }

    /**
     * boolean类型的获取
     */
    public static boolean getBoolean(String key) {
        String json = getString(key);
        // Only "true" in any letter case gives true; a missing key (null) or any other text gives
        // false.
        return Boolean.valueOf(json);
    }

    /**
     * int类型的获取，失败时返回0
     */
    public static int getInteger(String key) {
        // A missing key throws in `Integer.valueOf(null)` and text such as "12.5" fails to parse;
        // both return 0, as does a stored 0.
        int i = 0;
        try {
            String json = getString(key);
            i = Integer.valueOf(json);
        } catch (Exception ignored) {

        }
        return i;
    }

    /**
     * double类型的获取，失败时返回-1
     */
    public static double getDouble(String key) {
        double i = -1;
        try {
            String json = getString(key);
            i = Double.valueOf(json);
        } catch (Exception ignored) {

        }
        return i;
    }

    /**
     * 实体类的获取
     */
    @Nullable
    public static <T> T getObject(String key, Class<T> t) {
        String json = getString(key);
        return json == null ? null : JSON.parseObject(json, t);
    }

    /**
     * 实体类List的获取
     */
    @NonNull
    public static <T> List<T> getObjects(String key, Class<T> t) {
        String json = getString(key);
        // A missing key yields an empty list, so callers need no null check.
        return json == null ? new ArrayList<T>() : JSON.parseArray(json, t);
    }
}
