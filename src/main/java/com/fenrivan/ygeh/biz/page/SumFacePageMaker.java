/*
 * Lists saved connection entries as a grid and shows the selected one's details, with buttons to
 * add, delete, open details and connect. getPageData loads the cached "appLists" list, selects its
 * first entry, and builds the page from a title bar, four detail rows, the grid with a trailing
 * add cell, spacers and two buttons. onQueryCodeEvent updates the selection in place on a grid
 * tap, opens the edit page for a new entry, hands the selection to the home page or ReactMain, and
 * on delete saves the shortened list and reloads. The detail row beans are kept as fields so a tap
 * can update them without rebuilding the list.
 */
package com.fenrivan.ygeh.biz.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;

import altavan.dhcc.com.beanview.bean.DividerBean;
import altavan.dhcc.com.beanview.bean.GridBean;
import altavan.dhcc.com.react_base_module.bean.EditBean;
import altavan.dhcc.com.react_base_module.bean.EditTopBean;
import altavan.dhcc.com.react_base_module.bean.HomeBtnBean;
import altavan.dhcc.com.react_base_module.bean.LinkBtnBean;
import altavan.dhcc.com.react_base_module.bean.LocalListItemBean;
import altavan.dhcc.com.react_base_module.fragment.AwRecycleFragment;

import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.iface.IDataTrans;
import com.fenrivan.ygeh.biz.R;
import com.fenrivan.ygeh.biz.ReactMain;

import java.util.ArrayList;
import java.util.List;

public class SumFacePageMaker extends PageDataMaker {

    private EditTopBean editTopBean;
    private LocalListItemBean ip;
    private LocalListItemBean port;
    private LocalListItemBean file;
    private LocalListItemBean describe;
    private EditBean editBean;
    /**
     * Cached entries plus the add cell that getPageData appends; deleteClick strips that cell
     * again before saving.
     */
    private List<EditBean> iconBeanList;

    @Override
    public void onCreate() {
        // Blank bean used while no entry exists; its null host blocks the link and connect
        // actions.
        editBean = new EditBean();
    }


    @Override
    public void onToolBarSetter() {
        toolBarManager.setVisible(false);
    }

    @Override
    public int[] getViewBeanBinder() {
        return new int[]{R.raw.view, R.raw.view_client};
    }

    @NonNull
    @Override
    public BaseFragment getFragment() {
        if (recyclerFragment == null) {
            recyclerFragment = (AwRecycleFragment) new AwRecycleFragment().setPageDataMaker(this);
        }
        return recyclerFragment;
    }

    @Override
    public void getPageData(IDataTrans dataTrans) {

        List list = new ArrayList();
        iconBeanList = CacheProvider.getObjects("appLists", EditBean.class);

        editTopBean = new EditTopBean();
        /**
         *  判断列表是否为空，如果不为空设置可删除
         */
        if (iconBeanList.size() > 0) {
            // The first entry becomes the selection on every load, including the reload after a
            // delete.
            editBean = iconBeanList.get(0);
            editTopBean.setDelete(true);
        } else {
            editTopBean.setDelete(false);
        }
        // With an empty list the blank bean's null values fill the title and detail rows.
        editTopBean.setTitle(editBean.getName());
        editTopBean.setImgUrl("top_img");
        editTopBean.setDeleteQueryCode("deleteClick");
        list.add(editTopBean);

        ip = new LocalListItemBean();
        ip.setContent(editBean.getHost());

        port = new LocalListItemBean();
        port.setContent(editBean.getPort());

        file = new LocalListItemBean();
        file.setContent(editBean.getFile());

        describe = new LocalListItemBean();
        describe.setContent(editBean.getDescribe());

        list.add(ip);
        list.add(port);
        list.add(file);
        list.add(describe);

        EditBean addBean = new EditBean();
        addBean.setmIcon("icon_plus");
        addBean.setName("");
        addBean.setQueryCode("plusClick");

        // Appended after the saved entries, so within this method the add cell is the last grid
        // item, which deleteClick relies on.
        iconBeanList.add(addBean);

        GridBean gridBean = new GridBean();
        gridBean.setGridSize(3);

        gridBean.setList(iconBeanList);
        gridBean.setViewbinds(R.raw.view, R.raw.view_client);
        list.add(gridBean);

        DividerBean dividerBean = new DividerBean();
        dividerBean.setShowTopBorder(false);
        dividerBean.setShowBottomBorder(false);
        dividerBean.setHeight(90);

        list.add(dividerBean);

        LinkBtnBean linkBtnBean = new LinkBtnBean();
        linkBtnBean.setDisable(true);
        linkBtnBean.setQueryCode("linkClick");
        list.add(linkBtnBean);

        DividerBean buttonDividerBean = new DividerBean();
        buttonDividerBean.setShowTopBorder(false);
        buttonDividerBean.setShowBottomBorder(false);
        buttonDividerBean.setHeight(10);

        list.add(buttonDividerBean);

        HomeBtnBean homeBtnBean = new HomeBtnBean();
        homeBtnBean.setText("连接");
        homeBtnBean.setQueryCode("callClick");

        list.add(homeBtnBean);

        dataTrans.setPageData(list);
    }

