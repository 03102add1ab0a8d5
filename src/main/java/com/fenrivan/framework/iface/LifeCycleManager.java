package com.fenrivan.framework.iface;

/**
 * 生命周期对象的注册管理
 */
public interface LifeCycleManager {

    /**
     * 这个是标准的为防止内存泄露所采取的一种容器管理方案
     * 层次关系一定要严格的对应好.
     * <p>
     * 1.先在activity的上层上,进行registerLifeCycle(LifeCycle),
     * 2.然后在销毁的时候,需要进行unregisterLifeCycle(LifeCycle)
     * <p/>
     * 总的管理思路.任何具有以容器方式实现的类型,无论怎么处理,都需要考虑内存泄露问题
     *
     * @param lifeCycle 用于构建一个生命周期插入器对象
     * @see #unregisterLifeCycle(LifeCycle)
     */
    LifeCycle registerLifeCycle(LifeCycle lifeCycle);


    /**
     * 该操作,一般是在onDestroy,finish()的时候调用
     *
     * @param lifeCycle 用于构建一个生命周期插入器对象
     * @see #registerLifeCycle(LifeCycle)
     */
    void unregisterLifeCycle(LifeCycle lifeCycle);
}
