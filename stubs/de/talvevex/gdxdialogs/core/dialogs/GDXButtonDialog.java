/*
 * Working replacement for the gdx-dialogs library (see GDXDialogs): a dialog with a title, a
 * message and buttons. It keeps what it is given; show() is left to each platform.
 */
package de.talvevex.gdxdialogs.core.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import de.talvevex.gdxdialogs.core.listener.ButtonClickListener;

public abstract class GDXButtonDialog {
	protected CharSequence title = "", message = "";
	protected final Array<CharSequence> buttons = new Array<>();
	protected boolean cancelable = true;
	private ButtonClickListener listener;

	public GDXButtonDialog setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public GDXButtonDialog setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public GDXButtonDialog setClickListener(ButtonClickListener listener) {
		this.listener = listener;
		return this;
	}

	public GDXButtonDialog addButton(CharSequence label) {
		buttons.add(label);
		return this;
	}

	public GDXButtonDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public GDXButtonDialog build() {
		return this;
	}

	public abstract GDXButtonDialog show();

	public abstract GDXButtonDialog dismiss();

	/** Hands the clicked button's index to the listener on the game's thread. */
	protected void clicked(final int index) {
		if (listener != null)
			Gdx.app.postRunnable(() -> listener.click(index));
	}
}
