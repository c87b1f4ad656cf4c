/*
 * PnlShowImage picks its viewer from the extension alone, ignoring case and without showing
 * anything: pdf and tif go to PnlFj, png and jpeg to PnlJpg. getExtension lower-cases its result
 * and returns null for a name that starts with its only dot, ends with a dot, or has no dot.
 */
package doctest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PnlShowImageTest {
	@Test
	public void choosesTheViewerByExtension() {
		assertTrue(new PnlShowImage("/tmp/a.pdf").f instanceof PnlFj);
		assertTrue(new PnlShowImage("/tmp/Scan.TIF").f instanceof PnlFj);
		assertTrue(new PnlShowImage("/tmp/a.png").f instanceof PnlJpg);
		assertTrue(new PnlShowImage("/tmp/a.jpeg").f instanceof PnlJpg);
		assertEquals("pdf", PnlShowImage.getExtension("Scan.PDF"));
		assertNull(PnlShowImage.getExtension(".tif"));
		assertNull(PnlShowImage.getExtension("name."));
		assertNull(PnlShowImage.getExtension("name"));
	}
}
