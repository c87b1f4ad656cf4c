package doctest;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Scales pages, thumbnails and images. With higherQuality a reduction to less than half goes in
 * halving steps, so that small text stays readable; an enlargement goes in one step.
 */
public class GoodScaleImage {
	public BufferedImage getFasterScaledInstance(BufferedImage img, int targetWidth,
			int targetHeight, Object hint, boolean higherQuality) {
		int type = img.getTransparency() == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB
				: BufferedImage.TYPE_INT_ARGB;
		BufferedImage ret = img;
		int w = img.getWidth();
		int h = img.getHeight();
		do {
			// Each side halves while that still leaves it above its target, then takes the target.
			w = higherQuality && w / 2 > targetWidth ? w / 2 : targetWidth;
			h = higherQuality && h / 2 > targetHeight ? h / 2 : targetHeight;
			BufferedImage tmp = new BufferedImage(w, h, type);
			Graphics2D g2 = tmp.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
			g2.drawImage(ret, 0, 0, w, h, null);
			g2.dispose();
			ret = tmp;
		} while (w != targetWidth || h != targetHeight);
		return ret;
	}
}
