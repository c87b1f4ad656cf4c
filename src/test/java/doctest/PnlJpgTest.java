/*
 * Tests PnlJpg on generated JPEG and PNG files and on bytes that are not an image. open waits
 * until some label carries an icon, which is taken as the image being shown.
 */
package doctest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class PnlJpgTest {
	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	static PnlJpg open(File file) throws Exception {
		PnlJpg p = (PnlJpg) Gui.openFile(file);
		Gui.waitFor(() -> shown(p) != null);
		return p;
	}

	static JLabel shown(PnlJpg p) {
		List<JLabel> l = Gui.find(p, JLabel.class, x -> x.getIcon() != null);
		return l.isEmpty() ? null : l.get(0);
	}

	@Test
	public void largeImageIsFittedToTheWidthAndZoomsByStepsOfItsSize() throws Exception {
		// The 3000×2000 image is fitted to pnl1's width with its height in proportion. Steps are
		// taken from the image's own size: 15% gives +450 and +300, and then a 5% shrink gives 150
		// and 100 less.
		PnlJpg p = open(Gui.image("jpg", 3000, 2000));
		JLabel l = shown(p);
		int w = p.pnl1.getWidth();
		int h = l.getIcon().getIconHeight();
		assertEquals(w, l.getIcon().getIconWidth());
		assertEquals(w * 2000 / 3000, h, 1);
		Gui.edt(() -> p.btnJ.doClick());
		assertEquals(w + 450, l.getIcon().getIconWidth());
		assertEquals(h + 300, l.getIcon().getIconHeight());
		Gui.edt(() -> p.popuA5.doClick());
		Gui.edt(() -> p.btnA.doClick());
		assertEquals(w + 300, l.getIcon().getIconWidth());
		assertEquals(h + 200, l.getIcon().getIconHeight());
	}

	@Test
	public void smallImageKeepsItsSizeAndShrinksNoFurther() throws Exception {
		// An image smaller than the panel is shown at 400×300, and a shrink leaves cutW and cutH
		// unchanged.
		PnlJpg p = open(Gui.image("png", 400, 300));
		JLabel l = shown(p);
		assertEquals(400, l.getIcon().getIconWidth());
		assertEquals(300, l.getIcon().getIconHeight());
		Gui.edt(() -> p.btnA.doClick());
		assertEquals(400, p.cutW);
		assertEquals(300, p.cutH);
	}

	@Test
	public void aStepLargerThanTheShownImageIsNotTaken() throws Exception {
		// On a 400×4000 image, a 20% shrink must leave the shown height unchanged.
		PnlJpg p = open(Gui.image("png", 400, 4000));
		JLabel l = shown(p);
		int h = l.getIcon().getIconHeight();
		Gui.edt(() -> p.popuA20.doClick());
		Gui.edt(() -> p.btnA.doClick());
		assertEquals(h, l.getIcon().getIconHeight());
	}

	@Test
	public void unreadableFileShowsNothing() throws Exception {
		List<Throwable> errors = new ArrayList<Throwable>();
		// Collects uncaught exceptions from any thread for one second, then restores the default
		// handler. The unreadable file must raise none and show no image.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		PnlJpg p = (PnlJpg) Gui.openFile(Gui.write(".jpg", new byte[] {1, 2, 3}));
		Thread.sleep(1000);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertTrue(errors.isEmpty());
		assertNull(p.image);
		assertNull(shown(p));
	}
}
