/*
 * Maps a radio button id to a page index from 0 to 4, in the order index, voice, reader, omnibus,
 * recommend; any other id yields 0.
 */
package com.mitario.dailyreading.adapter;

import com.mitario.dailyreading.R;

public class FragmentFactory {
	public static int getCurrentItemByIndex(int rbId) {
		int currentItem = 0;
		switch (rbId) {
		case R.id.rb_index:
			currentItem = 0;
			break;
		case R.id.rb_voice:
			currentItem = 1;
			break;
		case R.id.rb_reader:
			currentItem = 2;
			break;
		case R.id.rb_omnibu:
			currentItem = 3;
			break;
		case R.id.rb_recomm:
			currentItem = 4;
			break;
		default:
			break;
		}
		return currentItem;
	}
}
