/*
 * Working replacement for the gdx-dialogs library (see GDXDialogs): the progress dialog type
 * that FallbackGDXProgressDialog implements.
 */
package de.talvevex.gdxdialogs.core.dialogs;

public interface GDXProgressDialog {
	GDXProgressDialog setMessage(CharSequence message);

	GDXProgressDialog setTitle(CharSequence title);

	GDXProgressDialog show();

	GDXProgressDialog dismiss();

	GDXProgressDialog build();
}
