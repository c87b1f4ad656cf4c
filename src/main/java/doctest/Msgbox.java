/*
 * Shows a modal message box as soon as it is constructed: codes 0, 1 and 2 pick the error, warning
 * and question icons, and any other code picks information.
 */
package doctest;

import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Msgbox extends JDialog{
	private int type;
	private JFrame parent = new JFrame();
	public Msgbox(int msgType,String title,String message) {
		if (msgType == 0)
			this.type = JOptionPane.ERROR_MESSAGE;
		else if (msgType == 1)
			this.type = JOptionPane.WARNING_MESSAGE;
		else if (msgType == 2)
			this.type = JOptionPane.QUESTION_MESSAGE;
		else
			this.type = JOptionPane.INFORMATION_MESSAGE;
		this.parent.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		JOptionPane.showMessageDialog(parent, message, title,type);
		// The owner frame is never made visible and is disposed once the modal box returns.
		this.parent.dispose();
	}
}
