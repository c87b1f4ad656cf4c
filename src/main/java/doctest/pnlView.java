/*
 * Main view panel that shows one page image in a label filling its centre, for the page held in
 * pageNO. It fetches page images from f's PDF decoder or f.jCanvas. setsiz writes the original and
 * display sizes of the image stored by setPageBfi into f, so setPageBfi must come first. paint
 * adds an outline in f.c at the position of f.pnl1.
 */
package doctest;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jpedal.exception.PdfException;

public class pnlView extends JPanel {
	JLabel  lab = new JLabel();
	PnlFj f;
	BufferedImage bi;
	int pageNO;
	int keyCode = 0;
	public pnlView(PnlFj f,int pageNO) {
		this.f = f;
		this.pageNO = pageNO;
		init();
		
	}

	/**
	 * Returns null after printing the stack trace when the decoder throws a PdfException.
	 */
	BufferedImage getPageBif() {
		BufferedImage bf = null;
		try {
			bf = f.pdfDecoder.getPageAsImage(pageNO);
		} catch (PdfException e1) {
			e1.printStackTrace();
		}
		return bf;
	}

	/**
	 * The first image of the file, whatever pageNO holds.
	 */
	BufferedImage getFirstTifBif() {
		f.jCanvas.firstImage();

		Image image = f.jCanvas.getImage();
		BufferedImage bi = new BufferedImage(image.getWidth(null), image
				.getHeight(null), BufferedImage.TYPE_INT_BGR);
		Graphics2D g2 = bi.createGraphics();
		g2.drawImage(image, 0, 0, null);
		return bi;

	}

	/**
	 * Uses the same walk over f.jCanvas as pnlSlt.getPageTifBif, driven by the pageNO field, and
	 * returns null when no image has that number.
	 */
	BufferedImage getPageTifBifs() {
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

	void setPageBfi(BufferedImage bfis) {

		bi = bfis;
	}

	/**
	 * A landscape image gets a width of 700 and a scaled height. For example, 1000 by 800 gives
	 * 800*700/1000 = 560. A portrait or square image takes the current height of f.pnl1 and a
	 * scaled width, so with a height of 600, 600 by 800 gives 450. The results are cut to int.
	 */
	void setsiz() {
		int pw = 0;
		int ph = 0;
		int iw = bi.getWidth();
		int ih = bi.getHeight();
		int w = 0;
		int h = 0;
		double d ;

		
		if (iw > ih) {
			pw = 700;
			w = pw;
			d = PnlFj.mul(ih, pw);
			d = PnlFj.div(d, iw, 8);
			h = (int) d;
			ph = h;
		} else {
			ph = this.f.pnl1.getHeight();
			h = ph;
			d = PnlFj.mul(ph, iw);
			d = PnlFj.div(d, ih, 8);
			
			w = (int) d;
			pw = w;
		}

		// f keeps both the original size and the display size; pnlSlt's click handler reads
		// showImageH.
		f.initImageW = iw;
		f.initImageH = ih;
		f.showImageW = w;
		f.showImageH = h;

	}

	 /**
	  * The superclass paints first, and then an outline is drawn on a copy of g, so g's own state
	  * is left unchanged. The outline sits at f.pnl1's location and is one pixel smaller than
	  * f.pn's preferred size, so its right and bottom edges fall inside.
	  */
	 public void paint(Graphics g) {
		 	 Graphics2D g2d= (Graphics2D)g.create();
		 	 Point l = f.pnl1.getLocation();
		 	
		 	Dimension size = f.pn.getPreferredSize();
			 super.paint(g);
			 g2d.setColor(f.c);
			 g2d.drawRect(l.x,l.y, size.width-1, size.height-1);
			 g2d.dispose();
	 }
	 
	void init(){
		 this.setLayout(new BorderLayout());
		 this.setBackground(Color.white);
		 this.add(lab,BorderLayout.CENTER);
	}
	
	
	
	/**
	 * Replaces the label icon and revalidates the label and the panel so the layout takes the new
	 * image size.
	 */
	void addImg(Image im) {
		lab.setIcon(new ImageIcon(im));
		lab.revalidate();

		repaint();
		revalidate();

	}
	/**
	 * Clears the icon and revalidates the label, leaving the panel empty.
	 */
	void removeImg(){
		lab.setIcon(null);
		lab.revalidate();
		
	}
}
