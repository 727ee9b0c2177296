package com.kotcrab.vis.ui.widget.toast;

import com.kotcrab.vis.ui.widget.VisTable;

/** Base for toast content.
 * @see Toast */
public class ToastTable extends VisTable {
	protected Toast toast;

	public ToastTable () {
		super();
	}

	public ToastTable (final boolean addSeparator) {
		super(addSeparator);
	}

	/** Fades out the owning toast. */
	public void fadeOut () {
		if (toast == null)
			throw new IllegalStateException("fadeOut can't be called before toast was shown by ToastManager");
		toast.fadeOut();
	}

	/** @return owning Toast for this table */
	public Toast getToast () {
		return toast;
	}

	/** Sets owning Toast instance. */
	public void setToast (final Toast toast) {
		this.toast = toast;
	}
}
