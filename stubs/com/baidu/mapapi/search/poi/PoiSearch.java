/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Keyword search in a city over the place list: the places of that city whose name holds the
 * keyword, one page of them; none answers RESULT_NOT_FOUND.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        int skip = option.pageNum * option.pageCapacity;
        for (Places.Place place : Places.ALL) {
            if (option.keyword == null || !place.name.contains(option.keyword)) continue;
            if (option.city != null && !place.city.startsWith(option.city) && !option.city.startsWith(place.city)) continue;
            if (skip-- > 0 || result.allPoi.size() >= option.pageCapacity) continue;
            PoiInfo info = new PoiInfo();
            info.name = place.name;
            info.city = place.city;
            info.address = place.address;
            info.location = place.location;
            result.allPoi.add(info);
        }
        if (result.allPoi.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        final OnGetPoiSearchResultListener target = listener;
        Places.answer(new Runnable() {
            public void run() {
                if (target != null) target.onGetPoiResult(result);
            }
        });
        return true;
    }
}
