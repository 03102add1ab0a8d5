/*
 * Binds an EditInputBean to an EditText. Rendering copies the bean's hint and value into the
 * field. Each text change writes the new text back into the bean and posts it as a form event
 * under the bean's key. Once the watcher is registered, the setText call in replaceView also fires
 * afterTextChanged, so rendering posts the bean's current value too.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.EditInputBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class EditInputBeanView extends BeanView<EditInputBean> implements TextWatcher {
    @AutoResId("inputText")
    private EditText inputText;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.edit_input_beanview);
    }

    @Override
    protected void onAfterInitial() {
        inputText.addTextChangedListener(this);
    }

    @Override
    public void replaceView(View v) {
        inputText.setHint(baseBean.getHint());
        inputText.setText(baseBean.getValue());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The bean is updated before the event is posted, so a later replaceView puts back the
        // typed text rather than an older value.
        baseBean.setValue(s.toString());
        postFormEvent(baseBean.getKey(), s.toString());
    }
}
