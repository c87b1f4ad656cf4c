/*
 * Checks that PnlToolBar drives a PnlFj: jButton2 starts loading, and btnnext and btnlast move the
 * page box. A second test checks that each PnlTif button carries a fully loaded 16×16 icon.
 */
package doctest;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.MediaTracker;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

public class ToolbarsTest {
	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	@Test
	public void toolBarDrivesItsViewer() throws Exception {
		// The viewer is built directly with a path and a background colour and is loaded only once
		// jButton2 is clicked.
		PnlFj f = new PnlFj(Gui.pdf(3).getPath(), Color.gray);
		PnlToolBar bar = new PnlToolBar(f);
		JPanel host = new JPanel(new BorderLayout());
		host.add(bar, BorderLayout.NORTH);
		host.add(f, BorderLayout.CENTER);
		Gui.show(host);
		Gui.edt(() -> bar.jButton2.doClick());
		Gui.waitFor(() -> f.btnJ.isEnabled() && f.mapSltPnl.size() == 3);
		Gui.edt(() -> bar.btnnext.doClick());
		Gui.waitFor(() -> Integer.valueOf(2).equals(f.combpage.getSelectedItem()));
		Gui.edt(() -> bar.btnlast.doClick());
		// The last page counts as reached only when it is selected and also holds a rendered
		// image.
		Gui.waitFor(() -> Integer.valueOf(3).equals(f.combpage.getSelectedItem()) && f.mapPnl.get(3).bi != null);
	}

	@Test
	public void plainToolBarCarriesItsIcons() {
		PnlTif t = new PnlTif();
		for (AbstractButton b : new AbstractButton[] {t.jButton2, t.btnfirst, t.btnprior, t.btnnext, t.btnlast, t.btnJ, t.btnA}) {
			ImageIcon icon = (ImageIcon) b.getIcon();
			// COMPLETE means the icon's image was actually found and decoded, not merely
			// referenced.
			assertEquals(MediaTracker.COMPLETE, icon.getImageLoadStatus());
			assertEquals(16, icon.getIconWidth());
			assertEquals(16, icon.getIconHeight());
		}
	}
}
