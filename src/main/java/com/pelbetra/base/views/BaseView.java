/*
 * Contract for views that can show a short toast message.
 */
package com.pelbetra.base.views;

public interface BaseView {

    void showToast(String message);
}
