/*
 * Builds an edit form for one saved connection entry and writes the result into the cached
 * "appLists" list. onCreate loads the form layout and reads the "flag" extra. getPageData fills
 * six input beans from the bean given through setEditBean, using a default wherever a value is
 * null or empty, and seeds formObj with what is shown. onFormEvent records each change and copies
 * the six values into string fields, which onQueryCodeEvent writes into the bean on a button
 * press. A new entry is appended and the summary page opens; an existing entry replaces the cached
 * item with the same id and the home page opens.
 */
package com.fenrivan.ygeh.biz.page;

import android.os.Parcel;
import android.support.annotation.NonNull;

import altavan.dhcc.com.beanview.helper.FormBeanHelper;
import altavan.dhcc.com.react_base_module.bean.EditBean;
import altavan.dhcc.com.react_base_module.bean.EditInputBean;
import altavan.dhcc.com.react_base_module.bean.EditTopBean;
import altavan.dhcc.com.react_base_module.bean.OrgBean;
import altavan.dhcc.com.react_base_module.fragment.AwRecycleFragment;

import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.event.FormEvent;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.iface.IDataTrans;
import com.fenrivan.ygeh.biz.R;

import java.util.HashMap;
import java.util.List;

public class EditPageMaker extends PageDataMaker {

    private EditTopBean editTopBean;

    /**
     * Input beans looked up by id in getPageData; each one's key and shown value are copied into
     * formObj there.
     */
    private EditInputBean nameInputBean;
    private EditInputBean hostInputBean;
    private EditInputBean portInputBean;
    private EditInputBean fileInputBean;
    private EditInputBean describeInputBean;
    private EditInputBean eNameInputBean;

    /**
     * Latest text of each field, copied from formObj only by onFormEvent and written into editBean
     * by onQueryCodeEvent, so they stay empty until the first form event arrives.
     */
    private String nameInput = "";
    private String hostInput = "";
    private String portInput = "";
    private String fileInput = "";
    private String describeInput = "";
    private String eNameInput = "";

    private OrgBean btn;

    private EditBean editBean;
    /**
     * Cached entries, loaded fresh on each save, edited in place and written back under
     * "appLists".
     */
    private List<EditBean> iconBeanList;

    private FormBeanHelper formBeanHelper;

    private boolean addNew;

    /**
     * Returns this so the call can be chained onto getPageDataMaker before jumpTo, as the home
     * page does.
     */
    public EditPageMaker setEditBean(EditBean bean) {
        this.editBean = bean;
        return this;
    }

    @Override
    public void onCreate() {
        // formObj has to exist before getPageData seeds it or onFormEvent writes to it, so it is
        // created here.
        formObj = new HashMap<String, String>();
        editBean = new EditBean();
        // True means the page was opened to add a new entry. Absent or false means edit the bean
        // passed through setEditBean, matched by id on save.
        addNew = extras.getBoolean("flag");
        // Layout of the form rows; getPageData finds its items by id and hands the whole list to
        // the fragment.
        formBeanHelper = FormBeanHelper.fromRaw(R.raw.edit_oplist);
    }


    @Override
    public void onToolBarSetter() {
        toolBarManager.setVisible(false);
    }

    @Override
    public int[] getViewBeanBinder() {
        return new int[]{R.raw.view_client, R.raw.view};
    }

    @NonNull
    @Override
    public BaseFragment getFragment() {
        // Created once and then reused, so every later call returns the same fragment bound to
        // this maker.
        if (recyclerFragment == null) {
            recyclerFragment = (AwRecycleFragment) new AwRecycleFragment().setPageDataMaker(this);
        }
        return recyclerFragment;
    }

