/*
 * Checks the Euler curve made by line.createEuler and the solutions of f(x)=k. createEuler takes
 * six strings: the slope in x and y, x0, y0, the bounds a and b, and the number of steps n. For
 * example, y'=y from (0;1) on [0;1] in 10 steps uses h=0.1 and gives 1.1^10 at x=1. Each test
 * first resets the program and runs on the event thread. Objects go into zone.GR, and results are
 * read through computeValue, areas and the solution list V.
 */
import static org.junit.Assert.*;

import java.awt.geom.Point2D;

import org.junit.Test;

/** Euler's method (and the curve tools on it) and f(x) = k. */
public class eulerTest {

  /**
   * Abscissa of the i-th solution stored in the equation's V.
   */
  static double sol(equation eq, int i) { return ((Point2D.Float)eq.V.elementAt(i)).x; }

  @Test
  public void eulerParLeDialogueEtLeFichier() throws Exception {
    zone Z = demarrage.programme();
    demarrage.edt(() -> {
      euler ec = line.createEuler(new String[]{"y", "0", "1", "0", "1", "10"});
      assertEquals(Math.pow(1.1, 10), ec.computeValue(1), 1e-9);
      // Between nodes the value is interpolated linearly: x=0.05 is halfway from 1 to 1.1, giving
      // 1.05.
      assertEquals(1.05, ec.computeValue(0.05), 1e-9);
      assertTrue(Double.isNaN(ec.computeValue(1.01)));
      // At node 0.1 the slope is 1 on the left and 1.1 on the right, so the two-sided derivative
      // is NaN.
      assertEquals(1, ec.computeLeftDerivative(0.1), 1e-9);
      assertEquals(1.1, ec.computeRightDerivative(0.1), 1e-9);
      assertTrue(Double.isNaN(ec.computeDerivative(0.1)));
      // Parsing the command creates a copy that gives the same command and values.
      Z.parseLine(ec.getCommand());
      euler lu = (euler)zone.GR.lastElement();
      assertEquals(ec.getCommand(), lu.getCommand());
      assertEquals(ec.computeValue(1), lu.computeValue(1), 0);
      // n changes to 20, an unreadable x0 is ignored
      dessin.D.setObject(lu);
      dessin.D.NF[0].setText("20");
      dessin.D.TF[1].setText("?");
      // readDatas reads the dialog: n=20 gives h=0.05 and 1.05^20, and the unreadable x0 leaves 0.
      lu.readDatas();
      assertEquals(Math.pow(1.05, 20), lu.computeValue(1), 1e-9);
      assertEquals(0, lu.x0, 0);
    });
  }

  @Test
  public void eulerVersLAvantEtVersLArriere() throws Exception {
    demarrage.programme();
    demarrage.edt(() -> {
      // y' = x+y from (0.5;1), h = 0.5: forward 1+0.5*1.5, backward 1-0.5*1.5
      euler ec = line.createEuler(new String[]{"x+y", "0.5", "1", "0", "1", "2"});
      assertEquals(1.75, ec.computeValue(1), 1e-9);
      assertEquals(0.25, ec.computeValue(0), 1e-9);
      // x0 off the grid: the end steps are cut at a and b
      ec = line.createEuler(new String[]{"y", "0.25", "1", "0", "1", "2"});
      // Backward from x0=0.25, one step of 0.25 reaches a=0: 1-0.25*1=0.75. Forward, 0.25 to 0.75
      // gives 1.5, then a step cut to 0.25 gives 1.5*1.25=1.875.
      assertEquals(0.75, ec.computeValue(0), 1e-9);
      assertEquals(1.875, ec.computeValue(1), 1e-9);
      // x0=2 lies outside [0;1], and an empty a cannot be read; neither curve is defined.
      assertFalse(line.createEuler(new String[]{"y", "2", "1", "0", "1", "2"}).isDef);
      assertFalse(line.createEuler(new String[]{"y", "0", "1", "", "1", "2"}).isDef);
    });
  }

