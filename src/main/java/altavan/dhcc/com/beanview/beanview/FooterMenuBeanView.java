/*
 * Draws one footer menu entry as an icon and a label, and reports taps on it. onAfterInitial
 * caches the selected and unselected theme colors and makes the whole row its own click listener.
 * replaceView then picks the drawable name and text color from the bean's selected flag, and a
 * click posts the bean's query code together with the bean.
 */
package altavan.dhcc.com.beanview.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import altavan.dhcc.com.beanview.bean.FooterMenuBean;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class FooterMenuBeanView extends BeanView<FooterMenuBean> implements View.OnClickListener {


    @AutoResId("id_menu_img")
    ImageView imageView;

    @AutoResId("id_menu_text")
    TextView textView;

    private int selColor;
    private int unSelColor;

    @Override
    protected View getBeanView(ViewGroup convertView) {
        return AttrGet.inflate(convertView, R.layout.beanview_footer_menu);
    }


    @Override
    protected void onAfterInitial() {
        selColor = AttrGet.getColorRes(R.color.main_theme_color);
        unSelColor = AttrGet.getColorRes(R.color.main_title_color);
        baseView.setOnClickListener(this);
    }

    @Override
    public void replaceView(View view) {
        // Drawable names are resolved to resource ids on every bind. The unselected icon and color
        // are the defaults and are overwritten only when the bean is selected.
        int iconId = AttrGet.getId("drawable", baseBean.getUnSelIcon());
        int textColor = unSelColor;
        if (baseBean.isSelect()) {
            textColor = selColor;
            iconId = AttrGet.getId("drawable", baseBean.getSelIcon());
        }
        imageView.setImageResource(iconId);
        textView.setText(baseBean.getText());
        textView.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        // The bean travels with its query code, so the receiver can tell which entry was tapped.
        postQueryCode(baseBean.getQueryCode(), baseBean);
    }
}
