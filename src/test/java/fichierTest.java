/*
 * Drives the program's start and its File menu end to end through demarrage. It covers launching
 * with a .tsm file, saving and reopening, exporting PNG, HTML and EPS, taking a photo, printing,
 * and showing the About box. The main thread triggers an action while a helper thread answers the
 * shared file chooser by choosing a name and a filter. Each test starts the program with
 * demarrage.programme or demarrage.lance, because zone.GR, fields of dessin and fx are static and
 * shared.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The starts and the File menu, as a user reaches them. */
public class fichierTest {

  /** A drawing with every kind of object, as a .tsm file holds it. */
  static final String[] OBJETS = {
    "courbe(x^2/4-1,x,-3.0,3.0,true,false,0,[f],true,0,0,255)",
    "pointsurcourbe(1.0,-0.75,0,true,false,0,[M],true,255,0,0,255,0,0)",
    "pointlibre(-4.0,2.0,true,false,0,[A],true,255,0,0,255,200,200)",
    "pointlibre(2.0,3.0,true,false,0,[B],true,255,0,0,255,200,200)",
    "droite(2,2,3,true,false,0,[d],true,0,100,0)",
    "droite(1,2,0.0,-1.0,true,false,0,[],true,0,100,0)",
    "droite(0,y=-x+1,true,false,0,[],true,0,100,0)",
    "tangente(0,0,2.0,0.0,true,false,0,[T],true,200,0,200)",
    "tangente(1,1,true,false,0,[],true,200,0,200)",
    "pointinter(0.5,0.5,6,0,true,false,0,[I],true,140,0,140,235,190,235)",
    "suiterec(0,2.5,0.0,true,true,5,[u],true,200,100,0,200,100,0)",
    "suitegen(2*y+1,0,1.0,true,true,4,[v],true,200,100,0,255,215,170)",
    "euler(y,0.0,1.0,0.0,1.0,true,false,10,[],true,0,0,255)",
    "domaine(0,-2.0,2.0,2,true,true,4,[],true,0,120,0,100,200,100)",
    "equation(0,1.0,-3.0,3.0,1,true,true,0,[],true,0,0,0)",
    "marque(false,2.5,true,false,0,[2.5],true,0,0,0)",
    "boxicon(15,2.5,0.0,-9,5,true,false,0,[2.5],true,0,0,0)",
    "boxicon(2,-4.0,2.0,3,3,true,false,0,[A],true,255,0,0)",
    "text(100.0,80.0,2,true,false,0,[aire, \\x^2\\],false,0,0,0)"};

  /**
   * Each call makes a new temporary directory, so files written by one test or step never meet
   * another's.
   */
  static File dossier() throws Exception {
    return Files.createTempDirectory("edugraphe").toFile();
  }

  /**
   * Right end of the drag that choisit makes when it has no action; the drag from (100,100) to
   * (300,250) selects 200 by 150 pixels, as photo expects.
   */
  static int fx = 300;

  /** Runs a File action; when its chooser opens, picks name with the filter of that extension. */
  static void choisit(String action, File dir, String nom, int filtre) throws Exception {
    zone Z = demarrage.Z;
    // The chooser is answered from a separate thread started before the action, so it is ready
    // whenever the dialog appears.
    Thread t = new Thread(() -> {
      try {
        // Polls every 50 ms for up to 10 s; if no chooser shows, the thread just ends and the test
        // fails later on a missing file.
        for (long fin = System.currentTimeMillis()+10000; System.currentTimeMillis()<fin; Thread.sleep(50)) {
          boolean[] vu = {false};
          // invokeAndWait touches the chooser on the event thread and returns only after vu is
          // set, so the check below sees it.
          SwingUtilities.invokeAndWait(() -> {
            if (!Z.fc.isShowing()) return;
            Z.fc.setCurrentDirectory(dir);
            // The filter index chooses the extension; in these tests 1 gives .tsm, 2 .png, 3 .html
            // and 4 .eps.
            Z.fc.setFileFilter(Z.ff[filtre]);
            Z.fc.setSelectedFile(new File(dir, nom));
            Z.fc.approveSelection();
            vu[0] = true;
          });
          if (vu[0]) return;
        }
      } catch (Exception e) {}
    });
    t.start();
    // A null action means the photo tool, whose chooser opens after a drag over the drawing.
    if (action == null) demarrage.glisse(100, 100, fx, 250); else demarrage.action(action);
    t.join();
    // An empty task run through demarrage.edt lets events queued by the action finish before the
    // caller checks results.
    demarrage.edt(() -> {});
  }

  @Test
  public void demarreAvecUnFichier() throws Exception {
    File f = new File(dossier(), "essai.tsm");
    // Two header lines (window and toolbar) come before the objects, one per line.
    Files.write(f.toPath(), ("fenetre(-5,5,-4,4,1,1,1,1,0.5,2,700,500)\najouter(barre)\nbarre(new,open,save)\n"
      + String.join("\n", OBJETS)).getBytes(StandardCharsets.UTF_8));
    zone Z = demarrage.lance(f.getPath());
    assertEquals("essai", Z.G.getTitle());
    // The header lines add no objects: one object per line of OBJETS.
    assertEquals(OBJETS.length, zone.GR.size());
    assertEquals(-5, dessin.XG, 1e-6);
    // y = -x+1 meets x²/4-1 at x = -2+sqrt(12)
    assertEquals(Math.sqrt(12)-2, ((pointinter)zone.GR.get(9)).p.x, 1e-3);
    assertEquals("barre(new,open,save)", Z.tconfiguration);
  }

