/*
 * Bean that adds no fields or behaviour to BaseBean, so a HeadBean carries only what BaseBean
 * holds.
 */
package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

public class HeadBean extends BaseBean {
}
