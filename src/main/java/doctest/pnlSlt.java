/*
 * One thumbnail cell in a page strip: a bordered 150 by 200 image label with its page number
 * underneath, coloured and wired through the shared PnlFj f. The constructor only stores f and the
 * page number i, and jbInit must run afterwards to build the components. Call setIm before jbInit
 * for the image to show at once, or addImg later. Clicking a cell moves the selection border to
 * it, sets f.jb and the page box, and runs f.showImg on a new thread. getPageBif and getPageTifBif
 * fetch one page image from f's PDF decoder or from f.jCanvas.
 */
package doctest;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jpedal.exception.PdfException;

public class pnlSlt extends JPanel {

	private BorderLayout borderLayout1 = new BorderLayout();
	PnlFj f;
	int i;
	Image im = null;
	JLabel labImg = new JLabel();
	BufferedImage ai = null;

	public pnlSlt(PnlFj f, int i) {
		try {
			this.f = f;
			this.i = i;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	void setBfi(){
		
	}
	
	void setIm(Image im) {
		this.im = im;
	}
	
	public void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		
		JPanel  p = new JPanel ();
		p.setBackground(f.c);
		// The page number is kept as the panel name, and the click handler parses it back into pc.
		p.setName(Integer.toString(i));
		
		MouseAdapter aopenfy = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				
				// Every registered label that has border1 is reset to border2 before the clicked
				// label gets border1, so only one cell shows as selected.
				for(int a = 0 ; a < f.sltLabs.size() ; a++){
					
					if(f.sltLabs.get(a).getBorder() == f.border1) {
						f.sltLabs.get(a).setBorder(f.border2);
					}
				}
				((JLabel) e.getSource()).setBorder(f.border1);
				final int pc = Integer.parseInt(p.getName());
				// Example: with pc 3 and showImageH 800, f.jb is set to 1600, two display heights.
				f.jb.setValue(f.showImageH*(pc-1));
				// Removing the listener stops setSelectedItem from firing f.it again. The page box
				// is set here on the event thread, so two clicks cannot leave f.it added twice.
				f.combpage.removeItemListener(f.it);
				f.combpage.setSelectedItem(pc);
				f.combpage.addItemListener(f.it);
				// showImg runs off the event thread, so the click returns at once.
				new Thread() {
					public void run() {
							f.showImg();
							
						this.interrupt();
					}
				}.start();
			}
		};

		labImg.addMouseListener(aopenfy);
		// Page 1 starts with the selected border.
		if (i == 1) {
			labImg.setBorder(f.border1);
		} else {
			labImg.setBorder(f.border2);
		}
		labImg.setMaximumSize(new Dimension(150, 200));
		labImg.setMinimumSize(new Dimension(150, 200));
		labImg.setPreferredSize(new Dimension(150, 200));
		if (im != null) {
			labImg.setIcon(new ImageIcon(im));
		}
		JLabel labpageNO = new JLabel();
		labpageNO.setText(Integer.toString(i));
		
		
		JPanel jPanel7 = new JPanel();
		jPanel7.setBackground(f.c);	
		p.add(labImg);
		
		this.add(p, BorderLayout.CENTER);
		this.add(jPanel7, BorderLayout.SOUTH);
		jPanel7.add(labpageNO);
		// Registered in f.sltLabs so the click handler can reset its border.
		f.sltLabs.addElement(labImg);
		
	}
	/**
	 * Returns null if the decoder throws a PdfException, after printing its stack trace.
	 */
	BufferedImage getPageBif(int pageNO) {
		BufferedImage bf = null;
		try {
			bf = f.pdfDecoder.getPageAsImage(pageNO);
		} catch (PdfException e1) {
			e1.printStackTrace();
		}
		return bf;
	}
	/**
	 * Rewinds f.jCanvas, then steps forward while a holds the number of the image just reached.
	 * For pageNO 3, the first nextImage reaches image 2 and a becomes 3, and the second reaches
	 * image 3 and copies it. A pageNO below 1 or past the last image gives null. The chosen image
	 * is copied at full size into a TYPE_INT_BGR image, and f.jCanvas is left on that image.
	 */
	BufferedImage getPageTifBif(int pageNO) {
		BufferedImage bf = null;
		f.jCanvas.firstImage();
		if (pageNO == 1) {

			Image image = f.jCanvas.getImage();
			BufferedImage bi = new BufferedImage(image.getWidth(null), image
					.getHeight(null), BufferedImage.TYPE_INT_BGR);
			Graphics2D g2 = bi.createGraphics();
			g2.drawImage(image, 0, 0, null);
			return bi;
		}
		int a = 2;
		while (f.jCanvas.hasNextImage()) {
			f.jCanvas.nextImage();
			if (a != pageNO) {
				a++;
				continue;
			} else {
				Image image2 = f.jCanvas.getImage();
				BufferedImage bi2 = new BufferedImage(image2.getWidth(null),
						image2.getHeight(null), BufferedImage.TYPE_INT_BGR);
				Graphics2D g22 = bi2.createGraphics();
				g22.drawImage(image2, 0, 0, null);
				bf = bi2;
				break;
			}
		}
		return bf;

	}
	
	/**
	 * Shows the image last given to setIm and refreshes the label.
	 */
	void addImg(){
		labImg.setIcon(new ImageIcon(im));
		labImg.repaint();
		labImg.revalidate();
	}

}
