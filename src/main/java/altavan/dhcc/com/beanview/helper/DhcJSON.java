/*
 * Converts between bean lists and a JSON array whose elements are one-key objects mapping a fully
 * qualified class name to that bean's fields. parseArray loads each class through Class.forName
 * and parses its fields into it. toDhcJsonString writes the same shape back, and fromRawDhcJSON
 * wraps a raw resource's parsed list in a FormBeanHelper.
 */
package altavan.dhcc.com.beanview.helper;

import android.support.annotation.RawRes;

import com.alibaba.fastjson.JSON;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DhcJSON {
    private static Object mapBean(Map<String, Object> map) {
        Set<String> keySet = map.keySet();
        Iterator<String> iterator = keySet.iterator();
        // Only the first key is read; an empty object or a class that cannot be loaded gives null.
        if (iterator.hasNext()) {
            String type = iterator.next();
            try {
                Class clazz = Class.forName(type);
                String json = JSON.toJSONString(map.get(type));
                return JSON.parseObject(json, clazz);
            } catch (ClassNotFoundException e) {
                StackHelper.printStack(e);
            }
        }
        return null;
    }

    public static List<Object> parseArray(String json) {
        List<Object> list = JSON.parseArray(json);
        List<Object> relist = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            // A null from mapBean still takes a slot, so positions match the JSON array.
            relist.add(mapBean((Map<String, Object>) list.get(i)));
        }
        return relist;
    }

    public static FormBeanHelper fromRawDhcJSON(@RawRes int id) {
        String json = AttrGet.getJsonResource(id);
        return new FormBeanHelper(parseArray(json));
    }

    public static String toDhcJsonString(List<? extends Object> list) {
        List<Object> relist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Object bean = list.get(i);
            HashMap<String, Object> map = new HashMap<>();
            // The runtime class name becomes the key, which mapBean later loads with
            // Class.forName.
            map.put(bean.getClass().getName(), bean);
            relist.add(map);
        }
        return JSON.toJSONString(relist);
    }

}
