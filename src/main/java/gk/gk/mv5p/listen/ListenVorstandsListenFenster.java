package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ListenVorstandsListenFenster extends JPanel
{
	private static final long	serialVersionUID	= 1L;

	public ListenVorstandsListenFenster()
	{
		Calendar c = Calendar.getInstance();

		// With a null layout nothing is placed automatically, so every component added below needs
		// its own setBounds or it stays zero-sized and invisible.
		setLayout(null);
		JLabel label;

		label = new JLabel("Was");
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(248, 5, 300, 20);
		add(label);

		label = new JLabel("Wann");
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(248, 105, 300, 20);
		add(label);

		label = new JLabel("Sitzungsgeld");
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(248, 175, 300, 20);
		add(label);

		// The two dot labels sit in the gaps between the date fields: day spans x 248 to 288, so
		// its dot is at 291; month spans 298 to 338, so its dot is at 341.
		label = new JLabel(".");
		label.setBounds(291, 135, 4, 30);
		add(label);

		label = new JLabel(".");
		label.setBounds(341, 135, 4, 30);
		add(label);

		JRadioButton jRadioButtonVorstand;
		jRadioButtonVorstand = new JRadioButton("Vorstandslisten");
		jRadioButtonVorstand.setActionCommand("Vorstandslisten");
		jRadioButtonVorstand.setSelected(true);
		jRadioButtonVorstand.setBounds(248, 35, 300, 25);
		add(jRadioButtonVorstand);

		JRadioButton jRadioButtonKassen;
		jRadioButtonKassen = new JRadioButton("Kassenprüfung");
		jRadioButtonKassen.setActionCommand("Kassenprüfung");
		jRadioButtonKassen.setBounds(248, 70, 300, 25);
		add(jRadioButtonKassen);

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(jRadioButtonVorstand);
		buttonGroup.add(jRadioButtonKassen);

		// The date fields start at today's date without zero padding, so day 5 of month 3 shows as
		// "5" and "3".
		JSelectTextField jTextFieldTag = new JSelectTextField(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		jTextFieldTag.setBounds(248, 135, 40, 30);
		add(jTextFieldTag);

		// Calendar.MONTH counts from 0, so January reads 0 and is shown as "1".
		JSelectTextField jTextFieldMonat = new JSelectTextField(String.valueOf(c.get(Calendar.MONTH) + 1));
		jTextFieldMonat.setBounds(298, 135, 40, 30);
		add(jTextFieldMonat);

		JSelectTextField jTextFieldJahr = new JSelectTextField(String.valueOf(c.get(Calendar.YEAR)));
		jTextFieldJahr.setBounds(348, 135, 50, 30);
		add(jTextFieldJahr);

		JSelectTextField jTextFieldSitzungsgeld = new JSelectTextField();
		jTextFieldSitzungsgeld.setBounds(248, 205, 300, 30);
		add(jTextFieldSitzungsgeld);

		JButton jButton;
		jButton = new JButton(MV5p.K.ICON_DRUCKEN);
		jButton.setBounds(248, 255, 300, 32);
		jButton.addActionListener(e -> {
			// Joined as day.month.year exactly as typed, with no check that the parts form a valid
			// date.
			StringBuilder sb = new StringBuilder();
			sb.append(jTextFieldTag.getText()).append(".");
			sb.append(jTextFieldMonat.getText()).append(".");
			sb.append(jTextFieldJahr.getText());

			// Never null, because the Vorstand button is selected before it joins the group and a
			// group button cannot be deselected by clicking.
			String was = buttonGroup.getSelection().getActionCommand();
			String verteiler;
			// This must match the action command set on the Vorstand button; any other command
			// falls through to Kassenprüfer.
			if (was.equals("Vorstandslisten"))
				verteiler = "Vorstand";
			else
				verteiler = "Kassenprüfer";
			JOptionPane.showMessageDialog(MV5p.parent,
					"Das PDF Dokument wurde erstellt!\n" + PDFTools.makeVorstandsListenListe(sb.toString(), was,
							jTextFieldSitzungsgeld.getText(), verteiler));
		});
		add(jButton);
	}
}
