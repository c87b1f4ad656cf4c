package doctest;

import javax.swing.JFrame;

class showtest extends JFrame {
	/**
	 * Opens a window holding a PnlShowImage for the file, then loads the file into it.
	 */
	public showtest(String path) {
		PnlShowImage p = new PnlShowImage(path);
		this.getContentPane().add(p);
		this.setSize(1000, 750);
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setVisible(true);
		p.openFile();
	}
	public static void main(String[] args) {
		new showtest(args[0]);
	}

}
