package com.fenrivan.framework.iface;

import android.view.ViewGroup;

import com.fenrivan.framework.beanview.BeanView;

/**
 * 对外提供一定的窗口对象设置方法
 * 不把所有的操作交给toolBarParent
 * 统一换肤的约束
 * 另外提供的设置方法不用担心多次设置不同的toolBar
 * 会进行统一的资源回收
 */
public interface IToolBarManager {

    /**
     * 线的颜色是需要固定为1dp的宽度
     * 此处动态设置比较好
     *
     * @param isShow
     */
    void setBorderShow(boolean isShow);

    /**
     * 会把这个View作为ToolBarNeedInstance类实例的resource获取吧
     *
     * @param tv 这里要求传入一个layout_width=match_parent,layout_height=match_parent 的view
     */
    void setToolBarView(BeanView tv);


    /**
     * 获取toolBar的父布局
     */
    ViewGroup getToolBarParent();


    /**
     * 是不是要显示视图
     * 不能影响全局全空间的管理调用者对VirtualRootView的操作
     *
     * @param isVisible
     */
    public void setVisible(boolean isVisible);

    /**
     * 是否按照圆弧形处理启动的平滑过度
     *
     * @param topOver 背景图按照圆弧圆角处理,平滑过度
     */
    void setTopOver(boolean topOver);
}
