/*
 * Helpers shared by the Swing tests. edt runs a step on the event thread and blocks until it
 * finishes; show puts a component in a 900×700 frame; waitFor polls a condition; closeAll disposes
 * every window; find walks a component tree. openFile and open go through PnlShowImage the way
 * showtest does: first the panel is shown, then openFile is called from the calling thread. pdf,
 * tiff, image and write create temporary files that are deleted when the JVM exits.
 */
package doctest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Shared by the tests: shows a panel in a real frame, waits with a time bound, makes test files. */
class Gui {
	/**
	 * Like Runnable but allowed to throw checked exceptions, so a test lambda can call throwing
	 * code directly.
	 */
	interface Step {
		void run() throws Exception;
	}

	static void edt(Step step) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so they are wrapped here;
				// invokeAndWait then reports any exception from the step to the caller as an
				// InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * The frame is created on the calling thread, but it is filled and made visible on the event
	 * thread; closeAll later disposes it along with every other window.
	 */
	static JFrame show(Component c) throws Exception {
		JFrame f = new JFrame();
		edt(() -> {
			f.getContentPane().add(c);
			f.setSize(900, 700);
			f.setVisible(true);
		});
		return f;
	}

	static void waitFor(BooleanSupplier cond) throws Exception {
		// A fixed 30-second bound, so a condition that never becomes true fails with "timed out"
		// instead of hanging the run.
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The condition is checked every 50 ms on the calling thread, not on the event thread.
			Thread.sleep(50);
		}
	}

	static void closeAll() throws Exception {
		edt(() -> {
			// Window.getWindows lists every window the JVM still knows, including dialogs and
			// frames the code under test made itself.
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/** Every component under root of the given type that passes the test, in tree order. */
	static <T> List<T> find(Component root, Class<T> type, Predicate<T> test) {
		List<T> out = new ArrayList<T>();
		// The root is tested before its children, so results come in pre-order and a matching root
		// is first.
		if (type.isInstance(root) && test.test(type.cast(root))) {
			out.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				out.addAll(find(c, type, test));
			}
		}
		return out;
	}

	/** Opens the file through PnlShowImage, as the program does, and returns the chosen viewer. */
	static Object openFile(File file) throws Exception {
		// Only the constructor runs before the panel is shown. The return value is the viewer
		// field f, which PnlShowImage has picked by extension.
		PnlShowImage show = new PnlShowImage(file.getPath());
		show(show);
		show.openFile();
		return show.f;
	}

	/** Opens a PDF or TIFF and waits until it has loaded. */
	static PnlFj open(File file, int pages) throws Exception {
		PnlFj p = (PnlFj) openFile(file);
		// An enabled btnJ plus one mapSltPnl entry per page is what the tests treat as "fully
		// loaded".
		waitFor(() -> p.btnJ.isEnabled() && p.mapSltPnl.size() == pages);
		return p;
	}

	/** A PDF of A4 pages, each with the text "Page n". */
	static File pdf(int pages) throws Exception {
		List<String> objs = new ArrayList<String>();
		objs.add("<< /Type /Catalog /Pages 2 0 R >>");
		// Placeholder for object 2, the pages tree; it is filled in once the page object numbers
		// are known.
		objs.add("");
		objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		StringBuilder kids = new StringBuilder();
		for (int i = 1; i <= pages; i++) {
			String text = "BT /F1 48 Tf 100 600 Td (Page " + i + ") Tj ET";
			objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
			// objs.size() equals the 1-based number of the stream just added; for page 1 the
			// stream is object 4 and this page is object 5.
			objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ objs.size() + " 0 R >>");
			// Collects the page's own object number, which has just become objs.size(); for two
			// pages the kids are "5 0 R 7 0 R ".
			kids.append(objs.size()).append(" 0 R ");
		}
		objs.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		// The xref table has one more entry than there are objects, because entry 0 is the free
		// list head; with one page that makes 5 objects and "0 6".
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objs.size(); i++) {
			// The offset is taken before the object is appended, and the content is US-ASCII, so
			// char count equals byte offset. The format produces the 20-byte entry lines that PDF
			// requires.
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
		}
		// startxref must give the byte offset of the "xref" keyword, which is the document length
		// after the last object.
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size " + (objs.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
		return write(".pdf", pdf.toString().getBytes(StandardCharsets.US_ASCII));
	}

	/** A TIFF with one page for each {width, height}. */
	static File tiff(int[]... sizes) throws Exception {
		File f = File.createTempFile("doc", ".tif");
		f.deleteOnExit();
		ImageWriter w = ImageIO.getImageWritersByFormatName("tiff").next();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
			w.setOutput(out);
			// Sequence mode writes each image as its own TIFF page; the pages are all black RGB
			// images of the given sizes.
			w.prepareWriteSequence(null);
			for (int[] s : sizes) {
				w.writeToSequence(new IIOImage(new BufferedImage(s[0], s[1], BufferedImage.TYPE_INT_RGB), null, null), null);
			}
			// The sequence is ended while the stream is still open; try-with-resources closes the
			// stream only afterwards.
			w.endWriteSequence();
		}
		return f;
	}

	static File image(String format, int w, int h) throws Exception {
		File f = File.createTempFile("img", "." + format);
		f.deleteOnExit();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, f);
		return f;
	}

	/**
	 * Raw bytes with a chosen suffix. Used for the generated PDF and for files that are not valid
	 * images.
	 */
	static File write(String suffix, byte[] data) throws Exception {
		File f = File.createTempFile("doc", suffix);
		f.deleteOnExit();
		Files.write(f.toPath(), data);
		return f;
	}
}
