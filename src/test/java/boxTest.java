/*
 * Checks how formula boxes are laid out, and how the name label of a drawn point behaves. The
 * layout tests build boxes with the box constructors and the static builders boxQuot, boxPow,
 * boxInd and boxTab. They compare the ascent a, descent d and width w of each box. The label test
 * creates a free point on the event thread, drags it, writes the drawing to a temporary file and
 * reads it back, then deletes the point. Every test shares the zone Z, opened once, and the static
 * list zone.GR.
 */
import static org.junit.Assert.*;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Formulas laid out as boxes, and the label that shows an object's name in the drawing.
 */
public class boxTest {
  static zone Z;

  @BeforeClass public static void ouvre() throws Exception { Z = demarrage.programme(); }

  /**
   * Full height of a box is ascent plus descent; for example, a=10 and d=3 give 13.
   */
  static float h(box b) { return b.a+b.d; }

  @Test public void fraction_puissance_indice() {
    box n = new box("x"), q = new box("12",false), f = box.boxQuot(n,q);
    assertTrue(h(f) > h(n)+h(q));
    assertEquals(Math.max(n.w,q.w), f.w, 1e-3);
    // The fraction takes the width of its wider part, here the denominator "12".
    assertEquals(q.w, box.boxQuot(new box("1",false),q).w, 1e-3);
    // the exponent, built at 0.8, is smaller and raised above its base; the size comes back
    box.redSize(0.8f); box p = new box("2",false); box.prevSize();
    assertEquals(0.8f*h(q), h(p), 0.1);
    box pw = box.boxPow(n,p);
    assertTrue(pw.a > n.a && pw.d == n.d);
    assertEquals(n.w+p.w, pw.w, 1e-3);
    // After prevSize, a new box is as tall as q again, which shows that the normal size was
    // restored.
    assertEquals(h(q), h(new box("1",false)), 1e-3);
    // the index is drawn smaller and lowered
    box i = new box("1",false), bi = box.boxInd(n,i);
    assertTrue(bi.d > n.d && bi.w < n.w+i.w);
  }

  @Test public void parentheses_a_la_hauteur() {
    box b = box.boxQuot(new box("x"),box.boxQuot(new box("y"),new box("z")));
    // These are saved before bracketing because parenth must widen the box without changing a or
    // d.
    float a = b.a, d = b.d, w = b.w;
    for (String[] c : new String[][]{{"(",")"},{"|","|"}}) {
      b.parenth(c[0],c[1]);
      Rectangle2D r = b.G.getBounds2D();
      // The bracket shape G spans from -a above the baseline down to d below it.
      assertEquals(-a, r.getY(), 0.5);
      assertEquals(a+d, r.getHeight(), 0.5);
      assertTrue(b.a == a && b.d == d && b.w > w);
    }
    // a - (b + c) keeps its brackets when drawn
    assertTrue(calcul.toForm("a-(b+c)").toBox().w > calcul.toForm("a-b+c").toBox().w);
  }

  @Test public void tableau() {
    box t = new box("a",false), f = box.boxQuot(new box("1",false),new box("2",false));
    // The all-null third row adds no height: the expected height is just the first row plus the
    // fraction row.
    box T = box.boxTab(new Object[][]{{"a","=","1"},{f,null,"b"},{null,null,null}}, 3, 3);
    assertEquals(h(t)+h(f), h(T), 1e-3);
    assertTrue(T.w > f.w+2*new box("b",false).w);
  }

  /**
   * Reading the file back replaces the objects, so the new label is found by its anchor point and
   * offsets, not by reference; returns null if no label matches.
   */
  static boxicon trouve(Point2D.Float pf, int xo, int yo) {
    for (Object o : zone.GR)
      if (o instanceof boxicon) {
        boxicon b = (boxicon)o;
        if (b.pf.equals(pf) && b.Xo==xo && b.Yo==yo) return b;
      }
    return null;
  }

  @Test public void etiquette_suit_son_point() throws Exception {
    pointlibre[] P = new pointlibre[1];
    demarrage.edt(() -> {
      P[0] = new pointlibre(new Point2D.Float(1,1));
      zone.GR.add(P[0]);
      // as AspectPane does when a name is typed with "formula" set
      P[0].name = "A_1"; P[0].prettyprint = true; P[0].setIcon();
      Z.repaint();
    });
    // BI can be read here because edt waits until the block has run on the event thread.
    boxicon B = P[0].BI;
    assertTrue(B.e instanceof form && zone.GR.contains(B) && P[0].F.contains(B));
    assertEquals(P[0].p, B.pf);
    assertTrue(B.R.width > 0 && B.R.height > 0);
    int x = (int)dessin.absE(1), y = (int)dessin.ordE(1);
    demarrage.glisse(x, y, (int)dessin.absE(2), (int)dessin.ordE(2));
    assertNotEquals(new Point2D.Float(1,1), P[0].p);
    // After the drag, the label's anchor pf still equals the moved point.
    assertEquals(P[0].p, B.pf);
    B.Xo = 5; B.Yo = -7;
    // Copied, because pf belongs to a label that the reload discards.
    Point2D.Float pf = new Point2D.Float(B.pf.x, B.pf.y);
    File f = File.createTempFile("box", ".tsm");
    f.deleteOnExit();
    demarrage.edt(() -> { Z.writeFile(f); Z.readFile(f); });
    boxicon L = trouve(pf, 5, -7);
    assertNotNull(L);
    assertTrue(L.o instanceof pointlibre && L.o.BI == L && L.o.F.contains(L));
    assertEquals("A_1", L.o.name);
    assertEquals(((pointlibre)L.o).p, L.pf);
    demarrage.edt(() -> Z.del(L.o));
    assertFalse(zone.GR.contains(L));
  }
}
