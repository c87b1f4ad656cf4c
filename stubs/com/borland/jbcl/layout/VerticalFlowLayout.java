package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stand-in for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout, whose library no registry
 * serves. It stacks the visible components from the top down in one column, each at its
 * preferred height and the container's width, with a small gap between them.
 */
public class VerticalFlowLayout implements LayoutManager {
	static final int GAP = 5;

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Insets in = target.getInsets();
			int w = 0;
			int h = GAP;
			for (Component c : target.getComponents()) {
				if (c.isVisible()) {
					Dimension d = c.getPreferredSize();
					w = Math.max(w, d.width);
					h += d.height + GAP;
				}
			}
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets in = target.getInsets();
			int w = target.getWidth() - in.left - in.right;
			int y = in.top + GAP;
			for (Component c : target.getComponents()) {
				if (c.isVisible()) {
					int h = c.getPreferredSize().height;
					c.setBounds(in.left, y, w, h);
					y += h + GAP;
				}
			}
		}
	}
}
