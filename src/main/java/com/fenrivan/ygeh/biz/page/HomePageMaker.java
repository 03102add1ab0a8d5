/*
 * Shows the details of one saved connection entry and offers edit, back-to-list and connect
 * actions. getPageData takes the bean passed through setEditBean, or else the first entry of the
 * cached "appLists" list. It writes that bean's name, host, port, file and describe values into
 * rows found by id in the layout. onQueryCodeEvent hands the same bean to the edit page, opens the
 * summary page, or starts ReactMain with the bean's values as extras.
 */
package com.fenrivan.ygeh.biz.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;

import altavan.dhcc.com.beanview.helper.FormBeanHelper;
import altavan.dhcc.com.react_base_module.bean.EditBean;
import altavan.dhcc.com.react_base_module.bean.EditTitleBean;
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

import java.util.List;

public class HomePageMaker extends PageDataMaker {

    private EditTitleBean name;
    private LocalListItemBean ip;
    private LocalListItemBean port;
    private LocalListItemBean file;
    private LocalListItemBean requestIp;

    /**
     * Entry shown on the page; the blank bean from onCreate stands for no entry chosen.
     */
    private EditBean editBean;

    private FormBeanHelper formBeanHelper;
    private List<EditBean> iconBeanList;

    /**
     * Returns this for chaining onto getPageDataMaker, as the edit and summary pages do.
     */
    public HomePageMaker setEditBean(EditBean bean) {
        this.editBean = bean;
        return this;
    }

    @Override
    public void onCreate() {
        // Layout whose rows getPageData fills by id.
        formBeanHelper = FormBeanHelper.fromRaw(R.raw.home_op_list);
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

        // The cached list is kept only when it is not null, so a missing cache leaves iconBeanList
        // as it was.
        if (CacheProvider.getObjects("appLists", EditBean.class) != null) {
            iconBeanList = CacheProvider.getObjects("appLists", EditBean.class);
        }

        // A null host means no bean was handed in through setEditBean, so the first saved entry is
        // shown. With an empty list the blank bean stays and every row shows null.
        if (editBean.getHost() == null && iconBeanList != null && iconBeanList.size() > 0) {
            editBean = iconBeanList.get(0);
        }

        name = formBeanHelper.findById("name", EditTitleBean.class);
        name.setTitle(editBean.getName());

        ip = formBeanHelper.findById("ip", LocalListItemBean.class);
        ip.setContent(editBean.getHost());

        port = formBeanHelper.findById("port", LocalListItemBean.class);
        port.setContent(editBean.getPort());

        file = formBeanHelper.findById("file", LocalListItemBean.class);
        file.setContent(editBean.getFile());

        requestIp = formBeanHelper.findById("requestIp", LocalListItemBean.class);
        // The requestIp row shows the bean's describe value.
        requestIp.setContent(editBean.getDescribe());

        dataTrans.setPageData(formBeanHelper.getList());
    }

    @Override
    public void getMoreData(IDataTrans dataTrans) {

    }

    private AwRecycleFragment recyclerFragment;

    @Override
    protected void onQueryCodeEvent(QueryCodeEvent queryCodeEvent) {
        if ("editClick".equals(queryCodeEvent.getQueryCode())) {
            // The edit page receives the shown bean and, when saving, matches it by id against the
            // cached list.
            pageManager.jumpTo(getPageDataMaker(EditPageMaker.class).setEditBean(editBean));
        }
        if ("linkClick".equals(queryCodeEvent.getQueryCode())) {
            pageManager.jumpTo(getPageDataMaker(SumFacePageMaker.class));
        }
        if ("callClick".equals(queryCodeEvent.getQueryCode())) {
            Intent intent = new Intent();
            // The extras carry eName under "name", host under "ip" and describe under "requestIp";
            // for a blank bean all five values are null.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void readFromParcel(Parcel in, ClassLoader loader) {

    }
}
