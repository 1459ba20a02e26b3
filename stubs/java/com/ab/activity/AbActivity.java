// Stand-in for AndBase's AbActivity (no registry serves AndBase): a support FragmentActivity whose
// setAbContentView shows the given layout.
package com.ab.activity;

import android.support.v4.app.FragmentActivity;

public class AbActivity extends FragmentActivity {

	public void setAbContentView(int layoutResID) {
		setContentView(layoutResID);
	}
}
