/*
 * Tests the PnlFj viewer on generated PDFs and TIFFs shown in real frames. It covers loading, the
 * page and thumbnail maps, navigation, zoom steps and limits, the toolkit listener's lifetime, and
 * the div and mul helpers. @After disposes all windows so that frames and listeners do not carry
 * over into the next test. button finds a toolbar button by icon; clickAndWait clicks it and waits
 * until the page box shows the page and that page holds an image.
 */
package doctest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.AWTEventListenerProxy;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jpedal.PdfDecoder;
import org.junit.After;
import org.junit.Test;

public class PnlFjTest {
	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/**
	 * Icons are compared by identity, so a button is found only if it holds the very StaticImage
	 * instance. get(0) throws if there is none.
	 */
	static JButton button(PnlFj p, Icon icon) {
		return Gui.find(p, JButton.class, b -> b.getIcon() == icon).get(0);
	}

	static void clickAndWait(PnlFj p, Icon icon, int page) throws Exception {
		Gui.edt(() -> button(p, icon).doClick());
		// The page box holds Integer items, so the page number is boxed before calling equals.
		Gui.waitFor(() -> Integer.valueOf(page).equals(p.combpage.getSelectedItem()) && p.mapPnl.get(page).bi != null);
	}

	@Test
	public void pdfShowsItsPagesAndThumbnails() throws Exception {
		File pdf = Gui.pdf(3);
		PnlFj p = Gui.open(pdf, 3);
		// The label text has a leading space: " of 3".
		assertEquals(" of 3", p.labpageCount.getText());
		assertEquals(3, p.mapPnl.size());
		assertNotNull(p.mapPnl.get(1).bi);
		assertNotNull(p.mapPnl.get(1).lab.getIcon());
		for (int i = 1; i <= 3; i++) {
			assertNotNull(p.mapSltPnl.get(i).im);
		}
		assertTrue(p.combpage.isEnabled());
		assertTrue(p.btnA.isEnabled());
		// Exactly one label may show the file's name.
		assertEquals(1, Gui.find(p, JLabel.class, l -> pdf.getName().equals(l.getText())).size());
		// page 1 and its thumbnail, rendered by two threads from one decoder, match a render alone
		PdfDecoder d = new PdfDecoder();
		// The reference render uses the page parameters the viewer must also use, because the
		// pixels are compared exactly.
		d.openPdfFile(pdf.getPath());
		d.setPageParameters(2, 2);
		BufferedImage page = d.getPageAsImage(1);
		assertArrayEquals(pixels(page), pixels(p.mapPnl.get(1).bi));
		// The expected thumbnail is the page scaled to 150×200 in halving steps. For example, a
		// 1190×1684 page goes 595×842, 297×421, 150×210, then 150×200.
		assertArrayEquals(pixels(new GoodScaleImage().getFasterScaledInstance(page, 150, 200,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR, true)), pixels((BufferedImage) p.mapSltPnl.get(1).im));
	}

