// A stand-in for the browser's Java plug-in: it does the host's part for applet_edugraphe and no more.
// The argument is a page written by File > Save As > .html (its fichier parameter is read), or else the
// fichier parameter itself (commands joined by ':'); without one the applet draws its default drawing.
//   java -cp target/edugraphe.jar exemple/hoteapplet.java page.html
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("removal")
public class hoteapplet {

  public static void main(String[] args) throws Exception {
    String a = args.length > 0 ? args[0] : null, fichier = a;
    boolean page = a != null && a.endsWith(".html");
    Path p = Path.of(page ? a : "").toAbsolutePath();
    if (page) {
      String s = Files.readString(p);
      int i = s.indexOf("value=\"", s.indexOf("name=\"fichier\"")) + 7;
      fichier = s.substring(i, s.indexOf('"', i));
    }
    URL doc = p.toUri().toURL(), base = page ? p.getParent().toUri().toURL() : doc;
    String f = fichier;
    applet_edugraphe A = new applet_edugraphe();
    A.setStub(new AppletStub() {
      public boolean isActive() {return true;}
      public URL getDocumentBase() {return doc;}
      public URL getCodeBase() {return base;}
      public String getParameter(String name) {return name.equals("fichier") ? f : null;}
      public AppletContext getAppletContext() {return null;}
      public void appletResize(int w, int h) {}
    });
    SwingUtilities.invokeLater(() -> {
      JFrame F = new JFrame(page ? p.getFileName().toString() : "applet_edugraphe");
      F.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      F.add(A);
      F.setSize(700, 500);
      A.init();
      F.setVisible(true);
      A.start();
    });
  }
}
