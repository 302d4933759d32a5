import static org.junit.Assert.*;

import org.junit.Test;

/** Limits (form.computeLimit, equivalents in equg) as courbe asks them: values at a hole and a bound, half-tangents. */
public class limitesTest {

  static double lim(String f, vois X) { return calcul.toForm(f).eval().computeLimit("x", X).L.val; }
  static vois en(double x, posi p) { return new vois(new nbre(x), p); }
  static final double P = Double.POSITIVE_INFINITY, M = Double.NEGATIVE_INFINITY;

  @Test
  public void finiesEtCotes() {
    assertEquals(5, lim("x^2+1", en(2, posi.pDiff)), 1e-9);
    assertEquals(P, lim("1/x", en(0, posi.pSupS)), 0);
    assertEquals(M, lim("1/x", en(0, posi.pInfS)), 0);
    assertTrue(Double.isNaN(lim("1/x", en(0, posi.pDiff))));
    assertEquals(0, lim("sqrt(x)", en(0, posi.pSupS)), 0);
    assertTrue(Double.isNaN(lim("sqrt(x)", en(0, posi.pInfS))));
    assertEquals(P, lim("1/abs(x)", en(0, posi.pInfS)), 0);
    // exp(-x)*(x-1) tends to -1 from above: a positive factor times a negative one
    assertEquals(P, lim("1/(exp(-x)*(x-1)+1)", en(0, posi.pSupS)), 0);
  }

  @Test
  public void zeroSurZero() {
    assertEquals(2, lim("(x^2-1)/(x-1)", en(1, posi.pDiff)), 1e-9);
    assertEquals(2, lim("(x^2-1)/(x-1)", en(1, posi.pInfS)), 1e-9);
    // the sides disagree: no limit
    assertTrue(Double.isNaN(lim("(x^2+x)/x^2", en(0, posi.pDiff))));
  }

  @Test
  public void infiniSurInfini() {
    assertEquals(0, lim("ln(x)/x", vois.vpinf()), 1e-12);
    assertEquals(P, lim("exp(x)/x^3", vois.vpinf()), 0);
    assertEquals(0.5, lim("(x^2+x)/(2*x^2-3)", vois.vpinf()), 1e-9);
    // at -∞ sqrt(x^2) is -x
    assertEquals(-1, lim("sqrt(x^2+1)/x", vois.vminf()), 1e-9);
    assertEquals(1, lim("sqrt(x^2+1)/x", vois.vpinf()), 1e-9);
  }

  @Test
  public void zeroFoisInfini() {
    assertEquals(0, lim("x*ln(x)", en(0, posi.pSupS)), 1e-12);
    assertEquals(0, lim("x^2*exp(-x)", vois.vpinf()), 1e-12);
    assertEquals(M, lim("-x*exp(x)", vois.vpinf()), 0);
  }

  @Test
  public void infiniMoinsInfini() {
    assertEquals(P, lim("exp(x)-x^2", vois.vpinf()), 0);
    assertEquals(P, lim("x-ln(x)", vois.vpinf()), 0);
    // the leading terms cancel: the equivalents cannot tell
    assertTrue(Double.isNaN(lim("sqrt(x^2+1)-x", vois.vpinf())));
  }

  @Test
  public void valeursDUneCourbeParLimite() throws Exception {
    demarrage.programme();
    demarrage.edt(() -> {
      courbe c = new courbe(calcul.toForm("(x^2-1)/(x-1)"), "x", 0, 2);
      assertEquals(2, c.computeValue(1), 1e-9);
      // at a bound, the limit from inside
      assertEquals(0, new courbe(calcul.toForm("x*ln(x)"), "x", 0, 2).computeValue(0), 1e-12);
      // At the corner of abs(x), two half-tangents of slopes -1 and 1
      courbe a = new courbe(calcul.toForm("abs(x)"), "x", Double.NaN, Double.NaN);
      tangente t = new tangente(a, new java.awt.geom.Point2D.Float(0, 0));
      assertTrue(!t.ta && t.tg && t.td);
      assertEquals(-1, a.computeLeftDerivative(0), 1e-9);
      assertEquals(1, a.computeRightDerivative(0), 1e-9);
    });
  }
}
