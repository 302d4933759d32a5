/*
 * Tests the Change and Window menus on a small drawing loaded before each test: a curve y = x²/4,
 * a point M on it at (2,1), a tangent, and a free point A at (-3,2). Mouse positions are given in
 * drawing units and turned into screen pixels by px and py through dessin.absE and dessin.ordE.
 * Menu commands go through demarrage.action, and clicks and drags through demarrage.clic and
 * demarrage.glisse.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

/** The Change and Window menus, as zone joins them to the objects. */
public class menusTest {
  /**
   * Replaced by debut before every test, so no test sees another's objects.
   */
  static zone Z;

  @Before public void debut() throws Exception {
    Z = demarrage.programme();
    demarrage.edt(() -> {
      // Order matters: the tests read zone.GR as 0 curve, 1 M, 2 tangent, 3 A.
      Z.parseLine("courbe(x^2/4,x,NaN,NaN,true,false,0,[f],true,0,0,200)");
      Z.parseLine("pointsurcourbe(2.0,1.0,0,true,false,0,[M],true,200,0,0,200,0,0)");
      Z.parseLine("tangente(1,1,true,false,0,[],true,0,130,130)");
      Z.parseLine("pointlibre(-3.0,2.0,true,false,0,[A],true,200,0,0,255,190,190)");
    });
  }

  static int px(double x) { return Math.round(dessin.absE(x)); }
  static int py(double y) { return Math.round(dessin.ordE(y)); }

  @Test public void survolerEtSelectionner() throws Exception {
    // Hovering over A makes it the object under the mouse, zone.od, with the point's tooltip text.
    demarrage.edt(() -> Z.mouseMoved(new MouseEvent(Z, MouseEvent.MOUSE_MOVED, 0, 0, px(-3), py(2), 0, false)));
    assertSame(zone.GR.get(3), zone.od);
    assertEquals(dessin.strpoint[0], zone.od.getTTT());
    demarrage.action("select");
    // In select mode a click on A puts the same object in the dialog D and the aspect panel A,
    // with its coordinates shown as (-3;2).
    demarrage.clic(px(-3), py(2), false);
    assertSame(zone.GR.get(3), Z.D.o);
    assertSame(Z.D.o, Z.A.o);
    assertEquals("(-3;2)", Z.D.TF[0].getText());
    // a point on a curve is dragged along it
    pointsurcourbe M = (pointsurcourbe) zone.GR.get(1);
    // Dragging M from (2,1) toward (3,0) keeps it on the curve: x ≈ 3 and y = 9/4.
    demarrage.glisse(px(2), py(1), px(3), py(0));
    assertEquals(3, M.p.x, 0.05);
    assertEquals(M.p.x * M.p.x / 4, M.p.y, 1e-4);
  }

  @Test public void supprimerAvecCeQuiEnDepend() throws Exception {
    demarrage.action("delete");
    // (-1, 0.25) lies on the curve, since (-1)²/4 = 0.25; deleting the curve also removes M and
    // the tangent, which depend on it, leaving A.
    demarrage.clic(px(-1), py(0.25), false);
    assertEquals(1, zone.GR.size());
    assertTrue(zone.GR.get(0) instanceof pointlibre);
    demarrage.action("clear");
    assertEquals(0, zone.GR.size());
  }

  @Test public void aspectCouleurEtNom() throws Exception {
    pointlibre A = (pointlibre) zone.GR.get(3);
    demarrage.edt(() -> {
      // A name is validated and a color sent; naming A gives it a label object BI, added to
      // zone.GR.
      Z.A.setObject(A);
      Z.A.tfn.setText("B_2");
      Z.A.valid.doClick();
      Z.A.sendColor(Color.green);
    });
    assertEquals(Color.green, A.col);
    assertTrue(A.hasicon && zone.GR.contains(A.BI));
    assertEquals("B_2", A.getName().toString());
    demarrage.edt(() -> Z.A.textButton.setSelected(true));
    assertEquals("B_2", A.getName());
    // shift-click: on a label, its own aspect; on a named object, its label moves to the click
    A.BI.recalc();
    demarrage.clic(A.BI.R.x + 2, A.BI.R.y + 2, true);
    assertSame(A.BI, Z.A.o);
    // Valider on a label leaves its name; a name shown as text stays so
    demarrage.edt(() -> Z.A.valid.doClick());
    assertEquals("", A.BI.name);
    courbe f = (courbe) zone.GR.get(0);
    // Loading the curve and then A again, then validating, leaves A's name not shown as
    // pretty-printed text.
    demarrage.edt(() -> {Z.A.setObject(f); Z.A.setObject(A); Z.A.valid.doClick();});
    assertFalse(A.prettyprint);
    demarrage.edt(() -> f.setIcon());
    // The curve gets a label; a shift-click at (-2,1) moves that label there.
    demarrage.clic(px(-2), py(1), true);
    assertEquals(-2f, f.BI.pf.x, 0.05f);
    assertEquals(1f, f.BI.pf.y, 0.05f);
  }

  @Test public void fenetreAxesQuadrillageBarreDialogue() throws Exception {
    demarrage.action("rep");
    // Each of these actions toggles its setting and its checkbox, so each test pair ends where it
    // started.
    assertFalse(zone.repereVisible);
    assertFalse(Z.P.checkRep.isSelected());
    demarrage.action("rep");
    demarrage.action("quad");
    assertTrue(zone.quadrillageVisible);
    demarrage.action("quad");
    boolean t = Z.T.isVisible();
    demarrage.action("tool");
    assertEquals(!t, Z.T.isVisible());
    demarrage.action("tool");
    demarrage.action("dial");
    // Hiding the dialog clears its checkbox; showing it again puts it back inside Z.
    assertFalse(Z.D.vis);
    assertFalse(Z.G.checkDial.isSelected());
    demarrage.action("dial");
    assertTrue(Z.D.vis && Z.isAncestorOf(Z.D));
  }

  /** Preferences: the font of labels, formulas and the dialog. */
  @Test public void police() throws Exception {
    demarrage.edt(() -> Z.parseLine("text(100,100,0,true,false,0,[aire \\x^2\\],false,0,0,0)"));
    text t = (text) zone.GR.lastElement();
    float h = t.R.height;
    demarrage.edt(() -> Z.P.comboSize.setSelectedItem("24"));
    assertEquals(24, dessin.FONT_PLAIN.getSize());
    // A 24-point font makes the text box more than 1.5 times its 12-point height.
    assertTrue(t.R.height > 1.5 * h);
    assertEquals(24, Z.D.TF[0].getFont().getSize());
    // Restored to 12 for the tests that follow.
    demarrage.edt(() -> Z.P.comboSize.setSelectedItem("12"));
  }
}
