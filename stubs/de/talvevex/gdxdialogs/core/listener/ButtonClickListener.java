/*
 * Working replacement for the gdx-dialogs library (see GDXDialogs): told which button was
 * clicked, by the index of its addButton call, on the game's thread.
 */
package de.talvevex.gdxdialogs.core.listener;

public interface ButtonClickListener {
	void click(int button);
}
