/*
 * Shows a status row made of an image and a message. replaceView chooses the image from the bean's
 * state, and taps on the row are passed to a listener that the bean carries.
 */
package altavan.dhcc.com.beanview.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import altavan.dhcc.com.beanview.bean.LoadingBean;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class LoadingBeanView extends BeanView<LoadingBean> implements View.OnClickListener {


    @AutoResId("loading_image")
    private ImageView loadingImage;

    @AutoResId("msg_view")
    private TextView msgView;


    @Override
    protected View getBeanView(ViewGroup convertView) {
        return AttrGet.inflate(convertView, R.layout.beanview_loading_bean);
    }


    @Override
    protected void onAfterInitial() {
        baseView.setOnClickListener(this);
    }

    @Override
    public void replaceView(View view) {
        // Error is checked first, so a bean flagged both error and success shows the error image.
        // When neither flag is set, the loading image is shown.
        if (baseBean.isError()) {
            AttrGet.getGlide().load(R.drawable.load_null).into(loadingImage);
        } else if (baseBean.isSuccess()) {
            AttrGet.getGlide().load(R.drawable.ico_success_tips).into(loadingImage);
        } else {
            AttrGet.getGlide().load(R.drawable.loading).into(loadingImage);
        }
        msgView.setText(baseBean.getMsg());
    }

    @Override
    public void onClick(View v) {
        // With no listener on the bean, a tap does nothing.
        if (baseBean.getOnClickListener() != null) baseBean.getOnClickListener().onClick(v);
    }
}
