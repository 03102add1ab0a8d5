/*
 * Lazily parses the raw city JSON once and serves lookups and searches over it. For each letter
 * key present, in A to Z order, a CityBean built from the letter goes into cityBeans, followed by
 * that letter's cities. cityBeanHashMap indexes every city by pinyin, name and id.
 */
package altavan.dhcc.com.beanview.helper;

import altavan.dhcc.com.beanview.bean.CityBean;

import com.alibaba.fastjson.JSON;
import com.fenrivan.beanview.R;
import com.fenrivan.framework.helper.AttrGet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityHelper {
    private static CityHelper cityHelper;
    private List<CityBean> cityBeans = new ArrayList<>();
    private HashMap<String, CityBean> cityBeanHashMap = new HashMap<>();

    private CityHelper() {
        String json = AttrGet.getJsonResource(R.raw.city);
        Map cities = JSON.parseObject(json);
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            String key = String.valueOf(letter);
            if (cities.containsKey(key)) {
                cityBeans.add(new CityBean(key));
                addCityBeans(JSON.parseArray(JSON.toJSONString(cities.get(key)), CityBean.class));
            }
        }
    }

    /**
     * Not synchronized: the first call builds the instance and later calls reuse it.
     */
    public static CityHelper get() {
        if (cityHelper == null) {
            cityHelper = new CityHelper();
        }
        return cityHelper;
    }

    private void addCityBeans(List<CityBean> list) {
        for (int i = 0; i < list.size(); i++) {
            CityBean cityBean = list.get(i);
            // All three keys share one map, so a city whose pinyin, name or id equals an earlier
            // city's key replaces that mapping.
            cityBeanHashMap.put(cityBean.getPinyin(), cityBean);
            cityBeanHashMap.put(cityBean.getName(), cityBean);
            cityBeanHashMap.put(cityBean.getId(), cityBean);
            cityBeans.add(cityBean);
        }
    }

    public static CityBean getByName(String name) {
        return get().cityBeanHashMap.get(name);
    }

    public static List<CityBean> getList() {
        // Returns the shared list itself, so a caller's changes are seen by every later call.
        return get().cityBeans;
    }

    public static List<CityBean> searchList(String text) {
        List<CityBean> cityBeans = new ArrayList<>();
        cityBeans.addAll(get().cityBeans);
        for (int i = 0; i < cityBeans.size(); i++) {
            CityBean cityBean = cityBeans.get(i);
            if (cityBean.getType() == 1) {
                continue;
            }
            boolean isRemove = false;
            int nameAt = 0;
            int pinyinAt = 0;
            // A city stays while each character is found in name or pinyin at or after the last
            // hit there. The position is not advanced past a hit, so "bj" matches pinyin "beijing"
            // (b at 0, j at 3). A miss leaves -1, which indexOf treats as 0.
            for (int j = 0; j < text.length(); j++) {
                char ch = text.charAt(j);
                nameAt = cityBean.getName().indexOf(ch, nameAt);
                pinyinAt = cityBean.getPinyin().indexOf(ch, pinyinAt);
                if (nameAt < 0 && pinyinAt < 0) {
                    isRemove = true;
                    break;
                }
            }
            if (isRemove) {
                cityBeans.remove(i--);
            }
        }
        // Drops a type-1 entry followed directly by another type-1 entry; i-- rechecks the same
        // index after the list shifts.
        for (int i = 0; i < cityBeans.size() - 1; i++) {
            CityBean cityBean = cityBeans.get(i);
            if (cityBean.getType() == 1 && cityBeans.get(i + 1).getType() == 1) {
                cityBeans.remove(i--);
            }
        }
        if (cityBeans.get(cityBeans.size() - 1).getType() == 1) {
            cityBeans.remove(cityBeans.size() - 1);
        }
        return cityBeans;
    }
}
