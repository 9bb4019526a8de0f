/*
 * Answers every member query of the program by filtering the shared in-memory list
 * MV5p.LISTE_DATEN with streams and returning new lists or counts, so callers never change that
 * list itself. getListeAuswahlKurz builds the option labels for a group, and getListeMitglieder,
 * getListeMitgliederAuswahl and getListeMitgliederMobilAuswahl branch on those same literal
 * strings, so a label changed in one place must change in the others. Most queries keep only
 * entries with a positive aktiv value, some demand more than 5 or 6, and Sonstige entries are told
 * apart by Texte.AKTIV_SONSTIGE. No state is held here beyond what MV5p exposes.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SuchenItem;
import gk.gk.mv5p.konstanten.Texte;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Holds only static query methods and keeps no fields, so every call reads the current contents of
 * MV5p.LISTE_DATEN.
 */
public class Abfrage {

	/*******************************************************************************************************
	 * Anzal der Mitglieder
	 *
	 * @return: int
	 ******************************************************************************************************/
	public static int countMitglieder() {
		// Counts every entry whose aktiv value differs from Texte.AKTIV_SONSTIGE, so this count
		// plus the size of getListeSonstige gives the whole list size.
		return MV5p.LISTE_DATEN.stream().filter(eintrag -> !Objects.equals(eintrag.aktiv, Texte.AKTIV_SONSTIGE)).collect(Collectors.toList()).size();
	}

