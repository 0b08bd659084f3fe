/*
 * Builds and shows the about box from the about layout with the dialog style, filling the version
 * field from FishActivity.getVersion; a touch outside the box closes it.
 */
package com.md.fishone;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorretro.fishone.R;

public class AboutDialog {

	public static void showDialog(Context ctx) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		View v = LayoutInflater.from(ctx).inflate(R.layout.about, null);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		
		TextView tx = v.findViewById(R.id.version);
		tx.setText(FishActivity.getVersion());
		
		dialog.show();
	}

}
