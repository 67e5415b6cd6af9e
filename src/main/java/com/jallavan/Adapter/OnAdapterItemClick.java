/*
 * Callback carrying the tapped view and its adapter position.
 */
package com.jallavan.Adapter;

import android.view.View;

public interface OnAdapterItemClick {
    void onItemClick(View v, int position);
}
