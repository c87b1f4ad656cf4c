/*
 * The constructor stores the viewer, then jbInit() runs action() to set icons, fixed sizes and
 * five click listeners before adding the components to a toolbar placed at the top. The row order
 * matches the navigation flow: open, then first and prior, the page combo and count label, then
 * next and last, then the two zoom popup buttons.
 */
package doctest;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;

/**
 * This toolbar matches PnlTif, but it forwards its open, first, prior, next and last buttons to
 * the PnlFj it was built for.
 */
public class PnlToolBar  extends JPanel {
	private BorderLayout borderLayout1 = new BorderLayout();
    private JToolBar jToolBar1 = new JToolBar();
    JButton jButton2 = new JButton();
    JButton btnfirst = new JButton();
    JButton btnprior = new JButton();
    JComboBox combpage = new JComboBox();
    JButton btnnext = new JButton();
    JLabel labpageCount = new JLabel();
    JButton btnlast = new JButton();
    JComboBox combbl = new JComboBox();
    JRadioButtonMenuItem popuA5 = new JRadioButtonMenuItem("5%");
    JRadioButtonMenuItem popuA10 = new JRadioButtonMenuItem("10%");
    JRadioButtonMenuItem popuA15 = new JRadioButtonMenuItem("15%");
    JRadioButtonMenuItem popuA20 = new JRadioButtonMenuItem("20%");
    JRadioButtonMenuItem popuJ5 = new JRadioButtonMenuItem("5%");
    JRadioButtonMenuItem popuJ10 = new JRadioButtonMenuItem("10%");
    JRadioButtonMenuItem popuJ15 = new JRadioButtonMenuItem("15%");
    JRadioButtonMenuItem popuJ20 = new JRadioButtonMenuItem("20%");
    JPopupMenu popuJ = new JPopupMenu();
    JPopupButton btnJ = new JPopupButton(1,"",StaticImage.imgzoom_in, popuJ);
    JPopupMenu popuA = new JPopupMenu();
    JPopupButton btnA = new JPopupButton(1, "", StaticImage.imgzoom_out, popuA);
    /**
     * The listeners read this field at click time. A null here only fails when a button is
     * clicked.
     */
    PnlFj f;
	public PnlToolBar(PnlFj f) {
		try {
			this.f = f;
			jbInit();
		}
		catch(Exception exception) {
			// Any Exception while building is printed and swallowed, so the constructor returns
			// even with a partly built toolbar.
			exception.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		action();
		this.setLayout(borderLayout1);
		jToolBar1.add(jButton2);
		jToolBar1.addSeparator();
		jToolBar1.add(btnfirst);
		jToolBar1.add(btnprior);
		jToolBar1.add(combpage);
		jToolBar1.add(labpageCount);
		jToolBar1.add(btnnext);
		jToolBar1.add(btnlast);
		jToolBar1.addSeparator();
		jToolBar1.add(new JLabel(" "));
		jToolBar1.add(btnJ);
		jToolBar1.add(btnA);
		jToolBar1.add(new JLabel(" "));
		this.add(jToolBar1,BorderLayout.NORTH);
		// Appended after the toolbar is placed, this separator still lands at the end of the row,
		// after the trailing spacer label.
		jToolBar1.addSeparator();
		// BorderLayout gives its NORTH child the preferred height and the full width, so only the
		// 26 here takes effect.
		jToolBar1.setPreferredSize(new Dimension(40, 26));
	}
	void action(){
    	jButton2.setIcon(StaticImage.imgopen_file);
    	btnfirst.setIcon(StaticImage.imgfirst);
    	btnprior.setIcon(StaticImage.imgback);
    	btnnext.setIcon(StaticImage.imgnext);
    	btnlast.setIcon(StaticImage.imglast);
    	// Equal minimum, preferred and maximum sizes pin the page combo at 45x26 and the zoom
    	// buttons at 40x26, so the toolbar's box layout cannot stretch or shrink them.
    	combpage.setMaximumSize(new Dimension(45, 26));
        combpage.setMinimumSize(new Dimension(45, 26));
        combpage.setPreferredSize(new Dimension(45, 26));
        btnJ.setMaximumSize(new Dimension(40, 26));
        btnJ.setMinimumSize(new Dimension(40, 26));
        btnJ.setPreferredSize(new Dimension(40, 26));
        btnA.setMaximumSize(new Dimension(40, 26));
        btnA.setMinimumSize(new Dimension(40, 26));
        btnA.setPreferredSize(new Dimension(40, 26));
        // Each listener passes its ActionEvent on unchanged, so the PnlFj handler sees this
        // toolbar's button as the event source.
        jButton2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				f.jButton2_actionPerformed(e);
			}
    	});
        btnfirst.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				f.btnfirst_actionPerformed(e);
			}
    	});
        btnprior.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				f.btnprior_actionPerformed(e);
			}
    	});
        // Each button has its own listener calling the handler of the same name, so the order of
        // registration has no effect.
        btnlast.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				f.btnlast_actionPerformed(e);
			}
    	});
        btnnext.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				f.btnnext_actionPerformed(e);
			}
    	});
    }
}
