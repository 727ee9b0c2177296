/*
 * Working replacement for the gdx-dialogs library (see GDXDialogs): the desktop button dialog,
 * a Swing dialog beside the game's window.
 */
package de.talvevex.gdxdialogs.core.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DesktopGDXButtonDialog extends GDXButtonDialog {
	private JDialog dialog;

	static {
		// GLFW hands X errors back to Xlib's default handler, which ends the process; Java2D's
		// XRender pipeline makes such errors when a dialog goes, so Swing draws without it.
		System.setProperty("sun.java2d.xrender", "false");
	}

	@Override
	public GDXButtonDialog show() {
		SwingUtilities.invokeLater(() -> {
			dialog = new JDialog((Frame) null, title.toString(), false);
			dialog.setDefaultCloseOperation(cancelable ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
			JTextArea text = new JTextArea(message.toString());
			text.setEditable(false);
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
			// a width first, so that the wrapped lines' height counts when the dialog is packed
			text.setSize(440, Short.MAX_VALUE);
			JPanel row = new JPanel();
			for (int i = 0; i < buttons.size; i++) {
				final int index = i;
				JButton button = new JButton(buttons.get(i).toString());
				button.addActionListener(e -> {
					dialog.dispose();
					clicked(index);
				});
				row.add(button);
			}
			dialog.add(text, BorderLayout.CENTER);
			dialog.add(row, BorderLayout.SOUTH);
			dialog.pack();
			dialog.setLocationRelativeTo(null);
			dialog.setAlwaysOnTop(true);
			dialog.setVisible(true);
		});
		return this;
	}

	@Override
	public GDXButtonDialog dismiss() {
		SwingUtilities.invokeLater(() -> {
			if (dialog != null)
				dialog.dispose();
		});
		return this;
	}
}
