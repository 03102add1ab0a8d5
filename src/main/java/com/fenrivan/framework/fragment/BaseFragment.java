/*
 * Base page fragment that wraps a subclass's content view in a shared layout holding a toolbar
 * container and border, and serves as the toolbar manager for a PageDataMaker. The maker must be
 * attached with setPageDataMaker before the view is created; onCreateView then inflates the frame,
 * looks up its views, lets the maker set up the toolbar and adds the content. On pause, resume and
 * destroy, registered LifeCycle listeners are told first, then the maker, then a FragmentLifeEvent
 * is posted on the bus. After onDestroy the listener list and the maker are both null.
 */
package com.fenrivan.framework.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.framework.R;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.iface.IDataTrans;
import com.fenrivan.framework.iface.IFooterBarManager;
import com.fenrivan.framework.iface.IToolBarManager;
import com.fenrivan.framework.iface.LifeCycle;
import com.fenrivan.framework.iface.LifeCycleManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements IDataTrans, IToolBarManager, LifeCycleManager {

    protected PageDataMaker pageDataMaker;
    protected ViewGroup toolBarContainer;
    protected ViewGroup contentView;
    protected View toolBarBorderView;
    /**
     * Listeners told of pause, resume and destroy; null is never added, and the list itself is set
     * to null in onDestroy.
     */
    private List<LifeCycle> lifeCycles = new ArrayList<>();

    public BaseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fails early because onToolBarSetter below and every lifecycle callback use the maker.
        if (pageDataMaker == null) {
            throw new RuntimeException("必须设置pageMaker");
        }
        View baseView = inflater.inflate(R.layout.fragment_main, container, false);
        toolBarContainer = (ViewGroup) baseView.findViewById(R.id.toolbar_child_container);
        toolBarBorderView = baseView.findViewById(R.id.id_toolbar_border);
        contentView = (ViewGroup) baseView.findViewById(R.id.id_content);
        // Runs only after the toolbar container, border and content views are found, since the
        // maker was given this fragment as its toolbar manager and the toolbar methods here work
        // on those views.
        pageDataMaker.onToolBarSetter();
        contentView.addView(onCreateContentView(inflater, contentView, savedInstanceState));
        return baseView;
    }

    @NonNull
    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                                Bundle savedInstanceState);

    /**
     * Returns its argument, so a caller can register and keep a listener in one expression; a null
     * argument is returned without being added.
     */
    @Override
    public LifeCycle registerLifeCycle(LifeCycle lifeCycle) {

        if (lifeCycle != null) {
            lifeCycles.add(lifeCycle);
        }
        return lifeCycle;
    }

    @Override
    public void unregisterLifeCycle(LifeCycle lifeCycle) {
        lifeCycles.remove(lifeCycle);
    }

    /**
     * Links the maker back to this fragment before storing it; a null argument throws at the first
     * line.
     */
    public BaseFragment setPageDataMaker(PageDataMaker pageDataMaker) {
        pageDataMaker.setToolBarManager(this);
        this.pageDataMaker = pageDataMaker;
        return this;
    }

    @Override
    public ViewGroup getToolBarParent() {
        return toolBarContainer;
    }

    @Override
    public void setBorderShow(boolean show) {
        toolBarBorderView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setToolBarView(BeanView view) {
        // Clears any earlier toolbar so only one is shown, and tags the bean view with this
        // fragment as its sign object.
        toolBarContainer.removeAllViews();
        view.setSignObj(this);
        toolBarContainer.addView(view.getView());
    }

    @Override
    public void setTopOver(boolean topOver) {
        // Top over lets the content start at the top edge under the toolbar with zero top padding;
        // otherwise the top padding is the toolbar height dimension, truncated to whole pixels.
        if (topOver) {
            contentView.setPadding(contentView.getPaddingLeft(), 0,
                    contentView.getPaddingRight(), contentView.getPaddingBottom());
        } else {
            contentView.setPadding(contentView.getPaddingLeft(),
                    (int) AttrGet.getDimenRes(R.dimen.toolbarHeight),
                    contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
    }

    public void setFooterBarManager(IFooterBarManager footerBarManager) {
        // Ignored when no maker is attached yet.
        if (pageDataMaker != null) {
            pageDataMaker.setFooterBarManager(footerBarManager);
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    public void setVisible(boolean visible) {
        toolBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the toolbar also drops the content's top padding and the border; showing it again
        // leaves padding and border as they were.
        if (!visible) {
            setTopOver(true);
            setBorderShow(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (LifeCycle lifeCycle : lifeCycles) {
            if (lifeCycle != null) {
                lifeCycle.onPause();
            }
        }
        pageDataMaker.onPause();
        BusProvider.post(new FragmentLifeEvent(FragmentLifeEvent.PAUSE, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifeCycle lifeCycle : lifeCycles) {
            if (lifeCycle != null) {
                lifeCycle.onResume();
            }
        }
        pageDataMaker.onResume();
        BusProvider.post(new FragmentLifeEvent(FragmentLifeEvent.RESUME, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifeCycle lifeCycle : lifeCycles) {
            if (lifeCycle != null) {
                lifeCycle.onDestroy();
            }
        }
        // The list is cleared and dropped only after every listener has been told; the maker is
        // nulled only after the DESTROY event has been posted.
        lifeCycles.clear();
        lifeCycles = null;
        pageDataMaker.onDestroy();
        BusProvider.post(new FragmentLifeEvent(FragmentLifeEvent.DESTROY, this));
        pageDataMaker = null;
    }
}
