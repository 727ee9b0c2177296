/*
 * Working replacement for the gdx-dialogs library (see GDXDialogs): the Android button dialog,
 * an android.app.AlertDialog built on the UI thread. Buttons 0, 1 and 2 are its positive,
 * negative and neutral buttons.
 */
package de.talvevex.gdxdialogs.core.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.badlogic.gdx.Gdx;

public class AndroidGDXButtonDialog extends GDXButtonDialog {
	private final Activity activity = (Activity) Gdx.app;
	private AlertDialog dialog;

	@Override
	public GDXButtonDialog show() {
		activity.runOnUiThread(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setTitle(title).setMessage(message).setCancelable(cancelable);
			if (buttons.size > 0)
				builder.setPositiveButton(buttons.get(0), (d, which) -> clicked(0));
			if (buttons.size > 1)
				builder.setNegativeButton(buttons.get(1), (d, which) -> clicked(1));
			if (buttons.size > 2)
				builder.setNeutralButton(buttons.get(2), (d, which) -> clicked(2));
			dialog = builder.show();
		});
		return this;
	}

	@Override
	public GDXButtonDialog dismiss() {
		activity.runOnUiThread(() -> {
			if (dialog != null)
				dialog.dismiss();
		});
		return this;
	}
}
