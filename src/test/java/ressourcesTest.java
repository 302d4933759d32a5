import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The bundle's action numbers, the icons, the Help and About windows, and the EPS export. */
public class ressourcesTest {

  @Test public void chaqueActionPorteSaPlace() {
    for (int i = 0; i < zone.actionString.length; i++)
      assertEquals(zone.actionString[i], i+1, Integer.parseInt(dessin.extract(zone.actionString[i])[2]));
  }

  @Test public void chaqueIconeExiste() {
    for (String n : zone.iconString) assertNotNull(n, edugraphe.class.getResource("images/"+n+".png"));
    assertNotNull(edugraphe.class.getResource("images/appicon.png"));
  }

  @Test public void aideEtAProposSOuvrent() throws Exception {
    zone Z = demarrage.programme();
    demarrage.action("help");
    assertTrue(Z.H.isVisible());
    assertEquals("Aide d'edugraphe", Z.H.getTitle());
    // The page loads in the background: its last command line ends it.
    javax.swing.text.Document d = Z.H.page.getDocument();
    for (long fin = System.currentTimeMillis()+5000; !d.getText(0, d.getLength()).contains("text(x, y, décor")
        && System.currentTimeMillis() < fin; ) Thread.sleep(20);
    assertTrue(d.getText(0, d.getLength()).contains("text(x, y, décor"));
    demarrage.action("help");
    assertFalse(Z.H.isVisible());
    demarrage.action("about");
    assertTrue(Z.B.isVisible());
    demarrage.edt(() -> Z.B.setVisible(false));
  }

  // The whole drawing in memory (File > Save As > .eps), then a part of it in a file (Photo).
  @Test public void exportEps() throws Exception {
    zone Z = demarrage.programme();
    File f = File.createTempFile("photo", ".eps");
    f.deleteOnExit();
    String[] eps = new String[1];
    demarrage.edt(() -> {
      try {
        EpsGraphics2D g = new EpsGraphics2D();
        g.clipRect(0, 0, dessin.W, dessin.H);
        Z.drawShapes(g);
        eps[0] = g.toString();
        g = new EpsGraphics2D("photo.eps", f, 10, 20, 110, 70);
        g.setClip(10, 20, 100, 50);
        Z.drawShapes(g);
        g.close();
      } catch (Exception e) {throw new RuntimeException(e);}
    });
    assertTrue(eps[0].startsWith("%!PS-Adobe"));
    assertTrue(eps[0].contains("%%BoundingBox: 0 0 "+dessin.W+" "+dessin.H));
    assertTrue(eps[0].contains("stroke"));
    assertTrue(eps[0].trim().endsWith("%%EOF"));
    String photo = Files.readString(f.toPath());
    assertTrue(photo.startsWith("%!PS-Adobe") && photo.contains("%%BoundingBox: 0 0 100 50"));
    // The clip's corner (10,20) is the page's top left: the library alone would put it 20 lower.
    assertTrue(photo.contains("-10.0 50.0 translate") && photo.contains("10.0 -0.0 moveto"));
    assertTrue(photo.trim().endsWith("%%EOF"));
  }
}
