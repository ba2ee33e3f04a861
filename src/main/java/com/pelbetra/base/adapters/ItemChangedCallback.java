/*
 * Callback that receives the position of a list item that changed.
 */
package com.pelbetra.base.adapters;

public interface ItemChangedCallback {
    void itemChanged(int position);
}
