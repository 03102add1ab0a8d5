/*
 * Shows one pager page per FooterMenuBean, taking each page's fragment from the PageDataMaker that
 * the bean creates lazily and caches.
 */
package altavan.dhcc.com.beanview.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import altavan.dhcc.com.beanview.bean.FooterMenuBean;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<FooterMenuBean> footerMenuBeans;
    FragmentManager fragmentManager;

    public ViewPagerAdapter(FragmentManager fm,List<FooterMenuBean> footerMenuBeans) {
        super(fm);
        fragmentManager = fm;
        this.footerMenuBeans = footerMenuBeans;
    }

    @Override
    public Fragment getItem(int position) {
        // The maker is cached on the bean, so repeated calls for a position reuse the same
        // PageDataMaker.
        return footerMenuBeans.get(position).getPageDataMakerInstance().getFragment();
    }


    @Override
    public int getCount() {
        // The count follows the list given to the constructor, which is held by reference.
        return  footerMenuBeans.size();
    }
}
