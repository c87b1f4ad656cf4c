/*
 * Checks how a Msgbox code maps to a JOptionPane message type. Codes 0, 1 and 2 give error,
 * warning and question; 7 stands for another code and gives information. Each case shows the box
 * on its own thread, waits for the dialog, checks it, disposes it, then joins the thread.
 */
package doctest;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

public class MsgboxTest {
	@Test
	public void codesSelectTheMessageType() throws Exception {
		int[][] cases = {{0, JOptionPane.ERROR_MESSAGE}, {1, JOptionPane.WARNING_MESSAGE},
				{2, JOptionPane.QUESTION_MESSAGE}, {7, JOptionPane.INFORMATION_MESSAGE}};
		for (int[] c : cases) {
			// A separate thread keeps the test thread free in case the constructor blocks while
			// its dialog is open.
			Thread t = new Thread(() -> new Msgbox(c[0], "title", "message"));
			t.start();
			JOptionPane[] pane = new JOptionPane[1];
			// The pane is stored inside the condition so the assertion can use the same instance
			// that was found.
			Gui.waitFor(() -> (pane[0] = showing()) != null);
			assertEquals(c[1], pane[0].getMessageType());
			Gui.edt(() -> ((Window) pane[0].getTopLevelAncestor()).dispose());
			// A bounded join, so a thread that never returns cannot stall the remaining cases.
			t.join(10000);
		}
	}

	/**
	 * Returns the first JOptionPane inside any showing JDialog, or null while none has appeared.
	 */
	static JOptionPane showing() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				List<JOptionPane> l = Gui.find(w, JOptionPane.class, p -> true);
				if (!l.isEmpty()) {
					return l.get(0);
				}
			}
		}
		return null;
	}
}
