/*
 * Holds an ordered, mutable list of form beans and edits it by position relative to beans found by
 * id. Each lookup scans in order and matches only BaseBean elements whose getId equals the id, so
 * the first match wins and nulls or other objects are skipped. The list crosses a Parcel as
 * DhcJSON text. children records, per id, the objects last inserted by insertAfterIdAsChild.
 */
package altavan.dhcc.com.beanview.helper;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.helper.AttrGet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormBeanHelper implements Parcelable {
    /**
     * Stored by reference and changed in place by every insert, so it must be mutable; getList
     * hands out this same list.
     */
    private List<Object> beans;

    public static FormBeanHelper fromRaw(@RawRes int id) {
        List<Object> list = DhcJSON.parseArray(AttrGet.getJsonResource(id));
        return new FormBeanHelper(list);
    }

    public FormBeanHelper(List<Object> beans) {
        this.beans = beans;
    }

    protected FormBeanHelper(Parcel in) {
        // Only beans is restored; children starts null here because writeToParcel writes nothing
        // else.
        beans = DhcJSON.parseArray(in.readString());
    }

    public static final Creator<FormBeanHelper> CREATOR = new Creator<FormBeanHelper>() {
        @Override
        public FormBeanHelper createFromParcel(Parcel in) {
            return new FormBeanHelper(in);
        }

        @Override
        public FormBeanHelper[] newArray(int size) {
            return new FormBeanHelper[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DhcJSON.toDhcJsonString(beans));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Object findById(@NonNull String id) {
        for (int i = 0; i < beans.size(); i++) {
            Object bean = beans.get(i);
            if (bean instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) bean;
                if (id.equals(baseBean.getId())) {
                    return baseBean;
                }
            }
        }
        return null;
    }

    public <T> T findById(@NonNull String id, Class<T> clazz) {
        for (int i = 0; i < beans.size(); i++) {
            Object bean = beans.get(i);
            if (bean instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) bean;
                if (id.equals(baseBean.getId())) {
                    // An id match of the wrong class does not end the scan, so a later bean with
                    // that id and the right class can still be returned.
                    if (clazz.isInstance(bean)) {
                        return (T) baseBean;
                    }
                }
            }
        }
        return null;
    }

    public Object replaceId(String id, Object newBean) {
        for (int i = 0; i < beans.size(); i++) {
            Object bean = beans.get(i);
            if (bean instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) bean;
                if (id.equals(baseBean.getId())) {
                    // newBean takes the exact position of the match, and the replaced bean is
                    // returned; null means no bean had the id.
                    beans.remove(i);
                    beans.add(i, newBean);
                    return baseBean;
                }
            }
        }
        return null;
    }


    public boolean insertAfterId(String id, List<? extends Object> objects) {
        for (int i = 0; i < beans.size(); i++) {
            Object bean = beans.get(i);
            if (bean instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) bean;
                if (id.equals(baseBean.getId())) {
                    // Both branches insert right after the match: with beans [a, b] and b's id,
                    // the objects go in from position 2 onward.
                    if(i + 1 == beans.size()){
                        beans.addAll(objects);
                    }else {
                        beans.addAll(i + 1, objects);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private Map<String,List<? extends Object>> children;
    /**
     * List.remove(Object) drops the first equal element, wherever it sits in beans, for each old
     * child in turn.
     */
    private void setChildren(String id, List<? extends Object> objects){
        if(children==null)children=new HashMap<>();
        List<? extends Object> old = children.get(id);
        if(old!=null){
            for (int i = 0; i < old.size(); i++) {
                beans.remove(old.get(i));
            }
        }
        children.put(id,objects);
    }

    public boolean insertAfterIdAsChild(String id, List<? extends Object> objects) {
        for (int i = 0; i < beans.size(); i++) {
            Object bean = beans.get(i);
            if (bean instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) bean;
                if (id.equals(baseBean.getId())) {
                    // The id's previous children leave beans first, then objects are recorded as
                    // its current children and inserted after the match.
                    setChildren(id, objects);
                    if(i + 1 == beans.size()){
                        beans.addAll(objects);
                    }else {
                        beans.addAll(i + 1, objects);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean insertAfterId(String id, Object insertBean) {
        for (int i = 0; i < beans.size(); i++) {
            Object bean = beans.get(i);
            if (bean instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) bean;
                if (id.equals(baseBean.getId())) {
                    if(i + 1 == beans.size()){
                        beans.add(insertBean);
                    }else {
                        beans.add(i + 1, insertBean);
                    }
                    return true;
                }
            }
        }
        return false;
    }


    public boolean insertBeforeId(String id, List<? extends Object> objects) {
        for (int i = 0; i < beans.size(); i++) {
            Object bean = beans.get(i);
            if (bean instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) bean;
                if (id.equals(baseBean.getId())) {
                    // Inserting at the match's index keeps the objects' given order ahead of it
                    // and pushes the match and what follows back.
                    beans.addAll(i, objects);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean insertBeforeId(String id, Object insertBean) {
        for (int i = 0; i < beans.size(); i++) {
            Object bean = beans.get(i);
            if (bean instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) bean;
                if (id.equals(baseBean.getId())) {
                    beans.add(i, insertBean);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * These position-free inserts always return true; only the id-based ones can report a miss.
     */
    public boolean append(List<? extends Object> objects) {
        beans.addAll(objects);
        return true;
    }

    public boolean insertBeansAtFirst(List<Object> objects) {
        beans.addAll(0, objects);
        return true;
    }

    public boolean insertAtFirst(Object bean) {
        beans.add(0, bean);
        return true;
    }

    public List<Object> getList() {
        return beans;
    }

    public void clear(){
        beans.clear();
    }
}
