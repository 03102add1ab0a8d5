package com.fenrivan.framework.iface;

import android.app.Activity;
import android.os.Bundle;

import com.fenrivan.framework.base.PageDataMaker;

/**
 * 只是用于作为页面管理的高度抽象
 * 所有的页面配置,最终都将沦为跳转方式的定义.
 */
public interface IPageManager {

    /**
     * 正常回退
     */
    int GO_BACK_NORMAL = 0;
    /**
     * 这种状态下,会自动回调this.finish()来完成回退
     */
    int CANT_GOBACK = 2;
    /**
     * 这种状态下,会尝试回调this.finishClick()来完成回退
     * 如果this的finishClick()返回false,事件将移交给记起页面
     */
    int CANT_GOBACK_BUT_CALL_FINISH_CLICK = 1;

    /**
     * 如果存在记起页面,则跳转进去
     *
     * @param activityClass 一定要是一个Activity
     * @return 获取的记起页面的MID, -1标示跳转失败
     */
    long jumpToActivity(Class<? extends PageDataMaker> activityClass, Bundle data);


    /**
     * 如果存在记起页面,则跳转进去
     *
     * @param activityClass 一定要是一个Activity
     * @return 获取的记起页面的MID, -1标示跳转失败
     */
    long jumpToActivity(Class<? extends PageDataMaker> activityClass);

    /**
     * 这种方式用于在Activity间跳转时
     * PageManager中就不提供任何页面的指引了
     * 跳转后不能回退
     *
     * @param md
     */
    void jumpTo(PageDataMaker md);

    /**
     * 参照onActivityResult的设定进行的一个页面跳转逻辑
     * <p/>
     * 并不是jumpTo的重载,因为是页面控制,而不是getIntent操作跳转
     */
    void sendResult(Bundle data);


    /**
     * 业务回退按钮--->默认是不改变业务处理的标记,就是GO_BACK_NORMAL,初始化使用
     * this.finish()的方法进行的操作
     *
     * @return 返回是否为finish行为
     */
    public boolean finishActivity();


    /**
     * 返回上级页面
     * 此方法
     * 1. 先尝试去调用finishReturn()方法.
     * 2. 然后才会根据finishReturn()的返回值,决定是否去调用finishActivity()的方法
     * <p/>
     * 一定不会和父类的操作冲突
     * 1.不用再在子类中判断back()事件
     * 2.不用注意返回值
     */
    void goback();


    /**
     * 激活所有的首页类型
     * 用于外部的单页面注册
     *
     * @param activity 要激活的单页面Activity
     */
    void backToFirstPage(Class<? extends Activity> activity);

}
