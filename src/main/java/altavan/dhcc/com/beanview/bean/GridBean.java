/*
 * Holds a list of items for a grid, a grid size that defaults to 4, and an int array set through
 * varargs.
 */
package altavan.dhcc.com.beanview.bean;

import com.fenrivan.framework.beanview.BaseBean;

import java.util.List;

public class GridBean extends BaseBean{
    private List<? extends Object> list;
    private int gridSize;
    private int [] viewbinds;

    public GridBean() {
        gridSize = 4;
    }

    public List<? extends Object> getList() {
        return list;
    }

    public void setList(List<? extends Object> list) {
        this.list = list;
    }

    public int[] getViewbinds() {
        return viewbinds;
    }

    /**
     * Varargs stores the array as passed; a call with no arguments stores an empty array, not
     * null.
     */
    public void setViewbinds(int... viewbinds) {
        this.viewbinds = viewbinds;
    }

    public int getGridSize() {
        return gridSize;
    }

    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }
}
