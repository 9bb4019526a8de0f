/*
 * Builds a modal, undecorated email editor where the user picks a sender account, writes a subject
 * and a marked-up message, manages attachments, loads or saves templates, previews the result and
 * hands everything to EmailSendenDialog for sending. All widgets are locals wired together by
 * lambdas inside the constructor, so they share state only through captured references, the
 * listeAnhaenge field and its list model. Sending and preview stay disabled until both subject and
 * message contain text. The recipients are fixed at construction and passed on unchanged when
 * sending.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.ColorScheme;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SpeichernItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class EmailDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Attachments in display order, kept index-aligned with defaultListModel, which holds only the
	 * file names: entry i in one matches entry i in the other. Loading, adding and deleting always
	 * update both together.
	 */
	ArrayList<AnhaengeItem> listeAnhaenge;

	/**
	 * admin only decides whether the Admin sender option is visible; listeEmpfaenger is not read
	 * here and is forwarded as is when sending.
	 */
	public EmailDialog(List<EintragItem> listeEmpfaenger, boolean admin)
	{
		super(MV5p.parent, "AUSWAHL", true);
		DefaultListModel<String> defaultListModel = new DefaultListModel<>();
		listeAnhaenge = new ArrayList<>();

		setLayout(null);
		setUndecorated(true);
		// The dialog is 6 pixels larger than the panel in each dimension (1031x606 against
		// 1025x600) and the panel sits at (3,3), so the red content-pane background shows as a
		// 3-pixel frame. With no layout manager, every component depends on its absolute bounds.
		setPreferredSize(new Dimension(1031, 606));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 1025, 600);

		JLabel jLabel = new JLabel("Absender");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 5, 700, 20);
		jPanel.add(jLabel);

		jLabel = new JLabel("Anhänge");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(720, 5, 300, 20);
		jPanel.add(jLabel);

		jLabel = new JLabel("Betreff");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 70, 700, 20);
		jPanel.add(jLabel);

		jLabel = new JLabel("Nachricht");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 135, 700, 20);
		jPanel.add(jLabel);

		JRadioButton jRadioButtonVorstand = new JRadioButton("Vorstand");
		jRadioButtonVorstand.setSelected(true);
		jRadioButtonVorstand.setBounds(5, 35, 130, 25);
		jPanel.add(jRadioButtonVorstand);

		JRadioButton jRadioButtonBR = new JRadioButton("Betriebsrat");
		jRadioButtonBR.setBounds(145, 35, 130, 25);
		jPanel.add(jRadioButtonBR);

		JRadioButton jRadioButtonStreik = new JRadioButton("Streik");
		jRadioButtonStreik.setBounds(285, 35, 130, 25);
		jPanel.add(jRadioButtonStreik);

		// All four sender buttons share one group, so selecting one clears the others, and
		// Vorstand starts selected. The Admin button joins the group even when hidden, so the user
		// can only pick it when admin is true.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(jRadioButtonVorstand);
		buttonGroup.add(jRadioButtonBR);
		buttonGroup.add(jRadioButtonStreik);

		JRadioButton jRadioButtonAdmin = new JRadioButton("Admin");
		jRadioButtonAdmin.setBounds(425, 35, 130, 25);
		jPanel.add(jRadioButtonAdmin);
		buttonGroup.add(jRadioButtonAdmin);
		if (admin)
			jRadioButtonAdmin.setVisible(true);
		else
			jRadioButtonAdmin.setVisible(false);

		JButton jButtonSenden = new JButton(MV5p.K.ICON_SENDEN);
		jButtonSenden.setDisabledIcon(MV5p.K.ICON_SENDEN_DISABLE);
		// Both action buttons start disabled; the caret listeners below enable them once subject
		// and message are both non-empty.
		jButtonSenden.setEnabled(false);
		jButtonSenden.setBounds(273, 563, 124, 32);
		jPanel.add(jButtonSenden);

		JButton jButtonVorschau = new JButton(MV5p.K.ICON_VORSCHAU);
		jButtonVorschau.setDisabledIcon(MV5p.K.ICON_VORSCHAU_DISABLE);
		jButtonVorschau.setEnabled(false);
		jButtonVorschau.setBounds(407, 563, 124, 32);
		jPanel.add(jButtonVorschau);

		JSelectTextField jTextField = new JSelectTextField();
		jTextField.setBounds(5, 100, 700, 30);
		jPanel.add(jTextField);

		JTextArea jTextArea = new JTextArea();
		// Runs on every edit or caret move in the message: it passes the current selection bounds
		// to ColorScheme and re-checks whether sending and preview are allowed.
		jTextArea.addCaretListener(e ->
		{
			int start = jTextArea.getSelectionStart();
			int ende = jTextArea.getSelectionEnd();
			new ColorScheme(jTextArea, start, ende);

			if (jTextArea.getText().length() > 0 && !jTextField.getText().isEmpty())
			{
				jButtonSenden.setEnabled(true);
				jButtonVorschau.setEnabled(true);
			}
			else
			{
				jButtonSenden.setEnabled(false);
				jButtonVorschau.setEnabled(false);
			}
		});
		// The subject field needs its own listener, because typing only in the subject fires no
		// caret event on the text area; both listeners apply the same rule.
		jTextField.addCaretListener(e ->
		{
			jButtonSenden.setEnabled(jTextArea.getText().length() > 0 && !jTextField.getText().isEmpty());
			jButtonVorschau.setEnabled(jButtonSenden.isEnabled());
		});

		JScrollPane jScrollPane = new JScrollPane(jTextArea);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jScrollPane.setBounds(5, 212, 700, 336);
		jPanel.add(jScrollPane);

		JButton jButton = new JButton(MV5p.K.ICON_FONT_BOLD);
		jButton.setBounds(5, 170, 50, 32);
		// Each formatting button wraps the selection in a bracketed marker pair named by one
		// letter. For example, selecting "Hallo" and pressing this button gives "[bHallob]", and
		// with nothing selected the empty pair "[bb]" is inserted at the caret.
		jButton.addActionListener(e ->
		{
			if (jTextArea.getSelectedText() == null)
			{
				jTextArea.replaceSelection("[bb]");
				jTextArea.setCaretPosition(jTextArea.getSelectionStart());
			}
			else
				jTextArea.replaceSelection("[b" + jTextArea.getSelectedText() + "b]");
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_FONT_UNDERLINED);
		jButton.setBounds(65, 170, 50, 32);
		jButton.addActionListener(e ->
		{
			if (jTextArea.getSelectedText() == null)
			{
				jTextArea.replaceSelection("[uu]");
				jTextArea.setCaretPosition(jTextArea.getSelectionStart());
			}
			else
				jTextArea.replaceSelection("[u" + jTextArea.getSelectedText() + "u]");
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_FONT_ITALIC);
		jButton.setBounds(125, 170, 50, 32);
		jButton.addActionListener(e ->
		{
			if (jTextArea.getSelectedText() == null)
			{
				jTextArea.replaceSelection("[ii]");
				jTextArea.setCaretPosition(jTextArea.getSelectionStart());
			}
			else
				jTextArea.replaceSelection("[i" + jTextArea.getSelectedText() + "i]");
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_TEXT_FARBE);
		jButton.setBounds(195, 170, 50, 32);
		jButton.addActionListener(e ->
		{
			if (jTextArea.getSelectedText() == null)
			{
				jTextArea.replaceSelection("[ff]");
				jTextArea.setCaretPosition(jTextArea.getSelectionStart());
			}
			else
				jTextArea.replaceSelection("[f" + jTextArea.getSelectedText() + "f]");
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_MARKIERUNG_FARBE);
		jButton.setBounds(255, 170, 50, 32);
		jButton.addActionListener(e ->
		{
			if (jTextArea.getSelectedText() == null)
			{
				jTextArea.replaceSelection("[MM]");
				jTextArea.setCaretPosition(jTextArea.getSelectionStart());
			}
			else
				jTextArea.replaceSelection("[m" + jTextArea.getSelectedText() + "m]");
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_CENTER);
		jButton.setBounds(325, 170, 50, 32);
		jButton.addActionListener(e ->
		{
			if (jTextArea.getSelectedText() == null)
			{
				jTextArea.replaceSelection("[cc]");
				jTextArea.setCaretPosition(jTextArea.getSelectionStart());
			}
			else
				jTextArea.replaceSelection("[c" + jTextArea.getSelectedText() + "c]");
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_PUNKTE_LISTE);
		jButton.setBounds(395, 170, 50, 32);
		jButton.addActionListener(e ->
		{
			if (jTextArea.getSelectedText() == null)
			{
				jTextArea.replaceSelection("[pp]");
				jTextArea.setCaretPosition(jTextArea.getSelectionStart());
			}
			else
				jTextArea.replaceSelection("[p" + jTextArea.getSelectedText() + "p]");
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_PUNKTE_LISTE_EINTRAG);
		jButton.setBounds(455, 170, 50, 32);
		// Unlike the block markers, a list entry gets only the leading "pP" token, with no closing
		// counterpart, placed before any selected text.
		jButton.addActionListener(e ->
		{
			if (jTextArea.getSelectedText() == null)
			{
				jTextArea.replaceSelection("pP");
				jTextArea.setCaretPosition(jTextArea.getSelectionStart());
			}
			else
				jTextArea.replaceSelection("pP" + jTextArea.getSelectedText());
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_NUMMER_LISTE);
		jButton.setBounds(525, 170, 50, 32);
		jButton.addActionListener(e ->
		{
			if (jTextArea.getSelectedText() == null)
			{
				jTextArea.replaceSelection("[zz]");
				jTextArea.setCaretPosition(jTextArea.getSelectionStart());
			}
			else
				jTextArea.replaceSelection("[z" + jTextArea.getSelectedText() + "z]");
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_NUMMER_LISTE_EINTRAG);
		jButton.setBounds(585, 170, 50, 32);
		jButton.addActionListener(e ->
		{
			if (jTextArea.getSelectedText() == null)
			{
				jTextArea.replaceSelection("zZ");
				jTextArea.setCaretPosition(jTextArea.getSelectionStart());
			}
			else
				jTextArea.replaceSelection("zZ" + jTextArea.getSelectedText());
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_VARIABLE);
		jButton.setBounds(655, 170, 50, 32);
		jButton.addActionListener(e ->
		{
			// VariablenDialog calls back with the chosen variable text. That text replaces the
			// current selection, or is inserted at the caret when nothing is selected.
			VariablenDialog variablenDialog = new VariablenDialog((variable) ->
			{
				if (jTextArea.getSelectedText() == null)
				{
					jTextArea.replaceSelection(variable);
					jTextArea.setCaretPosition(jTextArea.getSelectionStart());
				}
				else
					jTextArea.replaceSelection(variable);
			});
			variablenDialog.pack();
			variablenDialog.setLocationRelativeTo(MV5p.parent);
			variablenDialog.setVisible(true);
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_DATEI);
		jButton.setBounds(5, 563, 124, 32);
		jButton.addActionListener(e ->
		{
			JFileChooser fileChooser = new JFileChooser();
			// Only .mv5 or .MV5 files can be picked, because the all-files filter is turned off;
			// browsing starts in the template directory.
			fileChooser.setCurrentDirectory(new File(MV5p.getVorlagenDir()));
			fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("MV5 Vorlagen", "mv5", "MV5"));
			fileChooser.setAcceptAllFileFilterUsed(false);
			int result = fileChooser.showOpenDialog(EmailDialog.this);
			if (result == JFileChooser.APPROVE_OPTION)
			{
				SpeichernItem speichernItem = LadenSpeichern.vorlageLaden(fileChooser.getSelectedFile());
				if (speichernItem.text == null) return;   // keine Vorlagendatei
				// For a letter template (brief true) only the message text is taken, and sender,
				// subject and attachments stay as they are.
				if (!speichernItem.brief)
				{
					// Maps the stored sender code back to its button; a code other than 0, 1 or 2
					// leaves the current selection untouched.
					if (speichernItem.absenderEmail == 0)
						jRadioButtonVorstand.setSelected(true);
					if (speichernItem.absenderEmail == 1)
						jRadioButtonBR.setSelected(true);
					if (speichernItem.absenderEmail == 2)
						jRadioButtonStreik.setSelected(true);
					// Both parallel lists are emptied and refilled from the template in the same
					// order, which replaces any attachments added by hand.
					listeAnhaenge.clear();
					defaultListModel.clear();
					for (int i = 0; i < speichernItem.listeAnhaenge.size(); i++)
					{
						listeAnhaenge.add(speichernItem.listeAnhaenge.get(i));
						defaultListModel.addElement(speichernItem.listeAnhaenge.get(i).dateiname);
					}
					jTextField.setText(speichernItem.betreff);
				}
				jTextArea.setText(speichernItem.text);
			}
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setBounds(139, 563, 124, 32);
		jButton.addActionListener(e ->
		{
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(new File(MV5p.getVorlagenDir()));
			fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("MV5 Vorlagen", "mv5", "MV5"));
			fileChooser.setAcceptAllFileFilterUsed(false);

			int result = fileChooser.showSaveDialog(EmailDialog.this);
			if (result == JFileChooser.APPROVE_OPTION)
			{
				String betreff = jTextField.getText();
				String text = jTextArea.getText();
				// Absender-Code: 0 = Vorstand, 1 = Betriebsrat, 2 = Streik
				int absender = 2;
				// The checks run in order and at most one button is selected. When Admin is
				// selected, none of the three match, so the initial value 2 is stored.
				if (jRadioButtonVorstand.isSelected())
					absender = 0;
				if (jRadioButtonBR.isSelected())
					absender = 1;
				if (jRadioButtonStreik.isSelected())
					absender = 2;

				SpeichernItem speichernItem = new SpeichernItem(absender, betreff, text, listeAnhaenge);
				LadenSpeichern.vorlageSpeichern(fileChooser.getSelectedFile(), speichernItem);
			}
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setBounds(539, 563, 124, 32);
		jButton.addActionListener(e ->
		{
			// Closing keeps nothing: the draft is lost unless it was saved through the save button
			// first.
			setVisible(false);
			dispose();
		});
		jPanel.add(jButton);

		jButton = new JButton(MV5p.K.ICON_HILFE);
		jButton.setBounds(673, 563, 32, 32);
		jButton.addActionListener(e -> MV5p.showHilfe("1030"));
		jPanel.add(jButton);

		// Stays disabled until an attachment entry is selected.
		JButton jButtonDelete = new JButton(MV5p.K.ICON_DELETE);
		jButtonDelete.setEnabled(false);
		jButtonDelete.setBounds(720, 563, 145, 32);
		jPanel.add(jButtonDelete);

		JList<String> jList = new JList<>();
		jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jList.setModel(defaultListModel);
		// Any selection event enables delete, including events fired while an entry is being
		// removed; the delete handler disables it again afterwards.
		jList.addListSelectionListener(evt -> jButtonDelete.setEnabled(true));

		jScrollPane = new JScrollPane(jList);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jScrollPane.setBounds(720, 35, 300, 513);
		jPanel.add(jScrollPane);

		jButtonDelete.addActionListener(e ->
		{
			// The attachment is removed first, while the model is still unchanged, so the second
			// getSelectedIndex returns the same index. Removing from the model first would shift
			// or clear the selection before the field list is updated.
			if (jList.getSelectedIndex() >= 0)
			{
				listeAnhaenge.remove(jList.getSelectedIndex());
				defaultListModel.remove(jList.getSelectedIndex());
			}
			// Disabled unconditionally at the end, which overrides any re-enable from selection
			// events fired by the removal.
			jButtonDelete.setEnabled(false);
		});

		jButton = new JButton(MV5p.K.ICON_NEU);
		jButton.setBounds(875, 563, 145, 32);
		jButton.addActionListener(e ->
		{
			// Any file is accepted here; its absolute path and bare name go into the two parallel
			// lists at the same position.
			JFileChooser fileChooser = new JFileChooser();
			int result = fileChooser.showOpenDialog(EmailDialog.this);

			if (result == JFileChooser.APPROVE_OPTION)
			{
				File file = fileChooser.getSelectedFile();
				listeAnhaenge.add(new AnhaengeItem(file.getAbsolutePath(), file.getName()));
				defaultListModel.addElement(file.getName());
			}
		});
		jPanel.add(jButton);

		add(jPanel);

		jButtonSenden.addActionListener(e ->
		{
			// The sender address is the selected button's label with a fixed mail domain appended,
			// so with Betriebsrat selected it starts with "Betriebsrat@".
			String absender = "";
			if (jRadioButtonVorstand.isSelected())
				absender = jRadioButtonVorstand.getText();
			if (jRadioButtonBR.isSelected())
				absender = jRadioButtonBR.getText();
			if (jRadioButtonStreik.isSelected())
				absender = jRadioButtonStreik.getText();
			if (jRadioButtonAdmin.isSelected())
				absender = jRadioButtonAdmin.getText();
			absender += "@verband.example";
			// Without a connection the click does nothing, and the editor stays open with its
			// content.
			if (Netzwerk.checkInternet())
			{
				// The EmailSendenDialog constructor already starts sending in the background.
				// Because that dialog is modal, setVisible then blocks here until it disposes
				// itself.
				EmailSendenDialog emailSendenDialog = new EmailSendenDialog(
						absender,
						jTextField.getText(),
						jTextArea.getText(),
						listeEmpfaenger,
						listeAnhaenge);
				emailSendenDialog.pack();
				emailSendenDialog.setLocationRelativeTo(MV5p.parent);
				emailSendenDialog.setVisible(true);
			}
		});

		jButtonVorschau.addActionListener(e ->
		{
			// The preview is built in three steps. First the markers are turned into HTML. Then
			// variables are filled in from the own member record, the OGV member record, the first
			// member of the "mit Email Adresse" selection as a sample recipient, and the OG name
			// and URL. Finally special characters are converted.
			String text = TextTools.contertSonderzeichen(TextTools.varibaleToText(
					TextTools.makeHTML(jTextArea.getText()),
					Abfrage.getMitgliederID(MV5p.getSelfID()),
					Abfrage.getMitgliederID(MV5p.getOGVID()),
					Abfrage.getListeMitgliederAuswahl("mit Email Adresse").get(0),
					MV5p.getOgName(),
					MV5p.getOgUrl()));
			VorschauDialog vorschauDialog = new VorschauDialog(text);
			vorschauDialog.pack();
			vorschauDialog.setLocationRelativeTo(MV5p.parent);
			vorschauDialog.setVisible(true);
		});
	}
}
