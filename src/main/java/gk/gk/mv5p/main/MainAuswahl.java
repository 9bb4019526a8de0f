/*
 * Builds the member-selection panel. It uses fixed-position Swing controls: a search field, action
 * buttons, a category list on the left and an expandable tree of groups and members on the right.
 * Picking a category, running a search or confirming a period dialog makes one of the show or
 * suche methods scan MV5p.LISTE_DATEN or ask Abfrage, then build an ordered list of group headers
 * plus a map from group name to members, and hand both to the shared adapter through setListen.
 * The select-all, active and clear buttons instead rewrite each entry's auswahl flag, then ask
 * MV5p.parent to recount and the adapter to redraw. The category list stays empty until setRechte
 * runs with a rights string longer than one character, and updateAnzahlAuswahl enables the email
 * and SMS buttons from counts its caller supplies.
 */
package gk.gk.mv5p.main;

import static gk.gk.mv5p.utils.TextTools.calcJahre;
import static gk.gk.mv5p.utils.TextTools.isInHalbJahr;
import static gk.gk.mv5p.utils.TextTools.isInMonat;
import static gk.gk.mv5p.utils.TextTools.isInQuartal;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.MitgliederExpandableListAdapter;
import gk.gk.mv5p.dialog.AuswahlZeitraumDialog;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.dialog.SMSDialog;
import gk.gk.mv5p.dialog.SuchenDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.MTEObject;
import gk.gk.mv5p.item.SuchenItem;
import gk.gk.mv5p.konstanten.Rechte;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JHintTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

