package com.fenrivan.framework.iface;

import android.os.Bundle;

/**
 * 应该在3个节点中去进行操作的
 * onCreate <--->中(根据normal特征结合点击进行处理)
 * onSaveInstanceState<---> 后一情况
 * onRestoreInstanceState <--->中前者
 * onResume <--->中(根据final特征,直接赋值到对应的实例中)
 * <p/>
 * 注意执行流程的顺序
 */
public interface IStateSaveRestore {

    /**
     * 状态保存
     * 重要说明:
     * 在紧接着的onResume()
     * 中可以进行销毁清除操作.所以这里不需要进行显示清除
     *
     * @param outState 状态保存对象
     */
    void onSaveState(Bundle outState);

    /**
     * onRestoreInstanceState->
     * 状态解析,该阶段还没有初始化的状态
     *
     * @param inState 状态恢复对象
     */
    void onRestoreState(Bundle inState);
}
