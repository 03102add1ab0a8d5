/*
 * Bus event posted by BaseFragment on pause, resume and destroy, carrying one of the PAUSE, RESUME
 * or DESTROY codes and the fragment concerned; both fields can also be reset after construction.
 */
package com.fenrivan.framework.fragment;

public class FragmentLifeEvent {
    public static final int PAUSE = 1;
    public static final int RESUME = 2;
    public static final int DESTROY = 3;
    private int state;
    private BaseFragment fragment;

    public FragmentLifeEvent(int state, BaseFragment fragment) {
        this.state = state;
        this.fragment = fragment;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
