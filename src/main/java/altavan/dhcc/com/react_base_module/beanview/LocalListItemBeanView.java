/*
 * Renders a LocalListItemBean as a title and content pair, and can hide the title row per item.
 * There are no listeners, so the view only displays data and posts no events.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.LocalListItemBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class LocalListItemBeanView extends BeanView<LocalListItemBean> {
    @AutoResId("title")
    private TextView title;

    @AutoResId("content")
    private TextView content;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_local_list_itm);
    }

    @Override
    protected void onAfterInitial() {

    }

    @Override
    public void replaceView(View v) {
        // GONE removes the title's space, so items without a title collapse to just the content
        // line.
        if (baseBean.isTitleDisplay()) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        // The title text is set even while hidden, so toggling visibility later needs no further
        // data.
        title.setText(baseBean.getTitle());
        content.setText(baseBean.getContent());
    }
}
