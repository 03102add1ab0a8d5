/*
 * Turns each object in beans into a ViewPager page by getting a BeanView from the BeanViewHelper.
 * instantiateItem builds and binds the page, adds its view to the container and returns the
 * BeanView itself as the page key. isViewFromObject and destroyItem both cast that key back to a
 * BeanView. beanViewHelper has no constructor default and must be set before any page is
 * instantiated.
 */
package altavan.dhcc.com.beanview.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import altavan.dhcc.com.beanview.helper.BeanViewHelper;

import com.fenrivan.framework.beanview.BeanView;

import java.util.ArrayList;
import java.util.List;

public class ViewPageBeanAdapter extends PagerAdapter {
    private List<? extends Object> beans;
    private Object signObj;
    private BeanViewHelper beanViewHelper;

    public ViewPageBeanAdapter(Object signObj) {
        this.signObj = signObj;
        this.beans = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    public BeanViewHelper getBeanViewHelper() {
        return beanViewHelper;
    }

    public void setBeanViewHelper(BeanViewHelper beanViewHelper) {
        this.beanViewHelper = beanViewHelper;
    }

    public List<? extends Object> getBeans() {
        return beans;
    }

    public void setBeans(List<? extends Object> beans) {
        // Stores the given list reference; no change notification is sent here.
        this.beans = beans;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        BeanView beanView = (BeanView) object;
        return beanView.getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object bean = beans.get(position);
        BeanView beanView = beanViewHelper.getBeanViewByBean(bean);
        beanView.setSignObj(signObj);
        // The view is initialised against the container before the bean is bound, the same
        // create-then-bind order the recycler adapter uses.
        beanView.initialBeanView(container);
        beanView.setBean(bean);
        beanView.replaceView(beanView.getView());
        container.addView(beanView.getView());
        // Returning the BeanView rather than its view makes it the object later passed to
        // isViewFromObject and destroyItem.
        return beanView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BeanView beanView = (BeanView) object;
        container.removeView(beanView.getView());
    }
}
