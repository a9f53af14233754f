/*
 * A DrawerLayout with one extra method, removeDrawerListner, which hands the listener on to the
 * library's removeDrawerListener unchanged.
 */
package com.mivavan.explorer.ui.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class DrawerLayoutExt extends DrawerLayout {
    public DrawerLayoutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeDrawerListner(DrawerListener listener) {
        removeDrawerListener(listener);
    }
}
