/*
 * Loads seven GIF icons from the image folder beside this class on the classpath, once, when the
 * class is first initialized, and shares each one through a public static field. If a file is
 * missing, getResource returns null and the ImageIcon constructor fails, so class initialization
 * fails.
 */
package doctest;

import javax.swing.ImageIcon;

public class StaticImage {
	static public ImageIcon imgback = new ImageIcon(StaticImage.class.getResource("image/back.gif"));
	static public ImageIcon imgfirst = new ImageIcon(StaticImage.class.getResource("image/first.gif"));
	static public ImageIcon imglast = new ImageIcon(StaticImage.class.getResource("image/last.gif"));
	static public ImageIcon imgnext = new ImageIcon(StaticImage.class.getResource("image/next.gif"));
	static public ImageIcon imgzoom_in = new ImageIcon(StaticImage.class.getResource("image/zoom_in.gif"));
	static public ImageIcon imgzoom_out = new ImageIcon(StaticImage.class.getResource("image/zoom_out.gif"));
	static public ImageIcon imgopen_file = new ImageIcon(StaticImage.class.getResource("image/open_file.gif"));

}