//--------------------------------------------------------------------------------------------------
public class MainAuswahl extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Category list on the left. Its model holds only the entries the rights string allows, but
	 * selections are mapped back through the full Texte.ARRAY_AUSWAHLLISTE, so hidden entries
	 * never shift the case numbers in the selection listener.
	 */
	private final JList<String> jListAuswahl;
	/**
	 * Static, so all MainAuswahl instances share one adapter. Each constructor call replaces it,
	 * and every show method and button listener writes through whichever adapter was created last.
	 */
	private static MitgliederExpandableListAdapter expandableListAdapter;
	/**
	 * Right-hand tree of groups and members. It draws from expandableListAdapter and reports
	 * clicks through the listener built in the constructor.
	 */
	private final ExpandableList expandableList;
	private final JHintTextField jHintTextFieldTitel;
	private final JButton jButtonEmail;
	private final JButton jButtonSMS;
	private final JButton jButtonSuchen;
	/**
	 * Criteria of the last extended search, also static. The SuchenDialog is opened with it, and
	 * its callback replaces it before sucheErweitert reads it.
	 */
	private static SuchenItem suchenItem;
	/**
	 * Rights string from the last setRechte call. It is handed to SuchenDialog and stays null
	 * until setRechte has run.
	 */
	private String rechte;

	// -------------------------------------------------------------------------------------------
	public MainAuswahl() {
		super();

		// Matches the hand-placed bounds below: the rightmost controls end at x = 600 or just
		// before it.
		this.setPreferredSize(new Dimension(600, 700));
		// Null layout, so every child is placed by setBounds alone; moving or resizing one control
		// means adjusting its neighbours' numbers by hand.
		this.setLayout(null);

		// Both static fields are created here, before any listener below can read them.
		suchenItem = new SuchenItem();
		expandableListAdapter = new MitgliederExpandableListAdapter();

		// ---- jHintTextFieldTitel ----
		jHintTextFieldTitel = new JHintTextField("Suchbegriff min 3 Zeichen");
		jHintTextFieldTitel.setBounds(5, 5, 474, 32);
		this.add(jHintTextFieldTitel);

		// ---- jButtonSuchen ----
		jButtonSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		jButtonSuchen.setBounds(489, 5, 111, 32);
		jButtonSuchen.setToolTipText(ToolTipText.TOOLTIP_EINFACHE_SUCHE_NACH_NAMEN);
		jButtonSuchen.addActionListener(e -> {
			// The length check runs on the raw text, so spaces count toward the three characters:
			// "ab " passes, while "ab" only shows the message. Text that passes is lowercased
			// before it reaches sucheEinfach.
			if (jHintTextFieldTitel.getText().length() < 3) {
				JOptionPane.showMessageDialog(MV5p.parent, "kein Suchbegriff oder Suchbegriff zu kurz!");
			} else
				sucheEinfach(jHintTextFieldTitel.getText().toLowerCase());
		});
		this.add(jButtonSuchen);

		// ---- jButtonErweiterteSuche ----
		JButton jButton = new JButton(MV5p.K.ICON_SUCHEN2);
		jButton.setBounds(5, 47, 90, 32);
		jButton.setToolTipText(ToolTipText.TOOLTIP_ERWEITERTE_SUCHE);
		jButton.addActionListener(e -> {
			// The dialog gets the current criteria and rights. Its callback first stores the
			// returned criteria in the static field, because sucheErweitert reads suchenItem
			// instead of taking a parameter.
			SuchenDialog suchenDialog = new SuchenDialog(suchenItem, rechte, suchenItem1 -> {
				suchenItem = suchenItem1;
				sucheErweitert();
			});
			suchenDialog.pack();
			suchenDialog.setLocationRelativeTo(MV5p.parent);
			suchenDialog.setVisible(true);
		});
		this.add(jButton);

		// ---- jButtonAlle ----
		jButton = new JButton(MV5p.K.ICON_ALLE);
		jButton.setBounds(105, 47, 90, 32);
		jButton.setToolTipText(ToolTipText.TOOLTIP_ALLE_MITGLIEDER);
		jButton.addActionListener(e -> {
			// Sets the flag on every loaded entry without any filter, so entries of every status,
			// "Z" included, become selected.
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
				EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
				eintragItem.auswahl = true;
			}
			// The parent recounts the selection, then the adapter redraws so the visible check
			// states show the rewritten flags; the other two bulk buttons end with the same pair
			// of calls.
			MV5p.parent.updateAnzahlAuswahl();
			expandableListAdapter.notifyDataSetChanged();
		});
		this.add(jButton);

		// ---- jButtonAktive ----
		jButton = new JButton(MV5p.K.ICON_AKTIVE);
		jButton.setBounds(206, 47, 90, 32);
		jButton.setToolTipText(ToolTipText.TOOLTIP_AKTIVE_AUSWAEHLEN);
		jButton.addActionListener(e -> {
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
				EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
				// Assigns the result instead of only setting true, so any entry whose status is
				// not exactly one of these three case-sensitive strings is deselected. For
				// example, an entry with status "Z" that was selected before ends up unselected.
				eintragItem.auswahl = eintragItem.status.equals("Arbeiter") || eintragItem.status.equals("Azubi") || eintragItem.status.equals("Beamter");
			}
			MV5p.parent.updateAnzahlAuswahl();
			expandableListAdapter.notifyDataSetChanged();
		});
		this.add(jButton);

		// ---- jButtonAuswahlDel ----
		jButton = new JButton(MV5p.K.ICON_DELETE);
		jButton.setBounds(307, 47, 90, 32);
		jButton.setToolTipText(ToolTipText.TOOLTIP_AUSWAHL_LOESCHEN);
		jButton.addActionListener(e -> {
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
				// Clears every flag, then recounts and redraws in the same order as the other bulk
				// buttons.
				MV5p.LISTE_DATEN.get(i).auswahl = false;
			}
			MV5p.parent.updateAnzahlAuswahl();
			expandableListAdapter.notifyDataSetChanged();
		});
		this.add(jButton);

		// ---- jButtonEmail ----
		jButtonEmail = new JButton(MV5p.K.ICON_EMAIL);
		jButtonEmail.setDisabledIcon(MV5p.K.ICON_EMAIL_DISABLE);
		// Starts disabled; updateAnzahlAuswahl enables it once it is given a positive email count.
		jButtonEmail.setEnabled(false);
		jButtonEmail.setBounds(408, 47, 90, 32);
		jButtonEmail.setToolTipText(ToolTipText.TOOLTIP_EMAIL_SENDEN);
		jButtonEmail.addActionListener(e -> {
			// The member list is fetched at click time, so the dialog sees the selection as it
			// stands when the button is pressed, not when the button was enabled.
			EmailDialog emailDialog = new EmailDialog(Abfrage.getListeMitgliederAuswahl("mit Email Adresse"), false);
			emailDialog.pack();
			emailDialog.setLocationRelativeTo(MV5p.parent);
			emailDialog.setVisible(true);
		});
		this.add(jButtonEmail);

		// ---- jButtonSMS ----
		jButtonSMS = new JButton(MV5p.K.ICON_SMS);
		jButtonSMS.setDisabledIcon(MV5p.K.ICON_SMS_DISABLE);
		// Starts disabled; updateAnzahlAuswahl enables it only when the count, the rights
		// character and the value from MV5p.getSMSBn() all allow it.
		jButtonSMS.setEnabled(false);
		jButtonSMS.setBounds(508, 47, 90, 32);
		jButtonSMS.setToolTipText(ToolTipText.TOOLTIP_SMS_SENDEN);
		jButtonSMS.addActionListener(e -> {
			// The SMS dialog is constructed without a member list from this panel.
			SMSDialog smsDialog = new SMSDialog();
			smsDialog.pack();
			smsDialog.setLocationRelativeTo(MV5p.parent);
			smsDialog.setVisible(true);
		});
		this.add(jButtonSMS);

		// ---- jListAuswahl ----
		jListAuswahl = new JList<>();
		// Single selection, so getSelectedValue yields at most one category name.
		jListAuswahl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListAuswahl.addListSelectionListener(evt -> {
			// indexOf looks the name up in the full category array, so case numbers stay fixed
			// even when setRechte left entries out of the model. For example, if only Auswahl and
			// Firma are shown, clicking Firma still yields 2. A null selection, such as after
			// setModel replaces the model, gives -1, which matches no case, so nothing happens.
			switch (Arrays.asList(Texte.ARRAY_AUSWAHLLISTE).indexOf(jListAuswahl.getSelectedValue())) {
				case 0 -> showListeAuswahl();  // Auswahl
				case 1 -> showListe("Status");
				case 2 -> showListe("Firma");
				case 3 -> showListe("Betrieb");
				case 4 -> showListe("Dienstort");
				case 5 -> showListe("Beruf");
				case 6 -> showListe("Verteiler");
				case 7 -> showListeJugend();  // Jugend
				case 8 -> showListe("Wahlbetrieb");
				case 9 -> showListe("Geschlecht");
				// Birthday and anniversary lists need a period first, so they open a dialog whose
				// callback builds the list. The argument 1 or 2 picks the branch in
				// showDialogAuswahlZeitraum.
				case 10 -> showDialogAuswahlZeitraum(1); // Geburtstage
				case 11 -> showDialogAuswahlZeitraum(2); // Jubilare
				case 12 -> showListe("Email");
				case 13 -> showListe("Handy");
				case 14 -> showListe("FamRs");
				case 15 -> showListeRechte(); // Rechte
				case 16 -> showListeMTE(); // MTE seit
				case 17 -> showListe("Bezahlt");
				case 18 -> showListe("Probleme");
			}
		});

		JScrollPane jScrollPane = new JScrollPane(jListAuswahl);
		jScrollPane.setBounds(5, 89, 120, 616);
		// Scrolls 25 pixels per step; the tree's scroll pane below uses the same value.
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		this.add(jScrollPane);

		// ---- expandableList ----
		expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {
			@Override
			public void changedAuswahl() {
				MV5p.parent.updateAnzahlAuswahl();
			}

			@Override
			public void selectEintragItem(int gruppePos, int childPos, EintragItem ie) {
				// The member is looked up again in the adapter by group and child position; the
				// passed item is not used. What is shown is therefore whatever the adapter holds
				// at that position right now.
				EintragItem eintragItem = expandableListAdapter.getChild(gruppePos, childPos);
				MV5p.parent.showMitglied(eintragItem);
			}

			@Override
			public void selectAuswahlItem(int gruppePos, int childPos, AuswahlItem item) {
			}
		});

		// Attaches the shared static adapter, so every later setListen call changes what this tree
		// displays.
		expandableList.setAdapter(expandableListAdapter);
		expandableList.setBackground(Color.yellow);

		jScrollPane = new JScrollPane(expandableList);
		jScrollPane.setBounds(130, 89, 470, 616);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		this.add(jScrollPane);
	}

	// -------------------------------------------------------------------------------------------
	public void setRechte(String rechte) {
		// Empties the tree first, so no groups built under the previous rights stay visible once
		// the rights change.
		List<AuswahlItem> gruppe = new ArrayList<>();
		Map<String, List<EintragItem>> map = new LinkedHashMap<>();
		expandableListAdapter.setListen(gruppe, map);
		this.rechte = rechte;
		// A rights string of length 0 or 1 leaves the category model as it was: only the tree is
		// cleared and the string is stored. When the model is rebuilt, entry 0 (Auswahl) is added
		// unconditionally.
		if (rechte.length() > 1) {
			DefaultListModel<String> defaultListModel = new DefaultListModel<>();
			defaultListModel.addElement(Texte.ARRAY_AUSWAHLLISTE[0]);
			// Entries 1 to 13 read rights characters 10 to 22, and entries from 14 on read i + 10.
			// For example, i = 13 reads 22 and i = 14 reads 24. The last entry reads index length
			// + 9, so the string needs at least ARRAY_AUSWAHLLISTE.length + 10 characters, or
			// charAt throws StringIndexOutOfBoundsException.
			for (int i = 1; i < Texte.ARRAY_AUSWAHLLISTE.length; i++) {
				if (rechte.charAt(i < 14 ? i + 9 : i + 10) == '1')     // Status ab Index 10, OG seit (23) fehlt in der Liste => 1 ist aktiv
				{
					defaultListModel.addElement(Texte.ARRAY_AUSWAHLLISTE[i]);
				}
			}
			jListAuswahl.setModel(defaultListModel);
		}
	}

	// ---------------------------------------------------------------------------------------------
	public void updateAnzahlAuswahl(int anzahlMitEmail, int anzahlMitMobil, String rechte) {
		// The email button depends only on the count passed in, so any positive value enables it
		// and zero or a negative value disables it.
		if (anzahlMitEmail > 0) {
			jButtonEmail.setEnabled(true);
		} else {
			jButtonEmail.setEnabled(false);
		}
		// Uses the rechte argument, not the stored field. For example, 5 mobile numbers with '0'
		// at Rechte.SMS still leave the button disabled. Because && short-circuits,
		// MV5p.getSMSBn() is called only when the first two conditions hold.
		if (anzahlMitMobil > 0 && rechte.charAt(Rechte.SMS) == '1' && !MV5p.getSMSBn().isEmpty()) {
			jButtonSMS.setEnabled(true);
		} else {
			jButtonSMS.setEnabled(false);
		}
	}

	// -------------------------------------------------------------------------------------------
	private void showDialogAuswahlZeitraum(int was) {
		// The lambda captures was, so one dialog type serves several lists. The dialog supplies
		// modus (0 month, 1 year, 2 quarter, 3 half year, per the branch comments in the list
		// builders) plus the chosen year, month, quarter and half year, and the switch routes them
		// to the matching builder.
		AuswahlZeitraumDialog auswahlZeitraumDialog = new AuswahlZeitraumDialog(was, (modus, jahr, monat, quartal, halbJahr) -> {
			switch (was) {
				case 1 -> showListeGeburtstage(modus, jahr, monat, quartal, halbJahr);
				case 2 -> showListeJubilare(modus, jahr, monat, quartal, halbJahr);
				case 3 -> showListeOGseit(modus, jahr, monat, quartal, halbJahr);
			}
		});
		auswahlZeitraumDialog.pack();
		auswahlZeitraumDialog.setLocationRelativeTo(MV5p.parent);
		auswahlZeitraumDialog.setVisible(true);
	}

	// -------------------------------------------------------------------------------------------
	private void showListeAuswahl() {
		// Shows one group, labelled Auswahl, holding the members Abfrage returns for an empty
		// filter text; the header count is that list's size.
		List<AuswahlItem> gruppe = new ArrayList<>();
		Map<String, List<EintragItem>> map = new LinkedHashMap<>();

		List<EintragItem> liste = Abfrage.getListeMitgliederAuswahl("");

		gruppe.add(new AuswahlItem("Auswahl", liste.size()));
		map.put("Auswahl", liste);

		expandableListAdapter.setListen(gruppe, map);
	}

	// -------------------------------------------------------------------------------------------
	private void showListe(String auswahl) {
		// Group headers come from Abfrage for the given field name, then each group's members are
		// fetched separately. A field with n values therefore makes n + 1 Abfrage calls.
		List<AuswahlItem> gruppe = Abfrage.getListeAuswahlKurz(auswahl);
		Map<String, List<EintragItem>> map = new LinkedHashMap<>();

		for (int i = 0; i < gruppe.size(); i++) {
			List<EintragItem> liste = Abfrage.getListeMitglieder(auswahl, gruppe.get(i).name);
			// Overwrites the count that getListeAuswahlKurz supplied with the size of the fetched
			// list, so each header matches its children at build time. Group names must be unique,
			// since a repeated name would replace the earlier map entry while both headers stay in
			// gruppe.
			gruppe.get(i).anzahl = liste.size();
			map.put(gruppe.get(i).name, liste);
		}

		expandableListAdapter.setListen(gruppe, map);
	}

	// -------------------------------------------------------------------------------------------
	private void showListeJugend() {
		// Collects members whose status is not "Z" and whose calcJahre result for the birth date
		// is below Texte.JUGEND_ALTER. With a limit of N, age N - 1 qualifies and age N does not.
		List<EintragItem> liste = new ArrayList<>();
		Map<String, List<EintragItem>> map = new LinkedHashMap<>();
		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
			int alter = calcJahre(eintragItem.geburtsdatum);
			if (!eintragItem.status.equals("Z") && alter < Texte.JUGEND_ALTER) {
				liste.add(eintragItem);
			}
		}

		// A single Jugend group; it is shown even when empty, with a count of 0.
		List<AuswahlItem> gruppe = new ArrayList<>();
		gruppe.add(new AuswahlItem("Jugend", liste.size()));
		map.put("Jugend", liste);

		expandableListAdapter.setListen(gruppe, map);
	}

	// -------------------------------------------------------------------------------------------
	private void showListeGeburtstage(int modus, int jahr, int monat, int quartal, int halbJahr) {
		// One bucket per milestone age, 50 to 95 in steps of five plus one for 100 and over. All
		// eleven buckets become groups even when empty, so the tree always shows eleven headers
		// with their counts.
		List<EintragItem> l50 = new ArrayList<>();
		List<EintragItem> l55 = new ArrayList<>();
		List<EintragItem> l60 = new ArrayList<>();
		List<EintragItem> l65 = new ArrayList<>();
		List<EintragItem> l70 = new ArrayList<>();
		List<EintragItem> l75 = new ArrayList<>();
		List<EintragItem> l80 = new ArrayList<>();
		List<EintragItem> l85 = new ArrayList<>();
		List<EintragItem> l90 = new ArrayList<>();
		List<EintragItem> l95 = new ArrayList<>();
		List<EintragItem> l100 = new ArrayList<>();
		Map<String, List<EintragItem>> map = new LinkedHashMap<>();

		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
			// Entries with status "Z" never reach any bucket.
			if (!eintragItem.status.equals("Z")) {
				// split takes a regex, so the dot is escaped. A date without three dot-separated
				// parts, or with a non-numeric month or year, throws here; the exception leaves
				// the method before setListen, so the tree keeps its previous content.
				String[] geburt = eintragItem.geburtsdatum.split("\\.");    // Datum 01.01.2023
				int g_monat = Integer.parseInt(geburt[1]);
				int g_jahr = Integer.parseInt(geburt[2]);
				// The age counts whole years only, meaning the age reached at some point in the
				// chosen year, whatever the day. For example, a member born 15.03.1974 with jahr
				// 2024 gives 50.
				int alter = jahr - g_jahr;
				switch (modus) {
					// Every branch tests the ages in ascending order, and continue moves on to the
					// next member, so a member lands in at most one bucket. A member outside the
					// period fails every test and lands in none.
					case 0 -> { // in Monat
						if (isInMonat(g_monat, monat) && alter == 50) {
							l50.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 55) {
							l55.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 60) {
							l60.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 65) {
							l65.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 70) {
							l70.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 75) {
							l75.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 80) {
							l80.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 85) {
							l85.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 90) {
							l90.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 95) {
							l95.add(eintragItem);
							continue;
						}
						// Over 99, not an exact age, so every age from 100 upward shares one
						// bucket. For example, 101 lands here, while 98 matches no test at all.
						if (isInMonat(g_monat, monat) && alter > 99) {
							l100.add(eintragItem);
						}
					}
					// Year mode ignores the birth month; every member reaching a milestone age in
					// jahr is listed.
					case 1 -> { // im Jahr
						if (alter == 50) {
							l50.add(eintragItem);
							continue;
						}
						if (alter == 55) {
							l55.add(eintragItem);
							continue;
						}
						if (alter == 60) {
							l60.add(eintragItem);
							continue;
						}
						if (alter == 65) {
							l65.add(eintragItem);
							continue;
						}
						if (alter == 70) {
							l70.add(eintragItem);
							continue;
						}
						if (alter == 75) {
							l75.add(eintragItem);
							continue;
						}
						if (alter == 80) {
							l80.add(eintragItem);
							continue;
						}
						if (alter == 85) {
							l85.add(eintragItem);
							continue;
						}
						if (alter == 90) {
							l90.add(eintragItem);
							continue;
						}
						if (alter == 95) {
							l95.add(eintragItem);
							continue;
						}
						if (alter > 99) {
							l100.add(eintragItem);
						}
					}
					// Same tests, with isInQuartal deciding the period; quartal is passed on
					// unchanged from the dialog.
					case 2 -> { // in Quartal
						if (isInQuartal(g_monat, quartal) && alter == 50) {
							l50.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 55) {
							l55.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 60) {
							l60.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 65) {
							l65.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 70) {
							l70.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 75) {
							l75.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 80) {
							l80.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 85) {
							l85.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 90) {
							l90.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 95) {
							l95.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter > 99) {
							l100.add(eintragItem);
						}
					}
					// Same tests, with isInHalbJahr deciding the period; halbJahr is passed on
					// unchanged from the dialog.
					case 3 -> { // in Halbjahr
						if (isInHalbJahr(g_monat, halbJahr) && alter == 50) {
							l50.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 55) {
							l55.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 60) {
							l60.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 65) {
							l65.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 70) {
							l70.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 75) {
							l75.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 80) {
							l80.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 85) {
							l85.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 90) {
							l90.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 95) {
							l95.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter > 99) {
							l100.add(eintragItem);
						}
					}
				}
			}
		}
		// Groups are added in ascending age order, and the LinkedHashMap keeps the same insertion
		// order as the header list.
		List<AuswahlItem> gruppe = new ArrayList<>();
		gruppe.add(new AuswahlItem("50. Geburtstag", l50.size()));
		map.put("50. Geburtstag", l50);

		gruppe.add(new AuswahlItem("55. Geburtstag", l55.size()));
		map.put("55. Geburtstag", l55);

		gruppe.add(new AuswahlItem("60. Geburtstag", l60.size()));
		map.put("60. Geburtstag", l60);

		gruppe.add(new AuswahlItem("65. Geburtstag", l65.size()));
		map.put("65. Geburtstag", l65);

		gruppe.add(new AuswahlItem("70. Geburtstag", l70.size()));
		map.put("70. Geburtstag", l70);

		gruppe.add(new AuswahlItem("75. Geburtstag", l75.size()));
		map.put("75. Geburtstag", l75);

		gruppe.add(new AuswahlItem("80. Geburtstag", l80.size()));
		map.put("80. Geburtstag", l80);

		gruppe.add(new AuswahlItem("85. Geburtstag", l85.size()));
		map.put("85. Geburtstag", l85);

		gruppe.add(new AuswahlItem("90. Geburtstag", l90.size()));
		map.put("90. Geburtstag", l90);

		gruppe.add(new AuswahlItem("95. Geburtstag", l95.size()));
		map.put("95. Geburtstag", l95);

		gruppe.add(new AuswahlItem("100+ Geburtstag", l100.size()));
		map.put("100+ Geburtstag", l100);

		expandableListAdapter.setListen(gruppe, map);
	}

	// -------------------------------------------------------------------------------------------
	private void showListeJubilare(int modus, int jahr, int monat, int quartal, int halbJahr) {
		// Same scheme as the birthday lists, but based on eintrittsdatum, with milestones 25, 40,
		// 50, 60 and a catch-all bucket for more than 60 years.
		List<EintragItem> l25 = new ArrayList<>();
		List<EintragItem> l40 = new ArrayList<>();
		List<EintragItem> l50 = new ArrayList<>();
		List<EintragItem> l60 = new ArrayList<>();
		List<EintragItem> l60p = new ArrayList<>();
		Map<String, List<EintragItem>> map = new LinkedHashMap<>();

		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
			if (!eintragItem.status.equals("Z")) {
				// Same escaped split and the same failure behaviour on a malformed date as in the
				// birthday list.
				String[] eintritt = eintragItem.eintrittsdatum.split("\\.");    // Datum 01.01.2023
				int g_monat = Integer.parseInt(eintritt[1]);
				int g_jahr = Integer.parseInt(eintritt[2]);
				// Membership years reached in the chosen year. For example, joined 01.06.1999 with
				// jahr 2024 gives 25.
				int alter = jahr - g_jahr;
				switch (modus) {
					case 0 -> { // in Monat
						if (isInMonat(g_monat, monat) && alter == 25) {
							l25.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 40) {
							l40.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 50) {
							l50.add(eintragItem);
							continue;
						}
						if (isInMonat(g_monat, monat) && alter == 60) {
							l60.add(eintragItem);
							continue;
						}
						// Only 61 years and up reach this bucket, since exactly 60 was taken by
						// the test above.
						if (isInMonat(g_monat, monat) && alter > 60) {
							l60p.add(eintragItem);
						}
					}
					// Year mode ignores the entry month.
					case 1 -> { // im Jahr
						if (alter == 25) {
							l25.add(eintragItem);
							continue;
						}
						if (alter == 40) {
							l40.add(eintragItem);
							continue;
						}
						if (alter == 50) {
							l50.add(eintragItem);
							continue;
						}
						if (alter == 60) {
							l60.add(eintragItem);
							continue;
						}
						if (alter > 60) {
							l60p.add(eintragItem);
						}
					}
					case 2 -> { // in Quartal
						if (isInQuartal(g_monat, quartal) && alter == 25) {
							l25.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 40) {
							l40.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 50) {
							l50.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter == 60) {
							l60.add(eintragItem);
							continue;
						}
						if (isInQuartal(g_monat, quartal) && alter > 60) {
							l60p.add(eintragItem);
						}
					}
					case 3 -> { // in Halbjahr
						if (isInHalbJahr(g_monat, halbJahr) && alter == 25) {
							l25.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 40) {
							l40.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 50) {
							l50.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter == 60) {
							l60.add(eintragItem);
							continue;
						}
						if (isInHalbJahr(g_monat, halbJahr) && alter > 60) {
							l60p.add(eintragItem);
						}
					}
				}
			}
		}
		// All five groups are added even when empty, in ascending order.
		List<AuswahlItem> gruppe = new ArrayList<>();
		gruppe.add(new AuswahlItem("25. Jubiläum", l25.size()));
		map.put("25. Jubiläum", l25);

		gruppe.add(new AuswahlItem("40. Jubiläum", l40.size()));
		map.put("40. Jubiläum", l40);

		gruppe.add(new AuswahlItem("50. Jubiläum", l50.size()));
		map.put("50. Jubiläum", l50);

		gruppe.add(new AuswahlItem("60. Jubiläum", l60.size()));
		map.put("60. Jubiläum", l60);

		gruppe.add(new AuswahlItem("60+ Jubiläum", l60p.size()));
		map.put("60+ Jubiläum", l60p);

		expandableListAdapter.setListen(gruppe, map);
	}

	// -------------------------------------------------------------------------------------------
	private void showListeOGseit(int modus, int jahr, int monat, int quartal, int halbJahr) {
		// Unlike the other period lists, this one does not skip status "Z". It also compares the
		// inOG year with jahr directly instead of deriving an age, so it lists members whose inOG
		// date falls inside the chosen period.
		List<EintragItem> liste = new ArrayList<>();
		Map<String, List<EintragItem>> map = new LinkedHashMap<>();

		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
			// Same escaped split; an inOG value without three dot-separated numeric parts throws
			// and leaves the tree unchanged.
			String[] inOg = eintragItem.inOG.split("\\.");    // Datum 01.01.2023
			int g_monat = Integer.parseInt(inOg[1]);
			int g_jahr = Integer.parseInt(inOg[2]);
			switch (modus) {
				case 0 -> { // Monat
					// Month mode compares the parsed month with ==, without isInMonat. For
					// example, monat 3 and jahr 2024 match inOG 10.03.2024, because "03" parses to
					// 3.
					if (g_monat == monat && g_jahr == jahr) {
						liste.add(eintragItem);
					}
				}
				case 1 -> { // Jahr
					if (g_jahr == jahr) {
						liste.add(eintragItem);
					}
				}
				case 2 -> { // Quartal
					if (isInQuartal(g_monat, quartal) && g_jahr == jahr) {
						liste.add(eintragItem);
					}
				}
				case 3 -> { // Halbjahr
					if (isInHalbJahr(g_monat, halbJahr) && g_jahr == jahr) {
						liste.add(eintragItem);
					}
				}
			}
		}
		String name;
		switch (modus) {
			// The group label is built from the period. Quarter and half year are shown one higher
			// than the passed value: quartal 1 with 2024 gives "2. Quartal 2024", and month mode
			// with 3 and 2024 gives "3.2024". Any modus outside 0 to 2 takes the half-year label.
			case 0 -> name = monat + "." + jahr;
			case 1 -> name = String.valueOf(jahr);
			case 2 -> name = (quartal + 1) + ". Quartal " + jahr;
			default -> name = (halbJahr + 1) + ". Halbjahr " + jahr;
		}

		List<AuswahlItem> gruppe = new ArrayList<>();
		gruppe.add(new AuswahlItem(name, liste.size()));
		map.put(name, liste);

		expandableListAdapter.setListen(gruppe, map);
	}

	// -------------------------------------------------------------------------------------------
	private void showListeRechte() {
		// For each rights flag, shows the members whose rechte string has '1' at that Rechte
		// index. The checks are independent with no continue, so one member can appear in many
		// groups, or in none.
		List<EintragItem> listeFoto = new ArrayList<>();
		List<EintragItem> listeTarif = new ArrayList<>();
		List<EintragItem> listeBRApp = new ArrayList<>();
		List<EintragItem> listeBRAdmin = new ArrayList<>();
		List<EintragItem> listeStreik = new ArrayList<>();
		List<EintragItem> listeStreikleiter = new ArrayList<>();
		List<EintragItem> listeStreikAdmin = new ArrayList<>();
		List<EintragItem> listeStatus = new ArrayList<>();
		List<EintragItem> listeFirma = new ArrayList<>();
		List<EintragItem> listeDienstort = new ArrayList<>();
		List<EintragItem> listeBeruf = new ArrayList<>();
		List<EintragItem> listeVerteiler = new ArrayList<>();
		List<EintragItem> listeJugend = new ArrayList<>();
		List<EintragItem> listeWahlbetrieb = new ArrayList<>();
		List<EintragItem> listeGeburtstag = new ArrayList<>();
		List<EintragItem> listeJubilare = new ArrayList<>();
		List<EintragItem> listeGeschlecht = new ArrayList<>();
		List<EintragItem> listeEmail = new ArrayList<>();
		List<EintragItem> listeOGseit = new ArrayList<>();
		List<EintragItem> listeFamRs = new ArrayList<>();
		List<EintragItem> listeRechte = new ArrayList<>();
		List<EintragItem> listeMitgliedDokumente = new ArrayList<>();
		List<EintragItem> listeMitgliedBeitrag = new ArrayList<>();
		List<EintragItem> listeSicherheit = new ArrayList<>();
		List<EintragItem> listeTermine = new ArrayList<>();
		List<EintragItem> listeTermineBearbeiten = new ArrayList<>();
		List<EintragItem> listeGeburtstagsBrief = new ArrayList<>();
		List<EintragItem> listeEintritt = new ArrayList<>();
		List<EintragItem> listeVorstandsListen = new ArrayList<>();
		List<EintragItem> listeTeilnehmerListen = new ArrayList<>();
		List<EintragItem> listeMitgliederListen = new ArrayList<>();
		List<EintragItem> listeSerienBrief = new ArrayList<>();
		List<EintragItem> listeEtiketten = new ArrayList<>();
		List<EintragItem> listeStatistik = new ArrayList<>();
		List<EintragItem> listeUpload = new ArrayList<>();
		List<EintragItem> listeEinstellungen = new ArrayList<>();
		List<EintragItem> listeOGV = new ArrayList<>();
		List<EintragItem> listeMTE = new ArrayList<>();
		List<EintragItem> listeHandy = new ArrayList<>();
		List<EintragItem> listeBetrieb = new ArrayList<>();
		List<EintragItem> listeProbleme = new ArrayList<>();
		List<EintragItem> listeErwDaten = new ArrayList<>();
		List<EintragItem> listeSMS = new ArrayList<>();
		List<EintragItem> listeQR = new ArrayList<>();
		List<EintragItem> listeMitgliedRsDEVK = new ArrayList<>();
		List<EintragItem> listeBezahlt = new ArrayList<>();
		Map<String, List<EintragItem>> map = new LinkedHashMap<>();

		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			// Status is not checked, so every loaded entry is tested. Each rechte string must
			// reach the highest Rechte index used below, or charAt throws.
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.FOTO) == '1') {
				listeFoto.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.TARIF) == '1') {
				listeTarif.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.BR_APP) == '1') {
				listeBRApp.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.BR_ADMIN) == '1') {
				listeBRAdmin.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.STREIK) == '1') {
				listeStreik.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.STREIKLEITER) == '1') {
				listeStreikleiter.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.STREIKADMIN) == '1') {
				listeStreikAdmin.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.STATUS) == '1') {
				listeStatus.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.FIRMA) == '1') {
				listeFirma.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.BETRIEB) == '1') {
				listeBetrieb.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.DIENSTORT) == '1') {
				listeDienstort.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.BERUF) == '1') {
				listeBeruf.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.VERTEILER) == '1') {
				listeVerteiler.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.JUGEND) == '1') {
				listeJugend.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.WAHLBETRIEB) == '1') {
				listeWahlbetrieb.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.GESCHLECHT) == '1') {
				listeGeschlecht.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.GEBURTSTAG) == '1') {
				listeGeburtstag.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.JUBILARE) == '1') {
				listeJubilare.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.EMAIL) == '1') {
				listeEmail.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.HANDY) == '1') {
				listeHandy.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.OG_SEIT) == '1') {
				listeOGseit.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.FAMRS) == '1') {
				listeFamRs.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.RECHTE) == '1') {
				listeRechte.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.MTE_SEIT) == '1') {
				listeMTE.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.BEZAHLT) == '1') {
				listeBezahlt.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.PROBLEM) == '1') {
				listeProbleme.add(MV5p.LISTE_DATEN.get(i));
			}

			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.DOKUMENTE) == '1') {
				listeMitgliedDokumente.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.RSDEVK) == '1') {
				listeMitgliedRsDEVK.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.BEITRAG) == '1') {
				listeMitgliedBeitrag.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.SICHERHEIT) == '1') {
				listeSicherheit.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.ERWEITERTE_DATEN) == '1') {
				listeErwDaten.add(MV5p.LISTE_DATEN.get(i));
			}

			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.TERMINE) == '1') {
				listeTermine.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.TERMINE_BEARBEITEN) == '1') {
				listeTermineBearbeiten.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.GEBURTSTAGSBRIEFE) == '1') {
				listeGeburtstagsBrief.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.VORSTANDSLISTE) == '1') {
				listeVorstandsListen.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.TEILNEHMERLISTE) == '1') {
				listeTeilnehmerListen.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.MITGLIEDERLISTE) == '1') {
				listeMitgliederListen.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.ETIKETTEN) == '1') {
				listeEtiketten.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.SERIENBRIEF) == '1') {
				listeSerienBrief.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.QR_CODE) == '1') {
				listeQR.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.STATISTIK) == '1') {
				listeStatistik.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.UPLOAD) == '1') {
				listeUpload.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.EINSTELLUNGEN) == '1') {
				listeEinstellungen.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.SMS) == '1') {
				listeSMS.add(MV5p.LISTE_DATEN.get(i));
			}
			if (MV5p.LISTE_DATEN.get(i).rechte.charAt(Rechte.OGV) == '1') {
				listeOGV.add(MV5p.LISTE_DATEN.get(i));
			}
		}

		// Group order comes from these four label strings, not from the order of the checks above.
		// Each label is paired by index with its list by hand, so adding a right means adding a
		// check in the loop and a label at the matching position.
		String[] liste = "Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin".split(";");
		List<AuswahlItem> gruppe = new ArrayList<>();
		gruppe.add(new AuswahlItem(liste[0], listeFoto.size()));
		map.put(liste[0], listeFoto);
		gruppe.add(new AuswahlItem(liste[1], listeTarif.size()));
		map.put(liste[1], listeTarif);
		gruppe.add(new AuswahlItem(liste[2], listeBRApp.size()));
		map.put(liste[2], listeBRApp);
		gruppe.add(new AuswahlItem(liste[3], listeBRAdmin.size()));
		map.put(liste[3], listeBRAdmin);
		gruppe.add(new AuswahlItem(liste[4], listeStreik.size()));
		map.put(liste[4], listeStreik);
		gruppe.add(new AuswahlItem(liste[5], listeStreikleiter.size()));
		map.put(liste[5], listeStreikleiter);
		gruppe.add(new AuswahlItem(liste[6], listeStreikAdmin.size()));
		map.put(liste[6], listeStreikAdmin);

		// Second block of 19 labels; position i is paired with the list filled by the
		// corresponding check, from Status through Probleme.
		liste = "Status;Firma;Betrieb;Dienstort;Beruf;Verteiler;Jugend;Wahlbetrieb;Geschlecht;Geburtstag;Jubilare;Email;Handy;OG seit;FamRs;Rechte;MTE seit;Bezahlt;Probleme".split(";");
		gruppe.add(new AuswahlItem(liste[0], listeStatus.size()));
		map.put(liste[0], listeStatus);
		gruppe.add(new AuswahlItem(liste[1], listeFirma.size()));
		map.put(liste[1], listeFirma);
		gruppe.add(new AuswahlItem(liste[2], listeBetrieb.size()));
		map.put(liste[2], listeBetrieb);
		gruppe.add(new AuswahlItem(liste[3], listeDienstort.size()));
		map.put(liste[3], listeDienstort);
		gruppe.add(new AuswahlItem(liste[4], listeBeruf.size()));
		map.put(liste[4], listeBeruf);
		gruppe.add(new AuswahlItem(liste[5], listeVerteiler.size()));
		map.put(liste[5], listeVerteiler);
		gruppe.add(new AuswahlItem(liste[6], listeJugend.size()));
		map.put(liste[6], listeJugend);
		gruppe.add(new AuswahlItem(liste[7], listeWahlbetrieb.size()));
		map.put(liste[7], listeWahlbetrieb);
		gruppe.add(new AuswahlItem(liste[8], listeGeschlecht.size()));
		map.put(liste[8], listeGeschlecht);
		gruppe.add(new AuswahlItem(liste[9], listeGeburtstag.size()));
		map.put(liste[9], listeGeburtstag);
		gruppe.add(new AuswahlItem(liste[10], listeJubilare.size()));
		map.put(liste[10], listeJubilare);
		gruppe.add(new AuswahlItem(liste[11], listeEmail.size()));
		map.put(liste[11], listeEmail);
		gruppe.add(new AuswahlItem(liste[12], listeHandy.size()));
		map.put(liste[12], listeHandy);
		gruppe.add(new AuswahlItem(liste[13], listeOGseit.size()));
		map.put(liste[13], listeOGseit);
		gruppe.add(new AuswahlItem(liste[14], listeFamRs.size()));
		map.put(liste[14], listeFamRs);
		gruppe.add(new AuswahlItem(liste[15], listeRechte.size()));
		map.put(liste[15], listeRechte);
		gruppe.add(new AuswahlItem(liste[16], listeMTE.size()));
		map.put(liste[16], listeMTE);
		gruppe.add(new AuswahlItem(liste[17], listeBezahlt.size()));
		map.put(liste[17], listeBezahlt);
		gruppe.add(new AuswahlItem(liste[18], listeProbleme.size()));
		map.put(liste[18], listeProbleme);

		// Third block of five labels, for the member-detail rights.
		liste = "Dokumente;RsDEVK;Beitrag;Sicherheit;erw. Mitgliederdaten".split(";");
		gruppe.add(new AuswahlItem(liste[0], listeMitgliedDokumente.size()));
		map.put(liste[0], listeMitgliedDokumente);
		gruppe.add(new AuswahlItem(liste[1], listeMitgliedRsDEVK.size()));
		map.put(liste[1], listeMitgliedRsDEVK);
		gruppe.add(new AuswahlItem(liste[2], listeMitgliedBeitrag.size()));
		map.put(liste[2], listeMitgliedBeitrag);
		gruppe.add(new AuswahlItem(liste[3], listeSicherheit.size()));
		map.put(liste[3], listeSicherheit);
		gruppe.add(new AuswahlItem(liste[4], listeErwDaten.size()));
		map.put(liste[4], listeErwDaten);

		// Fourth block of 14 labels, for the function rights, ending with SMS and OGV.
		liste = "Termine;Termine bearbeiten;Geburtstagsbriefe;Vorstandslisten;Teilnehmerlisten;Mitgliederlisten;Etiketten;Serienbrief;QR-Code;Statistik;Upload;Einstellungen;SMS;OGV".split(";");
		gruppe.add(new AuswahlItem(liste[0], listeTermine.size()));
		map.put(liste[0], listeTermine);
		gruppe.add(new AuswahlItem(liste[1], listeTermineBearbeiten.size()));
		map.put(liste[1], listeTermineBearbeiten);
		gruppe.add(new AuswahlItem(liste[2], listeGeburtstagsBrief.size()));
		map.put(liste[2], listeGeburtstagsBrief);
		gruppe.add(new AuswahlItem(liste[3], listeVorstandsListen.size()));
		map.put(liste[3], listeVorstandsListen);
		gruppe.add(new AuswahlItem(liste[4], listeTeilnehmerListen.size()));
		map.put(liste[4], listeTeilnehmerListen);
		gruppe.add(new AuswahlItem(liste[5], listeMitgliederListen.size()));
		map.put(liste[5], listeMitgliederListen);
		gruppe.add(new AuswahlItem(liste[6], listeEtiketten.size()));
		map.put(liste[6], listeEtiketten);
		gruppe.add(new AuswahlItem(liste[7], listeSerienBrief.size()));
		map.put(liste[7], listeSerienBrief);
		gruppe.add(new AuswahlItem(liste[8], listeQR.size()));
		map.put(liste[8], listeQR);
		gruppe.add(new AuswahlItem(liste[9], listeStatistik.size()));
		map.put(liste[9], listeStatistik);
		gruppe.add(new AuswahlItem(liste[10], listeUpload.size()));
		map.put(liste[10], listeUpload);
		gruppe.add(new AuswahlItem(liste[11], listeEinstellungen.size()));
		map.put(liste[11], listeEinstellungen);
		gruppe.add(new AuswahlItem(liste[12], listeSMS.size()));
		map.put(liste[12], listeSMS);
		gruppe.add(new AuswahlItem(liste[13], listeOGV.size()));
		map.put(liste[13], listeOGV);

		// All 45 groups are passed, including empty ones with a count of 0.
		expandableListAdapter.setListen(gruppe, map);
	}

	// -------------------------------------------------------------------------------------------
	private void showListeMTE() {
		// Groups non-"Z" members by the first two dot-separated fields of mte_seit, collects blank
		// values under "Leer", then sorts the groups numerically.
		List<MTEObject> mteListe = new ArrayList<>();
		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			if (!MV5p.LISTE_DATEN.get(i).status.equals("Z")) {
				String mte;
				// trim makes a whitespace-only value count as blank. A non-blank value with no dot
				// throws ArrayIndexOutOfBoundsException at tmp[1].
				if (!MV5p.LISTE_DATEN.get(i).mte_seit.trim().isEmpty()) {
					String[] tmp = MV5p.LISTE_DATEN.get(i).mte_seit.split("\\.");
					mte = tmp[0] + "." + tmp[1];
				} else {
					mte = "Leer";
				}
				// Linear search for a group with the same key. The loop has no break, but keys are
				// unique because a new group is created only when none matched, so at most one
				// index is ever found.
				int ok = -1;
				for (int x = 0; x < mteListe.size(); x++) {
					if (mteListe.get(x).datum.equals(mte)) {
						ok = x;
					}
				}
				if (ok < 0) {
					// The first member with a new key opens the group; later members with that key
					// are appended in LISTE_DATEN order.
					MTEObject mteObject = new MTEObject(mte);
					mteObject.user.add(MV5p.LISTE_DATEN.get(i));
					mteListe.add(mteObject);
				} else {
					mteListe.get(ok).user.add(MV5p.LISTE_DATEN.get(i));
				}
			}
		}

		// Sorting happens after grouping, so the members inside each group keep their LISTE_DATEN
		// order.
		mteListe.sort(new MTEComparator());

		Map<String, List<EintragItem>> map = new LinkedHashMap<>();
		List<AuswahlItem> gruppe = new ArrayList<>();
		for (int i = 0; i < mteListe.size(); i++) {
			// Unique keys give one map entry per header, and each header count equals its list
			// size.
			gruppe.add(new AuswahlItem(mteListe.get(i).datum, mteListe.get(i).user.size()));
			map.put(mteListe.get(i).datum, mteListe.get(i).user);
		}
		expandableListAdapter.setListen(gruppe, map);
	}

	// -------------------------------------------------------------------------------------------
	private void sucheEinfach(String suche) {
		// The term arrives lowercased from the button handler; the result is shown as a single
		// group named Suchen, even when it is empty.
		List<EintragItem> liste = Abfrage.getListeSuchenEinfach(suche);
		Map<String, List<EintragItem>> map = new LinkedHashMap<>();

		List<AuswahlItem> gruppe = new ArrayList<>();
		gruppe.add(new AuswahlItem("Suchen", liste.size()));
		map.put("Suchen", liste);

		expandableListAdapter.setListen(gruppe, map);
	}

	// -------------------------------------------------------------------------------------------
	private void sucheErweitert() {
		// Reads the static criteria that the SuchenDialog callback has just replaced; the result
		// becomes one Suchen group, just like the simple search.
		List<EintragItem> liste = Abfrage.getListeSuchenErweitert(suchenItem);
		Map<String, List<EintragItem>> map = new LinkedHashMap<>();

		List<AuswahlItem> gruppe = new ArrayList<>();
		gruppe.add(new AuswahlItem("Suchen", liste.size()));
		map.put("Suchen", liste);

		expandableListAdapter.setListen(gruppe, map);
	}

	// ---------------------------------------------------------------------------------------------
	private static class MTEComparator implements Comparator<MTEObject> {
		/**
		 * Orders MTE groups by reading each key as a decimal number, with "Leer" counting as 0 so
		 * it sorts before any dated group. For example, "05.11" becomes 5.11 and precedes "15.03"
		 * at 15.03, so the order follows the first field and then the second read as decimal
		 * digits. A non-numeric key would throw NumberFormatException during the sort.
		 */
		@Override
		public int compare(MTEObject datum1, MTEObject datum2) {
			double d1;
			if (datum1.datum.equals("Leer")) {
				d1 = 0;
			} else {
				d1 = Double.parseDouble(datum1.datum);
			}
			double d2;
			if (datum2.datum.equals("Leer")) {
				d2 = 0;
			} else {
				d2 = Double.parseDouble(datum2.datum);
			}
			// Double.compare returns a sign without subtracting, so no rounding can flip the
			// result.
			return Double.compare(d1, d2);
		}
	}
}
