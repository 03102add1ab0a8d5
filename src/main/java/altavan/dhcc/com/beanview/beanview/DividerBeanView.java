/*
 * Renders a spacer row from its bean: replaceView shows or hides the top and bottom border views
 * according to the bean's two flags, then sets the middle view's height.
 */
package altavan.dhcc.com.beanview.beanview;

import android.view.View;
import android.view.ViewGroup;

import altavan.dhcc.com.beanview.bean.DividerBean;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class DividerBeanView extends BeanView<DividerBean> {

    @AutoResId("top_border_view")
    private View topBorderView;

    @AutoResId("content_view")
    private View contentView;

    @AutoResId("bottom_border_view")
    private View bottomBorderView;


    @Override
    protected View getBeanView(ViewGroup convertView) {
        return AttrGet.inflate(convertView, R.layout.beanview_divider_bean);
    }


    @Override
    protected void onAfterInitial() {

    }

    @Override
    public void replaceView(View view) {
        topBorderView.setVisibility(baseBean.isShowTopBorder() ? View.VISIBLE : View.GONE);
        bottomBorderView.setVisibility(baseBean.isShowBottomBorder() ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // A height of zero or below falls back to 10 dp converted to pixels, so a bean with height
        // 0 still draws a visible gap; a positive height such as 24 is used unchanged.
        layoutParams.height = baseBean.getHeight() <= 0 ? AttrGet.dp2px(10f) : baseBean.getHeight();
        contentView.setLayoutParams(layoutParams);
    }
}
