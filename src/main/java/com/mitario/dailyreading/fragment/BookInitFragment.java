/*
 * Shows the fixed book-introduction layout, inflated without a parent, so its root layout
 * parameters are not resolved against any container.
 */
package com.mitario.dailyreading.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.fragment.AbFragment;
import com.mitario.dailyreading.R;

/**
 * 图书详情的简介
 */
public class BookInitFragment extends AbFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.datil_book_init_fragment,null);
    }
}
