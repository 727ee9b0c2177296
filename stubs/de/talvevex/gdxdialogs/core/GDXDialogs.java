/*
 * Working replacement for the gdx-dialogs library, which no registry serves: only the members
 * that the game calls. It makes button dialogs that really show, as Swing dialogs on the desktop
 * and as android.app.AlertDialog on Android.
 */
package de.talvevex.gdxdialogs.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import de.talvevex.gdxdialogs.core.dialogs.AndroidGDXButtonDialog;
import de.talvevex.gdxdialogs.core.dialogs.DesktopGDXButtonDialog;
import de.talvevex.gdxdialogs.core.dialogs.GDXButtonDialog;

public class GDXDialogs {

	/** Makes a button dialog for the running platform; GDXButtonDialog is the only type asked for. */
	public <T> T newDialog(Class<T> cls) {
		if (cls != GDXButtonDialog.class)
			throw new IllegalArgumentException(cls.getName() + " is not available");
		return cls.cast(Gdx.app.getType() == Application.ApplicationType.Android
				? new AndroidGDXButtonDialog() : new DesktopGDXButtonDialog());
	}
}
