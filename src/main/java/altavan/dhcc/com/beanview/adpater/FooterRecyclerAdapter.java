/*
 * Adds one optional trailing item to the list adapter, bound to a separate bean and placed at the
 * index equal to the parent's item count. Each override checks showFooterBean and whether the
 * position equals super.getItemCount(). Matching positions use loaderBean, and all other positions
 * fall through to the parent's list. Toggling visibility or swapping the bean notifies only that
 * single trailing slot, so the list items keep their positions.
 */
package altavan.dhcc.com.beanview.adpater;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * bottom自动加载view的adapter
 *
 */
public class FooterRecyclerAdapter extends RecyclerAdapter {

    private BaseBean loaderBean;
    private boolean showFooterBean;

    public FooterRecyclerAdapter(BaseBean loaderBean, Object signObj) {
        super(signObj);
        this.loaderBean = loaderBean;
        showFooterBean = true;
    }

    public void replaceTheFooterBean(BaseBean loaderBean) {
        // Compares by reference, so passing the same instance again sends no notification.
        if (this.loaderBean != loaderBean) {
            this.loaderBean = loaderBean;
            // The footer sits right after the list items, so with 5 items the changed slot is
            // position 5.
            notifyItemRangeChanged(super.getItemCount(), 1);
        }
    }

    public void setShowFooterBean(boolean showFooterBean) {
        if (this.showFooterBean != showFooterBean) {
            this.showFooterBean = showFooterBean;
            if (this.showFooterBean)
                notifyItemRangeInserted(super.getItemCount(), 1);
            else
                notifyItemRangeRemoved(super.getItemCount(), 1);
        }
    }

    @Override
    public int getItemCount() {
        return showFooterBean ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With 3 list items and the footer shown, getItemCount is 4 and position 3 binds
        // loaderBean.
        if (showFooterBean && position == super.getItemCount()) {
            holder.getBeanView().setBean(loaderBean);
            holder.getBeanView().replaceView(holder.getBeanView().getView());
        } else
            super.onBindViewHolder(holder, position);
    }

    @Override
    public int getSpanSize(int position) {
        return showFooterBean&&position == super.getItemCount() ? loaderBean.getSpanSize()
                : super.getSpanSize(position);
    }

    @Override
    public int getItemViewType(int position) {
        // This constructor leaves beanViewHelper unset, so it must be set through
        // setBeanViewHelper before the footer's type is requested.
        return showFooterBean&&position == super.getItemCount() ? beanViewHelper
                .getType(loaderBean) : super.getItemViewType(position);
    }
}
