package gk.gk.mv5p.main;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.konstanten.Rechte;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.konstanten.ToolTipText;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Tool bar where buttons that need a right start disabled until setRechte enables them; refresh,
 * home, account, help and exit stay enabled.
 */
public class MainToolBar extends JToolBar
{
	private static final long	serialVersionUID	= 1L;
	private final JLabel		aktuell				= new JLabel("Mitgliederverwaltung Version 5 PC");
	private final JButton		aktualisieren;
	private final JButton		home;
	private final JButton		geburtstag;
	private final JButton		listen;
	private final JButton		serienbrief;
	private final JButton		qrCode;
	private final JButton		statistik;
	private final JButton		upload;
	private final JButton		einstellungen;
	private final JButton		account;
	private final JButton		admin;
	private final JButton		hife;
	private final JButton		off;

	public MainToolBar()
	{
		add(aktuell);
		// The glue pushes every following button to the right end, leaving the title label alone
		// on the left.
		add(Box.createHorizontalGlue());

		aktualisieren = new JButton(MV5p.K.ICON_AKTUALISIEREN);
		aktualisieren.setToolTipText(ToolTipText.TOOLTIP_AKTUALISIEREN);
		aktualisieren.addActionListener(
				e -> new MitgliederLadenDialog(() -> MV5p.parent.fertigLadenOG(true)));
		add(aktualisieren);
		addSeparator();
		addSeparator();

		home = new JButton(MV5p.K.ICON_START);
		home.setToolTipText(ToolTipText.TOOLTIP_STARTFENSTER);
		home.addActionListener(e -> {
			MV5p.parent.setMainFenster(Texte.ACTION_START);
		});
		add(home);
		addSeparator();

		geburtstag = new JButton(MV5p.K.ICON_GEBURSTAG);
		geburtstag.setEnabled(false);
		geburtstag.setToolTipText(ToolTipText.TOOLTIP_GEBURTSTAG);
		geburtstag.addActionListener(e -> {
			MV5p.parent.setMainFenster(Texte.ACTION_GEBURTSTAG);
		});
		add(geburtstag);
		addSeparator();

		listen = new JButton(MV5p.K.ICON_LISTEN);
		listen.setEnabled(false);
		listen.setToolTipText(ToolTipText.TOOLTIP_LISTEN);
		listen.addActionListener(e -> {
			MV5p.parent.setMainFenster(Texte.ACTION_LISTEN);
		});
		add(listen);
		addSeparator();

		serienbrief = new JButton(MV5p.K.ICON_BRIEF);
		serienbrief.setEnabled(false);
		serienbrief.setToolTipText(ToolTipText.TOOLTIP_SERIENBRIEF);
		serienbrief.addActionListener(e -> {
			MV5p.parent.setMainFenster(Texte.ACTION_SERIENBRIEF);
		});
		add(serienbrief);
		addSeparator();

		qrCode = new JButton(MV5p.K.ICON_QR_ON);
		qrCode.setEnabled(false);
		qrCode.setToolTipText(ToolTipText.TOOLTIP_QR_CODE);
		qrCode.addActionListener(e -> {
			MV5p.parent.setMainFenster(Texte.ACTION_QR);
		});
		add(qrCode);
		addSeparator();

		statistik = new JButton(MV5p.K.ICON_STATISTIK);
		statistik.setEnabled(false);
		statistik.setToolTipText(ToolTipText.TOOLTIP_STATISTIK);
		statistik.addActionListener(e -> {
			MV5p.parent.setMainFenster(Texte.ACTION_STATISTIK);
		});
		add(statistik);
		addSeparator();

		upload = new JButton(MV5p.K.ICON_UPLOAD);
		upload.setEnabled(false);
		upload.setToolTipText(ToolTipText.TOOLTIP_UPLOAD);
		upload.addActionListener(e -> {
			MV5p.parent.setMainFenster(Texte.ACTION_UPLOAD);
		});
		add(upload);
		addSeparator();

		einstellungen = new JButton(MV5p.K.ICON_SETTING);
		einstellungen.setEnabled(false);
		einstellungen.setToolTipText(ToolTipText.TOOLTIP_EINSTELLUNGEN);
		einstellungen.addActionListener(e -> {
			MV5p.parent.setMainFenster(Texte.ACTION_EINSTELLUNGEN);
		});
		add(einstellungen);
		addSeparator();

		account = new JButton(MV5p.K.ICON_ACCOUNT);
		account.setToolTipText(ToolTipText.TOOLTIP_ACCOUNT);
		account.addActionListener(e -> {
			MV5p.parent.setMainFenster(Texte.ACTION_ACCOUNT);
		});
		add(account);
		addSeparator();

		admin = new JButton(MV5p.K.ICON_ADMIN);
		admin.setEnabled(false);
		admin.setToolTipText(ToolTipText.TOOLTIP_ADMIN);
		admin.addActionListener(e -> {
			MV5p.parent.setMainFenster(Texte.ACTION_ADMIN);
		});
		add(admin);
		addSeparator();
		// The repeated separators widen the gap before help and before exit so they stand apart
		// from the feature buttons.
		addSeparator();
		addSeparator();

		hife = new JButton(MV5p.K.ICON_HILFE);
		hife.setToolTipText(ToolTipText.TOOLTIP_HILFE);
		hife.addActionListener(e -> {
			MV5p.showHilfe();
		});
		add(hife);
		addSeparator();
		addSeparator();
		addSeparator();

		off = new JButton(MV5p.K.ICON_POWER);
		off.setToolTipText(ToolTipText.TOOLTIP_BEENDEN);
		off.addActionListener(e -> {
			MV5p.parent.beenden();
		});
		add(off);
	}

	/**
	 * A null string throws, and a string of length 0 or 1 leaves every button as it was. Any
	 * longer string must reach past the largest Rechte index, or charAt throws.
	 */
	public void setRechte(String rechte)
	{
		// jede Stelle im Rechte-String steht für ein Recht, '1' bedeutet erlaubt
		if (rechte.length() > 1)
		{
			geburtstag.setEnabled(rechte.charAt(Rechte.GEBURTSTAG) == '1');
			// The lists button opens a screen for four kinds of list, so any one of those rights
			// is enough to enable it.
			listen.setEnabled(rechte.charAt(Rechte.VORSTANDSLISTE) == '1'
							|| rechte.charAt(Rechte.TEILNEHMERLISTE) == '1'
							|| rechte.charAt(Rechte.MITGLIEDERLISTE) == '1'
							|| rechte.charAt(Rechte.ETIKETTEN) == '1');
			serienbrief.setEnabled(rechte.charAt(Rechte.SERIENBRIEF) == '1');
			statistik.setEnabled(rechte.charAt(Rechte.STATISTIK) == '1');
			upload.setEnabled(rechte.charAt(Rechte.UPLOAD) == '1');
			einstellungen.setEnabled(rechte.charAt(Rechte.EINSTELLUNGEN) == '1');
			qrCode.setEnabled(rechte.charAt(Rechte.QR_CODE) == '1');
			admin.setEnabled(rechte.charAt(Rechte.ADMIN) == '1');
		}
	}

	public void setAktuell(String titel)
	{
		// Replaces the title text at the left end of the bar.
		aktuell.setText(titel);
	}

}
