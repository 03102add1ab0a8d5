/*
 * Shows an EditTitleBean's title. A tap on the image button posts the bean's query code together
 * with the bean itself. The text comes from replaceView and the click wiring from onAfterInitial,
 * so each bound bean changes only the title.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.EditTitleBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class EditTitleBeanView extends BeanView<EditTitleBean> implements View.OnClickListener {

    @AutoResId("title")
    private TextView title;

    @AutoResId("btn")
    private ImageView btn;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_edittitle_layout);
    }

    @Override
    protected void onAfterInitial() {
        btn.setOnClickListener(this);
    }

    @Override
    public void replaceView(View v) {
        title.setText(baseBean.getTitle());
    }

    @Override
    public void onClick(View v) {
        // The handler reads baseBean when the tap happens, so it posts whichever bean is bound at
        // that moment.
        postQueryCode(baseBean.getQueryCode(), baseBean);
    }
}
