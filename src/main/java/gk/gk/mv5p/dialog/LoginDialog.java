/*
 * Shows a modal, borderless login window whose panel paints a background image and a second image
 * at the exact bounds of a transparent text field, so the image shows behind the typed text.
 * Pressing the button hands the field's text to the pinOk callback.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LoginDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The listener gets the raw field text, which may be empty; this dialog neither checks it nor
	 * hides itself.
	 */
	public LoginDialog( final pinOk listener) {
		super(MV5p.parent, "Login", true);
		// With a null layout every child is placed by setBounds, so the sizes below must stay
		// consistent.
		setLayout(null);
		setUndecorated(true);
		// 806x397 is the 800x391 panel plus 3 pixels on each side, so the red content pane shows
		// as a 3-pixel frame.
		setPreferredSize(new Dimension(806, 397));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		final JPanel jPanel = new JPanel() {
			@Override protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.drawImage(MV5p.K.ICON_BACKGROUND.getImage(),  0,  0, 800, 391, this);
				g.drawImage(MV5p.K.ICON_PIN.getImage(), 63, 161, 218, 40, this);
			}
		};
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 800, 391);
		add(jPanel);
		
		final JTextField jTextField = new JTextField();
		jTextField.setFont(new Font("Arial", Font.BOLD, 24));
		// Non-opaque so the image painted at 63,161 with size 218x40 stays visible under the text.
		jTextField.setOpaque(false);
		jTextField.setBounds(63, 161, 218, 40);
		jPanel.add(jTextField);
		
		final JButton jButton = new JButton(MV5p.K.ICON_OK );
		jButton.setBounds(63, 211, 218, 40);
		jButton.addActionListener((e) -> listener.pinOk((jTextField.getText())));
				
		jPanel.add(jButton);
		
	}
	
	public interface pinOk {
		public void pinOk(String pin);
	}
}
