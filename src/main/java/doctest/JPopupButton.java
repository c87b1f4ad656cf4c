package doctest;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A toolbar button with a popup. A press on the small arrow at its right edge shows the popup
 * under the button; a plain click fires the action of the popup item chosen by
 * setActionSameAsPopup. The first constructor argument is accepted and has no effect.
 */
public class JPopupButton extends JButton {
	static final int ARROW = 10;
	JPopupMenu popup;
	int actionIndex = -1;

	public JPopupButton(int style, String text, ImageIcon icon, JPopupMenu popup) {
		super(text, icon);
		this.popup = popup;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (actionIndex >= 0) {
					((JMenuItem) JPopupButton.this.popup.getComponent(actionIndex)).doClick(0);
				}
			}
		});
	}

	public void setActionSameAsPopup(int index) {
		actionIndex = index;
	}

	protected void processMouseEvent(MouseEvent e) {
		// A press on the arrow opens the popup and never reaches the button, so no action fires.
		if (e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled() && e.getX() >= getWidth() - ARROW) {
			popup.show(this, 0, getHeight());
			return;
		}
		super.processMouseEvent(e);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int x = getWidth() - ARROW + 2;
		int y = getHeight() / 2 - 1;
		g.setColor(getForeground());
		g.fillPolygon(new int[] {x, x + 6, x + 3}, new int[] {y, y, y + 3}, 3);
	}
}
