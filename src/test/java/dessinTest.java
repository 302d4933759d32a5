/*
 * Tests the drawing's view through the running program: the window bounds XG, XD, YB, YH, the
 * units UX and UY, the grid, the zoom actions and dragging the axes. It also tests dessin's static
 * helpers for coordinates and values. Before each test, debut restores the default window line
 * zone.dfenetre, packs the frame and selects, so each test starts from the same view. Changes go
 * through Swing components on the event thread, and the assertions then read dessin's static
 * fields. dessine renders the panel into an image so that pixel colours can be checked.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * The drawing's view as the program drives it (zone, PrefsPane), and the coordinate and value rules.
 */
public class dessinTest {
  zone Z;

  @Before public void debut() throws Exception {
    Z = demarrage.programme();
    // parseLine resets bounds left over from the previous test; pack then lays out the frame so
    // that W and H follow it.
    demarrage.edt(() -> {Z.parseLine(zone.dfenetre); Z.G.pack(); Z.select();});
    dessine();
  }

  /** Z drawn into a picture of its size, as paintComponent does (W, H follow the panel). */
  BufferedImage dessine() throws Exception {
    // The image takes the panel's current size, so pixel positions from px and py fall inside it.
    BufferedImage b = new BufferedImage(Z.getWidth(), Z.getHeight(), BufferedImage.TYPE_INT_RGB);
    demarrage.edt(() -> Z.drawShapes(b.createGraphics()));
    return b;
  }

  /**
   * Rounds a world coordinate to a pixel, for getRGB and for mouse events.
   */
  static int px(double x) {return Math.round(dessin.absE(x));}
  static int py(double y) {return Math.round(dessin.ordE(y));}

  @Test public void axesEtQuadrillageDuDessinParDefaut() throws Exception {
    assertEquals(-7, dessin.XG, 0.02); assertEquals(7, dessin.XD, 0.02);
    assertEquals(-4, dessin.YB, 0.02); assertEquals(4, dessin.YH, 0.02);
    BufferedImage b = dessine();
    // A pixel on the x-axis has the axis colour. The pixel at (1;2.5) stays white until the "quad"
    // action shows the grid line at x=1.
    assertEquals(dessin.AXIS_COLOR.getRGB(), b.getRGB(px(0.5), py(0)));
    assertEquals(dessin.AXIS_COLOR.getRGB(), b.getRGB(px(0), py(2.5)));
    assertEquals(Color.white.getRGB(), b.getRGB(px(1), py(2.5)));
    demarrage.action("quad");
    assertEquals(dessin.GRID_COLOR.getRGB(), dessine().getRGB(px(1), py(2.5)));
  }

