/*
 * Scans a text character by character and splits it at the bracket markers into a list of
 * ParserItems, each carrying a numeric code and the text that follows it. An opening "[x" adds an
 * item with the opening code. A closing "x]" adds the closing code plus a fresh code-0 item for
 * the plain text after it. The entry markers pP, zZ and aA add items that collect the next entry.
 * All scanning runs in the constructor, with the fields holding the read position, the current
 * target item and the pending text, so getListe only hands out the result.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.item.ParserItem;

import java.util.ArrayList;

// Zerlegt einen Text mit Formatierungsmarkern ([b ... b] usw.) in eine Liste von ParserItems
public class Tokizierer {

    ArrayList<ParserItem> liste;
    String text;
    StringBuilder tmpText;
    /**
     * Starts at -1 because the scan loop increments before reading, so the first character read is
     * at 0; marker handlers advance it further to skip their second character.
     */
    int index = -1;
    /**
     * Position in liste of the item that receives tmpText when the next marker is met.
     */
    int indexListe;
    /**
     * True between [c and c]. While it is set, '[' is copied as plain text, but letter closings,
     * pP, zZ and aA are still recognised.
     */
    boolean centerAktiv = false;
    /**
     * Set by the constructor just before calling checkFunktionEnde, so that the ']' after a
     * closing letter is skipped.
     */
    boolean indexAdd = false;

    public Tokizierer(String text) {
        this.text = text;
        this.liste = new ArrayList<>();
        tmpText = new StringBuilder();
        // indexListe is set to the second of these two items, so any text before the first marker
        // is stored there.
        this.liste.add(new ParserItem(0, ""));
        this.liste.add(new ParserItem(0));

        indexListe = liste.size() - 1;

        // A text without '[' skips the scan and is appended whole as a third item, even if it
        // contains closings or pP.
        if (this.text.contains("[")) {

            // This item stays empty once a marker is found, because the text before that marker
            // goes to the item at indexListe. Only when no marker matches does the final write
            // fill it with the whole text.
            this.liste.add(new ParserItem(0));

            // The contains check guarantees a non-empty text, so the first charAt is in range; the
            // loop ends once index reaches the last character.
            do {
                index++;
                char c = text.charAt(index);

                if (c == '[' && !centerAktiv) {
                    checkFunktionBeginn(c);

                } else if (centerAktiv && c == 'c' && index + 1 < text.length() && text.charAt(index + 1) == ']') {
                    liste.get(indexListe).text = tmpText.toString();
                    liste.add(new ParserItem(18));
                    centerAktiv = false;
                    tmpText = new StringBuilder();
                    liste.add(new ParserItem(0));
                    indexListe = liste.size() - 1;
                    index++;
                } else if (c == ']' && index > 0 && "buifmpzaB".contains(String.valueOf(text.charAt(index - 1)))) {
                    checkFunktionEnde(c);

                } else if ("buifmpzaB".contains(String.valueOf(c)) && index + 1 < text.length() && text.charAt(index + 1) == ']') {
                    indexAdd = true;
                    checkFunktionEnde(c);

                } else if (c == 'p' && index + 1 < text.length() && text.charAt(index + 1) == 'P') {
                    liste.get(indexListe).text = tmpText.toString();
                    tmpText = new StringBuilder();
                    liste.add(new ParserItem(12));
                    indexListe = liste.size() - 1;
                    index++;
                } else if (c == 'z' && index + 1 < text.length() && text.charAt(index + 1) == 'Z') {
                    liste.get(indexListe).text = tmpText.toString();
                    tmpText = new StringBuilder();
                    liste.add(new ParserItem(15));
                    indexListe = liste.size() - 1;
                    index++;
                } else if (c == 'a' && index + 1 < text.length() && text.charAt(index + 1) == 'A') {
                    liste.get(indexListe).text = tmpText.toString();
                    tmpText = new StringBuilder();
                    liste.add(new ParserItem(22));
                    indexListe = liste.size() - 1;
                    index++;
                } else {
                    tmpText.append(c);
                }

            } while (index < text.length() - 1);
            // After any marker, the last item is the one at indexListe; otherwise it is the empty
            // third item, which then receives all the text.
            liste.get(liste.size() - 1).text = tmpText.toString();

        } else {
            this.liste.add(new ParserItem(0, text));
        }
    }

    /**
     * Returns the list object itself, so changes made by the caller affect this instance.
     */
    public ArrayList<ParserItem> getListe() {
        return liste;
    }

    /**
     * For a known letter after '[', stores the pending text in the current item, then adds the
     * opening item and makes it current, so the text after the marker ends up in the opening item.
     * Codes: a 21, b 1, u 3, i 5, m 9, f 7, p 11, z 14, c 17, B 19. Any other letter keeps only
     * the '[' as text and leaves that letter to the next loop pass.
     */
    private void checkFunktionBeginn(char c) {
        // '[' am Textende: kein Marker möglich, Zeichen wird übernommen
        switch (index + 1 < text.length() ? text.charAt(index + 1) : c) {
            case 'a':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(21));
                indexListe = liste.size() - 1;
                index++;
                break;
            case 'b':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(1));
                indexListe = liste.size() - 1;
                index++;
                break;
            case 'u':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(3));
                indexListe = liste.size() - 1;
                index++;
                break;
            case 'i':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(5));
                indexListe = liste.size() - 1;
                index++;
                break;
            case 'm':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(9));
                indexListe = liste.size() - 1;
                index++;
                break;
            case 'f':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(7));
                indexListe = liste.size() - 1;
                index++;
                break;
            case 'p':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(11));
                indexListe = liste.size() - 1;
                index++;
                break;
            case 'z':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(14));
                indexListe = liste.size() - 1;
                index++;
                break;
            // Only [c sets centerAktiv, which the constructor needs in order to match the c]
            // close.
            case 'c':
                liste.get(indexListe).text = tmpText.toString();
                centerAktiv = true;
                tmpText = new StringBuilder();
                liste.add(new ParserItem(17));
                indexListe = liste.size() - 1;
                index++;
                break;
            case 'B':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(19));
                indexListe = liste.size() - 1;
                index++;
                break;
            default:
                tmpText.append(c);
                break;
        }
    }

    /**
     * Closing codes are one above their openings, except p (13 after 11), z (16 after 14) and a
     * (23 after 21), whose entry codes 12, 15 and 22 lie between. The closing item gets no text of
     * its own.
     */
    private void checkFunktionEnde(char c) {
        switch (c) {
            case 'b':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(2));
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size() - 1;
                break;
            case 'u':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(4));
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size() - 1;
                break;
            case 'i':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(6));
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size() - 1;
                break;
            case 'm':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(10));
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size() - 1;
                break;
            case 'f':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(8));
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size() - 1;
                break;
            case 'p':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(13));
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size() - 1;
                break;
            case 'z':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(16));
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size() - 1;
                break;
            case 'a':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(23));
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size() - 1;
                break;
            case 'B':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(20));
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size() - 1;
                break;
            // Reached only when c is ']' from the constructor, so the bracket is kept as text.
            default:
                tmpText.append(c);
                indexAdd = false;
                break;
        }
        // indexAdd is true only after the letter-then-']' branch; advancing one more position
        // there consumes the ']'.
        if (indexAdd) {
            indexAdd = false;
            index++;
        }
    }
}
