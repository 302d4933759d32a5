/*
 * Static helpers that rebuild drawing objects from string parameter arrays. A domain is built from
 * a curve found by index in Z.GR, an icon is attached to an existing object, and a text is created
 * at given coordinates. Every builder reads names and colours from a fixed parameter offset
 * through affectNameColor.
 */
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class area extends objetG {

  static AffineTransform T=new AffineTransform();
  GeneralPath P=new GeneralPath();


  String getAcceptTTT(int nAccroch,int nombre) {return "";}

  static void buildDomain(String[] param) {
    domaine dom = new domaine((courbe)(Z.GR.elementAt(intv(param[0]))),
      dblv(param[1]),dblv(param[2]),intv(param[3]),intv(param[6]));
    affectNameColor(dom,4,param);
    Z.GR.add(dom);
  }

  static void buildIcon(String[] param) {
    objetG obj = (objetG)(Z.GR.elementAt(intv(param[0])));
    obj.setIcon();
    if (obj.hasicon) {
      boxicon icn = obj.BI;
      icn.pf.x = fltv(param[1]); icn.pf.y = fltv(param[2]);
      icn.Xo = intv(param[3]); icn.Yo = intv(param[4]);
      affectNameColor(icn,5,param);
      icn.recalc();
    }
  }

  static void buildText(String[] param) {
    text tx = new text(new Point2D.Float(fltv(param[0]),fltv(param[1])),
      param[6],intv(param[2]));
    affectNameColor(tx,3,param);
    tx.maj(); Z.GR.add(tx);
  }

  public static boxicon createIcon(objetG g) {
    // No icon is made for a pretty-printed object whose name calcul.toForm cannot convert.
    if (g.prettyprint && (calcul.toForm(g.name) == null)) return null;
    else return(new boxicon(g));
  }
  public static text createText(String[] param,int fontset) {
    // Empty text yields null, and a text is placed at the mouse start point.
    if (param[0].length() == 0) return null;
    else return(new text(dessin.MOUSE_START,param[0],fontset));
  }

}
