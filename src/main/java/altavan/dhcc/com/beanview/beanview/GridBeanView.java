/*
 * Shows a bean's list as a nested grid. getBeanView creates the adapter and a four-column
 * GridLayoutManager before inflating, so onAfterInitial can attach both to the injected
 * RecyclerView. replaceView then installs the bean's view bindings, sets the column count from the
 * bean and swaps in its list.
 */
package altavan.dhcc.com.beanview.beanview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import altavan.dhcc.com.beanview.adpater.RecyclerAdapter;
import altavan.dhcc.com.beanview.bean.GridBean;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class GridBeanView extends BeanView<GridBean> {


    @AutoResId("recycle_view")
    private RecyclerView recycleView;

    private RecyclerAdapter recyclerAdapter;

    private GridLayoutManager gridLayoutManager;


    @Override
    protected View getBeanView(ViewGroup convertView) {
        // The inner adapter is given this view's lifeSignObject rather than the view itself.
        recyclerAdapter = new RecyclerAdapter(this.lifeSignObject);
        gridLayoutManager = new GridLayoutManager(AttrGet.getContext(), 4);
        return AttrGet.inflate(convertView, R.layout.beanview_grid_bean);
    }

    @Override
    protected void onAfterInitial() {
        // Auto-measure lets the nested RecyclerView size itself from its rows.
        gridLayoutManager.setAutoMeasureEnabled(true);
        recycleView.setLayoutManager(gridLayoutManager);
        recycleView.setAdapter(recyclerAdapter);
    }

    @Override
    public void replaceView(View view) {
        // The helper is rebuilt on every bind, before the data is replaced, so the new rows are
        // bound with this bean's bindings.
        recyclerAdapter.setBeanViewHelper(BeanViewHelper.fromRaw(view.getContext(), baseBean.getViewbinds()));
        // Overrides the initial four columns; for example, a gridSize of 3 lays the list out three
        // per row.
        gridLayoutManager.setSpanCount(baseBean.getGridSize());
        recyclerAdapter.replaceData(baseBean.getList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
