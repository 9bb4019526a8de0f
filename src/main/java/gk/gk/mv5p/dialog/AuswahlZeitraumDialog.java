/*
 * A modal, undecorated dialog for choosing a period: a radio button picks the mode (month, year,
 * quarter or half-year), and four combo boxes, preset from the current date, hold the values. OK
 * turns the selections into numbers, hands all five to the listener whatever the mode, and closes.
 * The back button closes without a callback. The was argument decides whether the year list looks
 * forward or back.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AuswahlZeitraumDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JComboBox<String> jComboBoxHalbJahr;
    private final JComboBox<String> jComboBoxJahr;
    private final JComboBox<String> jComboBoxMonat;
    private final JComboBox<String> jComboBoxQuartal;
    private final JRadioButton jRadioButtonHalbJahr;
    private final JRadioButton jRadioButtonJahr;
    private final JRadioButton jRadioButtonMonat;
    private final JRadioButton jRadioButtonQuartal;

    /**
     * Receives modus 0 for month, 1 for year, 2 for quarter and 3 for half-year; monat runs 1 to
     * 12, while quartal (0 to 3) and halbjahr (0 or 1) are zero-based indices.
     */
    public interface setZeitraum {

        public void setZeitraum(int modus, int jahr, int monat, int quartal, int halbjahr);
    }

    public AuswahlZeitraumDialog(int was, setZeitraum listerner) {
        super(MV5p.parent, "Zeitraum", true);

        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(526, 133));

        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        JPanel jPanel = new JPanel();
        jPanel.setLayout(null);
        jPanel.setBounds(3, 3, 520, 127);

        Calendar calendar = Calendar.getInstance();
        int jahr = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it serves directly as the month combo index and in the
        // quarter and half-year thresholds below.
        int monat = calendar.get(Calendar.MONTH);

        jRadioButtonMonat = new JRadioButton("Monat");
        jRadioButtonMonat.setBounds(5, 5, 120, 20);
        // Month is the default mode, which the OK handler treats as its fallback value 0.
        jRadioButtonMonat.setSelected(true);
        jPanel.add(jRadioButtonMonat);

        jRadioButtonJahr = new JRadioButton("Jahr");
        jRadioButtonJahr.setBounds(135, 5, 120, 20);
        jPanel.add(jRadioButtonJahr);

        jRadioButtonQuartal = new JRadioButton("Quartal");
        jRadioButtonQuartal.setBounds(265, 5, 120, 20);
        jPanel.add(jRadioButtonQuartal);

        jRadioButtonHalbJahr = new JRadioButton("Halbjahr");
        jRadioButtonHalbJahr.setBounds(394, 5, 120, 20);
        jPanel.add(jRadioButtonHalbJahr);

        // The group makes the four radio buttons mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jRadioButtonHalbJahr);
        buttonGroup.add(jRadioButtonJahr);
        buttonGroup.add(jRadioButtonMonat);
        buttonGroup.add(jRadioButtonQuartal);

        jComboBoxMonat = new JComboBox<>();
        jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
        jComboBoxMonat.setBounds(5, 45, 120, 25);
        jComboBoxMonat.setSelectedIndex(monat);
        jPanel.add(jComboBoxMonat);

        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
        // For was below 3 the years run from the current year minus 1 to plus 4 (six entries);
        // otherwise from minus 75 up to the current year (76 entries). Both ranges contain the
        // current year, so the selection below always finds it.
        if (was < 3) {
            for (int i = jahr - 1; i < jahr + 5; i++) {
                defaultComboBoxModel.addElement(String.valueOf(i));
            }
        } else {
            for (int i = jahr - 75; i < jahr + 1; i++) {
                defaultComboBoxModel.addElement(String.valueOf(i));
            }
        }
        jComboBoxJahr = new JComboBox<>();
        jComboBoxJahr.setModel(defaultComboBoxModel);
        jComboBoxJahr.setBounds(135, 45, 120, 25);
        jComboBoxJahr.setSelectedItem(String.valueOf(jahr));
        jPanel.add(jComboBoxJahr);

        jComboBoxQuartal = new JComboBox<>();
        jComboBoxQuartal.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_QUARTAL));
        jComboBoxQuartal.setBounds(265, 45, 120, 25);
        // Quarter index from the zero-based month: months 0 to 2 give 0, 3 to 5 give 1, 6 to 8
        // give 2 and 9 to 11 give 3; e.g. month 7 fails the first test and passes monat > 5,
        // giving 2.
        if (monat > 8) {
            jComboBoxQuartal.setSelectedIndex(3);
        } else {
            if (monat > 5) {
                jComboBoxQuartal.setSelectedIndex(2);
            } else {
                if (monat > 2) {
                    jComboBoxQuartal.setSelectedIndex(1);
                } else {
                    jComboBoxQuartal.setSelectedIndex(0);
                }
            }
        }
        jPanel.add(jComboBoxQuartal);

        jComboBoxHalbJahr = new JComboBox<>();
        jComboBoxHalbJahr.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_HALBJAHR));
        jComboBoxHalbJahr.setBounds(394, 45, 120, 25);
        // Months 0 to 5 select the first half-year and 6 to 11 the second.
        if (monat > 5) {
            jComboBoxHalbJahr.setSelectedIndex(1);
        } else {
            jComboBoxHalbJahr.setSelectedIndex(0);
        }
        jPanel.add(jComboBoxHalbJahr);

        JButton jButton = new JButton(MV5p.K.ICON_OK);
        jButton.addActionListener(e -> {
            // Stays 0 when month is selected, since month is not tested explicitly.
            int modus = 0;
            if (jRadioButtonJahr.isSelected()) {
                modus = 1;
            } else if (jRadioButtonQuartal.isSelected()) {
                modus = 2;
            } else if (jRadioButtonHalbJahr.isSelected()) {
                modus = 3;
            }

            int jahr1 = Integer.parseInt((String) jComboBoxJahr.getSelectedItem());
            // Adding one turns the zero-based combo index into 1 to 12; quarter and half-year stay
            // zero-based.
            int monat1 = jComboBoxMonat.getSelectedIndex() + 1;
            int quartal = jComboBoxQuartal.getSelectedIndex();
            int halbjahr = jComboBoxHalbJahr.getSelectedIndex();

            // All values are passed in every mode; the listener has to use modus to tell which
            // ones apply.
            listerner.setZeitraum(modus, jahr1, monat1, quartal, halbjahr);

            setVisible(false);
            dispose();
        });
        jButton.setBounds(5, 90, 250, 32);
        jPanel.add(jButton);

        jButton = new JButton(MV5p.K.ICON_ZURUECK);
        jButton.addActionListener(e -> {
            setVisible(false);
            dispose();
        });
        jButton.setBounds(265, 90, 250, 32);
        jPanel.add(jButton);

        add(jPanel);
    }
}