    /**
     * 先通过FormBeanHelper将需要赋值的Item找出，赋值，再生成List对象
     */
    @Override
    public void getPageData(IDataTrans dataTrans) {
        editTopBean = formBeanHelper.findById("top", EditTopBean.class);
        editTopBean.setTitle("react 项目");

        nameInputBean = formBeanHelper.findById("input1", EditInputBean.class);
        // Each field shows the bean's value, or a default when that value is null or empty; for a
        // fresh bean with no name this field shows "自己".
        nameInputBean.setValue("".equals(editBean.getName()) || editBean.getName() == null ? "自己" : editBean.getName());

        eNameInputBean = formBeanHelper.findById("inputE", EditInputBean.class);
        eNameInputBean.setValue("".equals(editBean.geteName()) || editBean.geteName() == null ? "biz" : editBean.geteName());

        hostInputBean = formBeanHelper.findById("input2", EditInputBean.class);
        hostInputBean.setValue("".equals(editBean.getHost()) || editBean.getHost() == null ? "192.168.0.123" : editBean.getHost());

        portInputBean = formBeanHelper.findById("input3", EditInputBean.class);
        portInputBean.setValue("".equals(editBean.getPort()) || editBean.getPort() == null ? "8081" : editBean.getPort());

        fileInputBean = formBeanHelper.findById("input4", EditInputBean.class);
        fileInputBean.setValue("".equals(editBean.getFile()) || editBean.getFile() == null ? "index.android" : editBean.getFile());

        describeInputBean = formBeanHelper.findById("input5", EditInputBean.class);
        describeInputBean.setValue("".equals(editBean.getDescribe()) || editBean.getDescribe() == null ? "gateway-host.example/gateway" : editBean.getDescribe());
        describeInputBean.setValue("".equals(editBean.getDescribe()) || editBean.getDescribe() == null ? "portal-host.example" : editBean.getDescribe());
        describeInputBean.setValue("".equals(editBean.getDescribe()) || editBean.getDescribe() == null ? "192.168.2.16:9001" : editBean.getDescribe());

        btn = formBeanHelper.findById("btn", OrgBean.class);
        // A field that never posts a form event, such as a row never scrolled into view, keeps the
        // value shown here.
        for (EditInputBean bean : new EditInputBean[]{nameInputBean, eNameInputBean, hostInputBean, portInputBean, fileInputBean, describeInputBean})
            formObj.put(bean.getKey(), bean.getValue());
        // The whole layout list goes to the fragment, including rows not touched above.
        dataTrans.setPageData(formBeanHelper.getList());
    }

    public String getValue(String str) {
        if (str == "" || str == null) {
            return "";
        }
        return str;
    }

    /**
     * Form values keyed by each input bean's key, seeded in getPageData and overwritten by
     * onFormEvent.
     */
    private HashMap<String, String> formObj;

    @Override
    protected void onFormEvent(FormEvent formEvent) {
        String name = formEvent.getKey();
        String value = formEvent.getStringValue();
        // An event without a key changes no entry, but the six fields below are still refreshed
        // from the map.
        if (name != null) {
            formObj.put(name, value);
        }

        // A key that has had no FormEvent yet still holds the value getPageData showed.
        nameInput = formObj.get("input1");
        hostInput = formObj.get("input2");
        portInput = formObj.get("input3");
        fileInput = formObj.get("input4");
        describeInput = formObj.get("input5");
        eNameInput = formObj.get("inputE");

    }

    @Override
    public void getMoreData(IDataTrans dataTrans) {

    }

    /**
     * Created lazily by getFragment.
     */
    private AwRecycleFragment recyclerFragment;

    /**
     * 任意按钮事件都将表单内容保存到缓存列表
     */
    @Override
    protected void onQueryCodeEvent(QueryCodeEvent queryCodeEvent) {
        super.onQueryCodeEvent(queryCodeEvent);

        // Values come from the string fields that onFormEvent last updated, not straight from
        // formObj.
        editBean.seteName(eNameInput);
        editBean.setName(nameInput);
        editBean.setHost(hostInput);
        editBean.setPort(portInput);
        editBean.setFile(fileInput);
        editBean.setDescribe(describeInput);

        // The list is read from the cache at save time, so it reflects the stored state rather
        // than a copy taken when the page opened.
        iconBeanList = CacheProvider.getObjects("appLists", EditBean.class);

        if (addNew) {
            // The current time in milliseconds becomes the id that later updates match against;
            // the "iconClick" query code makes a tap on this entry's grid cell select it on the
            // summary page.
            editBean.setId(String.valueOf(System.currentTimeMillis()));
            editBean.setmIcon("icon_list");
            editBean.setQueryCode("iconClick");
            iconBeanList.add(editBean);
            // The summary page opens as a new activity and this one is finished; the method still
            // runs on and saves the list below.
            pageManager.jumpToActivity(SumFacePageMaker.class);
            pageManager.finishActivity();
        } else {
            // Every item whose id equals the edited bean's id is replaced, so several items
            // sharing one id all take the new values; with no match the list is saved unchanged.
            for (int i = 0; i < iconBeanList.size(); i++) {
                if (iconBeanList.get(i).getId().equals(editBean.getId())) {
                    iconBeanList.set(i, editBean);
                }
            }
            pageManager.jumpTo(getPageDataMaker(HomePageMaker.class).setEditBean(editBean));
        }

        CacheProvider.setObjects("appLists", iconBeanList);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void readFromParcel(Parcel in, ClassLoader loader) {

    }
}
