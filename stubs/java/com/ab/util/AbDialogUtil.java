// Stand-in for AndBase's AbDialogUtil (no registry serves AndBase): shows a progress dialog and removes it again.
package com.ab.util;

import android.app.ProgressDialog;
import android.content.Context;

public class AbDialogUtil {

	private static ProgressDialog dialog;

	/** indeterminateDrawable is a drawable for the spinner, or 0 for the platform's own. */
	public static void showProgressDialog(Context context, int indeterminateDrawable, String message) {
		dialog = new ProgressDialog(context);
		if (indeterminateDrawable != 0) {
			dialog.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
		}
		dialog.setMessage(message);
		dialog.show();
	}

	public static void removeDialog(Context context) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
