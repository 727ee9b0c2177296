/*
 * Working replacement for the gdx-dialogs library (see GDXDialogs): the entry point the game
 * installs at start.
 */
package de.talvevex.gdxdialogs.core;

public class GDXDialogsSystem {

	public static GDXDialogs install() {
		return new GDXDialogs();
	}
}
