/*
 * Hosts five daily pages in a ViewPager and keeps them in step with a row of radio buttons.
 * Checking a button maps its id through FragmentFactory to a page index and scrolls to that page.
 * Swiping to a page clicks the matching button, which then sets the pager to the page already
 * shown. initView clicks the first button, so that tab and its mapped page start out selected.
 */
package com.mitario.dailyreading.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.adapter.FragmentFactory;
import com.mitario.dailyreading.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DailyFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private View view;
    @ViewInject(R.id.rb_group)
    private RadioGroup group;
    @ViewInject(R.id.content)
    private ViewPager pager;
    private List<Fragment> fragList;
    @ViewInject(R.id.rb_index)
    private RadioButton radioButton;
    /**
     * Index of the current page. Both the radio listener and page selection write to it.
     */
    private int item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.daily_fragment, container, false);
        ViewUtils.inject(this, view);
        fragList = new ArrayList<Fragment>();
        initView();
        return view;
    }

    private void initView() {
        group.setOnCheckedChangeListener(this);
        fragList.add(new DailyIndexFragment());
        fragList.add(new DailyVoiveFragment());
        fragList.add(new DailyReaderFragment());
        fragList.add(new DailyOmnibuFragment());
        fragList.add(new DailyRecommFragment());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragList);
        pager.setAdapter(adapter);

        pager.setOnPageChangeListener(onPageChangeListener);
        // With a limit of 4, the four pages next to the current one are kept, so all five
        // fragments stay created while the user switches pages.
        pager.setOffscreenPageLimit(4);
        radioButton.performClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int radioButtonId = group.getCheckedRadioButtonId();
        item = FragmentFactory.getCurrentItemByIndex(radioButtonId);
        pager.setCurrentItem(item, true);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A position above 4 matches no case and leaves the buttons unchanged.
            item = position;
            switch (position) {
                case 0:
                    radioButton.performClick();
                    break;
                case 1:
                    view.findViewById(R.id.rb_voice).performClick();
                    break;
                case 2:
                    view.findViewById(R.id.rb_reader).performClick();
                    break;
                case 3:
                    view.findViewById(R.id.rb_omnibu).performClick();
                    break;
                case 4:
                    view.findViewById(R.id.rb_recomm).performClick();
                    break;
            }
        }
    };

}
