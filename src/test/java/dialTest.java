import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

/**
 * The dialog as zone drives it: a tool (setCreate), clicks (ask), the fields and Enter; then
 * Select, a click on the object (setObject) and its fields read back (readDatas).
 */
public class dialTest {
  static zone Z;
  static dial D;

  @Before public void debut() throws Exception {
    Z = demarrage.programme();
    D = Z.D;
  }

  /** A click on the pixel of the world point (x;y). */
  static void clic(double x, double y) throws Exception {
    demarrage.clic(Math.round(dessin.absE(x)), Math.round(dessin.ordE(y)), false);
  }

  /** Types s in the field f, then Enter. */
  static void tape(JTextField f, String s) throws Exception {
    demarrage.edt(() -> {f.setText(s); f.postActionEvent();});
  }

  static void met(JTextField f, String s) throws Exception {
    demarrage.edt(() -> f.setText(s));
  }

  static objetG dernier() {
    return (objetG) zone.GR.lastElement();
  }

  /** Draws a curve y = x²/4 with the curve tool. */
  static courbe parabole() throws Exception {
    demarrage.action("curve");
    tape(D.TF[0], "x^2/4");
    return (courbe) dernier();
  }

  @Test public void courbeEtSuites() throws Exception {
    demarrage.action("curve");
    assertTrue(D.isVisible());
    assertEquals("x", D.TF[1].getText());
    tape(D.TF[0], "x^^2");
    assertEquals(0, zone.GR.size());
    met(D.TF[2], "-3");
    met(D.TF[3], "3");
    tape(D.TF[0], "x^2/4");
    courbe c = (courbe) dernier();
    assertSame(c, D.o);
    assertEquals(-3, c.lowerBound, 0);
    assertEquals(1, c.computeValue(2), 1e-9);

    // recursive sequence: a click on the curve, then on empty space gives u0
    demarrage.action("recsequence");
    clic(2, 1);
    assertSame(c, D.PARAMS.get(0));
    clic(1, -2);
    suiterec s = (suiterec) dernier();
    assertEquals(1, s.p.x, 0.05);
    assertEquals(5, s.np);
    assertTrue(D.PARAMS.isEmpty());
    // or the typed u0, with the number of terms
    clic(2, 1);
    met(D.NF[0], "3");
    tape(D.TF[0], "0.5");
    s = (suiterec) dernier();
    assertEquals(0.5, s.p.x, 1e-6);
    assertEquals(3, s.np);
    assertEquals(4, s.O.length);
    assertEquals(0.0625f, (Float) s.W.get(1), 1e-6f);
    // its number of terms changed in the dialog
    suiterec s3 = s;
    demarrage.action("select");
    demarrage.edt(() -> D.setObject(s3));
    tape(D.NF[0], "6");
    assertEquals(7, s.O.length);

    demarrage.action("gensequence");
    met(D.NF[0], "1");
    met(D.NF[1], "4");
    tape(D.TF[0], "n^2");
    suitegen g = (suitegen) dernier();
    assertEquals(1, g.n0, 0);
    assertEquals(4, g.np);
    assertEquals(25, ((java.awt.geom.Point2D.Double) g.PT.lastElement()).y, 1e-9);
    // recursive in y: u(0) = 1, u(n+1) = 2*u(n)
    met(D.NF[0], "0");
    met(D.TF[1], "1");
    met(D.NF[1], "3");
    tape(D.TF[0], "2*y");
    g = (suitegen) dernier();
    assertTrue(g.isRec);
    assertEquals(8, ((java.awt.geom.Point2D.Double) g.PT.lastElement()).y, 1e-9);
    met(D.NF[1], "20");
    tape(D.TF[0], "3*y+1");
    assertEquals(5230176601.0, ((java.awt.geom.Point2D.Double) ((suitegen) dernier()).PT.lastElement()).y, 0);
    // a sequence that stops at its first undefined term keeps the table of the terms before it
    met(D.NF[1], "5");
    tape(D.TF[0], "1/(n-3)");
    g = (suitegen) dernier();
    assertEquals(3, g.PT.size());
    assertEquals(3, g.O.length);
  }