  @Test
  public void enregistreEtRelit() throws Exception {
    zone Z = demarrage.programme();
    demarrage.edt(() -> {
      for (String o : OBJETS) Z.parseLine(o);
      // Draws the objects once into a throwaway 10×10 image before saving; the same is done after
      // reopening, so both states compare alike.
      Z.drawShapes(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());
    });
    File dir = dossier();
    // The name has no extension; the .tsm filter appends it, giving dessin.tsm.
    choisit("saveAs", dir, "dessin", 1);
    File f = new File(dir, "dessin.tsm");
    String texte = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    assertTrue(texte.contains(dessin.getDatas()));
    assertTrue(texte.contains("ajouter(barre)") && texte.contains(Z.tconfiguration) && texte.contains("ajouter(dialogue)"));
    // Each object's text is kept so the reopened drawing can be compared object by object.
    String[] avant = new String[zone.GR.size()];
    for (int i = 0; i < avant.length; i++) avant[i] = zone.GR.get(i).toString();
    assertEquals("dessin", Z.G.getTitle());

    // New empties the object list and resets the title to the bundle's default.
    demarrage.action("new");
    assertEquals(0, zone.GR.size());
    assertEquals(dessin.RB.getString("frameConstructor"), Z.G.getTitle());

    choisit("open", dir, "dessin.tsm", 1);
    demarrage.edt(() -> {Z.setNumeros(); Z.drawShapes(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());});
    assertEquals("dessin", Z.G.getTitle());
    assertEquals(avant.length, zone.GR.size());
    for (int i = 0; i < avant.length; i++) assertEquals(avant[i], zone.GR.get(i).toString());

    // a name with a dot: Save writes the same file again
    Files.copy(f.toPath(), new File(dir, "d.1.tsm").toPath());
    // With two dots in the name, Save must keep d.1 and not cut it to d.tsm.
    choisit("open", dir, "d.1.tsm", 1);
    demarrage.action("save");
    assertFalse(new File(dir, "d.tsm").exists());
    // a file that cannot be written leaves the name and the title
    new File(dir, "rep.tsm").mkdir();
    // rep.tsm is a directory, so writing to it fails.
    choisit("saveAs", dir, "rep", 1);
    assertEquals("d.1", Z.G.getTitle());
    assertEquals("d.1.tsm", Z.fileName);
    // a picture saved elsewhere: Save still writes where the drawing is
    File d2 = dossier();
    choisit("saveAs", d2, "image", 2);
    // After a PNG export to d2, Save still targets the first directory.
    demarrage.action("save");
    assertFalse(new File(d2, "d.1.tsm").exists());
  }

  @Test
  public void exporte() throws Exception {
    zone Z = demarrage.programme();
    demarrage.edt(() -> Z.parseLine("pointlibre(1.0,2.0,true,false,0,[A],true,255,0,0,255,200,200)"));
    File dir = dossier();
    choisit("saveAs", dir, "image", 2);
    BufferedImage bi = ImageIO.read(new File(dir, "image.png"));
    // The exported picture is as wide as the drawing, dessin.W.
    assertEquals(dessin.W, bi.getWidth());
    choisit("saveAs", dir, "page", 3);
    String html = new String(Files.readAllBytes(new File(dir, "page.html").toPath()), StandardCharsets.UTF_8);
    assertTrue(html.contains("code=\"applet_edugraphe\"") && html.contains("pointlibre(1.0,2.0"));
    choisit("saveAs", dir, "dessin", 4);
    // The EPS text is read as ISO-8859-1 and checked only for its header and its end marker.
    String eps = new String(Files.readAllBytes(new File(dir, "dessin.eps").toPath()), StandardCharsets.ISO_8859_1);
    assertTrue(eps.startsWith("%!PS-Adobe"));
    assertTrue(eps.trim().endsWith("%%EOF"));
  }

  @Test
  public void photo() throws Exception {
    demarrage.programme();
    File dir = dossier();
    demarrage.action("photo");
    choisit(null, dir, "photo", 2);
    BufferedImage bi = ImageIO.read(new File(dir, "photo.png"));
    // 200 × 150 comes from the drag 100→300 across and 100→250 down.
    assertEquals(200, bi.getWidth());
    assertEquals(150, bi.getHeight());
    // The photo mode flag is cleared once the picture is saved.
    assertFalse(zone.photo);
    // dragged out of the drawing: the picture stops at its edge
    fx = 5000;
    demarrage.action("photo");
    choisit(null, dir, "large", 2);
    fx = 300;
    // A drag to x = 5000 is cut at the drawing's edge, so the width stays well below 4900.
    assertTrue(ImageIO.read(new File(dir, "large.png")).getWidth() < 4900);
  }

  @Test
  public void imprimeUnePage() throws Exception {
    zone Z = demarrage.programme();
    BufferedImage page = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
    int[] r = new int[2];
    demarrage.edt(() -> {
      try {
        java.awt.Graphics2D g = page.createGraphics();
        g.setClip(0, 0, 800, 600);
        // Page 0 exists and page 1 does not: the drawing prints on a single page.
        r[0] = Z.print(g, new PageFormat(), 0);
        r[1] = Z.print(g, new PageFormat(), 1);
      } catch (Exception e) { throw new RuntimeException(e); }
    });
    assertEquals(Printable.PAGE_EXISTS, r[0]);
    assertEquals(Printable.NO_SUCH_PAGE, r[1]);
    // Only the RGB bits are compared; the mask drops alpha.
    assertEquals(0xFFFFFF, page.getRGB(60, 60) & 0xFFFFFF);
  }

  @Test
  public void aPropos() throws Exception {
    zone Z = demarrage.programme();
    demarrage.action("about");
    assertTrue(Z.B.isVisible());
    // Hidden on the event thread so the box does not stay open for later tests.
    demarrage.edt(() -> Z.B.setVisible(false));
  }
}