	/*******************************************************************************************************
	 * Anzahl der Mitglieder in der ListeAuswahl
	 *
	 * @return: int
	 ******************************************************************************************************/
	public static int countMitgliederAuswahlAuswahl() {
		// Counts only entries whose auswahl flag is set, whatever their aktiv value.
		return MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.auswahl).collect(Collectors.toList()).size();
	}

	/*******************************************************************************************************
	 * Liste der Mitglieder in der ListeAuswahl
	 *
	 * @return: List<EintragItem>
	 ******************************************************************************************************/
	public static List<EintragItem> getListeMitgliederAuswahl(final String auswahl) {
		List<EintragItem> liste;
		// A null auswahl throws a NullPointerException in the string switch, and any label not
		// listed here falls to default and returns all selected entries.
		switch (auswahl) {
			case "keine Email Adresse":
				// An entry counts as having no usable address when the email is empty or probleme
				// is above 1; with probleme 2 and an address present it still lands here.
				liste = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.auswahl && (eintrag.email.isEmpty() || eintrag.probleme > 1)).collect(Collectors.toList());
				break;
			case "mit Email Adresse":
				// This is the exact complement of the case above within the selected entries, so
				// the two lists together always cover every selected entry once.
				liste = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.auswahl && eintrag.email.isEmpty() == false && eintrag.probleme < 2).collect(Collectors.toList());
				break;
			case "kein Handy":
				liste = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.auswahl && eintrag.handy.isEmpty()).collect(Collectors.toList());
				break;
			case "mit Handy":
				liste = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.auswahl && eintrag.handy.isEmpty() == false).collect(Collectors.toList());
				break;
			default:
				// The default case applies no aktiv check either, like all the cases above, so
				// inactive entries that are marked still appear.
				liste = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.auswahl).collect(Collectors.toList());
				break;
		}
		return liste;
	}

	/*******************************************************************************************************
	 * Liste der auswählbaren Feldwerte als AuswhalElemente
	 *
	 * @param gruppe: String
	 * @return: List<AuswahlItem>
	 ******************************************************************************************************/
	public static List<AuswahlItem> getListeAuswahlKurz(final String gruppe) {
		List<AuswahlItem> listeAuswahl = new ArrayList<>();

		// Every item gets 0 as its second value, and a gruppe without a case returns an empty list
		// rather than failing.
		switch (gruppe) {
			case "Status":
				for (int i = 0; i < MV5p.LISTE_STATUS.size(); i++) {
					listeAuswahl.add(new AuswahlItem(MV5p.LISTE_STATUS.get(i), 0));
				}
				// The extra "Leer" option lets the user pick entries whose field is empty;
				// getListeMitglieder turns this label back into an empty string.
				listeAuswahl.add(new AuswahlItem("Leer", 0));
				break;
			case "Firma":
				for (int i = 0; i < MV5p.LISTE_FIRMA.size(); i++) {
					listeAuswahl.add(new AuswahlItem(MV5p.LISTE_FIRMA.get(i), 0));
				}
				listeAuswahl.add(new AuswahlItem("Leer", 0));
				break;
			case "Betrieb":
				for (int i = 0; i < MV5p.LISTE_BETRIEB.size(); i++) {
					listeAuswahl.add(new AuswahlItem(MV5p.LISTE_BETRIEB.get(i), 0));
				}
				listeAuswahl.add(new AuswahlItem("Leer", 0));
				break;
			case "Dienstort":
				for (int i = 0; i < MV5p.LISTE_DIENSTORT.size(); i++) {
					listeAuswahl.add(new AuswahlItem(MV5p.LISTE_DIENSTORT.get(i), 0));
				}
				// Dienstort and Verteiler get no "Leer" option, unlike Status, Firma, Betrieb,
				// Beruf and Wahlbetrieb.
				break;
			case "Beruf":
				for (int i = 0; i < MV5p.LISTE_BERUF.size(); i++) {
					listeAuswahl.add(new AuswahlItem(MV5p.LISTE_BERUF.get(i), 0));
				}
				listeAuswahl.add(new AuswahlItem("Leer", 0));
				break;
			case "Verteiler":
				// The distribution lists come from MV5p.getListeVerteiler(true) at call time
				// instead of a fixed list field.
				final List<String> liste = MV5p.getListeVerteiler(true);
				for (int i = 0; i < liste.size(); i++) {
					listeAuswahl.add(new AuswahlItem(liste.get(i), 0));
				}
				break;
			// Jugend offers a single fixed label instead of values taken from the data.
			case "Jugend":
				listeAuswahl.add(new AuswahlItem("Jugend", 0));
				break;
			case "Wahlbetrieb":
				for (int i = 0; i < MV5p.LISTE_WAHLBETRIEB.size(); i++) {
					listeAuswahl.add(new AuswahlItem(MV5p.LISTE_WAHLBETRIEB.get(i), 0));
				}
				listeAuswahl.add(new AuswahlItem("Leer", 0));
				break;
			case "Geschlecht":
				listeAuswahl.add(new AuswahlItem("Mann", 0));
				listeAuswahl.add(new AuswahlItem("Frau", 0));
				break;
			case "Email":
				listeAuswahl.add(new AuswahlItem("keine Email Adresse", 0));
				listeAuswahl.add(new AuswahlItem("mit Email Adresse", 0));
				break;
			case "Handy":
				listeAuswahl.add(new AuswahlItem("kein Handy", 0));
				listeAuswahl.add(new AuswahlItem("mit Handy", 0));
				break;
			case "FamRs":
				listeAuswahl.add(new AuswahlItem("Nein", 0));
				listeAuswahl.add(new AuswahlItem("Ja", 0));
				break;
			case "Bezahlt":
				listeAuswahl.add(new AuswahlItem("1 mal nicht", 0));
				listeAuswahl.add(new AuswahlItem("2 mal nicht", 0));
				listeAuswahl.add(new AuswahlItem("3 mal oder öfter nicht", 0));
				break;
			case "Probleme":
				listeAuswahl.add(new AuswahlItem("Adresse", 0));
				listeAuswahl.add(new AuswahlItem("Email", 0));
				listeAuswahl.add(new AuswahlItem("Beides", 0));
				break;
		}
		return listeAuswahl;
	}   // end getListeAuswahlKurz

	/*******************************************************************************************************
	 * ein Mitglied mit der ID suchen
	 *
	 * @param id: String
	 * @return: EintragItem
	 ******************************************************************************************************/
	public static EintragItem getMitgliederID(final String id) {
		// Returns the first entry whose gdl_id equals id in list order; when nothing matches,
		// get(0) on the empty result throws IndexOutOfBoundsException.
		return MV5p.LISTE_DATEN.stream().filter(eintrag -> Objects.equals(eintrag.gdl_id, id)).collect(Collectors.toList()).get(0);
	}    //end getMitgliederID

	/*******************************************************************************************************
	 * Eintrag für die Mitgliederabfrage die auf dem Seitenmenu angezeigt wird
	 *
	 * @param gruppe: String
	 * @param auswahl1:   String
	 * @return: List<EintragItem>
	 ******************************************************************************************************/
	public static List<EintragItem> getListeMitglieder(final String gruppe, String auswahl1) {
		final String auswahl;
		// Maps the "Leer" option to an empty string so each group below can switch to its
		// empty-field filter; a null auswahl1 throws here.
		if (auswahl1.equals("Leer") == false) {
			auswahl = auswahl1;
		} else {
			auswahl = "";
		}
		List<EintragItem> eintragItem = new ArrayList<>();
		switch (gruppe) {
			// Status is the only field group without an aktiv limit, so entries of any activity
			// state are returned.
			case "Status":
				if (auswahl.isEmpty() == false) {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> Objects.equals(eintrag.status, auswahl)).collect(Collectors.toList());
				} else {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.status.isEmpty()).collect(Collectors.toList());
				}
				break;
			case "Firma":
				if (auswahl.isEmpty() == false) {
					// Firma, Betrieb, Dienstort and Beruf only keep entries with aktiv above 5,
					// both for a chosen value and for the empty-field case.
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> Objects.equals(eintrag.firma, auswahl) && eintrag.aktiv > 5).collect(Collectors.toList());
				} else {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.firma.isEmpty() && eintrag.aktiv > 5).collect(Collectors.toList());
				}
				break;
			case "Betrieb":
				if (auswahl.isEmpty() == false) {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> Objects.equals(eintrag.betrieb, auswahl) && eintrag.aktiv > 5).collect(Collectors.toList());
				} else {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.betrieb.isEmpty() && eintrag.aktiv > 5).collect(Collectors.toList());
				}
				break;
			case "Dienstort":
				if (auswahl.isEmpty() == false) {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> Objects.equals(eintrag.dienstort, auswahl) && eintrag.aktiv > 5).collect(Collectors.toList());
				} else {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.dienstort.isEmpty() && eintrag.aktiv > 5).collect(Collectors.toList());
				}
				break;
			case "Beruf":
				if (auswahl.isEmpty() == false) {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> Objects.equals(eintrag.beruf, auswahl) && eintrag.aktiv > 5).collect(Collectors.toList());
				} else {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.beruf.isEmpty() && eintrag.aktiv > 5).collect(Collectors.toList());
				}
				break;
			case "Verteiler":
				// Both sides are wrapped in # and every & becomes #, so only whole list names
				// match: verteiler "A&BC" becomes "#A#BC#", which contains "#BC#" but not "#B#".
				eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> ("#" + eintrag.verteiler + "#").replace('&', '#').contains(("#" + auswahl + "#").replace('&', '#'))).collect(Collectors.toList());
				break;
			case "Wahlbetrieb":
				if (auswahl.isEmpty() == false) {
					// TODO Betrieb mit Wahlbetrieb
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> Objects.equals(eintrag.wahlbetrieb, auswahl) && eintrag.aktiv > 0).collect(Collectors.toList());
					// The second pass narrows the first one, so only entries with aktiv above 6
					// remain in either branch of Wahlbetrieb.
					eintragItem = eintragItem.stream().filter(eintrag -> eintrag.aktiv > 6).collect(Collectors.toList());
				} else {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.wahlbetrieb.isEmpty() && eintrag.aktiv > 0).collect(Collectors.toList());
					eintragItem = eintragItem.stream().filter(eintrag -> eintrag.aktiv > 6).collect(Collectors.toList());
				}
				break;
			case "Geschlecht":
				// Any label other than "Mann", including an empty one, selects entries with
				// geschlecht "w".
				if (auswahl.equals("Mann")) {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> Objects.equals(eintrag.geschlecht, "m")).collect(Collectors.toList());
				} else {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> Objects.equals(eintrag.geschlecht, "w")).collect(Collectors.toList());
				}
				break;
			case "Email":
				// Email and Handy only fill the list for their two exact labels; any other auswahl
				// leaves the empty list.
				if (auswahl.equals("keine Email Adresse")) {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.email.isEmpty() && eintrag.aktiv > 0).collect(Collectors.toList());
				} else if (auswahl.equals("mit Email Adresse")) {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.email.isEmpty() == false && eintrag.aktiv > 0).collect(Collectors.toList());
				}
				break;
			case "Handy":
				if (auswahl.equals("kein Handy")) {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.handy.isEmpty() && eintrag.aktiv > 0).collect(Collectors.toList());
				} else if (auswahl.equals("mit Handy")) {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.handy.isEmpty() == false && eintrag.aktiv > 0).collect(Collectors.toList());
				}
				break;
			case "FamRs":
				// Only "Nein" picks entries without famRs; every other label picks those with it.
				if (auswahl.equals("Nein")) {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.famRs == false && eintrag.aktiv > 0).collect(Collectors.toList());
				} else {
					eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.famRs == true && eintrag.aktiv > 0).collect(Collectors.toList());
				}
				break;
			case "Bezahlt":
				switch (auswahl) {
					case "1 mal nicht":
						eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.bezahlt == 1).collect(Collectors.toList());
						break;
					case "2 mal nicht":
						eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.bezahlt == 2).collect(Collectors.toList());
						break;
					// The default covers "3 mal oder öfter nicht" and any other label, taking
					// every bezahlt value above 2, e.g. 3 or 7.
					default:
						eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.bezahlt > 2).collect(Collectors.toList());
						break;
				}
				break;
			case "Probleme":
				switch (auswahl) {
					case "Adresse":
						eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.probleme == Texte.PROBLEM_ADRESSE).collect(Collectors.toList());
						break;
					case "Email":
						eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.probleme == Texte.PROBLEM_EMAIL).collect(Collectors.toList());
						break;
					// The default covers "Beides" and any other label by taking probleme values
					// above 2.
					default:
						eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.probleme > 2).collect(Collectors.toList());
						break;
				}
				break;
		}
		// A gruppe that matches no case returns the empty ArrayList created before the switch.
		return eintragItem;
	}    //end getListeMitglieder

	/*******************************************************************************************************
	 * Einfache Suche in der Mitgliederliste
	 *
	 * @param suche: String : der Suchstring
	 * @return:  List<EintragItem>
	 ******************************************************************************************************/
	public static List<EintragItem> getListeSuchenEinfach(final String suche) {
		// Only reads the shared list; each filter step collects into a new list, so LISTE_DATEN
		// keeps its contents.
		List<EintragItem> eintragItem = MV5p.LISTE_DATEN;
		eintragItem = eintragItem.stream().filter(eintrag -> eintrag.aktiv > 0).collect(Collectors.toList());
		// Names are lowercased with the default locale but suche is not, so the caller must pass
		// it in lower case; "Mül" never matches "Müller", but "mül" does.
		eintragItem = eintragItem.stream().filter(eintrag -> eintrag.name.toLowerCase().contains(suche) || eintrag.vorname.toLowerCase().contains(suche))
				.collect(Collectors.toList());

		return eintragItem;
	}   // end getListeSuchenEinfach

	/*******************************************************************************************************
	 * Erweiterte Suche in der Mitgliederliste
	 *
	 * @param suchenItem:SuchenItem: das SuchenItem
	 * @return: List<EintragItem>
	 ******************************************************************************************************/
	public static List<EintragItem> getListeSuchenErweitert(final SuchenItem suchenItem) {
		// suchen is compared against fields lowercased with Locale.GERMANY, so a capital letter in
		// it prevents any match.
		String suchen = suchenItem.name; // muss in Kleinbuchstaben sein

		List<EintragItem> eintragItem = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.aktiv > 0).collect(Collectors.toList());

		// An empty search text skips the text filter, leaving all entries with aktiv above 0 for
		// the criteria below.
		if (suchen.isEmpty() == false) {
			switch (suchenItem.option) {
				case 0:
					eintragItem = eintragItem.stream()
							.filter(eintrag -> eintrag.name.toLowerCase(Locale.GERMANY).contains(suchen) || eintrag.vorname.toLowerCase(Locale.GERMANY).contains(suchen))
							.collect(Collectors.toList());
					break;
				case 1:
					eintragItem = eintragItem.stream()
							.filter(eintrag -> eintrag.strasse.toLowerCase(Locale.GERMANY).contains(suchen) ||
									eintrag.ort.toLowerCase(Locale.GERMANY).contains(suchen))
							.collect(Collectors.toList());
					break;
				default:
					eintragItem = eintragItem.stream()
							.filter(eintrag -> eintrag.telefon.toLowerCase(Locale.GERMANY).contains(suchen) ||
									eintrag.handy.toLowerCase(Locale.GERMANY).contains(suchen) ||
									eintrag.email.toLowerCase(Locale.GERMANY).contains(suchen))
							.collect(Collectors.toList());
					break;
			}
		}
		if (suchenItem.status.isEmpty() == false) {
			// Each criterion holds values joined by "~" and keeps an entry whose field equals one
			// of them exactly; status "A~B" keeps entries with status A or B, and all set criteria
			// must hold together.
			List<String> liste = new ArrayList<>(Arrays.asList(suchenItem.status.split("~")));
			eintragItem = eintragItem.stream().filter(eintrag -> liste.contains(eintrag.status)).collect(Collectors.toList());
		}
		if (suchenItem.firma.isEmpty() == false) {
			List<String> liste = new ArrayList<>(Arrays.asList(suchenItem.firma.split("~")));
			eintragItem = eintragItem.stream().filter(eintrag -> liste.contains(eintrag.firma)).collect(Collectors.toList());
		}
		if (suchenItem.betrieb.isEmpty() == false) {
			List<String> liste = new ArrayList<>(Arrays.asList(suchenItem.betrieb.split("~")));
			eintragItem = eintragItem.stream().filter(eintrag -> liste.contains(eintrag.betrieb)).collect(Collectors.toList());
		}
		if (suchenItem.dienstort.isEmpty() == false) {
			List<String> liste = new ArrayList<>(Arrays.asList(suchenItem.dienstort.split("~")));
			eintragItem = eintragItem.stream().filter(eintrag -> liste.contains(eintrag.dienstort)).collect(Collectors.toList());
		}
		if (suchenItem.beruf.isEmpty() == false) {
			List<String> liste = new ArrayList<>(Arrays.asList(suchenItem.beruf.split("~")));
			eintragItem = eintragItem.stream().filter(eintrag -> liste.contains(eintrag.beruf)).collect(Collectors.toList());
		}
		if (suchenItem.wahlbetrieb.isEmpty() == false) {
			List<String> liste = new ArrayList<>(Arrays.asList(suchenItem.wahlbetrieb.split("~")));
			eintragItem = eintragItem.stream().filter(eintrag -> liste.contains(eintrag.wahlbetrieb)).collect(Collectors.toList());
		}
		// Any non-empty jugend string enables the filter; the age is computed from geburtsdatum by
		// TextTools.calcJahre and must stay below Texte.JUGEND_ALTER.
		if (suchenItem.jugend.isEmpty() == false) { // nur Jugend
			eintragItem = eintragItem.stream().filter(eintrag -> TextTools.calcJahre(eintrag.geburtsdatum) < Texte.JUGEND_ALTER).collect(Collectors.toList());
		}
		// A geschlecht value containing "Mann" keeps "m" entries; any other non-empty value keeps
		// "w" entries.
		if (suchenItem.geschlecht.isEmpty() == false) { // nur Männer oder Frauen
			if (suchenItem.geschlecht.contains("Mann")) {
				eintragItem = eintragItem.stream().filter(eintrag -> Objects.equals(eintrag.geschlecht, "m")).collect(Collectors.toList());
			} else {
				eintragItem = eintragItem.stream().filter(eintrag -> Objects.equals(eintrag.geschlecht, "w")).collect(Collectors.toList());
			}
		}
		return eintragItem;
	}

	/*******************************************************************************************************
	 * Liste der Mitglieder mit Geburtstag im Monat xx
	 *
	 * @param monat1  : int
	 * @param mail : int 1 = mit Mail, 2 = gesamte, sonst = ohne Mail
	 * @return: List<EintragItem>
	 ******************************************************************************************************/
	public static List<EintragItem> getListeMitgliederGeburtstag(final int monat1, final int mail) {
		List<EintragItem> list;
		// The month is padded to two digits between dots, so 3 becomes ".03.", which matches a
		// date such as 15.03.1980; a date starting with the day has no dot before it, so the day
		// cannot match.
		String monat = String.format(Locale.GERMAN, ".%02d.", monat1);
		// Only mail values 1 and 2 have their own cases; 0 or any other number gives members
		// without an email address, always with aktiv above 0.
		switch (mail) {
			case 1:     // mit Mail
				list = MV5p.LISTE_DATEN.stream().filter(eintrag -> !eintrag.email.isEmpty() && eintrag.geburtsdatum.contains(monat) && eintrag.aktiv > 0).collect(Collectors.toList());
				break;
			case 2:         // insgesamt
				list = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.geburtsdatum.contains(monat) && eintrag.aktiv > 0).collect(Collectors.toList());
				break;
			default:    // ohne Mail
				list = MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.email.isEmpty() && eintrag.geburtsdatum.contains(monat) && eintrag.aktiv > 0).collect(Collectors.toList());
				break;
		}
		return list;
	}   //end getListeMitgliederGeburtstag

	/*******************************************************************************************************
	 * Liste der Mitglieder des Verteilers
	 *
	 * @param verteiler : der Verteiler
	 * @return: List<EintragItem>
	 ******************************************************************************************************/
	public static List<EintragItem> getMitgliederVerteiler(String verteiler) {
		// Uses the same #-wrapped whole-name match as the Verteiler group in getListeMitglieder,
		// but with no aktiv filter, so inactive members are included.
		return MV5p.LISTE_DATEN.stream().filter(eintrag -> ("#" + eintrag.verteiler + "#").replace('&', '#').contains(("#" + verteiler + "#").replace('&', '#'))).collect(Collectors.toList());
	}


	/*******************************************************************************************************
	 * Liste der Mitglieder in der Mitgliederliste mit oder ohne Handy
	 *
	 * @return: List<EintragItem>
	 ******************************************************************************************************/
	public static List<EintragItem>  getListeMitgliederMobilAuswahl(final String auswahl) {
		// Only "kein Handy" picks entries without a mobile number; any other auswahl returns
		// selected, active entries that have one.
		if (auswahl.equals("kein Handy")) {
			return  MV5p.LISTE_DATEN
					.stream().filter(eintrag  -> eintrag.auswahl == true && eintrag.handy.isEmpty() && eintrag.aktiv > 0).collect(Collectors.toList());
		} else {
			return  MV5p.LISTE_DATEN
					.stream().filter(eintrag  -> eintrag.auswahl == true && eintrag.handy.isEmpty() == false && eintrag.aktiv > 0).collect(Collectors.toList());
		}
	}

	/*******************************************************************************************************
	 * Liste der Mitglieder in der Restgruppe (Mitgliederliste "sonstige"
	 *
	 * @return: List<EintragItem> : Liste aller Mitglieder in "Sonstige"
	 ******************************************************************************************************/
	public static List<EintragItem> getListeSonstige() {
		// Keeps exactly the entries countMitglieder leaves out, those whose aktiv equals
		// Texte.AKTIV_SONSTIGE.
		return MV5p.LISTE_DATEN.stream().filter(eintrag -> eintrag.aktiv == Texte.AKTIV_SONSTIGE).collect(Collectors.toList());
	}    //end Sonstige
}