  @Test public void outilsSurUneCourbe() throws Exception {
    courbe c = parabole();
    int n = zone.GR.size();
    demarrage.action("pointoncurve");
    clic(2, 1);
    assertSame(c, ((pointsurcourbe) dernier()).l);

    demarrage.action("domain");
    demarrage.edt(() -> D.methodList.setSelectedIndex(2));
    met(D.TF[0], "-1");
    met(D.TF[1], "3");
    clic(-2, 1);
    domaine d = (domaine) dernier();
    assertSame(c, d.c);
    assertEquals(2, d.compute);
    assertEquals(-1, d.lowerBound, 0);
    // x²/4 on [-1;3] in 4 steps: left and right rectangles, trapezoids, midpoints, Simpson
    float[] aires = {1.5f, 3.5f, 2.5f, 2.25f, 7f/3};
    for (int i = 0; i < 5; i++) assertEquals(aires[i], d.areas[i], 1e-4);
    // no points: no area; 4 points again bring it back
    demarrage.action("select");
    demarrage.edt(() -> D.setObject(d));
    tape(D.NF[0], "0");
    assertFalse(d.hasResult);
    tape(D.NF[0], "4");
    assertEquals(2.5f, d.areas[2], 1e-4);

    demarrage.action("tangent");
    clic(-3, 2.25);
    assertSame(c, ((tangente) dernier()).l);

    // intersection of the tangent and the curve: two lines
    demarrage.action("intersection");
    clic(-1, -0.75);
    assertEquals(1, D.PARAMS.size());
    clic(1, 0.25);
    assertTrue(dernier() instanceof pointinter);

    demarrage.action("equation");
    clic(3, 2.25);
    equation q = (equation) dernier();
    assertEquals(2.25, q.k, 0.05);
    assertEquals(n + 5, zone.GR.size());

    demarrage.action("euler");
    String[] v = {"y", "0", "1", "0", "1"};
    for (int i = 1; i < 5; i++) met(D.TF[i], v[i]);
    met(D.NF[0], "10");
    tape(D.TF[0], "y");
    assertEquals(Math.pow(1.1, 10), ((euler) dernier()).computeValue(1), 1e-3);
  }

  /** A curve's bounds, read by the tools that take a curve. */
  @Test public void bornesDUneCourbe() throws Exception {
    demarrage.action("curve");
    met(D.TF[2], "0");
    met(D.TF[3], "2");
    tape(D.TF[0], "x^2");
    courbe c = (courbe) dernier();
    // the line through (-1;3) and (3;3) meets it at (sqrt(3);3) only
    demarrage.edt(() -> {zone.GR.add(new pointlibre(new java.awt.geom.Point2D.Float(-1, 3)));
      zone.GR.add(new pointlibre(new java.awt.geom.Point2D.Float(3, 3)));});
    demarrage.action("line");
    clic(-1, 3);
    clic(3, 3);
    java.util.Vector V = ((droite) dernier()).getInter(c);
    assertEquals(1, V.size());
    assertEquals(Math.sqrt(3), ((java.awt.geom.Point2D.Float) V.get(0)).x, 1e-3);
    // u(n+1) = u(n)^2 from 1.5 leaves [0;2] after one step
    demarrage.action("recsequence");
    clic(1, 1);
    tape(D.TF[0], "1.5");
    assertEquals(2, ((suiterec) dernier()).W.size());
    demarrage.action("equation");
    clic(1, 1);
    equation q = (equation) dernier();
    assertEquals(0, q.a, 0);
    assertEquals(2, q.b, 0);
  }

