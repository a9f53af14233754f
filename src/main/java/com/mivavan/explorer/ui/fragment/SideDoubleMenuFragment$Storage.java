package com.mivavan.explorer.ui.fragment;

/**
 * A row of the usage list: its label, and {total, free} bytes.
 */
class SideDoubleMenuFragment$Storage {
    String name;
    long[] stats;
}
