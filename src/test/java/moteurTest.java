/*
 * Exercises the formula engine: parsing with calcul.toForm, operator precedence, exact fractions
 * and polynomial expansion in eval, derivatives, printing that parses back, numeric evaluation and
 * limits. The helper lu parses, ev parses, simplifies and prints, and val evaluates the parsed
 * tree numerically with x bound.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The formula engine as the objects call it: calcul.toForm, then eval, toDer, toDouble, toString.
 */
public class moteurTest {

  /**
   * Returns null when the text does not parse.
   */
  static form lu(String s) { return calcul.toForm(s); }
  static String ev(String s) { return lu(s).eval().toString(); }
  static double val(String s, double x) { return lu(s).toDouble("x", x); }

  @Test
  public void erreursDeSyntaxe() {
    // Each string must fail to parse; the string is the message on failure.
    for (String s : new String[]{"2*(x", "x)", "2x", "x+", "x**2", "()", "sin()", "f(x;)", "1.2.3", "x = 1 = 2", "#"})
      assertNull(s, lu(s));
    for (String s : new String[]{" x ^ 2 ", "2*-3", "x^-2", "1.0E-5", "f(x;y)", "u_0"})
      assertNotNull(s, lu(s));
  }

  @Test
  public void prioritesEtParentheses() {
    // Unary minus binds looser than ^: -(3²) = -9.
    assertEquals(-9, val("-x^2", 3), 0);
    // ^ groups to the right: 2^(3^2) = 512, not 8^2 = 64.
    assertEquals(512, val("2^3^2", 0), 0);
    assertEquals(0.25, val("x^-2", 2), 0);
    assertEquals(-6, val("2*-3", 0), 0);
    // - and / group to the left: (10-2)-3 = 5 and (8/4)/2 = 1.
    assertEquals(5, val("10-2-3", 0), 0);
    assertEquals(1, val("8/4/2", 0), 0);
    // At x = 1: 1 + 6 - 0.5 = 6.5.
    assertEquals(6.5, val("1+2*3-x/2", 1), 0);
    assertEquals(-4, val("-(x+1)*2", 1), 0);
    assertEquals("u_n + 1", lu("u_n+1").toString());
    assertEquals("a - (b + c)", lu("a-(b+c)").toString());
    // eval spreads the minus over the parentheses.
    assertEquals("a - b - c", ev("a-(b+c)"));
  }

  @Test
  public void fractions() {
    assertEquals("1/2", ev("3/6"));
    assertEquals("3/2", ev("sqrt(9/4)"));
    assertEquals("3/2", ev("rac(9/4)"));
    assertEquals("2", ev("etend(2)"));
    assertEquals("5/6", ev("1/2+1/3"));
    assertEquals("-3/2", ev("-6/4"));
    // Powers of one variable cancel in a quotient: x/x^3 gives 1/x^2.
    assertEquals("1/x^2", ev("x/x^3"));
  }

  @Test
  public void polynomes() {
    assertEquals("x^2 + 2*x + 1", ev("(x+1)^2"));
    assertEquals("x^3 + 3*x^2 + 3*x + 1", ev("(x+1)^3"));
    assertEquals("x^2 - 1", ev("(x-1)*(x+1)"));
    assertEquals("2*x + 2", ev("2*(x+1)"));
    assertEquals("-x - 1", ev("-(x+1)"));
    // Terms that differ only in factor order cancel to 0.
    assertEquals("0", ev("3*x-x*3"));
    assertEquals("x^2*y", ev("x*y*x"));
  }

  // as courbe does: the evaluated formula derived, then evaluated
  static String der(String s, String v) { return lu(s).eval().toDer(v).eval().toString(); }

