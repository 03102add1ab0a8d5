package com.fenrivan.framework.iface;

/**
 * 底部菜单栏,以一定的接口方式,供外部使用
 */
public interface IFooterBarManager {
    /**
     * 主动设置底部菜单栏应该定位到的指定项目
     * @param index
     */
    void selByIndex(int index);


    /**
     * 通过其text以选中对应的项目
     * @param text
     */
    void selByText(String text);


    /**
     * Index counterpart of getCurrText; both describe the currently selected item.
     */
    int getCurrIndex();


    String getCurrText();
}
