/*
 * Header row that only inflates a fixed layout. It has no views to bind and no listeners, so
 * HeadBean data never changes what it shows.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.HeadBean;

import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class HeadBeanView extends BeanView<HeadBean> {

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_head_layout);
    }

    /**
     * Left empty because the header layout has nothing to wire up or fill from the bean.
     */
    @Override
    protected void onAfterInitial() {

    }

    @Override
    public void replaceView(View v) {

    }
}
