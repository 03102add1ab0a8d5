package altavan.dhcc.com.beanview.beanview;

import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.beanview.R;
import com.fenrivan.beanview.bean.util.TabBean;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.view.TabTitleView;

import java.util.List;

/**
 * Draws a TabBean as a TabTitleView. A tap on a tab sets current on the bean and posts the bean's
 * query code with the bean.
 */
public class TabBeanView extends BeanView<TabBean> implements TabTitleView.OnSelectListener {

    @AutoResId("tab_title_view")
    private TabTitleView tabTitleView;

    @Override
    protected View getBeanView(ViewGroup viewGroup) {
        return AttrGet.inflate(viewGroup, R.layout.beanview_tab_bean);
    }

    @Override
    protected void onAfterInitial() {
        tabTitleView.setOnSelectListener(this);
    }

    @Override
    public void replaceView(View view) {
        tabTitleView.setText(baseBean.getTitles());
        tabTitleView.setCurrent(baseBean.getCurrent());
    }

    @Override
    public List<Object> onSelect(String text, int index) {
        baseBean.setCurrent(index);
        postQueryCode(baseBean.getQueryCode(), baseBean);
        return null;
    }
}
