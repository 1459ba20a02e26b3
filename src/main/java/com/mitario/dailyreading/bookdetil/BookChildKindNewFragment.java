/*
 * Paged list tab that requests books with the fixed string "2" and the parent SortDetailFragment's
 * item id, feeding them into a NewSerializeByTagAdapter. It follows the same page handling as the
 * Grad and Hot tabs. Page "1" stops the first-load animation and also goes to addDataBase. Other
 * pages end the load-more footer state.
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

public class BookChildKindNewFragment extends BookListBaseFragment {
    NewSerializeByTagAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.onCreateView so the setAdapter and addAll hooks never see a null
        // adapter during base view setup.
        adapter = new NewSerializeByTagAdapter(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void LoadDataForPage(final String page) {
        // Depends on getParentFragment being a SortDetailFragment; the cast fails otherwise.
        new NetVoiceBookNewsMoreByTag(page, "2", ((SortDetailFragment) getParentFragment()).getItemIid(), new NetVoiceBookNewsMoreByTag.SuccessCallback() {
            @Override
            public void onSuccess(String msg, List<InfoBookList> infoBookLists) {
                // String comparison on the page: "1" resets the list's start animation and
                // persists the batch, while any later page just appends.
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
                // Stops the same indicator as on success so the list is not stuck loading after an
                // error.
                if (page.equals("1")) {
                    stopAnim();
                } else {
                    loadComplete();
                }
                // Guards the toast for a response that lands after the fragment has detached.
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
