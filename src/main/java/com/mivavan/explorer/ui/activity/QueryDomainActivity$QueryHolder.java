package com.mivavan.explorer.ui.activity;

/**
 * A host on the network: its name and IP address.
 */
class QueryDomainActivity$QueryHolder {
    String mName;
    String mIp;
}
