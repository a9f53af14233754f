package com.mivavan.explorer.ui.activity;

/**
 * Told of each host that a network query finds.
 */
public interface OnResultListener {
    void onResult(QueryDomainActivity$QueryHolder result);
}
