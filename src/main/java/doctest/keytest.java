/*
 * Test window that puts a mypanel in a 300 by 300 frame and ends the program when the frame
 * closes.
 */
package doctest;

import javax.swing.JFrame;

class keytest extends JFrame {
	public keytest() {
		mypanel f = new mypanel();
		this.getContentPane().add(f);
		this.setSize(300, 300);
		this.show();
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
	public static void main(String[] args) {
		new keytest();
	}

}
