/*
 * Modal, borderless dialog that shows the given text as HTML in a read-only, scrollable editor
 * pane, with a back button that closes and disposes it. The caller has to size and show it.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VorschauDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	public VorschauDialog(String text){
		super(MV5p.parent,"AUSWAHL", true);
		setLayout( null );
		setUndecorated(true);
		setPreferredSize(new Dimension( 606, 616 ));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);
		JPanel panel = new JPanel();
		panel.setLayout( null );
		// The 3 px inset inside the 606x616 window leaves the blue content-pane background visible
		// as a frame.
		panel.setBounds(3, 3,600, 610);

		JEditorPane jEditorPane = new JEditorPane();
		jEditorPane.setEditable(false);
		jEditorPane.setContentType("text/html");
		// The text is placed inside the body unchanged, so any HTML tags it contains are rendered,
		// not shown as text.
		jEditorPane.setText("<html><body>"+text+"</body></html>");
		JScrollPane jsp = new JScrollPane(jEditorPane);
		jsp.setBounds(5, 5, 590, 553);

		jsp.getVerticalScrollBar().setUnitIncrement( 25 );
		panel.add(jsp);
		JButton jButton = new JButton();
		jButton.setIcon(MV5p.K.ICON_ZURUECK);
		// The button at y 573 sits below the scroll pane, which ends at 5 + 553 = 558.
		jButton.setBounds(5, 573, 590, 32);
		jButton.addActionListener(e -> {
			setVisible(false);
			dispose();
		});
		panel.add(jButton);

		this.add(panel);
	}

}
