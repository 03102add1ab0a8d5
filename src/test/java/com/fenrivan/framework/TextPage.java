/*
 * Test page that records what reaches it: onCreate picks the displayed text from the extras,
 * getFragment lazily builds a single Fragment bound back to this page, and the result, query-code
 * and form callbacks each append one readable line to events. Only text is parceled; the loading,
 * binding and toolbar hooks are left empty.
 */
package com.fenrivan.framework;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.event.FormEvent;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.iface.IDataTrans;
import com.fenrivan.framework.iface.IPageManager;

import java.util.ArrayList;
import java.util.List;

/** A page whose fragment shows the extra "text"; it records what reaches it. */
public class TextPage extends PageDataMaker {
    /**
     * Appended to in arrival order, so a test can compare the whole sequence of callbacks; nothing
     * in this class clears it.
     */
    public final List<String> events = new ArrayList<>();
    public String text;
    public int goBack;
    private Fragment fragment;

    @Override
    public void onCreate() {
        // No extras yields "first"; extras without a "text" key give null from getString.
        text = extras == null ? "first" : extras.getString("text");
    }

    @Override
    public BaseFragment getFragment() {
        // Built once and cached, so every call returns the same Fragment; setPageDataMaker binds
        // it to this page, which page() and onCreateContentView later read back.
        if (fragment == null) fragment = (Fragment) new Fragment().setPageDataMaker(this);
        return fragment;
    }

    public IPageManager manager() {
        return pageManager;
    }

    @Override
    public int onGoBack() {
        return goBack;
    }

    @Override
    public void onResult(Bundle bundle, long code) {
        // Reads the bundle directly, so a null bundle throws; an answer "ok" with code 7 is logged
        // as "result ok 7".
        events.add("result " + bundle.getString("answer") + " " + code);
    }

    @Override
    protected void onQueryCodeEvent(QueryCodeEvent event) {
        events.add("query " + event.getQueryCode());
    }

    @Override
    protected void onFormEvent(FormEvent event) {
        events.add("form " + event.getKey());
    }

    @Override
    public int[] getViewBeanBinder() {
        return new int[0];
    }

    @Override
    public void onToolBarSetter() {
    }

    @Override
    public void getPageData(IDataTrans dataTrans) {
    }

    @Override
    public void getMoreData(IDataTrans dataTrans) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only text is written, and readFromParcel must read the same fields in the same order;
        // events, goBack and the fragment are not kept.
        dest.writeString(text);
    }

    @Override
    public void readFromParcel(Parcel in, ClassLoader loader) {
        text = in.readString();
    }

    public static class Fragment extends BaseFragment {
        public TextPage page() {
            return (TextPage) pageDataMaker;
        }

        @Override
        protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView view = new TextView(inflater.getContext());
            // The text is copied once when the view is built; changing text afterwards does not
            // update the view.
            view.setText(((TextPage) pageDataMaker).text);
            return view;
        }

        @Override
        public void setPageData(Object data) {
        }

        @Override
        public void setPageData(List<?> data) {
        }

        @Override
        public void setMoreData(Object data) {
        }

        @Override
        public void replaceData(List<?> datas, int start, int count) {
        }

        @Override
        public void replaceData(List<?> data, int location) {
        }

        @Override
        public void setMorePageData(List<?> data) {
        }
    }
}
