package gk.gk.mv5p.main;

import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MainStatusBar extends JPanel
{
	private static final long	serialVersionUID	= 1L;

	private final JLabel		mitgliederAnzahl;
	private final JLabel		auswahlAnzahlGesamt;
	private final JLabel		auswahlAnzahlmitEmail;
	private final JLabel		auswahlAnzahlohneEmail;
	private final JLabel		auswahlAnzahlmitHandy;
	private final JLabel		auswahlAnzahlohneHandy;
	private final JLabel		aktuelleOrtsgruppe;

	public MainStatusBar()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		setBackground(Konstanten.FARBE_GRAU);
		JLabel lbl;

		lbl = new JLabel("Mitglieder:");
		add(lbl);
		// Shows 8888 until updateAnzahlAuswahl is first called.
		mitgliederAnzahl = new JLabel("8888");
		mitgliederAnzahl.setFont(Konstanten.FONT_ABSATZ);
		// The 10 px right border keeps each count apart from the next caption.
		mitgliederAnzahl.setBorder(new EmptyBorder(0, 0, 0, 10));
		add(mitgliederAnzahl);

		lbl = new JLabel("Auswahl:");
		add(lbl);
		auswahlAnzahlGesamt = new JLabel("8888");
		auswahlAnzahlGesamt.setFont(Konstanten.FONT_ABSATZ);
		auswahlAnzahlGesamt.setBorder(new EmptyBorder(0, 0, 0, 10));
		add(auswahlAnzahlGesamt);

		lbl = new JLabel("mit Email:");
		add(lbl);
		auswahlAnzahlmitEmail = new JLabel("8888");
		auswahlAnzahlmitEmail.setFont(Konstanten.FONT_ABSATZ);
		auswahlAnzahlmitEmail.setBorder(new EmptyBorder(0, 0, 0, 10));
		add(auswahlAnzahlmitEmail);

		lbl = new JLabel("ohne Email:");
		add(lbl);
		auswahlAnzahlohneEmail = new JLabel("8888");
		auswahlAnzahlohneEmail.setFont(Konstanten.FONT_ABSATZ);
		auswahlAnzahlohneEmail.setBorder(new EmptyBorder(0, 0, 0, 10));
		add(auswahlAnzahlohneEmail);

		lbl = new JLabel("mit Handy:");
		add(lbl);
		auswahlAnzahlmitHandy = new JLabel("8888");
		auswahlAnzahlmitHandy.setFont(Konstanten.FONT_ABSATZ);
		auswahlAnzahlmitHandy.setBorder(new EmptyBorder(0, 0, 0, 10));
		add(auswahlAnzahlmitHandy);

		lbl = new JLabel("ohne Handy:");
		add(lbl);
		auswahlAnzahlohneHandy = new JLabel("8888");
		auswahlAnzahlohneHandy.setFont(Konstanten.FONT_ABSATZ);
		// The wider 20 px border separates the count block from the local group label.
		auswahlAnzahlohneHandy.setBorder(new EmptyBorder(0, 0, 0, 20));
		add(auswahlAnzahlohneHandy);

		aktuelleOrtsgruppe = new JLabel();
		aktuelleOrtsgruppe.setForeground(Konstanten.FARBE_ROT);
		aktuelleOrtsgruppe.setMinimumSize(new Dimension(550, 17));
		aktuelleOrtsgruppe.setPreferredSize(new Dimension(550, 17));
		add(aktuelleOrtsgruppe);

		// The year is read once here, so it stays the same until the bar is rebuilt.
		Calendar c = Calendar.getInstance();
		int jahr = c.get(Calendar.YEAR);
		lbl = new JLabel(String.format("© %d by Hans Beispiel", jahr));
		lbl.setForeground(Konstanten.FARBE_ROT);
		add(lbl);
	}

	/**
	 * The values are shown exactly as passed, and nothing checks that the mit and ohne counts add
	 * up to auswahl.
	 */
	public void updateAnzahlAuswahl(int gesamt, int auswahl, int mitEmail, int ohneEmail, int mitHandy, int ohneHandy)
	{
		mitgliederAnzahl.setText(String.valueOf(gesamt));
		auswahlAnzahlGesamt.setText(String.valueOf(auswahl));
		auswahlAnzahlmitEmail.setText(String.valueOf(mitEmail));
		auswahlAnzahlohneEmail.setText(String.valueOf(ohneEmail));
		auswahlAnzahlmitHandy.setText(String.valueOf(mitHandy));
		auswahlAnzahlohneHandy.setText(String.valueOf(ohneHandy));
	}

	public void setAktuelleOg(String ortsgruppe, String bezirk)
	{
		// A null argument shows up as "null" in the label.
		aktuelleOrtsgruppe.setText(ortsgruppe + " - " + bezirk);
	}
}
