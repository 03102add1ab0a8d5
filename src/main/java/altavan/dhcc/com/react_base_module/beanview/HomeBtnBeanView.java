/*
 * Shows a HomeBtnBean as a button labelled with the bean's text. Each click posts the bean's query
 * code along with the bean. The listener is set once in onAfterInitial, and replaceView only
 * updates the label.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.HomeBtnBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class HomeBtnBeanView extends BeanView<HomeBtnBean> implements View.OnClickListener {

    @AutoResId("btn")
    private Button btn;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_home_btn);
    }

    @Override
    protected void onAfterInitial() {
        btn.setOnClickListener(this);
    }

    @Override
    public void replaceView(View v) {
        btn.setText(baseBean.getText());
    }

    @Override
    public void onClick(View v) {
        // No enabled check is made here, so every click posts, whatever state the bean is in.
        postQueryCode(baseBean.getQueryCode(), baseBean);
    }
}
