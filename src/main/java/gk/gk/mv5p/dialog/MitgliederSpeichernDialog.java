/*
 * Shows a modal progress dialog while a background thread saves member data to the server. A
 * non-empty neu sends everything in one URL_Neue_OG_Speichern request. Otherwise it calls Start,
 * then Update, then Insert and Abgaenge when their lists are not empty, and finally Ende. Each
 * stage runs only after the one before it returns "OK". After a full success on this path, a
 * MitgliederLadenDialog reloads the data, and the dialog is disposed on every outcome.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class MitgliederSpeichernDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	private final JLabel jLabelWas;
	private final JLabel jLabelWer;
	private final JProgressBar jProgressBar;
	
	/**
	 * neu is only tested for emptiness. insertListe and abgaengeListe are used only on the staged
	 * path, while ogNummer, ogName, ogBezirk and ogSpende are used only on the single-request
	 * path.
	 */
	public MitgliederSpeichernDialog(final String ogNummer, 
									 final String ogName, 
									 final String ogBezirk, 
									 final String ogSpende, 
									 final ArrayList<EintragItem> updateListe, 
									 final ArrayList<EintragItem> insertListe, 
									 final List<UploadItem> abgaengeListe, 
									 final String anzahl, 
									 final String jahr, 
									 final String monat, 
									 final String neu
									 ) {
		super(MV5p.parent, "", true);
		setLayout(null);
		setUndecorated(true);
		// 424x131 panel plus a 3-pixel red frame on each side.
		setPreferredSize(new Dimension(430, 137));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 424, 131);
		{
			JLabel jLabel = new JLabel(MV5p.K.ICON_WARTEN);
			jLabel.setBounds(5, 5, 121, 121);
			jPanel.add(jLabel);
		}
		{
			JLabel jLabel = new JLabel("Speichere Mitgliederdaten");
			jLabel.setFont(Konstanten.FONT_TITEL);
			jLabel.setBounds(136, 5, 250, 20);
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
		
		Runnable runnable = () -> {
		
			// Any non-empty neu takes this branch, and no reload dialog follows it.
			if ( !neu.isEmpty() ) {
				final String ergebnis = Netzwerk.URL_Neue_OG_Speichern(this, ogNummer, ogName, ogBezirk, ogSpende, updateListe, anzahl, jahr, monat, "");
				// Checked with contains, not equals, so any response holding "OK" counts as
				// success.
				if ( !ergebnis.contains("OK")) {
					SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern"));
				}

			} else {
				// A failed Start skips every later request; Update is checked the same way.
				if ( Netzwerk.URL_OG_Speichern_Start(this).equals("OK")) {
					if ( Netzwerk.URL_OG_Speichern_Update(this, updateListe).equals("OK")) {
						// Collects failures so Abgaenge is still sent after a failed Insert, while
						// Ende is skipped if either one failed.
						boolean fehler = false;
						// An empty list sends no request; if both lists are empty, the code goes
						// straight to Ende.
						if ( !insertListe.isEmpty()) {
							if ( !Netzwerk.URL_OG_Speichern_Insert(this, insertListe).equals("OK")) {
								fehler = true;
							}
						}
						if ( !abgaengeListe.isEmpty() ) {
							if ( !Netzwerk.URL_OG_Speichern_Abgaenge(this, abgaengeListe, monat).equals("OK")) {
								fehler = true;
							}
						}
						if ( fehler ) {
							SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern"));
						} else if ( !Netzwerk.URL_OG_Speichern_Ende(monat, jahr, anzahl).equals("OK")) {
							SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(MV5p.parent, "EndeFehler beim Speichern"));
						} else {
							SwingUtilities.invokeLater(() -> {
								// Reloads after a full save; when loading finishes, the callback
								// calls MV5p.parent.fertigLadenOG(true).
								MitgliederLadenDialog mitgliederLadenDialog = new MitgliederLadenDialog(() -> MV5p.parent.fertigLadenOG(true));
								mitgliederLadenDialog.pack();
								mitgliederLadenDialog.setLocationRelativeTo(MV5p.parent);
								mitgliederLadenDialog.setVisible(true);
							});
						}
					} else {
						SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern"));
					}
				} else {
					SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern"));
				}
			}


			// Runs after every branch, so the dialog closes whether the save worked or failed.
			SwingUtilities.invokeLater(() -> {
				setVisible(false);
				dispose();
			});
			
		};
		
		// Runs on the constructing thread before the worker starts.
		MV5p.parent.setMainFenster(Texte.ACTION_START);
		Thread thread = new Thread(runnable);
		thread.start();
		
		add(jPanel);
	}
	
	/**
	 * Netzwerk methods that receive this dialog can report status and progress through these
	 * setters.
	 */
	public void setWas(String was) {
		jLabelWas.setText(was);
	}
	
	public void setWer(String wer) {
		jLabelWer.setText(wer);
	}
	
	public void setProgress(int zahl) {
		jProgressBar.setValue(zahl);
	}

}
