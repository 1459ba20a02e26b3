/*
 * Paged list tab, the same as its Grad and New siblings except that it passes the fixed string "7"
 * to NetVoiceBookNewsMoreByTag along with the parent SortDetailFragment's item id. The first page
 * stops the start animation, fills the NewSerializeByTagAdapter and hands the books to
 * addDataBase. Later pages end the load-more state and only append.
 */
package com.mitario.dailyreading.bookdetil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.mitario.dailyreading.adapter.NewSerializeByTagAdapter;
import com.mitario.dailyreading.net.InfoBookList;
import com.mitario.dailyreading.net.NetVoiceBookNewsMoreByTag;
import com.mitario.dailyreading.second.fragment.BookListBaseFragment;
import com.mitario.dailyreading.second.fragment.SortDetailFragment;

import java.util.List;

public class BookChildKindHotFragment extends BookListBaseFragment {
    NewSerializeByTagAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created ahead of super.onCreateView so the overridden setAdapter and addAll have an
        // adapter if the base class calls them during view creation.
        adapter = new NewSerializeByTagAdapter(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void LoadDataForPage(final String page) {
        // Throws ClassCastException unless the parent fragment is a SortDetailFragment.
        new NetVoiceBookNewsMoreByTag(page, "7", ((SortDetailFragment) getParentFragment()).getItemIid(), new NetVoiceBookNewsMoreByTag.SuccessCallback() {
            @Override
            public void onSuccess(String msg, List<InfoBookList> infoBookLists) {
                // Only the string "1" is treated as the first page and stored through addDataBase;
                // every other page value is just appended.
                if (page.equals("1")) {
                    stopAnim();
                    addAll(infoBookLists);
                    addDataBase(infoBookLists);
                } else {
                    loadComplete();
                    addAll(infoBookLists);
                }
            }
        }, new NetVoiceBookNewsMoreByTag.FailCallback() {
            @Override
            public void onFail(String msg) {
                // Ends whichever indicator the request started, so a failed load does not leave it
                // running.
                if (page.equals("1")) {
                    stopAnim();
                } else {
                    loadComplete();
                }
                // Skips the toast when the fragment has already detached and has no activity.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void setAdapter(ListView listView) {
        listView.setAdapter(adapter);
    }

    @Override
    public void addAll(List<InfoBookList> infoBookLists) {
        adapter.addAll(infoBookLists);
    }
}
