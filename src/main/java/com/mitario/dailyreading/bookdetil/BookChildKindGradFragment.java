/*
 * Paged list tab that fetches books through NetVoiceBookNewsMoreByTag for the parent
 * SortDetailFragment's item id, using the fixed string "4", and shows them through a
 * NewSerializeByTagAdapter. Each page's result is appended to the adapter. Page "1" also ends the
 * initial loading animation and passes its results to addDataBase, while later pages end the
 * load-more state. Failures end the same indicator and show the server message.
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

public class BookChildKindGradFragment extends BookListBaseFragment {

    NewSerializeByTagAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before super.onCreateView, so setAdapter and addAll find a non-null adapter if the
        // base class calls them while building its view.
        adapter = new NewSerializeByTagAdapter(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void LoadDataForPage(final String page) {
        // The cast requires this fragment to be a child of SortDetailFragment; any other parent
        // throws ClassCastException here.
        new NetVoiceBookNewsMoreByTag(page, "4",
                ((SortDetailFragment) getParentFragment()).getItemIid(),
                new NetVoiceBookNewsMoreByTag.SuccessCallback() {
                    @Override
                    public void onSuccess(String msg, List<InfoBookList> infoBookLists) {
                        // Pages are compared as strings, so only the exact value "1" counts as the
                        // first page; for example "2" goes to the load-more branch and is not
                        // stored.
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
                // Mirrors the success branch so the matching indicator stops even when the request
                // fails.
                if (page.equals("1")) {
                    stopAnim();
                } else {
                    loadComplete();
                }
                // The response can arrive after the fragment has detached; with no activity the
                // toast is skipped.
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
        // Appends rather than replaces, so each page adds to the rows already shown.
        adapter.addAll(infoBookLists);
    }
}