  @Test public void preferences() throws Exception {
    PrefsPane P = Z.P;
    demarrage.edt(() -> {
      P.fieldXG.setText("-2"); P.fieldXD.setText("6"); P.fieldYB.setText("-1"); P.fieldYH.setText("3");
      // Enter in a single field applies all four bounds typed before it.
      P.fieldYH.postActionEvent();
    });
    assertArrayEquals(new double[]{-2, 6, -1, 3}, new double[]{dessin.XG, dessin.XD, dessin.YB, dessin.YH}, 1e-9);
    // UX follows from the bounds as W*CM/(XD-XG); here the width 6-(-2) gives the 8.
    assertEquals(dessin.W * dessin.CM / 8, dessin.UX, 1e-9);
    assertEquals("6", P.fieldXD.getText());
    demarrage.edt(() -> {P.fieldUX.setText("1"); P.fieldUY.setText("0.5"); P.fieldUX.postActionEvent();});
    assertEquals(1, dessin.UX, 0); assertEquals(0.5, dessin.UY, 0);
    // Setting units keeps XG and YH and moves the other bounds. With UX=1, XD becomes -2+W*CM.
    assertEquals(-2 + dessin.W * dessin.CM, dessin.XD, 1e-9);
    assertEquals(3, dessin.YH, 1e-9);
    demarrage.edt(() -> {
      // "1/2" reads as 0.5, so the fields accept fractions.
      P.fieldQX.setText("2"); P.fieldQY.setText("1/2"); P.fieldQX.postActionEvent();
      P.fieldGrid.setText("0.25"); P.fieldRound.setText("3"); P.fieldRound.postActionEvent();
    });
    assertEquals(2, dessin.QX, 0); assertEquals(0.5, dessin.QY, 0);
    assertEquals(0.25, dessin.USER_GRID, 0); assertEquals(3, dessin.ROUND);
    assertEquals("0.333", dessin.form(1 / 3.));
    // a field that does not read, inverted bounds, a step or a rounding out of range: nothing changes
    String avant = dessin.getDatas();
    demarrage.edt(() -> {
      P.fieldXG.setText("abc"); P.fieldXG.postActionEvent();
      // XG=0 is above XD=-5, so the bounds are inverted and rejected.
      P.fieldXG.setText("0"); P.fieldXD.setText("-5"); P.fieldXG.postActionEvent();
      P.fieldQX.setText("-1"); P.fieldQX.postActionEvent();
      P.fieldUX.setText("0"); P.fieldUX.postActionEvent();
      P.fieldRound.setText("1.5"); P.fieldRound.postActionEvent();
    });
    assertEquals(avant, dessin.getDatas());
    // Appliquer reads every group of fields: the bounds, the grid step and the rounding
    demarrage.edt(() -> {
      P.fieldXG.setText("-2"); P.fieldXD.setText("6"); P.fieldQX.setText("0.5"); P.fieldRound.setText("1");
      // Simulates the Appliquer button through its mouse listener.
      P.buttonListener.mouseClicked(new java.awt.event.MouseEvent(P, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false));
    });
    assertEquals(0.5, dessin.QX, 0); assertEquals(1, dessin.ROUND);
  }

  @Test public void zooms() throws Exception {
    int w = dessin.W, h = dessin.H;
    demarrage.action("zoom");
    // In zoom mode, dragging a rectangle from (-2;3) to (4;-1) makes it the new window, while W
    // and H stay the same.
    demarrage.glisse(px(-2), py(3), px(4), py(-1));
    assertArrayEquals(new double[]{-2, 4, -1, 3}, new double[]{dessin.XG, dessin.XD, dessin.YB, dessin.YH}, 0.02);
    assertEquals(w, dessin.W); assertEquals(h, dessin.H);
    double xg = dessin.XG, xd = dessin.XD, yb = dessin.YB, yh = dessin.YH;
    demarrage.action("zoomp");
    // zoomp halves the width and height around the same centre; for example, -2..4 becomes
    // -0.5..2.5.
    assertEquals((xd - xg) / 2, dessin.XD - dessin.XG, 1e-9); assertEquals((yh - yb) / 2, dessin.YH - dessin.YB, 1e-9);
    assertEquals((xg + xd) / 2, (dessin.XG + dessin.XD) / 2, 1e-9); assertEquals((yb + yh) / 2, (dessin.YB + dessin.YH) / 2, 1e-9);
    demarrage.action("zoomm");
    // zoomm undoes it exactly.
    assertArrayEquals(new double[]{xg, xd, yb, yh}, new double[]{dessin.XG, dessin.XD, dessin.YB, dessin.YH}, 1e-9);
    // a click in zoom mode leaves the window as it is
    demarrage.action("zoom");
    demarrage.clic(px(1), py(1), false);
    assertEquals(xg, dessin.XG, 0);
  }

  @Test public void glisserLesAxesDeplaceLOrigine() throws Exception {
    float x0 = dessin.ORIGIN.x, y0 = dessin.ORIGIN.y;
    // The drag starts one pixel below the x-axis at x=3.5 and moves 30 pixels right and 20 down
    // (21-1), which shifts the origin by the same amount.
    demarrage.glisse(px(3.5), py(0) + 1, px(3.5) + 30, py(0) + 21);
    assertEquals(x0 + 30, dessin.ORIGIN.x, 0.01); assertEquals(y0 + 20, dessin.ORIGIN.y, 0.01);
    // away from the axes, the drag moves nothing
    demarrage.glisse(px(2.5), py(2.5), px(3.5), py(1.5));
    assertEquals(x0 + 30, dessin.ORIGIN.x, 0.01);
  }

