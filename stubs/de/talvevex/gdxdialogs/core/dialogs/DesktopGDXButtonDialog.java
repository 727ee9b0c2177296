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

	@Override
	public GDXButtonDialog show() {
		SwingUtilities.invokeLater(() -> {
			dialog = new JDialog((Frame) null, title.toString(), false);
			dialog.setDefaultCloseOperation(cancelable ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
			JTextArea text = new JTextArea(message.toString(), 0, 40);
			text.setEditable(false);
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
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
