/*
 * Shows a modal progress dialog while a background thread loads data through
 * Netzwerk.URL_OG_Laden, which is given this dialog so it can report through setWas, setWer and
 * setProgress. If the result is "OK", it calls MV5p.setLetzterCheck and then the fertig callback;
 * otherwise it queues an error message. In both cases hiding and disposing are queued on the event
 * thread.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class MitgliederLadenDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	private final JLabel jLabelWas;
	private final JLabel jLabelWer;
	private final JProgressBar jProgressBar;
	
	public MitgliederLadenDialog(final fertig listener) {
		// Modal, so a caller's setVisible(true) blocks until the dispose queued by the worker
		// runs.
		super(MV5p.parent, "", true);
		setLayout(null);
		setUndecorated(true);
		// 372x131 panel plus a 3-pixel red frame on each side.
		setPreferredSize(new Dimension(378, 137));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 372, 131);
		{
			JLabel jLabel = new JLabel(MV5p.K.ICON_WARTEN);
			jLabel.setBounds(5, 5, 121, 121);
			jPanel.add(jLabel);
		}
		{
			JLabel jLabel = new JLabel("Lade Daten vom Server");
			jLabel.setFont(Konstanten.FONT_TITEL);
			jLabel.setBounds(136, 5, 230, 20);
			jPanel.add(jLabel);
		}
		
		{
			jLabelWas = new JLabel();
			jLabelWas.setBounds(136, 40, 230, 20);
			jPanel.add(jLabelWas);
		}
		{
			jLabelWer = new JLabel();
			jLabelWer.setBounds(136, 72, 230, 20);
			jPanel.add(jLabelWer);
		}
		{
			jProgressBar = new JProgressBar();
			jProgressBar.setStringPainted(true);
			jProgressBar.setBounds(136, 106, 230, 20);
			jPanel.add(jProgressBar);
		}

		// Runs off the event thread so the modal dialog can be shown and repainted while the
		// network call blocks.
		Runnable runnable = () -> {
			final String result = Netzwerk.URL_OG_Laden(this);
	
			if (!result.equals("OK")) {
				SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden"));
			} else {
				// Both calls run on the worker thread, and before the dialog is closed.
				MV5p.setLetzterCheck();
				listener.fertig();
			}
			// Reached on success and on failure; on failure it is queued after the message dialog.
			SwingUtilities.invokeLater(() -> {
				setVisible(false);
				dispose();
			});
		};
		
		// Started in the constructor, so loading begins as soon as the dialog is built, not when
		// it is shown.
		Thread thread = new Thread(runnable);
		thread.start();
					
		add(jPanel);
	}
	
	public void setWas(String was) {
		jLabelWas.setText(was);
	}
	
	public void setWer(String wer) {
		jLabelWer.setText(wer);
	}
	
	/**
	 * With JProgressBar's default range of 0 to 100, the value reads as a percentage.
	 */
	public void setProgress(int zahl) {
		jProgressBar.setValue(zahl);
	}

	public interface fertig {
		public void fertig();
	}
}
