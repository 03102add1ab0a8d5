/*
 * Shows a LinkBtnBean as an image whose drawable depends on the bean's disable flag. Every tap
 * posts the bean's query code with the bean. The disable flag changes only the image, not whether
 * the tap is handled.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.LinkBtnBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class LinkBtnBeanView extends BeanView<LinkBtnBean> implements View.OnClickListener {

    @AutoResId("img")
    private ImageView img;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_home_link_btn);
    }

    @Override
    protected void onAfterInitial() {
        img.setOnClickListener(this);
    }

    @Override
    public void replaceView(View v) {
        // For example, isDisable() true shows R.drawable.link and false shows R.drawable.link_pre;
        // the view stays clickable in both cases.
        if (baseBean.isDisable()) {
            img.setImageResource(R.drawable.link);
        } else {
            img.setImageResource(R.drawable.link_pre);
        }
    }

    @Override
    public void onClick(View v) {
        postQueryCode(baseBean.getQueryCode(), baseBean);
    }
}
