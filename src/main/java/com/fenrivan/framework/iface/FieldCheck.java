package com.fenrivan.framework.iface;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段校验注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldCheck {

    /**
     * 是否应该添加java bean校验
     * @return
     */
    boolean NOT_NULL() default false;

    /**
     * 是否应该添加java bean校验
     * @return
     */
    boolean NOT_EMPTY() default false;

    /**
     * 属性类型为整数的时候,最大值
     * @return
     */
    long maxValue() default Long.MAX_VALUE;

    /**
     * 属性类型为数字的时候,最小值
     * @return
     */
    long minValue() default Long.MIN_VALUE;

    /**
     * 属性类型为字符串的时候,是否需要正则校验,如果为空,说明不校验
     * @return
     */
    String RegExp() default "";

    /**
     * 属性类型为布尔的时候,是否需要进行特殊校验.
     * @return
     */
    CheckBoolean checkBoolean() default CheckBoolean.NO_CHECK;

    /**
     * 自定义错误提示
     * @return
     */
    String errmsg() default "出现错误";

    /**
     * 属性类型为布尔值校验的时候,希望属性值处于什么水平~
     */
    enum CheckBoolean{
        /**
         * 不进行校验
         */
        NO_CHECK,/**是非类似的,属性应该为是  */TRUE,/**是非类型的,属性为否才是正确的 */FALSE
    }


}
