/*
 * Shows one image file scaled to fit its scroll pane, with zoom-in and zoom-out popup buttons
 * whose menus set the step to 5, 10, 15 or 20 percent of the original size. Building the panel
 * loads nothing. s() starts a thread that waits for layout, reads the file, computes a fitted size
 * into cutW and cutH, and puts the scaled image into labImg on the event thread. The zoom actions
 * then change cutW and cutH through bigimg() or smimg() and rescale from the original image held
 * in image.
 */
package doctest;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class PnlJpg extends JPanel {
	private BorderLayout borderLayout1 = new BorderLayout();
	private JToolBar jToolBar1 = new JToolBar();
	JSeparator js = new JSeparator();
	JButton jButton2 = new JButton();
	JRadioButtonMenuItem popuA5 = new JRadioButtonMenuItem("5%");
	JRadioButtonMenuItem popuA10 = new JRadioButtonMenuItem("10%");
	JRadioButtonMenuItem popuA15 = new JRadioButtonMenuItem("15%");
	JRadioButtonMenuItem popuA20 = new JRadioButtonMenuItem("20%");
	JRadioButtonMenuItem popuJ5 = new JRadioButtonMenuItem("5%");
	JRadioButtonMenuItem popuJ10 = new JRadioButtonMenuItem("10%");
	JRadioButtonMenuItem popuJ15 = new JRadioButtonMenuItem("15%");
	JRadioButtonMenuItem popuJ20 = new JRadioButtonMenuItem("20%");
	JPopupMenu popuJ = new JPopupMenu();
	JPopupButton btnJ = new JPopupButton(1, "",
	StaticImage.imgzoom_in, popuJ);
	JPopupMenu popuA = new JPopupMenu();
	JPopupButton btnA = new JPopupButton(1, "",
	StaticImage.imgzoom_out, popuA);
	private JPanel jPanel1 = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	String filePath = "";
	private JPanel pnlC = new JPanel();
	private JPanel pnlS = new JPanel();
	private BoxLayout2 boxLayout21 = new BoxLayout2();
	private JLabel jLabel1 = new JLabel();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JLabel labImg = new JLabel();
	GridLayout gridLayout = new GridLayout(0,1,1,2);
	GridBagConstraints gbc = new GridBagConstraints();
	JMenuItem pA = new JMenuItem("");
	JMenuItem pJ = new JMenuItem("");
	JPanel pn = new JPanel();
	JPanel pnl1 = new JPanel();
	/**
	 * Zoom-in and zoom-out steps as fractions of the original size. addMenu() sets both to 0.15
	 * and the popup items overwrite them.
	 */
	double bigbl = 0;
	double smbl = 0;
	/**
	 * Original pixel size of the loaded image; every zoom step is taken from it.
	 */
	int oldW = 0;
	int oldH = 0;
	/**
	 * Size of pnl1 when s() reads the file, used only for the first fit.
	 */
	int uiW = 0;
	int uiH = 0;
	/**
	 * Size the image is currently shown at, set by the fit in s() and changed by each zoom step.
	 */
	int cutW = 0;
	int cutH = 0;
	BufferedImage image = null;

	public PnlJpg(String filePath) {
		try {
			this.filePath = filePath;
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		jButton2.setIcon(StaticImage.imgopen_file);
		pn.setLayout(gridLayout);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		this.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		pnlS.setLayout(boxLayout21);
		pnlC.setLayout(borderLayout3);
		jPanel1.add(jToolBar1, BorderLayout.CENTER);
		jPanel1.add(js, BorderLayout.SOUTH);
		this.add(pnlC, BorderLayout.CENTER);
		this.add(jPanel1, BorderLayout.NORTH);
		this.add(pnlS, BorderLayout.SOUTH);
		pnlS.add(jLabel1);
		pnlC.add(jScrollPane1, BorderLayout.CENTER);
		pnl1.setLayout(new GridBagLayout());
		// pn is the only cell of a GridBagLayout with default fill, so it keeps its preferred size
		// and is centred when the viewport is larger.
		pnl1.add(pn, gbc);
		jScrollPane1.getViewport().add(pnl1);
		setsize();
		addBar();
		addMenu();
		action();
		jLabel1.setText(new File(filePath).getName());
	}

	void addMenu() {
		btnJ.setActionSameAsPopup(0);
		btnA.setActionSameAsPopup(0);
		// The hidden first items pJ and pA carry the zoom listeners from action(); the percentage
		// items only change the step.
		pJ.setVisible(false);
		popuJ.add(pJ);
		popuJ.add(popuJ5);
		popuJ.add(popuJ10);
		popuJ.add(popuJ15);
		popuJ.add(popuJ20);
		pA.setVisible(false);
		popuA.add(pA);
		popuA.add(popuA5);
		popuA.add(popuA10);
		popuA.add(popuA15);
		popuA.add(popuA20);
		// The listeners are added later, in action(), so the step matching the preselected 15% is
		// set here directly.
		popuJ15.setSelected(true);
		bigbl = 0.15;
		popuA15.setSelected(true);
		smbl = 0.15;
		jButton2.setVisible(false);
	}

	void addBar() {
		jToolBar1.add(new JLabel(" "));
		jToolBar1.add(jButton2);
		jToolBar1.addSeparator();
		jToolBar1.add(btnJ);
		jToolBar1.add(btnA);
		jToolBar1.add(new JLabel(" "));
	}

	void setsize() {
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		jScrollPane1.getVerticalScrollBar().setUnitIncrement(20);
		jToolBar1.setPreferredSize(new Dimension(40, 26));
		btnJ.setMaximumSize(new Dimension(40, 26));
		btnJ.setMinimumSize(new Dimension(40, 26));
		btnJ.setPreferredSize(new Dimension(40, 26));
		btnA.setMaximumSize(new Dimension(40, 26));
		btnA.setMinimumSize(new Dimension(40, 26));
		btnA.setPreferredSize(new Dimension(40, 26));
	}

	void action() {
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		ActionListener J = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// nothing to zoom before an image is shown
				if (labImg.getIcon() == null) {
					return;
				}
				bigimg();
				// Each step rescales from the original image to the new cutW by cutH, not from the
				// one currently shown.
				GoodScaleImage gsi = new GoodScaleImage();
				BufferedImage ai = gsi.getFasterScaledInstance(image, cutW,
						cutH, RenderingHints.VALUE_INTERPOLATION_BILINEAR, true);
				labImg.setIcon(new ImageIcon(ai));
				labImg.revalidate();
			}
		};
		pJ.addActionListener(J);
		ActionListener A = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (labImg.getIcon() == null) {
					return;
				}
				smimg();
				GoodScaleImage gsi = new GoodScaleImage();
				BufferedImage ai = gsi.getFasterScaledInstance(image, cutW,
						cutH, RenderingHints.VALUE_INTERPOLATION_BILINEAR, true);
				labImg.setIcon(new ImageIcon(ai));
				labImg.revalidate();
			}
		};
		pA.addActionListener(A);
		ActionListener JAction = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				popuJ5.setSelected(false);
				popuJ10.setSelected(false);
				popuJ15.setSelected(false);
				popuJ20.setSelected(false);
				((JRadioButtonMenuItem) evt.getSource()).setSelected(true);
				String bl = ((JRadioButtonMenuItem) evt.getSource()).getText()
						.replaceAll("%", "");
				int a = Integer.parseInt(bl);
				bigbl = div(a,100,2);
			}
		};
		popuJ5.addActionListener(JAction);
		popuJ10.addActionListener(JAction);
		popuJ15.addActionListener(JAction);
		popuJ20.addActionListener(JAction);
		ActionListener AAction = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				popuA5.setSelected(false);
				popuA10.setSelected(false);
				popuA15.setSelected(false);
				popuA20.setSelected(false);
				((JRadioButtonMenuItem) evt.getSource()).setSelected(true);
				String bl = ((JRadioButtonMenuItem) evt.getSource()).getText()
						.replaceAll("%", "");
				int a = Integer.parseInt(bl);
				smbl = div(a,100,2);
			}
		};
		popuA5.addActionListener(AAction);
		popuA10.addActionListener(AAction);
		popuA15.addActionListener(AAction);
		popuA20.addActionListener(AAction);
	}

	public void s() {
		new Thread() {
			public void run() {
				// Spins until pnl1 has been laid out, since the fit needs its real size; if the
				// panel is never shown, this thread keeps spinning.
				while (pnl1.getWidth() == 0) {
				}
				try {
					image = ImageIO.read(new File(filePath));
				} catch (IOException ex) {
				}
				// unreadable or unsupported image file
				if (image == null) {
					return;
				}
				oldW = image.getWidth();
				oldH = image.getHeight();
				uiW = pnl1.getWidth();
				uiH = pnl1.getHeight();
				// Wider images fit the panel width, and all others, squares included, fit its
				// height. For example, 3000x2000 in a 1000-wide panel gives d 0.3333333333 and
				// 1000x666, while 1200x1600 in an 800-high panel gives 600x800. An image within
				// the compared side keeps its size.
				if (oldW > oldH) {
					if (oldW > uiW) {
						double d = div(uiW, oldW, 10);
						double a = mul(d, oldH);
						cutW = uiW;
						cutH = (int) a;
					} else {
						cutW = oldW;
						cutH = oldH;
					}
				} else {
					if (oldH > uiH) {
						double d = div(uiH, oldH, 10);
						double a = mul(d, oldW);
						cutW = (int) a;
						cutH = uiH;
					} else {
						cutW = oldW;
						cutH = oldH;
					}
				}
				GoodScaleImage gsi = new GoodScaleImage();
				BufferedImage ai = gsi.getFasterScaledInstance(image, cutW,
						cutH, RenderingHints.VALUE_INTERPOLATION_BILINEAR, true);
				// The fitted image is shown on the event thread, which the zoom actions run on.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						labImg.setIcon(new ImageIcon(ai));
						pn.add(labImg);
						pn.revalidate();
					}
				});
			}
		}.start();
	}

	public void jButton2_actionPerformed(ActionEvent e) {
		s();
	}
	/**
	 * Divides BigDecimals built from the decimal strings, rounding half up to scale places, so
	 * 15/100 gives exactly 0.15. A zero v2 throws ArithmeticException.
	 */
	public double div(double v1, int v2, int scale) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	/**
	 * Multiplies the same way without rounding, then returns the nearest double; for example,
	 * mul(0.15, 3000) is 450.
	 */
	public static double mul(double v1, int v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
	/**
	 * The step is a share of the original size, not of the shown one: at 15%, a 3000x2000 image
	 * grows by 450x300 per click. The check comes before the step, so the width can pass 2000
	 * once; for example, 1900 becomes 2350, and further clicks do nothing.
	 */
	void bigimg() {
		double w = mul(bigbl, oldW);
		double h = mul(bigbl, oldH);
		if (cutW <= 2000) {
			cutW += (int) w;
			cutH += (int) h;
		}
	}
	/**
	 * The check runs before subtracting, so the height can end up to one step below 500, but a
	 * step as large as the shown size is not taken.
	 */
	void smimg() {
		// With the same 450x300 step, 1000x666 shrinks to 550x366, and the next click is refused
		// because 366 is under 500.
		double w = mul(smbl, oldW);
		double h = mul(smbl, oldH);
		if (cutH >= 500 && cutW > (int) w && cutH > (int) h) {
			cutW -= (int) w;
			cutH -= (int) h;
		}
	}

}
