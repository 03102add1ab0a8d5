package com.fenrivan.framework.iface;

import java.util.List;

/**
 * 页面数据写入接口.
 * 任何想实现这种格式都需要进行的处理.
 */
public interface IDataTrans {

    /**
     * 所有需要下拉更新的类,都需要实现这个接口
     * setPageData是用于onRefresh刷新的写入操作
     * setPageData只接受JSONObject,HashMap,Bean对象
     *
     * @param data
     */
    void setPageData(Object data);

    /**
     * 同{@link #setPageData(Object)}，此处为可多的集合数据
     *
     * @param data
     */
    void setPageData(List<? extends Object> data);


    /**
     * 同pageData
     *
     * @param data
     */
    void setMoreData(Object data);

    /**
     * 替换数据方法
     * @param datas 数据集合
     * @param start 起始位置
     * @param count 替换数据的个数
     */
    void replaceData(List<? extends Object> datas,int start, int count);


    /**
     * 替换单行数据
     * @param data 新的数据对象
     * @param location 所处位置
     */
    void replaceData(List<? extends Object> data, int location);

    /**
     * 在数据集的尾部添加数据集的应答结果
     *
     * @param data
     */
    void setMorePageData(List<? extends Object> data);

}
