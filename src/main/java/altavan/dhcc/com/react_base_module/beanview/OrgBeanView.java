/*
 * Shows an OrgBean as a button whose label and enabled state come from the bean. Clicks post the
 * bean's query code with the bean. Because isDisable is inverted into setEnabled, a disabled bean
 * gives a button that Android will not dispatch clicks from.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.OrgBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class OrgBeanView extends BeanView<OrgBean> implements View.OnClickListener {

    @AutoResId("id_button")
    private Button button;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_orbutton);
    }

    @Override
    protected void onAfterInitial() {
        button.setOnClickListener(this);
    }

    @Override
    public void replaceView(View v) {
        button.setText(baseBean.getText());
        //去了一下反
        button.setEnabled(!baseBean.isDisable());
    }

    @Override
    public void onClick(View v) {
        // Reached only while the button is enabled, meaning the bean's isDisable() was false at
        // the last replaceView.
        postQueryCode(baseBean.getQueryCode(), baseBean);
    }
}
