package com.mirevo.happyapp.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFactory {
	private static final String TAG = DialogFactory.class.getSimpleName();

	/**
	 * The dialog include buttons, and the buttons(or layout) must have unique
	 * id. </br>
	 * Listeners are bound pairwise to the views with the given ids; extra
	 * entries in the longer array are ignored.
	 */
	public static AlertDialog create(Context context, View.OnClickListener[] clickListeners, int[] resId, int viewId) {
		int resLength = resId.length;
		int clickLength = clickListeners.length;
		// Inflated without a parent, so the root's XML layout params are not applied.
		View view = LayoutInflater.from(context).inflate(viewId, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		for (int i = 0; i < resLength; i++) {
			if (i >= clickLength)
				break;
			// Each id must exist in the inflated layout, or findViewById returns null here.
			view.findViewById(resId[i]).setOnClickListener(clickListeners[i]);
		}
		AlertDialog ad = builder.create();
		return ad;
	}

}
