/*
 * Shows a multi-page PDF or TIFF file as a vertical column of page views in a scroll pane, with a
 * column of thumbnails beside it and a toolbar for paging and zoom. s() starts loading on
 * background threads: it counts the pages, then builds a pnlView per page into mapPnl and a pnlSlt
 * thumbnail per page into mapSltPnl. Images load lazily: showImg and showSltImg test each page's
 * on-screen rectangle against the visible area, load the ones in view and release the rest. All
 * pages share one display size, showImageW by showImageH, which the zoom methods change and
 * zoomimg applies. Navigation scrolls to showImageH times (page - 1) and detaches the page box
 * listener while code changes its selection.
 */
package doctest;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.sun.jimi.core.component.JimiCanvas;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.border.Border;

import org.jpedal.PdfDecoder;
import org.jpedal.exception.PdfException;

public class PnlFj extends JPanel {
  private BorderLayout borderLayout1 = new BorderLayout();
  public JPanel jPanel1 = new JPanel();
  public JPanel jPanel2 = new JPanel();
  private JToolBar jToolBar1 = new JToolBar();
  private JButton jButton2 = new JButton();
  private BorderLayout borderLayout2 = new BorderLayout();
  private BorderLayout borderLayout3 = new BorderLayout();
  public JScrollPane jScrollPane1 = new JScrollPane();
  public JPanel pnl1 = new JPanel();
  String filePath = "";
  String fileName = "";
  File fileImage = null;
  JPanel pn = new JPanel();
  JimiCanvas jCanvas = new JimiCanvas();
  // The page and thumbnail threads share this decoder, which renders one page at a time.
  PdfDecoder pdfDecoder = new PdfDecoder() {
    public synchronized BufferedImage getPageAsImage(int page) throws PdfException {
      return super.getPageAsImage(page);
    }
  };
  /**
   * Page number, from 1, to its page view; showImg also locks on this map so only one render pass
   * runs at a time.
   */
  public Map<Integer, pnlView> mapPnl = new HashMap<Integer, pnlView>();
  /**
   * Page number, from 1, to its thumbnail panel, filled by initSlt or initTifSlt.
   */
  public Map<Integer, pnlSlt> mapSltPnl = new HashMap<Integer, pnlSlt>();
  /**
   * Weights of 1 and REMAINDER width let pn, the only child of pnl1, take up all of pnl1's
   * GridBagLayout space.
   */
  GridBagConstraints gbc = new GridBagConstraints();
  /**
   * Screen rectangle of the visible page area; getPageIndex recomputes it from jPanel4 on each
   * call.
   */
  Rectangle defrct = new Rectangle();
  /**
   * Screen rectangle of the thumbnail column, captured once while the pages are built and not
   * updated afterwards.
   */
  Rectangle sltrct = new Rectangle();
  /**
   * Vertical scroll bar of the page view; its value is the pixel offset used for page arithmetic.
   */
  JScrollBar jb = jScrollPane1.getVerticalScrollBar();
  /**
   * Current display size shared by every page view.
   */
  int showImageW = 0;
  int showImageH = 0;
  /**
   * Base size for the zoom steps and the percentage choices of the zoom box.
   */
  int initImageW = 0;
  int initImageH = 0;
  /**
   * Stays 0 until setpdfRead or setTifRead counts the pages.
   */
  int pageCount = 0;
  private JButton btnprior = new JButton();
  public JComboBox combpage = new JComboBox();
  private JButton btnnext = new JButton();
  public JSplitPane jSplitPane1 = new JSplitPane();
  private JPanel jPanel3 = new JPanel();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private BorderLayout borderLayout4 = new BorderLayout();
  public JPanel jPanel4 = new JPanel();
  private BorderLayout borderLayout5 = new BorderLayout();
  private JPanel jPanel5 = new JPanel();
  private VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  Vector<JLabel> sltLabs = new Vector<JLabel>();
  Border border1 = null;
  Border border2 = null;
  public JPanel jPanel6 = new JPanel();
  private BoxLayout2 boxLayout21 = new BoxLayout2();
  private JLabel labname = new JLabel();
  private JProgressBar jpb = new JProgressBar();
  JScrollBar jbslt = jScrollPane2.getVerticalScrollBar();
  /**
   * Step choices for shrinking (popuA) and enlarging (popuJ); choosing one only changes smbl or
   * bigbl.
   */
  JRadioButtonMenuItem popuA5 = new JRadioButtonMenuItem("5%");
  JRadioButtonMenuItem popuA10 = new JRadioButtonMenuItem("10%");
  JRadioButtonMenuItem popuA15 = new JRadioButtonMenuItem("15%");
  JRadioButtonMenuItem popuA20 = new JRadioButtonMenuItem("20%");
  JRadioButtonMenuItem popuJ5 = new JRadioButtonMenuItem("5%");
  JRadioButtonMenuItem popuJ10 = new JRadioButtonMenuItem("10%");
  JRadioButtonMenuItem popuJ15 = new JRadioButtonMenuItem("15%");
  JRadioButtonMenuItem popuJ20 = new JRadioButtonMenuItem("20%");
  JPopupMenu popuJ = new JPopupMenu();
  JPopupButton btnJ = new JPopupButton(1, "", StaticImage.imgzoom_in, popuJ);
  JPopupMenu popuA = new JPopupMenu();
  JPopupButton btnA = new JPopupButton(1, "", StaticImage.imgzoom_out, popuA);
  private JButton btnfirst = new JButton();
  private JButton btnlast = new JButton();
  private JComboBox combbl = new JComboBox();
  JLabel labpageCount = new JLabel();
  /**
   * Page box listener, kept in a field so code can remove and re-add it around its own selection
   * changes.
   */
  ItemListener it = null;
  /**
   * Fractions of the initial size that one enlarge (bigbl) or shrink (smbl) step adds or removes.
   */
  double bigbl = 0;
  double smbl = 0;
  /**
   * Background and page border colour passed in by the creator.
   */
  Color c= null;
  
