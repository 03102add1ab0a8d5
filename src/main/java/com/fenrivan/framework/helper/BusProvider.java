package com.fenrivan.framework.helper;

import com.fenrivan.framework.base.MainThreadBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to a single MainThreadBus. When BUS is null, register, unregister and post calls
 * are appended to lists instead of reaching a bus.
 */
public class BusProvider {
    private static MainThreadBus BUS = new MainThreadBus();
    private static List<Object> cacheRe = new ArrayList<>();
    private static List<Object> cacheEvent = new ArrayList<>();
    private static List<Object> cacheUe = new ArrayList<>();

    public static void register(Object object){
        if(BUS != null){
            BUS.register(object);
        }else{
            cacheRe.add(object);
        }
    }

    public static void destroy(){
        // A second call throws, because BUS is already null after the first.
        BUS.destroy();
        BUS=null;
        cacheRe.clear();
        cacheEvent.clear();
        cacheUe.clear();
        cacheEvent=new ArrayList<>();
        cacheUe=new ArrayList<>();
        cacheRe=new ArrayList<>();
    }

    public static void unregister(Object object){
        if(BUS != null){
            BUS.unregister(object);
        }else{
            cacheUe.add(object);
        }
    }

    public static void post(Object event){
        if(BUS != null){
            BUS.post(event);
        }else{
            cacheEvent.add(event);
        }
    }

    private BusProvider(){
    }
}
