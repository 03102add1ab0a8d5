/*
 * Builds a page that lists routes between two points, with a tab bar for the travel mode at the
 * top. onCreate fills the tab titles and starts in driving mode, and getPageData runs a
 * SearchLinePromise and fills the list fragment. Each time the tab changes, the mode is set and
 * the list is reloaded. Tapping a route line opens RouteLinePageMaker with that line in a bundle.
 * The tab state, city and points survive through the parcel methods.
 */
package com.fenrivan.baidumap.page;

import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.helper.SearchLinePromise;
import com.fenrivan.beanview.bean.util.TabBean;
import altavan.dhcc.com.beanview.fragments.RecycleFragment;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;
import com.fenrivan.beanview.toolbar.TitleCenterBtnBarView;
import com.fenrivan.beanview.toolbar.bean.ToolbarBean;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.iface.IDataTrans;

import java.util.ArrayList;
import java.util.List;

public class FindWayPageDataMaker extends PageDataMaker {

  private String city;
  private LatLng startPoint;
  private LatLng endPoint;
  private TabBean tabBean;
  private SearchLinePromise.Type type;

  /**
   * Returns this so calls can be chained. The search in getPageData reads these three values, so
   * they must be set before the first load.
   */
  public FindWayPageDataMaker setFindData(String city, LatLng startPoint, LatLng endPoint) {
    this.city = city;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    return this;
  }


  /**
   * Created lazily in getFragment, and the same instance is returned on every later call. The
   * callbacks in getPageData write into this field, so getFragment must run before any load.
   */
  RecycleFragment swipeRecycleFragment;

  @NonNull
  @Override
  public BaseFragment getFragment() {
    if (swipeRecycleFragment == null) {
      swipeRecycleFragment = (RecycleFragment) new RecycleFragment().setPageDataMaker(this);
    }
    return swipeRecycleFragment;
  }

  @Override
  public void onCreate() {
    // The first tab is selected, and the mode starts as DRIVE no matter which title sits at
    // index 0.
    tabBean = new TabBean();
    tabBean.setTitles(AttrGet.getStrings(R.array.find_way_types));
    tabBean.setCurrent(0);
    type = SearchLinePromise.Type.DRIVE;
  }

  @Override
  public void onToolBarSetter() {
    ToolbarBean toolbarBean = new ToolbarBean();
    toolbarBean.setTitle("寻路");
    toolbarBean.setGoBackClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pageManager.goback();
      }
    });
    toolBarManager.setToolBarView(BeanViewHelper.getBeanView(

        toolbarBean,
        TitleCenterBtnBarView.class,
        toolBarManager.getToolBarParent()
    ));
  }

  @Override
  public int[] getViewBeanBinder() {
    return new int[]{R.raw.view, R.raw.view_bmap};
  }

  @Override
  protected void onQueryCodeEvent(QueryCodeEvent queryCodeEvent) {
    if (queryCodeEvent.getParam() instanceof TabBean) {
      // Reads the page's own tabBean, so the event's TabBean only signals that the selection
      // changed.
      String current = tabBean.getTitles()[tabBean.getCurrent()];
      // Modes are matched by the text of the selected title. A title that matches none of the four
      // keeps the previous type, but the list is still reloaded.
      if (current.equals("驾车")) {
        type = SearchLinePromise.Type.DRIVE;
      } else if (current.equals("公交")) {
        type = SearchLinePromise.Type.TRANSIT;
      } else if (current.equals("步行")) {
        type = SearchLinePromise.Type.WALK;
      } else if (current.equals("骑行")) {
        type = SearchLinePromise.Type.BIKING;
      }
      getPageData(swipeRecycleFragment);
    } else if (queryCodeEvent.getParam() instanceof RouteLine) {
      Bundle bundle = new Bundle();
      // The key "routeLine" must match the one RouteLinePageMaker reads from its extras in
      // onCreate.
      bundle.putParcelable("routeLine", (RouteLine) queryCodeEvent.getParam());
      pageManager.jumpToActivity(RouteLinePageMaker.class, bundle);
    }
  }

  @Override
  public void getPageData(IDataTrans iDataTrans) {
    // Each load starts a new list with the tab bean first, so the tab bar stays at the top. For
    // example, three driving routes give four items: the tab bean followed by the three lines.
    List list = new ArrayList();
    list.add(tabBean);
    SearchLinePromise.get(startPoint, endPoint, city, type)
        .then(new TPromise.OnResolve<SearchLinePromise.ResultWrapper>() {
          @Override
          public Object onResolve(SearchLinePromise.ResultWrapper result) {
            list.addAll(result.getRouteLine());
            swipeRecycleFragment.setPageData(list);
            return null;
          }
        })
        .error(new TPromise.OnError() {
          @Override
          public void onError(Exception e) {
            StackHelper.printStack(e);
            // Only the tab bar stays, so no routes of the previous mode show under the new tab.
            swipeRecycleFragment.setPageData(list);
          }
        }).start();
  }

  @Override
  public void getMoreData(IDataTrans iDataTrans) {

  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order is tab bean as JSON, city, start point, end point, and readFromParcel must
    // read in that same order.
    dest.writeString(JSON.toJSONString(tabBean));
    dest.writeString(city);
    dest.writeParcelable(startPoint, flags);
    dest.writeParcelable(endPoint, flags);
  }

  @Override
  public void readFromParcel(Parcel in, ClassLoader classLoader) {
    // Reads the fields in the order writeToParcel wrote them. The tab bean is rebuilt from its
    // JSON string.
    tabBean = JSON.parseObject(in.readString(), TabBean.class);
    city = in.readString();
    startPoint = (LatLng) in.readParcelable(classLoader);
    endPoint = (LatLng) in.readParcelable(classLoader);
  }

}
