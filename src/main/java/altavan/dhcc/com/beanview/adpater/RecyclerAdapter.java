/*
 * Shows a list of arbitrary objects in a RecyclerView, rendering each one with a BeanView. View
 * types come from two sources. A BaseBean that names its own BeanView gets a negative type derived
 * from that name's hash, which is remembered in autoBeanView; any other item gets its type from
 * the BeanViewHelper. onCreateViewHolder reverses this split, so getItemViewType must run for a
 * type before a holder of that type is created. The replace, append and delete methods edit the
 * backing list and then send the matching range notifications.
 */
package altavan.dhcc.com.beanview.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import altavan.dhcc.com.beanview.helper.BeanViewHelper;

import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.beanview.BeanView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    /**
     * Backing list returned by getList; edits made through that reference send no notifications.
     */
    private List<Object> list;
    /**
     * Handed to every BeanView this adapter creates.
     */
    private Object signObj;
    protected BeanViewHelper beanViewHelper;
    /**
     * Maps each negative view type to the BeanView name that produced it; getItemViewType fills it
     * and onCreateViewHolder reads it.
     */
    private HashMap<Integer, String> autoBeanView;

    /**
     * Leaves beanViewHelper null, so it must be set before any item without its own BeanView name
     * is typed or created.
     */
    public RecyclerAdapter(Object signObj) {
        this.list = new ArrayList<>();
        autoBeanView = new HashMap<>();
        this.signObj = signObj;
    }

    public RecyclerAdapter(Object signObj, BeanViewHelper beanViewHelper) {
        this.beanViewHelper = beanViewHelper;
        this.list = new ArrayList<>();
        autoBeanView = new HashMap<>();
        this.signObj = signObj;
    }

    public BeanViewHelper getBeanViewHelper() {
        return beanViewHelper;
    }

    public List<Object> getList() {
        return list;
    }

    /**
     * Returns null for out-of-range positions such as -1 or the list size, instead of throwing.
     */
    public Object getBeanByPosition(int position) {
        if (position >= 0 && position < list.size())
            return list.get(position);
        return null;
    }

    public void setBeanViewHelper(BeanViewHelper beanViewHelper) {
        this.beanViewHelper = beanViewHelper;
    }

    public void replaceData(List<? extends Object> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(List<? extends Object> list) {
        int pos = this.list.size();
        this.list.addAll(list);
        notifyItemRangeInserted(pos, list.size());
    }

    /**
     * Drops everything from pos to the end and appends the new items there. With 10 items and pos
     * 6, it removes 4 and then inserts list.size() at 6. pos must lie between 0 and the size, or
     * subList throws.
     */
    public void replaceData(List<? extends Object> list, int pos) {
        int oldSize = this.list.size();
        this.list.subList(pos, this.list.size()).clear();
        notifyItemRangeRemoved(pos, oldSize - pos);
        this.list.addAll(list);
        notifyItemRangeInserted(pos, list.size());
    }

    /**
     * Swaps the slice from pos to pos+length for the new items in place. Removal is notified
     * before insertion so each notification matches the list at that step.
     */
    public void replaceData(List<? extends Object> list, int pos, int length) {
        this.list.subList(pos, pos + length).clear();
        notifyItemRangeRemoved(pos, length);
        this.list.addAll(pos, list);
        notifyItemRangeInserted(pos, list.size());
    }

    public void deleteData(int pos, int length) {
        list.subList(pos, pos + length).clear();
        notifyItemRangeRemoved(pos, length);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BeanView beanView;
        // Negative types come only from hashed BeanView names in getItemViewType, so the name is
        // looked up instead of asking the helper.
        if (viewType < 0) {
            beanView = BaseBean.getBeanViewInstance(autoBeanView.get(viewType));
        } else {
            beanView = beanViewHelper.getBeanViewByType(viewType);
        }
        beanView.setSignObj(signObj);
        beanView.initialBeanView(parent);
        return new ViewHolder(beanView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object bean = list.get(position);
        BeanView beanView = holder.getBeanView();
        beanView.setBean(bean);
        beanView.replaceView(beanView.getView());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        Object object = list.get(position);
        if (object instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) object;
            String beanView = baseBean.getBeanView();
            if (beanView != null) {
                // Maps the name's hash below zero: hash 0 gives -1 and hash 5 gives -6. For
                // Integer.MIN_VALUE the negation overflows and subtracting 1 gives MAX_VALUE,
                // which the check below flips.
                viewType = -beanView.hashCode() - 1;
                // A negative hash gives a positive value here (hash -5 gives 4), so it is flipped
                // to -4, keeping auto types in the range onCreateViewHolder treats as auto.
                if(viewType>0){
                    viewType = -viewType;
                }
                // Written on every call, so onCreateViewHolder can find the name for this type.
                autoBeanView.put(viewType, baseBean.getBeanView());
                return viewType;
            }
        }
        viewType = beanViewHelper.getType(list.get(position));
        return viewType;
    }

    public int getSpanSize(int position) {
        Object object = list.get(position);
        if (object instanceof BaseBean) {
            return ((BaseBean) object).getSpanSize();
        }
        // Items that are not a BaseBean take a fixed span of 4.
        return 4;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Forwards the attach event to the BeanView after the base handling.
        holder.getBeanView().onAttachedToWindow();
    }

    /**
     * Wraps a BeanView and uses its view as the holder's item view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private BeanView beanView;

        public ViewHolder(BeanView beanView) {

            super(beanView.getView());
            this.beanView = beanView;
        }

        public BeanView getBeanView() {
            return beanView;
        }

        public void setBeanView(BeanView beanView) {
            this.beanView = beanView;
        }
    }
}