  @Test
  public void outilsDesCourbesSurEuler() throws Exception {
    demarrage.programme();
    demarrage.edt(() -> {
      euler ec = line.createEuler(new String[]{"y", "0", "1", "0", "1", "10"});
      zone.GR.add(ec);
      // The point on the curve takes the curve's value at x=0.05; the 7 is not kept.
      pointsurcourbe p = new pointsurcourbe(ec, new Point2D.Float(0.05f, 7f));
      assertEquals(1.05, p.p.y, 1e-6);
      domaine d = new domaine(ec, 0, 1, 2, 10);
      // Trapezoids over the Euler nodes add 0.1*(1.1^i+1.1^(i+1))/2, a geometric sum that totals
      // 1.05*(1.1^10-1).
      assertEquals(1.05*(Math.pow(1.1, 10)-1), d.areas[2], 1e-4);
      // a curve that ends at the bounds: the abscissas fall on them
      courbe c = new courbe(calcul.toForm("sqrt(4-x^2)"), "x", -2, 2);
      assertEquals(5.8351, new domaine(c, -2, 2, 2, 6).areas[2], 1e-4);
      // y = 2 between the nodes 0.7 and 0.8
      double x = 0.7+(2-Math.pow(1.1, 7))/Math.pow(1.1, 7);
      pointinter i = new pointinter(new Point2D.Float(1, 2), ec, new droite(calcul.toForm("y=2")));
      assertEquals(x, i.p.x, 1e-3);
      assertEquals(x, sol(new equation(ec, 2, ec.lowerBound, ec.upperBound, 1), 0), 1e-3);
    });
  }

  @Test
  public void equationSuitSaCourbeEtK() throws Exception {
    zone Z = demarrage.programme();
    demarrage.edt(() -> {
      courbe c = line.createCurve(new String[]{"x^2", "x", "-5", "5"});
      zone.GR.add(c);
      // x^2 = 0 touches 0 without crossing: one solution
      assertEquals(1, new equation(c, 0, c.lowerBound, c.upperBound, 1).V.size());
      equation eq = new equation(c, 4, c.lowerBound, c.upperBound, 1);
      zone.GR.add(eq);
      assertEquals(2, eq.V.size());
      assertEquals(-2, sol(eq, 0), 1e-3);
      assertEquals(2, sol(eq, 1), 1e-3);
      dessin.D.setObject(eq);
      dessin.D.TF[0].setText("9");
      // readDatas takes k=9 from the dialog, so the solutions become ±3.
      eq.readDatas();
      assertEquals(-3, sol(eq, 0), 1e-3);
      assertEquals(3, sol(eq, 1), 1e-3);
      // The equation follows its curve: x²-5=9 gives ±sqrt(14).
      c.maj(calcul.toForm("x^2-5"), "x");
      assertEquals(Math.sqrt(14), sol(eq, 1), 1e-3);
      // The objects are numbered before the equation's command is written and parsed back.
      Z.setNumeros();
      Z.parseLine(eq.getCommand());
      assertEquals(eq.getCommand(), ((equation)zone.GR.lastElement()).getCommand());
      // no solution: empty table, the box says so; an empty bound is the view, within the curve's
      dessin.D.TF[0].setText("-10");
      dessin.D.TF[1].setText("-10");
      dessin.D.TF[2].setText("");
      eq.readDatas();
      assertEquals(0, eq.V.size());
      assertEquals(0, eq.O.length);
      assertEquals(new box(dessin.strequ[5], false).w, eq.B.w, 0);
      // The lower bound -10 is raised to the curve's -5; the empty upper bound becomes the view's
      // right edge, capped at the curve's 5.
      assertEquals(-5, eq.xmin, 0);
      assertEquals(Math.min(dessin.XD, 5), eq.xmax, 1e-6);
    });
  }
}
