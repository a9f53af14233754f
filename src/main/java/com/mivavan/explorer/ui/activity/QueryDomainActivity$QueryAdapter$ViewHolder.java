/*
 * Keeps a result row's two text views: the host name and the IP address.
 */
package com.mivavan.explorer.ui.activity;

import android.widget.TextView;

class QueryDomainActivity$QueryAdapter$ViewHolder {
    TextView name;
    TextView ip;
}