    private AwRecycleFragment recyclerFragment;

    @Override
    protected void onQueryCodeEvent(QueryCodeEvent queryCodeEvent) {
        super.onQueryCodeEvent(queryCodeEvent);
        if ("linkClick".equals(queryCodeEvent.getQueryCode())) {
            // A blank bean, or an entry saved with an empty host, does not open the details page.
            if (editBean.getHost() != null && !"".equals(editBean.getHost())) {
                pageManager.jumpTo(getPageDataMaker(HomePageMaker.class).setEditBean(editBean));
            }
        }
        if ("iconClick".equals(queryCodeEvent.getQueryCode())) {
            // The tapped grid cell's bean arrives as the event parameter; entries saved by the
            // edit page carry "iconClick", while the add cell sends "plusClick" and so never
            // becomes the selection.
            editBean = (EditBean) queryCodeEvent.getParam();
            editTopBean.setTitle(editBean.getName());
            ip.setContent(editBean.getHost());
            port.setContent(editBean.getPort());
            file.setContent(editBean.getFile());
            describe.setContent(editBean.getDescribe());
            // The rows are already bound, so each changed bean is redrawn.
            editTopBean.forceUpdate();
            ip.forceUpdate();
            port.forceUpdate();
            file.forceUpdate();
            describe.forceUpdate();
        }

        if ("plusClick".equals(queryCodeEvent.getQueryCode())) {
            Bundle bundle = new Bundle();
            // The "flag" extra tells the edit page to add a new entry instead of updating one.
            bundle.putBoolean("flag", true);
            pageManager.jumpToActivity(EditPageMaker.class, bundle);
        }

        if ("callClick".equals(queryCodeEvent.getQueryCode())) {
            // Same host check as linkClick; the extras use the same keys as the home page's
            // connect action.
            if (editBean.getHost() != null && !"".equals(editBean.getHost())) {
                Intent intent = new Intent();
                intent.setClass(AttrGet.getContext(), ReactMain.class);

                Bundle bundle = new Bundle();
                bundle.putString("name", editBean.geteName());
                bundle.putString("ip", editBean.getHost());
                bundle.putString("port", editBean.getPort());
                bundle.putString("file", editBean.getFile());
                bundle.putString("requestIp", editBean.getDescribe());
                intent.putExtras(bundle);
                AttrGet.getContext().startActivity(intent);
            }
        }

        if ("deleteClick".equals(queryCodeEvent.getQueryCode())) {
            // Drops the selected entry, then the add cell at the end; with [A, B, add] and A
            // selected this leaves [B], which is saved without the add cell.
            iconBeanList.remove(editBean);
            iconBeanList.remove(iconBeanList.size() - 1);

            /**
             * 删除完之后，列表为空时重置editBean
             */
            if (iconBeanList.size() == 0) {
                editBean = new EditBean();
            }

            CacheProvider.setObjects("appLists", iconBeanList);
            // Reloading rebuilds the page through getPageData, which selects the new first entry
            // and appends a fresh add cell.
            recyclerFragment.reload();
        }
    }

    @Override
    public void getMoreData(IDataTrans dataTrans) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void readFromParcel(Parcel in, ClassLoader loader) {

    }
}