	/**
	 * Gets all pixels as ARGB ints in row order, so two arrays are equal only when both size and
	 * every pixel match.
	 */
	static int[] pixels(BufferedImage b) {
		return b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth());
	}

	@Test
	public void loadsWhileTheEventThreadIsBusy() throws Exception {
		PnlShowImage show = new PnlShowImage(Gui.pdf(2).getPath());
		Gui.show(show);
		SwingUtilities.invokeLater(() -> {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		});
		show.openFile();
		PnlFj p = (PnlFj) show.f;
		Gui.waitFor(() -> p.btnJ.isEnabled());
		assertNotNull(p.mapPnl.get(1).lab.getIcon());
	}

	@Test
	public void tiffShowsEachPageAsItsOwnImage() throws Exception {
		// Three pages of different sizes: each page's image must keep its own size, not the first
		// page's. Page 1 is 600×800.
		PnlFj p = Gui.open(Gui.tiff(new int[] {600, 800}, new int[] {800, 600}, new int[] {500, 700}), 3);
		assertEquals(" of 3", p.labpageCount.getText());
		assertEquals(800, p.mapPnl.get(1).bi.getHeight());
		for (int page = 2; page <= 3; page++) {
			int n = page;
			Gui.edt(() -> p.combpage.setSelectedItem(n));
			Gui.waitFor(() -> p.mapPnl.get(n).bi != null);
		}
		assertEquals(800, p.mapPnl.get(2).bi.getWidth());
		assertEquals(600, p.mapPnl.get(2).bi.getHeight());
		assertEquals(500, p.mapPnl.get(3).bi.getWidth());
		assertEquals(700, p.mapPnl.get(3).bi.getHeight());
		// A thumbnail is 150 wide whatever the size of its page.
		assertEquals(150, p.mapSltPnl.get(3).im.getWidth(null));
	}

	@Test
	public void navigationMovesThePageBoxAndRendersLazily() throws Exception {
		PnlFj p = Gui.open(Gui.pdf(8), 8);
		clickAndWait(p, StaticImage.imgnext, 2);
		clickAndWait(p, StaticImage.imglast, 8);
		// After jumping to page 8, page 1 releases its image; pages out of view are not kept.
		Gui.waitFor(() -> p.mapPnl.get(1).bi == null);
		clickAndWait(p, StaticImage.imgback, 7);
		clickAndWait(p, StaticImage.imgfirst, 1);
		JLabel thumb = p.mapSltPnl.get(5).labImg;
		// A mouse press on thumbnail 5 selects page 5 and gives that thumbnail border1.
		Gui.edt(() -> thumb.dispatchEvent(new MouseEvent(thumb, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
		Gui.waitFor(() -> Integer.valueOf(5).equals(p.combpage.getSelectedItem()) && p.mapPnl.get(5).bi != null);
		assertTrue(thumb.getBorder() == p.border1);
		// reached through the page box, the last and the first page hold against next and prior
		Gui.edt(() -> p.combpage.setSelectedItem(8));
		clickAndWait(p, StaticImage.imgnext, 8);
		assertFalse(button(p, StaticImage.imgnext).isEnabled());
		Gui.edt(() -> p.combpage.setSelectedItem(1));
		clickAndWait(p, StaticImage.imgback, 1);
		assertFalse(button(p, StaticImage.imgback).isEnabled());
		// quick clicks on two thumbnails leave the page box with its listener once
		Gui.edt(() -> {
			for (int page = 3; page <= 4; page++) {
				JLabel t = p.mapSltPnl.get(page).labImg;
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
			}
		});
		Gui.waitFor(() -> p.mapPnl.get(4).bi != null);
		// Gives pending work time to run before counting, so a late second registration of
		// listener it would be caught.
		Thread.sleep(1000);
		assertEquals(1, Arrays.stream(p.combpage.getItemListeners()).filter(l -> l == p.it).count());
	}

	@Test
	public void aClosedWindowsPanelIsNoLongerHeldByTheToolkit() throws Exception {
		// Opening one viewer adds exactly one CapListener to the toolkit, and disposing the
		// windows removes it again.
		long before = ctrlListeners();
		Gui.open(Gui.pdf(1), 1);
		assertEquals(before + 1, ctrlListeners());
		Gui.closeAll();
		assertEquals(before, ctrlListeners());
	}

	static long ctrlListeners() {
		// The cast relies on Toolkit.getAWTEventListeners returning AWTEventListenerProxy
		// wrappers.
		return Arrays.stream(Toolkit.getDefaultToolkit().getAWTEventListeners())
				.filter(l -> ((AWTEventListenerProxy) l).getListener() instanceof PnlFj.CapListener).count();
	}

	@Test
	public void aStepLargerThanTheShownPageIsNotTaken() throws Exception {
		// On a 400×4000 page, choosing popuA20 and then clicking btnA must leave showImageH
		// unchanged.
		PnlFj p = Gui.open(Gui.tiff(new int[] {400, 4000}), 1);
		int h = p.showImageH;
		Gui.edt(() -> p.popuA20.doClick());
		Gui.edt(() -> p.btnA.doClick());
		assertEquals(h, p.showImageH);
	}

	@Test
	public void zoomStepsAndLimits() throws Exception {
		PnlFj p = Gui.open(Gui.pdf(3), 3);
		// the zoom box: a percentage of the first page's size, or the page view's width
		JComboBox<?> box = Gui.find(p, JComboBox.class, c -> c != p.combpage).get(0);
		Gui.edt(() -> box.setSelectedItem("200%"));
		// At 200% the page view is expected to be exactly three pages tall at twice the first
		// page's height.
		Gui.waitFor(() -> p.pn.getPreferredSize().height == p.initImageH * 2 * 3);
		Gui.edt(() -> box.setSelectedItem("50%"));
		// The new size is set as soon as the selection is made, with no wait; only the view and
		// the images follow later.
		assertEquals(p.initImageW / 2, p.showImageW);
		assertEquals(p.initImageH / 2, p.showImageH);
		// no page keeps an image of the old size: pages out of view let go of theirs
		Gui.waitFor(() -> p.pn.getPreferredSize().height == p.showImageH * 3);
		for (pnlView v : p.mapPnl.values()) {
			assertTrue(v.bi == null || v.lab.getIcon().getIconHeight() == p.showImageH);
		}
		// Index 1 sets the shown width to the viewport's width.
		Gui.edt(() -> box.setSelectedIndex(1));
		assertEquals(p.jScrollPane1.getViewport().getWidth(), p.showImageW);
		Gui.waitFor(() -> p.pn.getPreferredSize().width == p.showImageW);
		int h = p.showImageH;
		// Steps are 15% and 5% of initImageH, truncated; a height of 1684 gives 252 and 84. btnJ
		// starts at 15% and popuJ5 switches it to 5%, while btnA keeps its own 15%.
		int step15 = (int) (0.15 * p.initImageH);
		int step5 = (int) (0.05 * p.initImageH);
		Gui.edt(() -> p.btnJ.doClick());
		assertEquals(h + step15, p.showImageH);
		Gui.waitFor(() -> p.mapPnl.get(1).lab.getIcon().getIconHeight() == h + step15);
		// a press on the arrow opens the popup and does not zoom
		Gui.edt(() -> p.btnJ.dispatchEvent(new MouseEvent(p.btnJ, MouseEvent.MOUSE_PRESSED, 0, 0, 36, 10, 1, false)));
		assertTrue(p.popuJ.isVisible());
		assertEquals(h + step15, p.showImageH);
		Gui.edt(() -> p.popuJ5.doClick());
		Gui.edt(() -> p.btnJ.doClick());
		assertEquals(h + step15 + step5, p.showImageH);
		Gui.edt(() -> p.btnA.doClick());
		assertEquals(h + step5, p.showImageH);
		// Once the height is above 2000, one more enlargement is refused. The loop below does the
		// same for shrinking under 500.
		while (p.showImageH <= 2000) {
			Gui.edt(() -> p.btnJ.doClick());
		}
		int big = p.showImageH;
		Gui.edt(() -> p.btnJ.doClick());
		assertEquals(big, p.showImageH);
		while (p.showImageH >= 500) {
			Gui.edt(() -> p.btnA.doClick());
		}
		int small = p.showImageH;
		Gui.edt(() -> p.btnA.doClick());
		assertEquals(small, p.showImageH);
		// Ctrl + wheel up enlarges; the plain wheel only scrolls
		Gui.edt(() -> p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED)));
		// With Ctrl held, wheel up enlarges by btnJ's current 5% step; after Ctrl is released, the
		// wheel leaves the height alone.
		wheel(p, -1);
		assertEquals(small + step5, p.showImageH);
		Gui.edt(() -> p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED)));
		wheel(p, -1);
		assertEquals(small + step5, p.showImageH);
	}

	/**
	 * A unit-scroll event of 3 units; negative rotation means wheel up.
	 */
	static void wheel(PnlFj p, int rotation) throws Exception {
		Gui.edt(() -> p.jScrollPane1.dispatchEvent(new MouseWheelEvent(p.jScrollPane1, MouseEvent.MOUSE_WHEEL, 0, 0, 50, 50, 0,
				false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation)));
	}

	@Test
	public void thumbnailsRenderWhenScrolledIntoView() throws Exception {
		// Thumbnail 8 starts out of view with no image. Scrolling the thumbnail bar to its end and
		// releasing the mouse must render it before edt returns, with no wait.
		PnlFj p = Gui.open(Gui.pdf(8), 8);
		assertNull(p.mapSltPnl.get(8).im);
		Gui.edt(() -> {
			p.jbslt.setValue(p.jbslt.getMaximum());
			p.jbslt.dispatchEvent(new MouseEvent(p.jbslt, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
		});
		assertNotNull(p.mapSltPnl.get(8).im);
		assertNotNull(p.mapSltPnl.get(8).labImg.getIcon());
	}

	@Test
	public void divRoundsHalfUpAndMulIsExact() {
		// div rounds half up to the given number of digits: 15/100 gives 0.15 and 1/8 = 0.125
		// gives 0.13. mul gives exactly 0.3 where double arithmetic gives 0.30000000000000004.
		assertEquals(0.15, PnlFj.div(15, 100, 2), 0);
		assertEquals(0.13, PnlFj.div(1, 8, 2), 0);
		assertEquals(0.3, PnlFj.mul(0.1, 3), 0);
		try {
			PnlFj.div(1, 0, 2);
			// Fails the test if division by zero returns instead of throwing.
			assertFalse("no ArithmeticException", true);
		} catch (ArithmeticException expected) {
		}
	}
}