  @Test public void normaliser() throws Exception {
    // The window is -4..4 by -1..5 before normalising.
    demarrage.edt(() -> dessin.coords(new double[]{-4, 4, -1, 5}, true));
    demarrage.action("norm");
    assertEquals(dessin.UX, dessin.UY, 1e-12);
    // Normalising sets UY equal to UX, keeps the x bounds, and keeps the vertical centre
    // (-1+5)/2=2.
    assertEquals(2, (dessin.YB + dessin.YH) / 2, 1e-9);
    assertEquals(-4, dessin.XG, 0); assertEquals(4, dessin.XD, 0);
  }

  @Test public void unPointLibreGlisseSurLaGrille() throws Exception {
    demarrage.edt(() -> Z.parseLine("pointlibre(1,1,true,false,0,[],false,200,0,0,255,190,190)"));
    pointlibre A = (pointlibre) zone.GR.lastElement();
    // Dropping the point at (2.2;-0.9) snaps it to the grid node (2;-1).
    demarrage.glisse(px(1), py(1), px(2.2), py(-0.9));
    assertEquals(new Point2D.Float(2, -1), A.p);
  }

  @Test public void reglesDesCoordonnees() throws Exception {
    // abs and ord invert absE and ordE, within float rounding.
    assertEquals(1.25, dessin.abs(dessin.absE(1.25)), 1e-5);
    assertEquals(-2.5, dessin.ord(dessin.ordE(-2.5)), 1e-5);
    Point2D q = dessin.TO_SCREEN.transform(new Point2D.Double(1.25, -2.5), null);
    assertEquals(new Point2D.Float(dessin.absE(1.25), dessin.ordE(-2.5)), new Point2D.Float((float)q.getX(), (float)q.getY()));
    // gridPoint snaps the pixel of (1.4;-0.8) to the node (1.5;-1).
    assertEquals(new Point2D.Float(1.5f, -1), dessin.gridPoint(dessin.absE(1.4), dessin.ordE(-0.8)));
    dessin.USER_GRID = 0;
    // With USER_GRID at 0, absG returns the abscissa without snapping.
    assertEquals(1.4, dessin.absG(dessin.absE(1.4)), 1e-5);
    // a border point computed in float is visible, one a pixel out is not
    demarrage.edt(() -> dessin.coords(new double[]{-1.1, 2.3, -0.7, 1.9}, true));
    // The line through (-3;-0.7) and (0;0.3) meets the left edge x=XG; the intersection, computed
    // in float, lies on the border.
    Point2D.Float c = dessin.pointInter(new Point2D.Float(-3, -0.7f), new Point2D.Float(0, 0.3f),
                                        new Point2D.Float((float)dessin.XG, 5), new Point2D.Float((float)dessin.XG, -5));
    assertTrue(dessin.isVisible(c));
    // CM/UX is the world width of one pixel, so this point lies one pixel outside the view.
    assertFalse(dessin.isVisible(new Point2D.Float(c.x - (float)(dessin.CM / dessin.UX), c.y)));
    // Both lines have slope 1, so their intersection is undefined.
    assertFalse(dessin.def(dessin.pointInter(new Point2D.Float(0, 0), new Point2D.Float(1, 1),
                                             new Point2D.Float(0, 1), new Point2D.Float(2, 3))));
  }

