/*
 * Listener with a single no-argument click method.
 */
package com.mitario.dailyreading.bean;

public interface DeleteClickListener {
    void onBtClick();
}
