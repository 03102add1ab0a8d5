package com.fenrivan.framework.helper;

import java.util.ArrayList;

/**
 * A last-in-first-out list: push appends, pop removes the last element; iteration keeps insertion
 * order.
 */
public class Stack<E> extends ArrayList<E> {

    public E push(E item) {
        add(item);
        return item;
    }

    public E pop() {
        return remove(size() - 1);
    }
}
