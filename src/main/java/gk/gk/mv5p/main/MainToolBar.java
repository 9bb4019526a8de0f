package gk.gk.mv5p.main;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.konstanten.ToolTipText;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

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
			MV5p.parent.setMainFenster(1);
		});
		add(home);
		addSeparator();

		geburtstag = new JButton(MV5p.K.ICON_GEBURSTAG);
		geburtstag.setEnabled(false);
		geburtstag.setToolTipText(ToolTipText.TOOLTIP_GEBURTSTAG);
		geburtstag.addActionListener(e -> {
			MV5p.parent.setMainFenster(3);
		});
		add(geburtstag);
		addSeparator();

		listen = new JButton(MV5p.K.ICON_LISTEN);
		listen.setEnabled(false);
		listen.setToolTipText(ToolTipText.TOOLTIP_LISTEN);
		listen.addActionListener(e -> {
			MV5p.parent.setMainFenster(4);
		});
		add(listen);
		addSeparator();

		serienbrief = new JButton(MV5p.K.ICON_BRIEF);
		serienbrief.setEnabled(false);
		serienbrief.setToolTipText(ToolTipText.TOOLTIP_SERIENBRIEF);
		serienbrief.addActionListener(e -> {
			MV5p.parent.setMainFenster(5);
		});
		add(serienbrief);
		addSeparator();

		qrCode = new JButton(MV5p.K.ICON_QR_ON);
		qrCode.setEnabled(false);
		qrCode.setToolTipText(ToolTipText.TOOLTIP_QR_CODE);
		qrCode.addActionListener(e -> {
			MV5p.parent.setMainFenster(11);
		});
		add(qrCode);
		addSeparator();

		statistik = new JButton(MV5p.K.ICON_STATISTIK);
		statistik.setEnabled(false);
		statistik.setToolTipText(ToolTipText.TOOLTIP_STATISTIK);
		statistik.addActionListener(e -> {
			MV5p.parent.setMainFenster(6);
		});
		add(statistik);
		addSeparator();

		upload = new JButton(MV5p.K.ICON_UPLOAD);
		upload.setEnabled(false);
		upload.setToolTipText(ToolTipText.TOOLTIP_UPLOAD);
		upload.addActionListener(e -> {
			MV5p.parent.setMainFenster(7);
		});
		add(upload);
		addSeparator();

		einstellungen = new JButton(MV5p.K.ICON_SETTING);
		einstellungen.setEnabled(false);
		einstellungen.setToolTipText(ToolTipText.TOOLTIP_EINSTELLUNGEN);
		einstellungen.addActionListener(e -> {
			MV5p.parent.setMainFenster(9);
		});
		add(einstellungen);
		addSeparator();

		account = new JButton(MV5p.K.ICON_ACCOUNT);
		account.setToolTipText(ToolTipText.TOOLTIP_ACCOUNT);
		account.addActionListener(e -> {
			MV5p.parent.setMainFenster(2);
		});
		add(account);
		addSeparator();

		admin = new JButton(MV5p.K.ICON_ADMIN);
		admin.setEnabled(false);
		admin.setToolTipText(ToolTipText.TOOLTIP_ADMIN);
		admin.addActionListener(e -> {
			MV5p.parent.setMainFenster(10);
		});
		add(admin);
		addSeparator();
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

	public void setRechte(String rechte)
	{
		// jede Stelle im Rechte-String steht für ein Recht, '1' bedeutet erlaubt
		if (rechte.length() > 1)
		{
			geburtstag.setEnabled(rechte.charAt(19) == '1');
			listen.setEnabled(rechte.charAt(44) == '1'
							|| rechte.charAt(45) == '1'
							|| rechte.charAt(46) == '1'
							|| rechte.charAt(47) == '1');
			serienbrief.setEnabled(rechte.charAt(48) == '1');
			statistik.setEnabled(rechte.charAt(50) == '1');
			upload.setEnabled(rechte.charAt(51) == '1');
			einstellungen.setEnabled(rechte.charAt(52) == '1');
			qrCode.setEnabled(rechte.charAt(49) == '1');
			admin.setEnabled(rechte.charAt(61) == '1');
		}
	}

	public void setAktuell(String titel)
	{
		aktuell.setText(titel);
	}

}
