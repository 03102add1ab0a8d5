/*
 * Passes a value through an arctangent curve and scales the result back by maxDy.
 */
package com.fenrivan.view.util;

public class MMath {

    /**
     * 反正切
     */
    public static double actan(double cdy, double maxDy){
        double ratio = cdy/maxDy;
        double rate = Math.atan(ratio)*2/Math.PI/0.50025;              //取定义区间的数据
        return maxDy * rate;
    }
}
