/*
 * Shows the author's picture and an HTML description, both read from the parent
 * VoiceBookDetilFragment. The view is inflated and filled once, then the cached view is returned
 * on later calls.
 */
package com.mitario.dailyreading.bookdetil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitario.dailyreading.R;
import com.mitario.dailyreading.second.fragment.VoiceBookDetilFragment;

public class BookDatilAuthorIntroduceFragment extends Fragment {
    View view;
    ImageView imageView;
    TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view==null) {
            view = inflater.inflate(R.layout.datil_book_author_fragment, null);
            initView();
        }
        return view;
    }
    /**
     * Values are read only on first creation; later changes in the parent are not reflected.
     */
    private void initView() {
        imageView = (ImageView) view.findViewById(R.id.im_author_icon);
        textView = (TextView) view.findViewById(R.id.tv_content);
        // Shows the default user picture while the image loads and center-crops the result.
        Glide.with(this).load(((VoiceBookDetilFragment)getParentFragment()).getYssAuthorFM()).centerCrop().placeholder(R.drawable.userpicture_default).into(imageView);
        // Html.fromHtml renders the description's markup as styled text instead of showing raw
        // tags.
        textView.setText(Html.fromHtml(((VoiceBookDetilFragment)getParentFragment()).getWriterdesc()));
    }
}
