/*
 * Shows the editor's words from the parent detail page, formatted as HTML, in a single text view.
 */
package com.mitario.dailyreading.bookdetil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitario.dailyreading.R;
import com.mitario.dailyreading.second.fragment.VoiceBookDetilFragment;

public class BookDatilEditorSpeekFragment extends Fragment {
	View view;
	TextView textView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and returned again on later onCreateView calls, so the text is
		// read from the parent only the first time.
		if (view==null) {
			// Inflated with no root, so the view is attached only once it is returned.
			view = inflater.inflate(R.layout.datil_book_editor_fragment, null);
			initView();
		}
		return view;
	}
	private void initView() {
		textView = (TextView) view.findViewById(R.id.tv_editor_speek);
		// The text comes from the parent, which must be a VoiceBookDetilFragment; it is rendered as HTML.
		textView.setText(Html.fromHtml(((VoiceBookDetilFragment)getParentFragment()).getWriteword()));
	}
}
