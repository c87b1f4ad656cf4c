/*
 * Panel that prints a line to standard output for every typed key, and an extra message for 'o';
 * setFocusable lets it take keyboard focus.
 */
package doctest;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

class mypanel extends JPanel {
	mypanel() {
		setFocusable(true);
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				System.out.println("weeeeeeeeee");
				char c = e.getKeyChar();
				if (c == 'o') {
					System.out.print("o   is   pressed ");
				}
			}
		});
	}
}
