/*
 * Runs a Baidu POI keyword search inside one city and reports the outcome as a promise. A caller
 * gets a fresh instance from get with a city and keywords, then starts it. start sends the query,
 * and the SDK answers later through onGetPoiResult, which resolves with the PoiResult or rejects.
 * The constructor makes the instance its own PoiSearch listener, and onEnd destroys that search
 * once the promise ends.
 */
package com.fenrivan.baidumap.helper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.http.TRequestPromise;

public class SearchHelper extends TRequestPromise implements OnGetPoiSearchResultListener {
  private static SearchHelper ourInstance = new SearchHelper();
  protected String city;
  private String keywords;

  /**
   * Each call builds a new instance with its own PoiSearch, so parallel searches do not share a
   * listener or a result.
   */
  public static SearchHelper get(String city, String keywords) {
    SearchHelper searchHelper = new SearchHelper();
    searchHelper.setCity(city);
    searchHelper.setKeywords(keywords);
    return searchHelper;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }


  public String getKeywords() {
    return keywords;
  }

  public void setKeywords(String keywords) {
    this.keywords = keywords;
  }

  /**
   * Field initializers run before the constructor body, so this search already exists when the
   * constructor registers the listener on it.
   */
  private PoiSearch mPoiSearch = PoiSearch.newInstance();

  protected SearchHelper() {
    mPoiSearch.setOnGetPoiSearchResultListener(this);
  }

  @Override
  public void start() {
    try {
      // The query is sent and the answer comes later through onGetPoiResult. A null city falls
      // back to a built-in default city name.
      mPoiSearch.searchInCity(
          new PoiCitySearchOption().city(city == null ? "大连市" : city).keyword(keywords)
      );
    } catch (Exception ex) {
      // Only an exception thrown while sending the query lands here. A failed search reports
      // through onGetPoiResult instead.
      reject(ex);
    }
  }

  @Override
  public void onGetPoiResult(PoiResult poiResult) {
    try {
      SuperLog.e("+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-");
      // Both a null result and RESULT_NOT_FOUND reject with the same fixed message, before the
      // error code is logged.
      if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        reject(new RuntimeException("未找到结果"));
        return;
      }
      SuperLog.e(poiResult.error);
      if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
        resolve(poiResult);
      } else {
        // Any other code besides NO_ERROR rejects, and the code is included in the message.
        reject(new RuntimeException("没有找到，error:" + poiResult.error));
      }
    } catch (Exception ex) {
      // Any exception thrown while handling the answer also ends the promise as a rejection, so
      // the caller never waits for ever.
      SuperLog.e(ex.getMessage());
      reject(ex);
    }
  }

  /**
   * The POI search is released with the promise, after its one answer.
   */
  @Override
  protected void onEnd() {
    super.onEnd();
    mPoiSearch.destroy();
  }

  @Override
  public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    // Detail results only write a log line and never resolve or reject this promise.
    SuperLog.e("--------------------------------");
  }

  @Override
  public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

  }

  /**
   * A typed resolve callback, so a handler receives the PoiResult itself without casting.
   */
  public static abstract class OnPoiResult
      extends TPromise.OnResolve<PoiResult> {
    @Override
    public abstract Object onResolve(PoiResult result);
  }

}