  @Test
  public void derivees() {
    assertEquals("2*x", der("x^2", "x"));
    assertEquals("cos(x)", der("sin(x)", "x"));
    assertEquals("sin(x) + x*cos(x)", der("x*sin(x)", "x"));
    // y is a constant when deriving in x.
    assertEquals("3*x^2", der("x^3+y", "x"));
    assertEquals("0", der("x^2", "y"));
    assertEquals("1", der("u_n", "u_n"));
    assertEquals("3*x^2", der("etend(x^3)", "x"));
    // the slopes of atan and acos, which draw their curves
    assertEquals(0.8, lu("atan(x)").eval().toDer("x").eval().toDouble("x", 0.5), 1e-12);
    assertEquals(-1/Math.sqrt(0.75), lu("acos(x)").eval().toDer("x").eval().toDouble("x", 0.5), 1e-12);
    // (2^x)' = ln 2 · 2^x, which is ln 2 at x = 0.
    assertEquals(Math.log(2), calcul.npow(new nbre(2), lu("x")).toDer("x").toDouble("x", 0), 1e-12);
    // the sign of x^2 is >= 0; the shared constants stay as they are
    assertTrue(((mono)lu("x^2").eval()).getSigne().exact);
    assertFalse(posi.pSupS.exact);
  }

  @Test
  public void relectureDuTexteImprime() {
    // These printed forms must parse back to the same text.
    for (String s : new String[]{"x^2 + 2*x + 1", "1/x^2", "-x^2", "sin(x)^2", "f(x;y)", "u_0", "x  =  3", "2*-3",
        "(x + 1)^2", "a - -b", "exp(-x)/x^3", "1/2*x", "x^(1/2)", "1.0E-5", "π", "-∞", "3000000000*x", "a/(b*c)"})
      assertEquals(s, lu(s).toString());
    for (String s : new String[]{"(x+1)^3/(x-2)", "-3*x^-2+x/3", "0.5*x-0.25", "x*ln(x)-2^x", "e^x", "(x^2)^3"}) {
      // The simplified text must print the same after reparsing and keep the value at x = 0.7.
      String t = ev(s);
      assertEquals(s, t, lu(t).toString());
      assertEquals(s, val(s, 0.7), val(t, 0.7), 1e-9);
    }
    // courbe, droite and suitegen split "f(x)=..." on its "=" node
    form e = lu("f(x) = x^2");
    // The formula f(x) = x^2 parses to an "=" node with two children: f(x) and x^2.
    assertEquals("=", e.op.nom);
    assertEquals("f(x)", e.F.first().toString());
    assertEquals("x^2", e.F.next().toString());
  }

  @Test
  public void evaluation() {
    assertEquals(7, val("2*x+3", 2), 0);
    assertEquals(7, lu("2*x+3").eval().toDouble("x", 2), 0);
    assertEquals(2*Math.PI+Math.E, val("2*pi+e", 0), 1e-12);
    assertEquals(1e-5, val("1.0E-5", 0), 0);
    // suitegen's recursive sequences: two variables
    assertEquals(11, lu("2*y+n").toDouble("n", 1, "y", 5), 0);
    assertTrue(lu("2*y+n").hasVar("y"));
    // e counts as a constant, not a variable.
    assertFalse(lu("2*n+e").hasVar("e"));
    assertTrue(lu("ent(x)+1").hasInt());
    assertTrue(Double.isNaN(val("ln(x)", -1)));
    // A free variable such as a makes the value NaN, as ln of a negative number does; 1/0 gives
    // +∞.
    assertTrue(Double.isNaN(val("a*x", 1)));
    assertEquals(Double.POSITIVE_INFINITY, val("1/x", 0), 0);
    assertEquals(4, lu("x^2").toPoint("x", 2).y, 0);
  }

  @Test
  public void limitesDesNoeuds() {
    vois inf = vois.vpinf();
    assertEquals(0, lu("exp(-x)").computeLimit("x", inf).L.val, 0);
    assertEquals(Math.PI/2, lu("atan(x)").computeLimit("x", inf).L.val, 1e-10);
    // The limit of x + a is NaN because a stays unbound.
    assertTrue(Double.isNaN(lu("x+a").computeLimit("x", inf).L.val));
    assertEquals("sin(x + 2)", lu("sin(x)").taylorForm("x", new nbre(2), 3).toString());
  }
}
