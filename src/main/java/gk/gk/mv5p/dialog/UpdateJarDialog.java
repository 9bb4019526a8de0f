/*
 * A modal, borderless dialog that shows the progress of downloading a new JAR file. The
 * constructor builds the layout and at once starts a background thread that calls
 * Netzwerk.URL_JAR_Update, passing the dialog itself along with the path, file name and size. When
 * the download returns, the thread queues an error message if the result was not "OK", and in
 * every case queues closing the dialog on the event dispatch thread. setProgress updates the bar.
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

/**
 * <h1>UpdateJarDialog - UpdateJarDialog - Klasse</h1> <p> Anzeige des Downloads eines Updates. </p>
 *
 */
public class UpdateJarDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private final JLabel jLabelWas;
	private final JProgressBar jProgressBar;

	//---------------------------------------------------------------------
	// Container
	//---------------------------------------------------------------------
	public UpdateJarDialog(String pfad,final String dateiname,final String dateigroesse)
	{
		super(MV5p.parent,"",true);

		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(378,137));

		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3,3,372,131);

		//--------------------------------------------------------
		// Icon & Titel
		//--------------------------------------------------------

		JLabel jLabel = new JLabel(MV5p.K.ICON_WARTEN);
		jLabel.setBounds(5,5,121,121);
		jPanel.add(jLabel);

		jLabel = new JLabel("Lade Daten vom Server");
		jLabel.setFont(Konstanten.FONT_TITEL);
		jLabel.setBounds(136,5,230,20);
		jPanel.add(jLabel);

		jLabelWas = new JLabel("Download neue JAR-Datei");
		jLabelWas.setBounds(136,40,230,20);
		jPanel.add(jLabelWas);

		jProgressBar = new JProgressBar();
		jProgressBar.setStringPainted(true);
		jProgressBar.setBounds(136,106,230,20);
		jPanel.add(jProgressBar);

		// Download im Hintergrund, danach schließt sich der Dialog
		Runnable runnable = ()->
		{
			// This runs on its own thread and starts in the constructor, possibly before the
			// caller has made the dialog visible.
			String ergebnis = Netzwerk.URL_JAR_Update(this,pfad,dateiname,dateigroesse);

			if(!ergebnis.equals("OK")) {
				SwingUtilities.invokeLater(()->JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Laden"));
			}
			SwingUtilities.invokeLater(()->
			{
				setVisible(false);
				dispose();
			});
		};
		Thread thread = new Thread(runnable);
		thread.start();

		add(jPanel);
	}

	/**
	 * Sets the bar value. With the default 0 to 100 range of JProgressBar, the value shows
	 * directly as a percentage in the painted string.
	 */
	public void setProgress(int zahl)
	{
		jProgressBar.setValue(zahl);
	}
}
