/*
 * Callback that hands a single content string to its implementer.
 */
package com.mitario.dailyreading.bean;

public interface ContentCallback {
    void contentCallback(String content);
}
