/*
 * Shows a modal, read-only help window whose HTML page is loaded from a fixed help address built
 * from the given key; if loading throws an IOException, a short not-found text is shown instead.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HilfeDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JEditorPane jEditorPane;

	public HilfeDialog(String hilfe) throws IOException
	{
		super(MV5p.parent, "AUSWAHL", true);
		setLayout(null);
		setUndecorated(true);
		// The size is 6 pixels larger than the panel placed at (3,3), so the red background forms
		// a 3-pixel frame.
		setPreferredSize(new Dimension(906, 616));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 900, 610);

		jEditorPane = new JEditorPane();
		jEditorPane.setEditable(false);
		jEditorPane.setContentType("text/html;charset=UTF-8");
		try
		{
			// hilfe becomes the page name; for example, the key "1030" used by the email dialog
			// selects 1030.html under the help path.
			jEditorPane.setPage(String.format("%shilfe/p/%s.html", "https://verband.example/api5/", hilfe));
		}
		catch (IOException e)
		{
			jEditorPane.setText("Datei nicht gefunden!");
		}
		JScrollPane jScrollPane = new JScrollPane(jEditorPane);
		jScrollPane.setBounds(5, 5, 890, 553);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jPanel.add(jScrollPane);

		JButton jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setBounds(5, 573, 890, 32);
		jButton.addActionListener(e ->
		{
			setVisible(false);
			dispose();
		});
		jPanel.add(jButton);

		add(jPanel);
	}
}
