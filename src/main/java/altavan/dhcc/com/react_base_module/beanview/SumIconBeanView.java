/*
 * Renders an EditBean as an icon-and-label tile. The drawable is found by the name in getmIcon and
 * the label comes from getName. A tap anywhere on the enclosing LinearLayout posts the bean's
 * query code with the bean.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.EditBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class SumIconBeanView extends BeanView<EditBean> implements View.OnClickListener {

    @AutoResId("image")
    private ImageView image;

    @AutoResId("text")
    private TextView text;

    @AutoResId("id_clickable")
    private LinearLayout idClickable;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_sumicon);
    }

    @Override
    protected void onAfterInitial() {
        // The listener sits on the container rather than on the image or text, so the whole tile
        // area responds to a tap.
        idClickable.setOnClickListener(this);
    }

    @Override
    public void replaceView(View v) {
        // getmIcon is a drawable resource name resolved through AttrGet.getId, not a resource id.
        image.setImageResource(AttrGet.getId("drawable", baseBean.getmIcon()));
        text.setText(baseBean.getName());
    }

    @Override
    public void onClick(View v) {
        postQueryCode(baseBean.getQueryCode(), baseBean);
    }
}
