/*
 * Binds a ToolbarBean to a bar layout: replaceView copies the bean's title into the text view, and
 * a tap on the button is passed to the bean's go-back listener.
 */
package com.fenrivan.beanview.toolbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivan.beanview.R;
import com.fenrivan.beanview.toolbar.bean.ToolbarBean;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

/**
 * A toolbar with its title in the middle and a back button that runs the bean's go-back click.
 */
public class TitleCenterBtnBarView extends BeanView<ToolbarBean> implements View.OnClickListener {

    @AutoResId("title")
    private TextView title;

    @AutoResId("btn")
    private View btn;

    @Override
    protected View getBeanView(ViewGroup viewGroup) {
        return AttrGet.inflate(viewGroup, R.layout.beanview_title_center_btn_bar);
    }

    @Override
    protected void onAfterInitial() {
        // Registered once here; the listener reads baseBean only when a tap comes, so it follows
        // whatever bean is bound at that moment.
        btn.setOnClickListener(this);
    }

    @Override
    public void replaceView(View view) {
        title.setText(baseBean.getTitle());
    }

    @Override
    public void onClick(View v) {
        // A bean without a go-back listener makes the button do nothing instead of throwing.
        if (baseBean.getGoBackClick() != null) baseBean.getGoBackClick().onClick(v);
    }
}
