/*
 * Runs one keyword search for points of interest within a city through Baidu's PoiSearch and
 * settles a TPromise with the list of places found. The factory fixes the city, keywords and
 * paging, start sends the query, and onGetPoiResult resolves or rejects. onEnd destroys the search
 * object.
 */
package com.fenrivan.baidumap.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fenrivan.framework.base.TPromise;

import java.util.List;

public class PoiSearchHelper extends TPromise implements OnGetPoiSearchResultListener {
	private PoiSearch mPoiSearch;
	private String city;
	private String keywords;
	private int pageIndex;
	private int pageCapacity;

	public static PoiSearchHelper get(String city, String keywords, int pageIndex, int pageCapacity) {
		return new PoiSearchHelper(city, keywords, pageIndex, pageCapacity);
	}

	private PoiSearchHelper(@Nullable String city, @NonNull String keywords, @NonNull int pageIndex, @NonNull int pageCapacity) {
		// A null city becomes a fixed default city, so start always has one. Example: get(null,
		// "hotel", 0, 10) asks for page 0 with a capacity of 10 in that default city.
		this.city = city == null ? "大连市" : city;
		this.keywords = keywords;
		this.pageIndex = pageIndex;
		this.pageCapacity = pageCapacity;
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	@NonNull public TPromise then(OnPoiResolve callback) {
		return super.then(callback);
	}

	@Override
	protected void execute() {

	}

	@Override
	protected void onEnd() {
		mPoiSearch.destroy();
	}

	/**
	 * The query is sent here rather than in the empty execute, and an exception thrown at once
	 * rejects the promise.
	 */
	@Override public synchronized void start() {
		try {
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(city == null ? "大连市" : city)
					.keyword(keywords)
					.pageNum(pageIndex)
					.pageCapacity(pageCapacity));
		} catch (Exception ex) {
			reject(ex);
		}
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		try {
			// A null result and RESULT_NOT_FOUND both reject with the same not-found message. Only
			// NO_ERROR resolves, with the list from getAllPoi, and any other code rejects with the
			// code in the message.
			if (poiResult==null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				reject(new RuntimeException("未找到结果"));
				return;
			}
			if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
				resolve(poiResult.getAllPoi());
			}else{
				reject(new RuntimeException("没有找到，error:"+poiResult.error));
			}
		}catch (Exception ex){
			reject(ex);
		}
	}

	/**
	 * start never requests detail or indoor results, so these handlers do nothing.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}

	public static abstract class OnPoiResolve extends TPromise.OnResolve<List<PoiInfo>> {
		@Override public abstract Object onResolve(List<PoiInfo> data);
	}
}
