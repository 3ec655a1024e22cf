/*
 * Shows the given text in a short-duration toast.
 */
package com.pridero.zcw.utils;

import android.content.Context;
import android.widget.Toast;

public class Utoast {
	public static void ShowToast(Context context,	String Str ){
		Toast.makeText(context, Str, Toast.LENGTH_SHORT).show();
	}
}
