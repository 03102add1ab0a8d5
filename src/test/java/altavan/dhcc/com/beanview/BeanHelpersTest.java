/*
 * Checks the beanview helpers without going through a list: the city table's grouping, lookup and
 * search; FormBeanHelper's id-based edits and its Parcel round trip; DhcJSON's class-tagged
 * arrays; TypeHelper's colour and input-type parsing; and AttrGet's comment stripping of raw JSON.
 * Before each test, ListPage is started through PageFrameworkTest, so the framework has a running
 * page before any helper is called.
 */
package altavan.dhcc.com.beanview;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Parcel;
import android.text.InputType;

import com.alibaba.fastjson.JSON;

import com.fenrivan.beanview.R;
import com.fenrivan.beanview.bean.util.TabBean;
import com.fenrivan.framework.PageFrameworkTest;
import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.helper.AttrGet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import altavan.dhcc.com.beanview.bean.CityBean;
import altavan.dhcc.com.beanview.bean.DividerBean;
import altavan.dhcc.com.beanview.form.PasswordBean;
import altavan.dhcc.com.beanview.helper.CityHelper;
import altavan.dhcc.com.beanview.helper.DhcJSON;
import altavan.dhcc.com.beanview.helper.FormBeanHelper;
import altavan.dhcc.com.beanview.helper.TypeHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BeanHelpersTest {

    @Before
    public void init() {
        PageFrameworkTest.start(ListPage.class, null);
    }

    /**
     * Renders a city list as one string: an entry of type 1 (a letter header) gets a "|" before it
     * and every other entry gets a space, so "|S 上海 深圳" reads as header S followed by two cities.
     */
    static String names(List<CityBean> cities) {
        StringBuilder text = new StringBuilder();
        for (CityBean city : cities) text.append(city.getType() == 1 ? "|" : " ").append(city.getName());
        return text.toString();
    }

    @Test
    public void cityListGroupsByLetterAndSearches() {
        // The whole list is ordered by letter, and each group opens with its header. getByName
        // accepts pinyin, the Chinese name or the numeric code, and returns null for a city not in
        // the table.
        assertEquals("|B 北京 保定|G 广州|S 上海 深圳", names(CityHelper.getList()));
        assertEquals("广州", CityHelper.getByName("guangzhou").getName());
        assertEquals("shanghai", CityHelper.getByName("上海").getPinyin());
        assertEquals("深圳", CityHelper.getByName("440300").getName());
        assertNull(CityHelper.getByName("tianjin"));
        // A search keeps the header of each group it matches: "sh" matches both S cities by
        // pinyin, and a single character matches by name.
        assertEquals("|S 上海 深圳", names(CityHelper.searchList("sh")));
        assertEquals("|B 北京", names(CityHelper.searchList("北")));
    }

    /**
     * Collects the ids in the helper's order, printed as "[a, b]", so a whole list can be compared
     * in one assertion.
     */
    static String ids(FormBeanHelper helper) {
        List<String> ids = new ArrayList<>();
        for (Object bean : helper.getList()) ids.add(((BaseBean) bean).getId());
        return ids.toString();
    }

    static DividerBean bean(String id) {
        DividerBean bean = new DividerBean();
        bean.setId(id);
        return bean;
    }

    @Test
    public void formListFindsReplacesAndInsertsById() {
        // Each array element is an object whose single key is the bean's full class name; the
        // parser builds that class from the value.
        FormBeanHelper helper = new FormBeanHelper(DhcJSON.parseArray(
                "[{\"altavan.dhcc.com.beanview.bean.DividerBean\":{\"id\":\"top\"}},"
                        + "{\"altavan.dhcc.com.beanview.form.PasswordBean\":{\"id\":\"pwd\",\"label\":\"密码\"}}]"));
        assertEquals("密码", helper.findById("pwd", PasswordBean.class).getLabel());
        // With a class argument, findById returns null when the id exists but its bean is of
        // another class; without one, it returns null only for a missing id.
        assertNull(helper.findById("top", PasswordBean.class));
        assertNull(helper.findById("none"));
        // replaceId returns the bean it took out, so the old id "top" comes back while "head"
        // takes its place.
        assertEquals("top", ((BaseBean) helper.replaceId("top", bean("head"))).getId());
        assertTrue(helper.insertAfterId("head", bean("a")));
        assertTrue(helper.insertBeforeId("pwd", Arrays.asList(bean("b"), bean("c"))));
        // Inserting next to a missing id returns false and leaves the list unchanged, as the id
        // list below confirms.
        assertFalse(helper.insertAfterId("none", bean("x")));
        assertTrue(helper.append(Arrays.asList(bean("end"))));
        assertEquals("[head, a, b, c, pwd, end]", ids(helper));
        // A second insert-as-child under the same id replaces the children of the first: after k1
        // and k2, then k3, only k3 follows pwd.
        helper.insertAfterIdAsChild("pwd", Arrays.asList(bean("k1"), bean("k2")));
        helper.insertAfterIdAsChild("pwd", Arrays.asList(bean("k3")));
        assertEquals("[head, a, b, c, pwd, k3, end]", ids(helper));

        // The Parcel is rewound to 0 before reading because writing leaves the position at the
        // end; the copy must rebuild the same ids and bean classes.
        Parcel parcel = Parcel.obtain();
        helper.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FormBeanHelper copy = FormBeanHelper.CREATOR.createFromParcel(parcel);
        assertEquals(ids(helper), ids(copy));
        assertTrue(copy.findById("pwd") instanceof PasswordBean);

        TabBean tab = new TabBean();
        tab.setTitles(new String[]{"驾车", "步行"});
        tab.setCurrent(1);
        // The round trip through toDhcJsonString and parseArray keeps each element's class and
        // fields: current=1 still selects the second title.
        List<Object> again = DhcJSON.parseArray(DhcJSON.toDhcJsonString(Arrays.asList(tab, bean("d"))));
        assertEquals("步行", ((TabBean) again.get(0)).getTitles()[((TabBean) again.get(0)).getCurrent()]);
        assertEquals("d", ((DividerBean) again.get(1)).getId());
    }

    @Test
    public void colourAndInputTypeFromNames() {
        // Colours come back as ARGB ints with full alpha, and the three-digit form doubles each
        // digit, so "#abc" gives 0xffaabbcc. A name is looked up as a colour resource, and the
        // default is returned when nothing matches.
        assertEquals(0xff112233, TypeHelper.getColorFromString("#112233", 0));
        assertEquals(0xffaabbcc, TypeHelper.getColorFromString("#abc", 0));
        assertEquals(0xff2e7bd6, TypeHelper.getColorFromString("main_theme_color", 0));
        assertEquals(7, TypeHelper.getColorFromString("no_such_colour", 7));
        // The capitalised "Number" is accepted; compound names add their flag or variation to the
        // class, as with numberDecimal and password.
        assertEquals(InputType.TYPE_CLASS_NUMBER, TypeHelper.getInputTypeByName("Number"));
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, TypeHelper.getInputTypeByName("numberDecimal"));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, TypeHelper.getInputTypeByName("password"));
    }

    /** A screen whose raw resources can be swapped for a text of the test's own. */
    public static class RawText extends Activity {
        /**
         * Null until a test sets it; from then on, code that asks this activity for resources gets
         * the replacement.
         */
        Resources raw;

        @Override
        public Resources getResources() {
            return raw != null ? raw : super.getResources();
        }
    }

    @Test
    public void jsonResourcesLoseTheirComments() {
        RawText activity = Robolectric.buildActivity(RawText.class).setup().get();
        Resources base = activity.getResources();
        // The replacement shares the real assets, metrics and configuration and overrides only
        // openRawResource, so any raw id yields the same JSON with one line comment and two block
        // comments.
        activity.raw = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream("[1, // one\n /* two */ 2, /* three */ 3]".getBytes(StandardCharsets.UTF_8));
            }
        };
        AttrGet.setInit(activity);
        // Parsing succeeds only if getJsonResource removed both comment styles, which leaves [1,
        // 2, 3].
        assertEquals(Arrays.asList(1, 2, 3), JSON.parseArray(AttrGet.getJsonResource(R.raw.view)));
    }
}
