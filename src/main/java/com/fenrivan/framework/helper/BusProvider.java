/*
 * Static front for a single MainThreadBus. While the bus exists, register, unregister and post go
 * straight to it; once destroy has set it to null, these calls are only appended to cached lists,
 * and nothing here replays them.
 */
package com.fenrivan.framework.helper;

import com.fenrivan.framework.base.MainThreadBus;

import java.util.ArrayList;
import java.util.List;

public class BusProvider {
    private static MainThreadBus BUS = new MainThreadBus();
    private static List<Object> cachedRegisters = new ArrayList<>();
    private static List<Object> cachedEvents = new ArrayList<>();
    private static List<Object> cachedUnregisters = new ArrayList<>();

    public static void register(Object object){
        if(BUS != null){
            BUS.register(object);
        }else{
            cachedRegisters.add(object);
        }
    }

    /**
     * The bus is not recreated, so every later call is only cached; a second destroy throws, as
     * the bus is already null.
     */
    public static void destroy(){
        BUS.destroy();
        BUS=null;
        cachedRegisters.clear();
        cachedEvents.clear();
        cachedUnregisters.clear();
        cachedEvents=new ArrayList<>();
        cachedUnregisters=new ArrayList<>();
        cachedRegisters=new ArrayList<>();
    }

    public static void unregister(Object object){
        if(BUS != null){
            BUS.unregister(object);
        }else{
            cachedUnregisters.add(object);
        }
    }

    public static void post(Object event){
        if(BUS != null){
            BUS.post(event);
        }else{
            cachedEvents.add(event);
        }
    }

    private BusProvider(){
    }
}
