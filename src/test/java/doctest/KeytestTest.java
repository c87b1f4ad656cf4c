/*
 * Builds a keytest frame on the event thread, redirects System.out to a buffer, and sends
 * KEY_TYPED events for 'x' and 'o' to the frame's first content component. It then checks the
 * exact printed text. The finally block restores the real output and disposes the frame even if
 * dispatching fails.
 */
package doctest;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class KeytestTest {
	@Test
	public void typedKeysPrint() throws Exception {
		// A one-element array lets the event-thread lambda pass the frame back out.
		keytest[] k = new keytest[1];
		Gui.edt(() -> k[0] = new keytest());
		mypanel p = (mypanel) k[0].getContentPane().getComponent(0);
		assertEquals(300, k[0].getWidth());
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			for (char c : new char[] {'x', 'o'}) {
				Gui.edt(() -> p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c)));
			}
		} finally {
			System.setOut(out);
			Gui.edt(() -> k[0].dispose());
		}
		String nl = System.lineSeparator();
		// The expected output is one "weeeeeeeeee" line per typed key, then "o   is   pressed "
		// with no line break after it.
		assertEquals("weeeeeeeeee" + nl + "weeeeeeeeee" + nl + "o   is   pressed ", buf.toString());
	}
}
