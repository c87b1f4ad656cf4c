/*
 * Chooses a viewer panel from the file's extension: pdf, tif and tiff go to PnlFj with a grey
 * background colour, and jpg, png and jpeg go to PnlJpg. Any other file gets a question-icon
 * message and is passed to the desktop's associated application, with a warning box if that
 * throws. f keeps the chosen viewer, and openFile() calls its s() to start loading.
 */
package doctest;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.io.File;

import javax.swing.JPanel;

public class PnlShowImage  extends JPanel {
	private BorderLayout borderLayout1 = new BorderLayout();
    String filePath = "";
    Color c = new Color(190,190,190);
    public Object f = null;
    String extName = null;
    public PnlShowImage(String filePath) {
         try {
             this.filePath = filePath;
             extName = getExtension(new File(this.filePath).getName());
             jbInit();
         }
         catch(Exception exception) {
             exception.printStackTrace();
         }
     }

    /**
     * Returns the lowercased text after the last dot, for example "jpg" for "Scan.JPG". It returns
     * null when there is no dot, when the name starts with its only dot, or when the name ends in
     * a dot. A null never matches any branch below.
     */
    public static String getExtension(String s) {
        String ext = null;
        int i = s.lastIndexOf('.');
        if (i > 0 && i < s.length() - 1)
            ext = s.substring(i + 1).toLowerCase();
        return ext;
    }
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        if ("pdf".equalsIgnoreCase(extName)){
            f = new PnlFj(filePath, c);
            this.add((PnlFj)f,BorderLayout.CENTER);
        }
        else if ("tif".equalsIgnoreCase(extName)||"tiff".equalsIgnoreCase(extName)) {
            f =  new PnlFj(filePath,c);
            this.add((PnlFj)f,BorderLayout.CENTER);
        }
        else if ("jpg".equalsIgnoreCase(extName)||"png".equalsIgnoreCase(extName)||"jpeg".equalsIgnoreCase(extName)){
            f = new PnlJpg(filePath);
            this.add((PnlJpg)f,BorderLayout.CENTER);
        }
        else{
            new Msgbox(2,"提示","该文件需要通过本地已经安装的应用程序打开！");
            try {
                // open with the application associated to the file type
                Desktop.getDesktop().open(new File(filePath));
            }
            catch (Exception ess) {
                new Msgbox(1,"查看原文","打开原文失败！");
            }
        }
    }
    /**
     * An unrecognised extension leaves f null, and no branch here reads it.
     */
    public void openFile(){
        if ("pdf".equalsIgnoreCase(extName))
            ((PnlFj)f).s();
        else if ("tif".equalsIgnoreCase(extName)||"tiff".equalsIgnoreCase(extName))
            ((PnlFj)f).s();
        else if ("jpg".equalsIgnoreCase(extName)||"png".equalsIgnoreCase(extName)||"jpeg".equalsIgnoreCase(extName))
            ((PnlJpg)f).s();
    }
}