  /**
   * Stores the path, takes the file name from it and builds the widgets; the file itself is not
   * read until s(). An exception is only printed, leaving the panel partly built.
   */
  public PnlFj(String filePath, Color c) {
    try {
      this.filePath = filePath;
      this.fileImage = new File(this.filePath);
      this.fileName = this.fileImage.getName();
      this.c=c;
      jbInit();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  //组件初始化
  private void jbInit() throws Exception {
    // The hidden open button is the one that starts loading through s().
    jButton2.setVisible(false);
    btnJ.setActionSameAsPopup(0);
    btnA.setActionSameAsPopup(0);
    // A hidden first item carries the actual zoom action for each popup; the radio items below it
    // only pick the step size.
    JMenuItem pJ = new JMenuItem("");
    pJ.setVisible(false);
    btnfirst.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnfirst_actionPerformed(e);
      }
    });
    btnlast.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnlast_actionPerformed(e);
      }
    });
    popuJ.add(pJ);
    popuJ.add(popuJ5);
    popuJ.add(popuJ10);
    popuJ.add(popuJ15);
    popuJ.add(popuJ20);
    JMenuItem pA = new JMenuItem("");
    pA.setVisible(false);
    popuA.add(pA);
    popuA.add(popuA5);
    popuA.add(popuA10);
    popuA.add(popuA15);
    popuA.add(popuA20);
    // Both directions start at 15 percent, matching the preselected radio items.
    popuJ15.setSelected(true);
    bigbl = 0.15;
    popuA15.setSelected(true);
    smbl = 0.15;
    ActionListener J = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        bigimg();
        zoomimg();
      }
    };
    pJ.addActionListener(J);
    ActionListener A = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        smimg();
        zoomimg();
      }
    };
    pA.addActionListener(A);
    // Clears all four items and selects the clicked one by hand, then turns its text into a
    // fraction: "20%" gives 20, and div(20, 100, 2) gives 0.2.
    ActionListener JAction = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        popuJ5.setSelected(false);
        popuJ10.setSelected(false);
        popuJ15.setSelected(false);
        popuJ20.setSelected(false);
        ((JRadioButtonMenuItem) evt.getSource()).setSelected(true);
        String bl = ((JRadioButtonMenuItem) evt.getSource()).getText().
            replaceAll("%", "");
        int a = Integer.parseInt(bl);
        bigbl = div(a, 100, 2);
      }
    };
    popuJ5.addActionListener(JAction);
    popuJ10.addActionListener(JAction);
    popuJ15.addActionListener(JAction);
    popuJ20.addActionListener(JAction);
    ActionListener AAction = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        popuA5.setSelected(false);
        popuA10.setSelected(false);
        popuA15.setSelected(false);
        popuA20.setSelected(false);
        ((JRadioButtonMenuItem) evt.getSource()).setSelected(true);
        String bl = ((JRadioButtonMenuItem) evt.getSource()).getText().
            replaceAll("%", "");
        int a = Integer.parseInt(bl);
        smbl = div(a, 100, 2);
      }
    };
    popuA5.addActionListener(AAction);
    popuA10.addActionListener(AAction);
    popuA15.addActionListener(AAction);
    popuA20.addActionListener(AAction);
    // Toolbar at the top, jPanel1 in the centre (s() adds the split pane to it later), name label
    // and progress bar at the bottom.
    setLayout(borderLayout1);
    jPanel2.setLayout(borderLayout2);
    jButton2.setIcon(StaticImage.imgopen_file);
    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jPanel1.setLayout(borderLayout3);
    pnl1.setBackground(c);
    btnprior.setIcon(StaticImage.imgback);
    btnnext.setIcon(StaticImage.imgnext);
    btnfirst.setIcon(StaticImage.imgfirst);
    btnlast.setIcon(StaticImage.imglast);
    btnprior.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnprior_actionPerformed(e);
      }
    });
    combpage.setMaximumSize(new Dimension(45, 26));
    combpage.setMinimumSize(new Dimension(45, 26));
    combpage.setPreferredSize(new Dimension(45, 26));
    combbl.setMaximumSize(new Dimension(60, 26));
    combbl.setMinimumSize(new Dimension(60, 26));
    combbl.setPreferredSize(new Dimension(60, 26));
    btnnext.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnnext_actionPerformed(e);
      }
    });
    combpage.setEditable(true);
    jPanel3.setLayout(borderLayout4);
    jPanel4.setLayout(borderLayout5);
    jPanel5.setLayout(verticalFlowLayout2);
    jPanel6.setLayout(boxLayout21);
    // One column with as many rows as pages and a 2-pixel vertical gap, so page views stack top to
    // bottom.
    GridLayout gridLayout = new GridLayout(0, 1, 1, 2);
    pn.setLayout(gridLayout);
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    btnJ.setMaximumSize(new Dimension(40, 26));
    btnJ.setMinimumSize(new Dimension(40, 26));
    btnJ.setPreferredSize(new Dimension(40, 26));
    btnA.setMaximumSize(new Dimension(40, 26));
    btnA.setMinimumSize(new Dimension(40, 26));
    btnA.setPreferredSize(new Dimension(40, 26));
    btnA.setBackground(Color.red);
    pnl1.setLayout(new GridBagLayout());
    jToolBar1.add(jButton2);
    jToolBar1.addSeparator();
    jToolBar1.add(btnfirst);
    jToolBar1.add(btnprior);
    jToolBar1.add(combpage);
    jToolBar1.add(labpageCount);
    jToolBar1.add(btnnext);
    jToolBar1.add(btnlast);
    jToolBar1.addSeparator();
    jToolBar1.add(new JLabel(" "));
    jToolBar1.add(btnJ);
    jToolBar1.add(combbl);
    jToolBar1.add(btnA);
    jToolBar1.add(new JLabel(" "));
    jToolBar1.addSeparator();
    jToolBar1.setPreferredSize(new Dimension(40, 26));
    jPanel3.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(jPanel5);
    jScrollPane1.getViewport().add(pnl1);
    pnl1.add(pn, gbc);
    JSeparator js = new JSeparator();
    jPanel4.add(jScrollPane1, BorderLayout.CENTER);
    jPanel2.add(jToolBar1, BorderLayout.NORTH);
    jPanel2.add(js, BorderLayout.SOUTH);
    add(jPanel2, BorderLayout.NORTH);
    add(jPanel1, BorderLayout.CENTER);
    add(jPanel6, BorderLayout.SOUTH);
    jPanel6.add(labname);
    jPanel6.add(jpb);
    pn.setBackground(c);
    // Each scroll unit moves 20 pixels in both the page and thumbnail panes.
    jScrollPane1.getVerticalScrollBar().setUnitIncrement(20);
    jScrollPane2.getVerticalScrollBar().setUnitIncrement(20);
    jPanel5.setBackground(c);
    jpb.setVisible(false);
    // Placeholder status text; s() replaces it with the file name.
    labname.setText("\u6ca1\u6709\u6253\u5f00\u6587\u4ef6");
    combbl.setEditable(true);
    // The first two entries are chosen by index in combbl_itemStateChanged; the remaining entries
    // and typed text are parsed as percentages.
    combbl.addItem("\u9875\u9ad8");
    combbl.addItem("\u9875\u5bbd");
    combbl.addItem("25%");
    combbl.addItem("50%");
    combbl.addItem("75%");
    combbl.addItem("100%");
    combbl.addItem("150%");
    combbl.addItem("200%");
    // Reacting only to SELECTED skips the matching DESELECTED event, so each choice triggers one
    // resize.
    combbl.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          combbl_itemStateChanged(e);
        }
      }
    });
    // Controls stay disabled until the pages of a file have been built.
    settoolbar(false);
  }

  /**
   * 1 while Ctrl is held, otherwise 0; written by CapListener and read by the mouse wheel handler.
   */
  int ctrlDown = 0;
  int jbv = 0;
  CapListener capListener = new CapListener();

  // The listener sets ctrlDown while Ctrl is held. The toolkit holds it, and through it this panel,
  // only while the panel is in a shown window.
  public void addNotify() {
    super.addNotify();
    Toolkit.getDefaultToolkit().addAWTEventListener(capListener, AWTEvent.KEY_EVENT_MASK);
  }

  public void removeNotify() {
    super.removeNotify();
    Toolkit.getDefaultToolkit().removeAWTEventListener(capListener);
  }

  /**
   * The mask given in addNotify limits the delivered events to key events, so the cast to KeyEvent
   * holds.
   */
  class CapListener implements AWTEventListener {
    public void eventDispatched(AWTEvent ae) {
      if (((KeyEvent) ae).getKeyCode() == KeyEvent.VK_CONTROL) {
        ctrlDown = ae.getID() == KeyEvent.KEY_PRESSED ? 1 : 0;
      }
    }
  }

  /**
   * Enables or disables the paging and zoom controls as a group; the open button is not part of
   * it.
   */
  void settoolbar(boolean flag) {
    btnfirst.setEnabled(flag);
    btnprior.setEnabled(flag);
    btnnext.setEnabled(flag);
    btnlast.setEnabled(flag);
    combpage.setEnabled(flag);
    combbl.setEnabled(flag);
    btnJ.setEnabled(flag);
    btnA.setEnabled(flag);
  }

  /**
   * The maximum is twice the page count because building the page views and building the
   * thumbnails each advance the bar by about pageCount steps: with 10 pages the range is 0 to 20,
   * the views set 0 to 9 and the PDF thumbnails 11 to 20.
   */
  void setjpb() {
    jpb.setVisible(true);
    jpb.setMinimum(0);
    jpb.setMaximum(pageCount * 2);
  }

  /**
   * Fills the box with Integer page numbers before attaching the listener, so the selection made
   * when the first item is added does not trigger a scroll.
   */
  void setpageCount() {
    for (int i = 1; i < pageCount + 1; i++) {
      this.combpage.addItem(i);
    }
    it = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          int pc;
          try {
            // Items from the list are Integers and typed entries are Strings; toString covers
            // both.
            pc = Integer.parseInt(combpage.getSelectedItem().toString());
          } catch (NumberFormatException ex) {
            // Typed text that is no page number gives way to the page at the top of the view.
            combpage.removeItemListener(it);
            // For example, a scroll value of 2000 with pages 800 high selects 2000 / 800 + 1 = 3.
            combpage.setSelectedItem(jb.getValue() / showImageH + 1);
            combpage.addItemListener(it);
            return;
          }
          // Scrolls to the top of the chosen page: page 3 with pages 800 high gives 1600.
          jb.setValue(showImageH * (pc - 1));
          // Rendering runs off the event thread; concurrent passes queue on the mapPnl lock inside
          // showImg.
          new Thread() {
            public void run() {
              showImg();
              interrupt();
            }
          }.start();
        }
      }
    };
    combpage.addItemListener(it);
  }

  /**
   * Gives each thumbnail in view a 150 by 200 scaled image if it has none and clears the image of
   * every thumbnail out of view, so only visible thumbnails hold pixels.
   */
  void showSltImg() {
    // Visibility is measured against sltrct, fixed when the pages were built.
    Vector<Integer> pi = getSltPageIndex();

    for (int j = 1; j < pageCount + 1; j++) {
      if (pi.contains(j)) {
        pnlSlt pv = mapSltPnl.get(j);
        if (pv.im == null) {
          BufferedImage ai = null;
          if ("pdf".equalsIgnoreCase(getExtension(fileName))) {

            GoodScaleImage gs = new GoodScaleImage();
            ai = gs.getFasterScaledInstance(pv.getPageBif(j), 150, 200,
                                            RenderingHints.
                                            VALUE_INTERPOLATION_BILINEAR, true);
          } else if ("tif".equalsIgnoreCase(getExtension(fileName)) ||
                     "tiff".equalsIgnoreCase(getExtension(fileName))) {
            GoodScaleImage gs = new GoodScaleImage();
            ai = gs.getFasterScaledInstance(pv.getPageTifBif(j), 150, 200,
                                            RenderingHints.
                                            VALUE_INTERPOLATION_BILINEAR, true);
          }
          pv.setIm(new ImageIcon(ai).getImage());
          pv.addImg();
        }
      } else {
        pnlSlt pv = mapSltPnl.get(j);
        if (pv.im != null) {
          pv.im = null;
          pv.labImg.setIcon(null);
        }
      }
    }
  }

  /**
   * Renders visible pages that have no image yet and releases the image of every page out of view.
   * One call at a time, so that no thread releases a page by a view that has moved since.
   */
  void showImg() {
    synchronized (mapPnl) {
      // Taking the visible pages inside the lock makes each pass act on the view as it stands when
      // that pass runs.
      Vector<Integer> pi = getPageIndex();
      for (int j = 1; j < pageCount + 1; j++) {
        if (pi.contains(j)) {
          pnlView pv = mapPnl.get(j);
          // A null bi marks a page that is not rendered, so pages already in view are not decoded
          // again.
          if (pv.bi == null) {
            BufferedImage bf = null;
            if ("pdf".equalsIgnoreCase(getExtension(fileName))) {
              bf = pv.getPageBif();
            } else if ("tif".equalsIgnoreCase(getExtension(fileName)) ||
                       "tiff".equalsIgnoreCase(getExtension(fileName))) {
              bf = pv.getPageTifBifs();
            }
            // The full-size image is kept in bi so zoomimg can rescale it without decoding again;
            // only the scaled copy is shown.
            pv.setPageBfi(bf);
            Image im = getImg(bf);
            pv.addImg(im);
          }
        } else {
          pnlView pv = mapPnl.get(j);
          if (pv.bi != null) {
            // Clearing bi marks the page as unrendered, so it is decoded again when it scrolls
            // back into view.
            pv.bi = null;
            pv.removeImg();
          }
        }
      }
    }
  }

  /**
   * Fits a landscape image to the page pane's width and any other image to its height, keeping the
   * proportion. A 1000 by 800 image in a pane 600 wide gives 600 by 800*600/1000 = 480; an 800 by
   * 1000 image in a pane 700 high gives 700*800/1000 = 560 by 700. Only showImageW and showImageH
   * are stored.
   */
  void setimgsize(BufferedImage bi) {
    int pw = 0;
    int ph = 0;
    int iw = bi.getWidth();
    int ih = bi.getHeight();
    int w = 0;
    int h = 0;
    if (iw > ih) {
      pw = jScrollPane1.getWidth();
      w = pw;
      double du = mul(ih, pw);
      // Eight decimal places, then the cast truncates toward zero.
      double d = div(du, iw, 8);
      h = (int) d;
      ph = h;
    } else {
      ph = jScrollPane1.getHeight();
      h = ph;
      double du = mul(ph, iw);
      double d = div(du, ih, 8);
      w = (int) d;
      pw = w;
    }
    showImageW = w;
    showImageH = h;
  }

  /**
   * Scales to the shared display size, so every page is drawn at the same width and height
   * whatever its own proportion.
   */
  Image getImg(BufferedImage bf) {
    GoodScaleImage gs = new GoodScaleImage();
    BufferedImage ai = gs.getFasterScaledInstance(bf, showImageW, showImageH,
                                                  RenderingHints.
                                                  VALUE_INTERPOLATION_BILINEAR,
                                                  true);
    return new ImageIcon(ai).getImage();
  }

  /**
   * Adds bigbl times the initial size, but only while the height is at most 2000, so the last step
   * can end above 2000. With an initial 600 by 800 and bigbl 0.15, each step adds 90 by 120.
   */
  void bigimg() {
    double w = mul(bigbl, initImageW);
    double h = mul(bigbl, initImageH);
    if (showImageH <= 2000) {
      showImageW = showImageW + (int) w;
      showImageH = showImageH + (int) h;
    }
  }

  void smimg() {
    // With an initial 600 by 800 and smbl 0.15, each step removes 90 by 120.
    double w = mul(smbl, initImageW);
    double h = mul(smbl, initImageH);
    // Shrinks by a fixed fraction of the initial size only while the height is at least 500, so
    // one step can end below 500, and never by a step as large as the shown size.
    if (showImageH >= 500 && showImageW > (int) w && showImageH > (int) h) {
      showImageW = showImageW - (int) w;
      showImageH = showImageH - (int) h;
    }
  }

  /**
   * Returns the lowercased text after the last dot, or null when there is no dot, the dot is the
   * first character or the dot is the last: "scan.TIF" gives "tif". Callers compare with
   * "pdf".equalsIgnoreCase(...), so a null result simply matches no type.
   */
  public static String getExtension(String name) {
    String ext = null;
    int i = name.lastIndexOf('.');
    if (i > 0 && i < name.length() - 1) {
      ext = name.substring(i + 1).toLowerCase();
    }
    return ext;
  }

  // waits until the panel is laid out, then builds the split view and loads the file
  public void s() {
    new Thread() {
      public void run() {
        while (getWidth() < 200) {
          System.out.println("xxxxxxxxxxxxxxxxxxxx");
        }
        // Page column on the left, thumbnails on the right, with the divider placed to leave 200
        // pixels for the thumbnails.
        jSplitPane1.add(jPanel4, JSplitPane.LEFT);
        jSplitPane1.add(jPanel3, JSplitPane.RIGHT);
        jSplitPane1.getRightComponent().setMinimumSize(new Dimension(200, 10));
        jSplitPane1.setDividerLocation(jPanel1.getBounds().width - 200);
        jPanel1.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.repaint();
        jSplitPane1.revalidate();
        jPanel1.repaint();
        jPanel1.revalidate();
        // Lays the split view out now: setsiz reads pnl1's height before the EDT may get to it.
        jPanel1.validate();
        // Disabling the open button keeps the file from being loaded twice into the same panel.
        jButton2.setEnabled(false);
        labname.setText(fileName);
        // For a PDF the page views and the thumbnails are built on two threads at once, both
        // rendering through the shared decoder; the toolbar is enabled once the page views exist,
        // without waiting for the thumbnails.
        if ("pdf".equalsIgnoreCase(getExtension(fileName))) {
          setpdfRead();
          // A PDF that cannot be read has no pages: nothing loads and the controls stay off.
          if (pageCount == 0) {
            return;
          }
          new Thread() {
            public void run() {
              initPDF();
              settoolbar(true);
              interrupt();
            }
          }.start();
          new Thread() {
            public void run() {
              initSlt();
              interrupt();
            }
          }.start();
        } else if ("tif".equalsIgnoreCase(getExtension(fileName)) ||
                   "tiff".equalsIgnoreCase(getExtension(fileName))) {
          // For a TIFF the page views and then the thumbnails are built one after the other on one
          // thread, and the toolbar waits for both.
          setTifRead();
          
          new Thread() {
            public void run() {
              initTIF();
              initTifSlt();
              settoolbar(true);
              interrupt();
            }
          }.start();
        }
      }
    }.start();

  }

  /**
   * Handler of the open button; it starts the whole load.
   */
  public void jButton2_actionPerformed(ActionEvent e) {
    s();
  }

  // counts the pages of the TIFF file
  void setTifRead() {
    // Counts by stepping the canvas through its images, starting at 1 for the first, and leaves
    // the canvas on the last image; initTifSlt rewinds it with firstImage.
    jCanvas.setImagePath(filePath);
    int NO = 1;
    while (jCanvas.hasNextImage()) {
      jCanvas.nextImage();
      NO++;
    }
    pageCount = NO;
    labpageCount.setText(" of " + pageCount);
    System.out.println(NO);
  }

  /**
   * On any exception pageCount stays 0 and the page label is left unchanged, which makes s() stop
   * before building anything.
   */
  void setpdfRead() {
    try {
      pdfDecoder.openPdfFile(filePath);
      pdfDecoder.setPageParameters(2,2);
      pageCount = pdfDecoder.getPageCount();
      labpageCount.setText(" of " + pageCount);
    } catch (Exception ew) {
      ew.printStackTrace();
    }
  }

  // builds the page views for a TIFF file, rendering only the first page
  void initTIF() {
    // Every page gets an empty view; only page 1 is decoded here, and its size sets the shared
    // display size through setsiz before its view is sized. showImg fills the other pages later as
    // they come into view.
    setjpb();
    int pc = this.pageCount;

    for (int i = 1; i < pc + 1; i++) {
      jpb.setValue(i - 1);
      pnlView pv = new pnlView(this, i);
      pv.setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, c));
      if (i == 1) {
        pv.setPageBfi(pv.getFirstTifBif());
        pv.setsiz();
        pv.setPreferredSize(new Dimension(showImageW, showImageH));
        Image im = getImg(pv.bi);
        pv.addImg(im);
      }
      // Registering in mapPnl before adding to pn keeps page numbers and the grid order aligned.
      addMap(i, pv);
      pn.add(pv);
    }
    // The column height is page height times page count, which is what the scroll arithmetic in
    // navigation relies on.
    pn.setPreferredSize(new Dimension(showImageW, showImageH * pageCount));
    pn.revalidate();
    pnl1.revalidate();
    defrct.setBounds(0, pn.getLocationOnScreen().y, showImageW,
                     pnl1.getBounds().height);
    // The page box is filled only after all views exist, so a selection always finds its page.
    setpageCount();
    jb.repaint();
    jb.revalidate();
    jScrollPane1.repaint();
    jScrollPane1.revalidate();
    border1 = BorderFactory.createMatteBorder(3, 3, 3, 3, Color.red);
    border2 = BorderFactory.createMatteBorder(3, 3, 3, 3, c);
    // Thumbnail visibility is tested against this screen rectangle from now on.
    sltrct.x = jPanel5.getLocationOnScreen().x;
    sltrct.y = jPanel5.getLocationOnScreen().y;
    sltrct.width = jPanel5.getBounds().width;
    sltrct.height = jPanel5.getBounds().height;
    jScrollPane1.addMouseWheelListener(new MouseWheelListener() {
      public void mouseWheelMoved(MouseWheelEvent e) {
        jScrollPane1_mouseWheelMoved(e);
      }
    });

    // After the user drags the scroll bar, the page box is set to the topmost visible page and the
    // newly visible pages are rendered; the listener is detached so this selection does not scroll
    // again.
    MouseListener jbAction = new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        Vector<Integer> pi = getPageIndex();
        combpage.removeItemListener(it);
        combpage.setSelectedItem(pi.get(0));
        showImg();
        combpage.addItemListener(it);
      }
    };
    jb.addMouseListener(jbAction);
    // The view opens on page 1, so "prior" starts disabled.
    btnprior.setEnabled(false);
  }

  // builds the page views for a PDF file, rendering only the first page
  void initPDF() {
    setjpb();
    // The page count is read from the decoder again here; page 1 is decoded through getPageBif and
    // sets the shared display size, as in initTIF.
    int pc = getpdfPage();

    for (int i = 1; i < pc + 1; i++) {
      jpb.setValue(i - 1);
      pnlView pv = new pnlView(this, i);
      pv.setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, c));
      if (i == 1) {
        pv.setPageBfi(pv.getPageBif());
        pv.setsiz();
        pv.setPreferredSize(new Dimension(showImageW, showImageH));
        Image im = getImg(pv.bi);
        pv.addImg(im);
      }
      addMap(i, pv);
      pn.add(pv);
    }
    pn.setPreferredSize(new Dimension(showImageW, showImageH * pageCount));
    pn.revalidate();
    pnl1.revalidate();
    defrct.setBounds(0, pn.getLocationOnScreen().y, showImageW,
                     pnl1.getBounds().height);
    setpageCount();
    jb.repaint();
    jb.revalidate();
    jScrollPane1.repaint();
    jScrollPane1.revalidate();
    border1 = BorderFactory.createMatteBorder(3, 3, 3, 3, Color.red);
    border2 = BorderFactory.createMatteBorder(3, 3, 3, 3, c);
    sltrct.x = jPanel5.getLocationOnScreen().x;
    sltrct.y = jPanel5.getLocationOnScreen().y;
    sltrct.width = jPanel5.getBounds().width;
    sltrct.height = jPanel5.getBounds().height;
    jScrollPane1.addMouseWheelListener(new MouseWheelListener() {
      public void mouseWheelMoved(MouseWheelEvent e) {
        jScrollPane1_mouseWheelMoved(e);
      }
    });

    MouseListener jbAction = new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        Vector<Integer> pi = getPageIndex();
        combpage.removeItemListener(it);
        combpage.setSelectedItem(pi.get(0));
        showImg();
        combpage.addItemListener(it);
      }
    };
    jb.addMouseListener(jbAction);
    btnprior.setEnabled(false);
  }

  void initTifSlt() {
    // Rewinds the canvas, which setTifRead left on the last image. Thumbnail 1 is drawn into a
    // TYPE_INT_BGR BufferedImage and scaled to 150 by 200.
    jCanvas.firstImage();
    pnlSlt ps1 = new pnlSlt(this, 1);
    jCanvas.firstImage();
    Image image1 = jCanvas.getImage();
    BufferedImage bi1 = new BufferedImage(image1.getWidth(null),
                                          image1.getHeight(null),
                                          BufferedImage.TYPE_INT_BGR);
    Graphics2D g221 = bi1.createGraphics();
    g221.drawImage(image1, 0, 0, null);
    GoodScaleImage gs1 = new GoodScaleImage();
    BufferedImage ai1 = gs1.getFasterScaledInstance(bi1, 150, 200,
                                                    RenderingHints.
                                                    VALUE_INTERPOLATION_BILINEAR,
                                                    true);
    Image im1 = new ImageIcon(ai1).getImage();
    ps1.setIm(im1);
    try {
      // Errors while building a thumbnail panel are ignored and the panel is still added.
      ps1.jbInit();
    } catch (Exception ex) {
    }
    jPanel5.add(ps1);
    jPanel5.repaint();
    jPanel5.revalidate();
    mapSltPnl.put(1, ps1);
    System.out.println(image1.getWidth(null));
    // a counts the thumbnails added so far; each step advances the canvas and builds thumbnail a +
    // 1. Only pages 2 to 4 (a up to 3) get an image now, so the first four thumbnails show at once
    // and the rest wait for showSltImg.
    int a = 1;
    while (jCanvas.hasNextImage()) {
      pnlSlt ps = new pnlSlt(this, a + 1);
      jpb.setValue(pageCount + a + 1);
      jCanvas.nextImage();
      if (a <= 3) {
        Image image = jCanvas.getImage();
        BufferedImage bi = new BufferedImage(image.getWidth(null),
                                             image.getHeight(null),
                                             BufferedImage.TYPE_INT_BGR);
        Graphics2D g22 = bi.createGraphics();
        g22.drawImage(image, 0, 0, null);
        GoodScaleImage gs = new GoodScaleImage();
        BufferedImage ai = gs.getFasterScaledInstance(bi, 150, 200,
            RenderingHints.
            VALUE_INTERPOLATION_BILINEAR,
            true);
        Image im = new ImageIcon(ai).getImage();
        ps.setIm(im);
      }
      try {
        ps.jbInit();
      } catch (Exception ex) {
      }
      jPanel5.add(ps);
      jPanel5.repaint();
      jPanel5.revalidate();
      mapSltPnl.put(a + 1, ps);
      a++;
    }
    // Thumbnails are refreshed after a wheel turn or a release on the thumbnail scroll bar.
    jScrollPane2.addMouseWheelListener(new MouseWheelListener() {
      public void mouseWheelMoved(MouseWheelEvent e) {
        showSltImg();
      }
    });
    MouseListener sltAction = new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        showSltImg();
      }
    };
    jbslt.addMouseListener(sltAction);
  }

  /**
   * Pages 1 to 4 get their 150 by 200 image up front; the others are added empty and filled by
   * showSltImg when they scroll into view.
   */
  void initSlt() {
    for (int i = 1; i < pageCount + 1; i++) {
      jpb.setValue(pageCount + i);
      BufferedImage bf = null;
      pnlSlt ps = new pnlSlt(this, i);
      if (i == 1 || i == 2 || i == 3||i==4) {
        try {
          // The decoder's getPageAsImage is synchronized, so this waits while the page view thread
          // is rendering.
          bf = pdfDecoder.getPageAsImage(i);
        } catch (PdfException e1) {
          e1.printStackTrace();
        }
        GoodScaleImage gs = new GoodScaleImage();
        BufferedImage ai = gs.getFasterScaledInstance(bf, 150, 200,
            RenderingHints.
            VALUE_INTERPOLATION_BILINEAR,
            true);
        Image im = new ImageIcon(ai).getImage();
        ps.setIm(im);
      }
      try {
        ps.jbInit();
      } catch (Exception ex) {
      }
      jPanel5.add(ps);
      jPanel5.repaint();
      jPanel5.revalidate();
      mapSltPnl.put(i, ps);

    }
    jScrollPane2.addMouseWheelListener(new MouseWheelListener() {
      public void mouseWheelMoved(MouseWheelEvent e) {
        showSltImg();
      }
    });
    MouseListener sltAction = new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        showSltImg();
      }
    };
    jbslt.addMouseListener(sltAction);
  }

  /**
   * Goes through Double.toString so a value such as 0.15 divides as its decimal text, then rounds
   * half up to scale places: div(15, 100, 2) is 0.15 and div(1, 3, 2) is 0.33. A v2 of 0 makes
   * BigDecimal throw ArithmeticException.
   */
  public static double div(double v1, int v2, int scale) {
    BigDecimal b1 = new BigDecimal(Double.toString(v1));
    BigDecimal b2 = new BigDecimal(Double.toString(v2));
    return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  /**
   * Exact decimal product converted back to double: mul(0.15, 600) is 90.0.
   */
  public static double mul(double v1, int v2) {
    BigDecimal b1 = new BigDecimal(Double.toString(v1));
    BigDecimal b2 = new BigDecimal(Double.toString(v2));
    return b1.multiply(b2).doubleValue();
  }

  /**
   * Treats each thumbnail as a 170 by 135 box at its screen position and keeps those that meet
   * sltrct. Keys are read from 1 to the map size, and getLocationOnScreen needs the thumbnails to
   * be showing.
   */
  Vector<Integer> getSltPageIndex() {
    Vector<Integer> v = new Vector<Integer>();

    for (int i = 1; i < this.mapSltPnl.size() + 1; i++) {
      Rectangle rct = new Rectangle();
      rct.x = this.mapSltPnl.get(i).getLocationOnScreen().x;
      rct.y = this.mapSltPnl.get(i).getLocationOnScreen().y;
      rct.width = 170;
      rct.height = 135;
      if (sltrct.intersects(rct)) {
        v.addElement(i);
      }
    }
    return v;
  }

  // pages currently visible in the view area
  Vector<Integer> getPageIndex() {
    // Recomputed on each call, so the visible area follows resizing of the page pane.
    defrct.x = jPanel4.getLocationOnScreen().x;
    defrct.y = jPanel4.getLocationOnScreen().y;
    defrct.width = jPanel4.getBounds().width;
    defrct.height = jPanel4.getBounds().height;
    Vector<Integer> v = new Vector<Integer>();
    // Each page is assumed to be showImageW by showImageH; pages are checked in ascending order,
    // so the first element is the topmost visible page.
    for (int i = 1; i < this.mapPnl.size() + 1; i++) {
      Rectangle rct = new Rectangle();
      rct.x = this.mapPnl.get(i).getLocationOnScreen().x;
      rct.y = this.mapPnl.get(i).getLocationOnScreen().y;
      rct.width = this.showImageW;
      rct.height = this.showImageH;
      if (defrct.intersects(rct)) {
        v.addElement(i);
      }
    }
    return v;
  }

  /**
   * Applies the current display size. The scroll value is scaled by new column height over pnl1's
   * current height to keep the relative position: 10 pages now 960 high give 9600, with pnl1 at
   * 8000 the ratio is 1.2, and a scroll value of 2000 becomes 2400.
   */
  void zoomimg() {
    // Taken before the scroll moves, so the pages rescaled first are the ones visible before the
    // zoom.
    Vector<Integer> pi = getPageIndex();
    int ac = this.showImageH * this.pageCount;
    double w = div(ac, this.pnl1.getHeight(), 8);
    int jbc = jb.getValue();
    jb.setValue((int) mul(w, jbc));
    new Thread() {
      public void run() {
        // Rescales each of those pages to the new size, decoding it again first if its image had
        // been released.
        for (int i = 0; i < pi.size(); i++) {
          int pc = pi.get(i);
          BufferedImage bi = mapPnl.get(pc).bi;
          if (bi == null) {
            if ("pdf".equalsIgnoreCase(getExtension(fileName))) {
              bi = mapPnl.get(pc).getPageBif();
            } else if ("tif".equalsIgnoreCase(getExtension(fileName)) ||
                       "tiff".equalsIgnoreCase(getExtension(fileName))) {
              bi = mapPnl.get(pc).getPageTifBifs();
            }
            mapPnl.get(pc).setPageBfi(bi);
          }
          Image img = getImg(bi);
          mapPnl.get(pc).lab.setIcon(new ImageIcon(img));
        }
        // The pages out of view let go of their image of the old size.
        showImg();
        // Setting the column size last gives the scroll range the new total height.
        pn.setPreferredSize(new Dimension(showImageW, showImageH * pageCount));
        pn.repaint();
        pn.revalidate();

      }
    }.start();
  }

  public void jScrollPane1_mouseWheelMoved(MouseWheelEvent e) {
    Vector<Integer> pi = getPageIndex();
    // When ctrlDown is 1 the wheel zooms (down shrinks, up enlarges) instead of scrolling.
    // Otherwise it scrolls and keeps the page box in step with the topmost visible page, falling
    // back to page 1 when none is visible.
    if (ctrlDown == 1) {
      // Turning wheel scrolling off keeps the same Ctrl+wheel turn from scrolling the page as
      // well.
      jScrollPane1.setWheelScrollingEnabled(false);
      if (e.getWheelRotation() > 0) {
        smimg();
        zoomimg();
      } else {
        bigimg();
        zoomimg();

      }
    } else {
      combpage.removeItemListener(it);
      jScrollPane1.setWheelScrollingEnabled(true);
      if (pi.isEmpty()) {
        combpage.setSelectedItem(1);
      } else {
        combpage.setSelectedItem(pi.get(0));
      }
      showImg();
      combpage.addItemListener(it);
    }
  }

  /**
   * Item 0 fits the page height to the page view and item 1 the page width, keeping the first
   * page's proportion. Any other choice, typed ones such as "80" included, is that percentage of
   * the first page's size.
   */
  public void combbl_itemStateChanged(ItemEvent e) {
    int vw = jScrollPane1.getViewport().getWidth();
    int vh = jScrollPane1.getViewport().getHeight();
    if (combbl.getSelectedIndex() == 0) {
      // An initial 600 by 800 page in a viewport 700 high gives 600*700/800 = 525 by 700.
      showImageH = vh;
      showImageW = (int) div(mul(initImageW, vh), initImageH, 8);
    } else if (combbl.getSelectedIndex() == 1) {
      showImageW = vw;
      showImageH = (int) div(mul(initImageH, vw), initImageW, 8);
    } else {
      // "80%" or a typed "80" gives 80, so an initial 600 by 800 becomes 480 by 640. Text that is
      // not a number makes parseInt throw NumberFormatException before any size changes.
      int a = Integer.parseInt(combbl.getSelectedItem().toString().replaceAll("%", ""));
      showImageW = (int) div(mul(a, initImageW), 100, 8);
      showImageH = (int) div(mul(a, initImageH), 100, 8);
    }
    zoomimg();
  }

  int getpdfPage() {
    return pdfDecoder.getPageCount();
  }

  void addMap(int page, pnlView pnl) {
    mapPnl.put(page, pnl);
  }

  public void btnprior_actionPerformed(ActionEvent e) {
    // The target is the page before the selected one, page 1 at the least. Reaching page 1 disables
    // "prior", and "next" is enabled again.
    final int pc = Math.max(Integer.parseInt(combpage.getSelectedItem().toString()) - 1, 1);
    if (pc == 1) {
      btnprior.setEnabled(false);
    }
    btnnext.setEnabled(true);
    // Scrolls to the top of the target page; the listener is detached so setting the box does not
    // scroll again.
    jb.setValue(showImageH * (pc - 1));
    combpage.removeItemListener(it);
    combpage.setSelectedItem(pc);
    combpage.addItemListener(it);
    new Thread() {
      public void run() {
        showImg();
        interrupt();
      }
    }.start();
  }

  public void btnnext_actionPerformed(ActionEvent e) {
    // The target is the page after the selected one, the last page at the most. Reaching the last
    // page disables "next".
    final int pc = Math.min(Integer.parseInt(combpage.getSelectedItem().toString()) + 1, pageCount);
    if (pc == this.pageCount) {
      btnnext.setEnabled(false);
    }
    // Moving forward always leaves a previous page, so "prior" is enabled.
    btnprior.setEnabled(true);
    jb.setValue(showImageH * (pc - 1));
    combpage.removeItemListener(it);
    combpage.setSelectedItem(pc);
    combpage.addItemListener(it);
    new Thread() {
      public void run() {
        showImg();
        interrupt();
      }
    }.start();
  }

  /**
   * Returns to the top: "next" is enabled, "prior" disabled, the scroll value set to 0 and page 1
   * selected without firing the page box listener.
   */
  public void btnfirst_actionPerformed(ActionEvent e) {
    btnnext.setEnabled(true);
    btnprior.setEnabled(false);
    jb.setValue(0);
    combpage.removeItemListener(it);
    combpage.setSelectedItem(1);
    combpage.addItemListener(it);
    new Thread() {
      public void run() {
        showImg();
        interrupt();
      }
    }.start();
  }

  public void btnlast_actionPerformed(ActionEvent e) {
    btnnext.setEnabled(false);
    btnprior.setEnabled(true);
    final int pc = pageCount;
    // Top of the last page: 12 pages 800 high give 800 * 11 = 8800.
    jb.setValue(showImageH * (pc - 1));
    combpage.removeItemListener(it);
    combpage.setSelectedItem(pc);
    combpage.addItemListener(it);
    new Thread() {
      public void run() {
        showImg();
        interrupt();
      }
    }.start();
  }


}