  @Test public void fenetreEnregistreeEtRelue() throws Exception {
    String[] s = new String[3];
    demarrage.edt(() -> {
      dessin.coords(new double[]{-1.5, 2.5, -3, 1}, false);
      dessin.QX = 0.5; dessin.ROUND = 3; dessin.GRID_COLOR = new Color(1, 2, 3); Z.affQuadrillage();
      s[0] = dessin.getDatas();
      Z.parseLine(zone.dfenetre);
      s[1] = dessin.getDatas();
      // Parsing the saved line gives back the same data string, which checks the round trip.
      Z.parseLine(s[0]);
      s[2] = dessin.getDatas();
      // missing trailing fields keep their values; W and H follow the bounds and the units
      Z.parseLine("fenetre(0,7,0,4,2,1)");
      assertEquals(Math.round(7 * 2 / dessin.CM), dessin.W); assertEquals(Math.round(4 / dessin.CM), dessin.H);
      assertEquals(0.5, dessin.QX, 0); assertTrue(zone.quadrillageVisible);
    });
    assertNotEquals(s[0], s[1]);
    assertEquals(s[0], s[2]);
  }

  @Test public void valeursEcritesEtLues() throws Exception {
    // form drops trailing zeros and, with the default rounding, keeps two decimals.
    assertEquals("2", dessin.form(2.0)); assertEquals("-0.33", dessin.form(-1 / 3.));
    assertEquals("(1.5;-2)", dessin.form(new Point2D.Float(1.5f, -2)));
    assertEquals("2.5", dessin.form("2.50")); assertEquals("x+1", dessin.form("x+1"));
    Point2D.Float p = new Point2D.Float(1, 1);
    // A pair such as "(2;-1/2)" sets both coordinates; a lone number sets only x; an unreadable
    // pair leaves p unchanged.
    dessin.putValues(p, "(2;-1/2)"); assertEquals(new Point2D.Float(2, -0.5f), p);
    dessin.putValues(p, "3"); assertEquals(new Point2D.Float(3, -0.5f), p);
    dessin.putValues(p, "(a;1)"); assertEquals(new Point2D.Float(3, -0.5f), p);
    // A blank or incomplete expression gives NaN.
    assertTrue(Double.isNaN(dessin.getValue(" "))); assertTrue(Double.isNaN(dessin.getValue("x+")));
    assertEquals(0, dessin.intv("x")); assertTrue(Float.isNaN(dessin.fltv("NaN")));
  }

  @Test public void demiDroiteVenueDHorsDeLaVue() throws Exception {
    float g = (float)dessin.XG;
    demarrage.edt(() -> {
      demidroite r = new demidroite(new Point2D.Float(g - 2, 1), new Point2D.Float(g - 1, 1));
      // The half-line starts 2 units left of the view and points into it, so its drawn segment
      // spans the whole view width.
      assertEquals(dessin.XD - g, Math.abs(r.L.x2 - r.L.x1), 1e-3);
      // from a point on the view's edge
      assertEquals(dessin.XD - g, Math.abs(new demidroite(new Point2D.Float(g, 1), new Point2D.Float(g + 1, 1)).L.x2 - g), 1e-3);
      // turned away from the view: nothing drawn
      assertTrue(Float.isNaN(new demidroite(new Point2D.Float(g - 2, 1), new Point2D.Float(g - 3, 1)).L.x1));
    });
  }

  @Test public void croisementEtContactDeDeuxCourbes() throws Exception {
    // NaN bounds mean the curves have no domain limits.
    courbe c = new courbe(calcul.toForm("x^2"), "x", Double.NaN, Double.NaN);
    courbe un = new courbe(calcul.toForm("1"), "x", Double.NaN, Double.NaN);
    courbe zero = new courbe(calcul.toForm("0"), "x", Double.NaN, Double.NaN);
    // solveD finds the crossing of x² and 1 at x=1 in [0;3], and NaN in [2;3], where there is
    // none.
    assertEquals(1, dessin.solveD(c, un, 0, 3), 1e-6);
    assertTrue(Float.isNaN(dessin.solveD(c, un, 2, 3)));
    // solveT finds where x² touches 0 at x=0; it gives NaN where the curves do not touch or the
    // interval misses the contact.
    assertEquals(0, dessin.solveT(c, zero, -1, 2), 1e-3);
    assertTrue(Float.isNaN(dessin.solveT(c, un, 2, 3)));
    assertTrue(Float.isNaN(dessin.solveT(c, zero, 0.1f, 0.2f)));
  }
}
