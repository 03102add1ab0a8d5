package com.fenrivan.framework.iface;

/**
 * 与Activity生命周期对应的节点管理接口
 */
public interface LifeCycle {

    /**
     * onResume
     */
    void onResume();

    /**
     * onPause
     */
    void onPause();

    /**
     * onDestroy
     */
    void onDestroy();

}
