/*
 * An ArrayList that refuses an element already present, judged by contains and therefore equals;
 * add returns false for such duplicates.
 */
package com.mivavan.explorer.util;

import java.util.ArrayList;

public class UniqueArrayList<E> extends ArrayList<E> {
    private static final long serialVersionUID = -7940680538182601513L;

    public UniqueArrayList() {
        super();
    }

    public UniqueArrayList(UniqueArrayList<? extends E> collection) {
        super();
        for (E e : collection) {
            // Copies with super.add, skipping the per-element contains check.
            super.add(e);
        }// for
    }// UniqueArrayList

    public void addAll(E[] objects) {
        for (E object : objects) {
            add(object);
        }// for
    }// addAll

    @Override
    public boolean add(E object) {
        // Each add scans the list, so building n elements costs O(n²).
        if (this.contains(object))
            return false;

        return super.add(object);
    }// add
}
