package com.sun.jimi.core.component;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/**
 * Stand-in for JimiCanvas of Sun's JIMI library, which no registry serves. It reads the images of
 * a single- or multi-page TIFF file with the JDK's own javax.imageio TIFF reader and keeps a
 * current image.
 */
public class JimiCanvas {
	private ImageReader reader;
	private int count;
	private int index;

	/** Opens the file at its first image; a file that can't be read holds no image. */
	public void setImagePath(String path) {
		reader = ImageIO.getImageReadersByFormatName("tiff").next();
		index = 0;
		try {
			reader.setInput(ImageIO.createImageInputStream(new File(path)));
			count = reader.getNumImages(true);
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
	}

	public void firstImage() {
		index = 0;
	}

	public boolean hasNextImage() {
		return index + 1 < count;
	}

	public void nextImage() {
		if (hasNextImage()) {
			index++;
		}
	}

	/** The current image, or null when the file holds none. */
	public Image getImage() {
		try {
			return count == 0 ? null : reader.read(index);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
