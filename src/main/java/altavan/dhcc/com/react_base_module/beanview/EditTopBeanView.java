/*
 * Renders an EditTopBean as a title, an image looked up by name, and a delete icon that appears
 * only when the bean allows deletion. Tapping the icon posts the bean's delete query code with the
 * bean. The click listener is set once and reads baseBean on each tap, so it follows whichever
 * bean is bound.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.EditTopBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class EditTopBeanView extends BeanView<EditTopBean> {
    @AutoResId("top_title")
    private TextView title;

    @AutoResId("top_img")
    private ImageView img;

    @AutoResId("img_delete")
    private ImageView delete;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.edit_top_beanview);
    }

    @Override
    protected void onAfterInitial() {
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postQueryCode(baseBean.getDeleteQueryCode(), baseBean);
            }
        });
    }

    @Override
    public void replaceView(View v) {
        title.setText(baseBean.getTitle());
        // getImgUrl is used as a drawable resource name, not a URL: AttrGet.getId resolves it
        // inside the "drawable" resource type.
        img.setImageResource(AttrGet.getId("drawable", baseBean.getImgUrl()));
        // GONE, not INVISIBLE, so a hidden delete icon also gives up its layout space.
        if (baseBean.isDelete()) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
    }
}
