/*
 * Callback that reports one integer state value to its implementer.
 */
package com.mitario.dailyreading.bean;

public interface DataCallBack {
    void dataCallback(int state);
}