  @Test public void pointsDroitesMarquesTexte() throws Exception {
    demarrage.action("point");
    clic(1, 1);
    pointlibre A = (pointlibre) dernier();
    assertEquals(1, A.p.x, 0.05);
    tape(D.TF[0], "(2;3)");
    pointlibre B = (pointlibre) dernier();
    assertEquals(3, B.p.y, 1e-6);
    tape(D.TF[0], "(2;");
    assertEquals(2, zone.GR.size());

    // a tool passes over an object that does not fit it: a tangent on a free point
    demarrage.action("tangent");
    clic(1, 1);
    assertEquals(2, zone.GR.size());

    demarrage.action("line");
    clic(1, 1);
    assertSame(A, D.PARAMS.get(0));
    clic(2, 3);
    droite l = (droite) dernier();
    assertEquals(5, l.computeValue(3), 1e-6);
    clic(1, 1);
    clic(-2, -3);
    assertEquals(5, ((droite) dernier()).computeValue(4), 0.05);
    tape(D.TF[0], "y=-x+2");
    assertEquals(-1, ((droite) dernier()).computeValue(3), 1e-6);
    assertTrue(libelle(D.lab[0].v.toArray()).startsWith("droite définie par "));
    int n = zone.GR.size();
    tape(D.TF[0], "y=+");
    assertEquals(n, zone.GR.size());

    // a mark on the nearer axis, or typed: x, or (0;y); each with its label
    demarrage.action("mark");
    demarrage.clic(Math.round(dessin.absE(3)), Math.round(dessin.ordE(0)) + 2, false);
    marque m = (marque) zone.GR.get(n);
    assertFalse(m.vertical);
    assertEquals(3, m.p.x, 0.05);
    assertTrue(zone.GR.contains(m.BI));
    // Valider in Aspect with its name unchanged: the label still follows the value
    marque m3 = m;
    demarrage.action("select");
    demarrage.edt(() -> {Z.A.setObject(m3); Z.A.valid.doClick(); D.setObject(m3);});
    tape(D.TF[0], "4");
    assertEquals("4", m.name);
    demarrage.action("mark");
    // a click on the dialog's label stays in the dialog
    java.awt.Window f = javax.swing.SwingUtilities.getWindowAncestor(D);
    java.awt.Point q = javax.swing.SwingUtilities.convertPoint(D.lab[0], 2, 2, f);
    for (int e : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
      demarrage.edt(() -> f.dispatchEvent(new MouseEvent(f, e, 0, 0, q.x, q.y, 1, false, MouseEvent.BUTTON1)));
    assertEquals(n + 2, zone.GR.size());
    tape(D.TF[0], "(0;-2)");
    m = (marque) zone.GR.get(n + 2);
    assertTrue(m.vertical);
    assertEquals(-2, m.p.y, 1e-6);

    demarrage.action("text");
    clic(-3, -3);
    demarrage.edt(() -> D.decorList.setSelectedIndex(2));
    tape(D.TF[0], "aire \\x^2\\");
    text t = (text) dernier();
    assertEquals(2, t.type);
    assertEquals("aire \\x^2\\", t.name);
  }

  /** The abscissa typed after a click moves the tangent; a tangent at a point of that tangent is the line itself. */
  @Test public void tangenteSurUneTangente() throws Exception {
    demarrage.action("curve");
    tape(D.TF[0], "x^2/4-1");
    demarrage.action("tangent");
    clic(2, 0);
    tape(D.TF[0], "4");
    tangente t = (tangente) dernier();
    assertEquals(4, t.p.x, 0);
    assertEquals(2, t.computeDerivative(0), 1e-6);
    demarrage.action("pointoncurve");
    clic(3, 1);
    assertEquals(1, ((pointsurcourbe) dernier()).p.y, 0.05);
    demarrage.action("tangent");
    clic(3, 1);
    assertEquals(2, ((tangente) dernier()).computeDerivative(0), 1e-6);
  }

  static String libelle(Object[] v) {
    String s = "";
    for (Object x : v) s += x instanceof Object[] ? libelle((Object[]) x) : x;
    return s;
  }

  @Test public void modification() throws Exception {
    courbe c = parabole();
    demarrage.action("domain");
    clic(-2, 1);
    domaine d = (domaine) dernier();

    demarrage.action("select");
    assertFalse(D.isVisible());
    clic(3, 2.25);
    assertSame(c, D.o);
    assertTrue(D.isVisible());
    assertEquals("x", D.TF[1].getText());
    tape(D.TF[0], "x^3");
    assertEquals(8, c.computeValue(2), 1e-9);
    // a field that does not read leaves the curve as it was
    tape(D.TF[0], "x^^");
    assertEquals(8, c.computeValue(2), 1e-9);
    // refresh (after a drag, or Annuler) shows the object's data again
    met(D.TF[2], "-7");
    demarrage.edt(() -> D.refresh());
    assertEquals("", D.TF[2].getText());

    // the lists and the check box act on the object at once
    demarrage.edt(() -> D.setObject(d));
    met(D.NF[0], "8");
    demarrage.edt(() -> {D.methodList.setSelectedIndex(4); D.ckBox.doClick();});
    assertEquals(4, d.compute);
    assertFalse(d.affiche);
    tape(D.NF[0], "8");
    assertEquals(8, d.np);

    // in Select mode a click on empty space makes nothing, whatever the last tool
    demarrage.action("point");
    demarrage.action("select");
    clic(-4, -3.5);
    assertEquals(2, zone.GR.size());
  }
}
