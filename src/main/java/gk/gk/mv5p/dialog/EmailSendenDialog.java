/*
 * Shows a modal progress window while the message, recipients and attachments are handed to
 * Netzwerk.EmailSenden on a background thread that the constructor starts. The worker passes this
 * dialog along and then queues, on the event thread, a message box and the closing of the window.
 * setMaximum, setWer and setProgress update the progress bar and the label for the current
 * recipient.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class EmailSendenDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JLabel jLabelWer;
	private final JProgressBar jProgressBar;

	public EmailSendenDialog(String absender, String betreff, String nachricht, List<EintragItem> listeEmpfaenger, List<AnhaengeItem> listeAnhaenge)
	{
		super(MV5p.parent, "", true);
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(378, 137));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 372, 131);

		JLabel jLabel = new JLabel(MV5p.K.ICON_WARTEN);
		jLabel.setBounds(5, 5, 121, 121);
		jPanel.add(jLabel);

		jLabel = new JLabel("Versende Emails's");
		jLabel.setFont(Konstanten.FONT_TITEL);
		jLabel.setBounds(136, 5, 230, 20);
		jPanel.add(jLabel);

		jLabelWer = new JLabel();
		jLabelWer.setBounds(136, 72, 230, 20);
		jPanel.add(jLabelWer);

		jProgressBar = new JProgressBar();
		jProgressBar.setStringPainted(true);
		jProgressBar.setBounds(136, 106, 230, 20);
		jPanel.add(jProgressBar);

		Runnable runnable = () ->
		{
			// An empty result means success; otherwise the returned text is appended to the
			// failure message. The closing steps go through invokeLater, so the message box and
			// dispose run on the event thread and not on the worker.
			String fehler = Netzwerk.EmailSenden(EmailSendenDialog.this, absender, betreff, nachricht, listeEmpfaenger, listeAnhaenge);
			SwingUtilities.invokeLater(() ->
			{
				JOptionPane.showMessageDialog(MV5p.parent, fehler.isEmpty() ? "Die Email wurde versendet!" : "Die Email wurde an folgende Empfänger nicht versendet:" + fehler);
				setVisible(false);
				dispose();
			});
		};
		// The thread starts before the dialog is shown. When the dialog is built on the event
		// thread, as by the send button, the queued close cannot run until setVisible(true) enters
		// its modal loop.
		Thread thread = new Thread(runnable);
		thread.start();

		add(jPanel);
	}

	public void setMaximum(int anzahl)
	{
		jProgressBar.setMaximum(anzahl);
	}

	public void setWer(String wer)
	{
		jLabelWer.setText(wer);
	}

	public void setProgress(int zahl)
	{
		jProgressBar.setValue(zahl);
	}
}
