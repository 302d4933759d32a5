/*
 * Draws the tangent to a curve at a point or, when no two-sided derivative exists, the left and
 * right half-tangents built from the one-sided derivatives. The point is either free on curve l
 * and dragged by the user, or taken from a pointsurcourbe pc; the object registers in the F list
 * of l or of pc. recalc sets the flags ta, tg and td and the helper lines tgd, tag and tad.
 * Drawing, picking, location, slope and intersection then dispatch on those flags to the matching
 * helpers, and calcShape merges the helpers' shapes into P, which is also this line's shape S.
 */
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class tangente extends line
{
  line l;
  Point2D.Float p;
  /**
   * True when p comes from pc; p then follows pc and the tangent cannot be dragged.
   */
  boolean hasPoint = false;
  pointsurcourbe pc;
  /**
   * Holds the last slope computed in recalc.
   */
  float a;
  /**
   * ta means the full tangent exists; tg and td mean the left and right half-tangents exist. When
   * ta is true, recalc clears both tg and td.
   */
  boolean ta, tg, td;

  droite tgd = new droite(); //tangente (droite)
  demidroite tag = new demidroite(); //demi-tangente a gauche
  demidroite tad = new demidroite(); //demi-tangente a droite

  GeneralPath P = new GeneralPath(); //dessin des tangentes
  //---------------------------------------
  //   
  //---------------------------------------
  public tangente(line l, Point2D.Float p)
  {
    this.l = l;
    this.p = p;
    col = SLOPE_COLOR;
    // S is bound to P once, so calcShape must reset and refill P in place rather than replace it.
    S = P;
    // p is a free point on l that the user drags. The tangent is registered in l.F.
    l.F.add(this);
    tgd.type=tag.type=tad.type=3;
    type = 0;
    recalc();
  }

  public tangente(pointsurcourbe pc)
  {
    this.pc = pc; l = pc.l; p = pc.p;
    col = SLOPE_COLOR;
    S = P;
    pc.F.add(this);
    hasPoint = true;
    tgd.type=tag.type=tad.type=3;
    type = 1;
    recalc();
  }

  //---------------------------------------
  //   
  //---------------------------------------
  void recalc()
  {
    // A free point is pulled back onto l before the derivative is taken.
    if(hasPoint) p.setLocation(pc.p);
    else l.locate(p);
    visible = def(p);
    cid = "";

    a = (float)l.computeDerivative(p.x);
    // An infinite derivative still counts as a tangent and is drawn vertical.
    ta = def(a) || Double.isInfinite(a);
    if(ta)
    {
      tgd.pa = p;
      // The second point lies one unit along (1, a); for example, p=(1,1) and a=2 give (2,3). A
      // vertical tangent uses (0,1) instead.
      if(Float.isInfinite(a)) tgd.pb.setLocation(p.x, p.y+1);
      else tgd.pb.setLocation(p.x+1, p.y+a);
      tgd.recalc();
      cid = tgd.cid;
      td = tg = false;
    }
    else
    {
      // Without a two-sided derivative, each side is tried on its own and may be drawn alone.
      a = (float)l.computeLeftDerivative(p.x);
      tg = def(a) || Double.isInfinite(a);
      if(tg)
      {
        tag.pa = p;
        // The left half-line points towards smaller x, so slope 2 at (1,1) gives pb=(0,-1); an
        // infinite slope points up when negative and down when positive.
        if(Float.isInfinite(a)) tag.pb.setLocation(p.x, p.y+(a<0?1:-1));
        else tag.pb.setLocation(p.x-1, p.y-a);
        tag.recalc();
        cid = "(g) "+tag.cid;
      }

      a = (float)l.computeRightDerivative(p.x);
      td = def(a) || Double.isInfinite(a);
      if(td)
      {
        tad.pa = p;
        // On the right, an infinite slope points up when positive and down when negative.
        if(Float.isInfinite(a)) tad.pb.setLocation(p.x, p.y+(a>0?1:-1));
        else tad.pb.setLocation(p.x+1, p.y+a);
        tad.recalc();
        // cid joins the two sides as "(g) ..." and "(d) ...", with spaces between them.
        if(cid.length()>0) cid += "   ";
        cid += "(d) "+tad.cid;
      }
    }

    isDef = ta||tg||td;
    calcShape();
    refresh();
  }

  //---------------------------------------
  //
  //---------------------------------------
  void calcShape()
  {
    P.reset();
    if(!isDef) return;
    if(ta)
    {
      tgd.calcShape();
      P.append(tgd.S, false);
    }
    else
    {
      if(tg) { tag.calcShape(); P.append(tag.S, false); }
      if(td) { tad.calcShape(); P.append(tad.S, false); }
    }
  }

  //---------------------------------------
  //
  //---------------------------------------
  boolean proche(Point2D.Float M)
  {
    // Only existing helpers are tested, and both sides when there are two.
    if(ta) return tgd.proche(M);
    else if(tg && td) return tag.proche(M) || tad.proche(M);
    else if(tg) return tag.proche(M);
    else if(td) return tad.proche(M);
    else return false;
  }

  //---------------------------------------
  //   
  //---------------------------------------
  boolean proche()
  {
    if(!isDef) return false;
    if(ta) return tgd.proche();

    // Both sides are evaluated before the results are combined.
    boolean b = tg ? tag.proche() : false;
    boolean b1 = td ? tad.proche() : false;
    return b||b1;
  }

  //---------------------------------------
  //   
  //---------------------------------------
  String getDefaultTTT()
  {
    if(ta) return strslope[0];
    else return strslope[1];
  }

  //---------------------------------------
  //   
  //---------------------------------------
  void deplace()
  {
    // A tangent bound to a point only moves with that point.
    if(hasPoint) return;
    p.setLocation(mousePoint());
    recalc();
  }

  //---------------------------------------
  //   
  //---------------------------------------
  Point2D.Float defaultLocation()
  {
    if(!isDef) return p;
    if(ta) return tgd.defaultLocation();
    else if(tg && !td) return tag.defaultLocation();
    else if(!tg && td) return tad.defaultLocation();
    else
    {
      // With two half-tangents, startPoint is projected on each one. A projection outside its
      // half-line is replaced by the shared origin pa, and the nearer candidate is returned.
      Point2D.Float C = startPoint();
      Point2D.Float A = tag.pointProj(C),
                    B = tad.pointProj(C);
      if(!tag.contains(A)) A.setLocation(tag.pa);
      if(!tad.contains(B)) B.setLocation(tad.pa);

      if(C.distance(A)<C.distance(B)) return A;
  else return B;
    }
  }

  //---------------------------------------
  //
  //---------------------------------------
  void locate(pointsurcourbe pt)
  {
    locate(pt.p);
  }

  //---------------------------------------
  //   
  //---------------------------------------
  void setParamFor(pointsurcourbe pt)
  {
    if(ta) tgd.setParamFor(pt);
    else if(tg && td)
    {
      // When both halves exist, a negative dotProduct of tag.pa, pt.p and tag.pb gives the point
      // to the right half-tangent; otherwise it goes to the left one.
      if(dotProduct(tag.pa, pt.p, tag.pb)<0) tad.setParamFor(pt);
      else tag.setParamFor(pt);
    }
    else if(tg) tag.setParamFor(pt);
    else if(td) tad.setParamFor(pt);
  }

  //---------------------------------------
  //
  //---------------------------------------
  void locate(Point2D.Float C)
  {
    // Same choice as defaultLocation, but the chosen point is written into C.
    if(ta) tgd.locate(C);
    else if(tg && td)
    {
      Point2D.Float A = tag.pointProj(C),
                    B = tad.pointProj(C);
      if(!tag.contains(A)) A.setLocation(tag.pa);
      if(!tad.contains(B)) B.setLocation(tad.pa);

      if(C.distance(A)<C.distance(B)) C.setLocation(A);
      else C.setLocation(B);
    }
    else if(tg) tag.locate(C);
    else if(td) tad.locate(C);
  }

  //---------------------------------------
  //   
  //---------------------------------------
  String getCommand()
  {
    StringBuffer s = new StringBuffer("tangente(");
    // The leading 1 or 0 tells which constructor rebuilds the object: 1 is followed by the point's
    // number, 0 by the curve's number and the point's coordinates.
    if(hasPoint)
    {
      s.append(1);   s.append(',');
      s.append(pc.no);
    }
    else
    {
      s.append(0);         s.append(',');
      s.append(l.no);      s.append(',');
      s.append(p.x);      s.append(',');
      s.append(p.y);
    }
    s.append(getNameColorCommand());
    s.append(')');

    return new String(s);
  }

  //---------------------------------------
  //
  //---------------------------------------
  int getStatus() { return 9; }

  //-----------------------------------------
  //   
  //-----------------------------------------
  void writeDatas()
  {
    // Row 0 describes the tangent, its name and the curve; the equations of the existing helpers
    // follow.
    D.setIcon(0, strslope[2]);
    if(hasName()) D.addIcon(0, new Object[]{ getName(), l.hasName() ? null : strsymb[0] });

    if(l.hasName()) D.addIcon(0, new Object[]{ strslope[3], l.getName() });
    if(hasPoint)
    {
      // The point is shown by name when it has one, otherwise by its coordinates.
      if(def(pc.p)) D.addIcon(0, new Object[]{ strslope[4],
                                               pc.hasName() ? pc.getName() : form(pc.p), strsymb[1] });
      if(isDef)
      {
        if(ta) D.addIcon(0, new Object[]{ tgd.getIdent(), strsymb[0] });
        else
                  {
          if(tg) D.addIcon(0, new Object[]{ strslope[6], tag.getIdent(), strsymb[0] });
          if(td) D.addIcon(0, new Object[]{ strslope[7], tad.getIdent(), strsymb[0] });
        }
      }
    }
    else
      {
      D.addIcon(0, strslope[5]);
      // Only a free tangent has an editable field, the x coordinate, and its equations go to row
      // 1.
      D.TF[0].setText(def(p.x) ? form(p.x) : "");
      if(isDef)
      {
                  D.setIcon(1);
        if(ta) D.addIcon(1, new Object[]{ tgd.getIdent(), strsymb[0] });
        else
        {
          if(tg) D.addIcon(1, new Object[]{ strslope[6], tag.getIdent(), strsymb[0] });
          if(td) D.addIcon(1, new Object[]{ strslope[7], tad.getIdent(), strsymb[0] });
        }
      }
    }
  }

  //-----------------------------------------
  //
  //-----------------------------------------
  void readDatas()
  {
    // A tangent bound to a point has nothing to read back.
    if(hasPoint) return;

    form f = calcul.toForm(D.TF[0].getText());
    nbre v = f != null ? f.eval(4).getNbre() : null;
    // An unreadable entry sets x to NaN, and recalc then places p through l.locate.
    p.x = v==null ? Float.NaN : (float)v.val;
    recalc();
  }

  //---------------------------------------
//   
//---------------------------------------
  double computeDerivative(double x)
  {
    // Each slope is -a/b from a helper's coefficients; for example, a=-2 and b=1 give 2. Left of p
    // the left half-tangent answers, and right of p the right one.
    if(ta) return -tgd.a/tgd.b;
    else if(x<p.x) return tg ? -tag.a/tag.b : Double.NaN;
    else if(x>p.x) return td ? -tad.a/tad.b : Double.NaN;
    else if(tg && td)
    {
      // At p.x itself both sides must agree exactly, otherwise the result is NaN.
      float a = -tag.a/tag.b;
      if(a==-tad.a/tad.b) return a;
      else return Double.NaN;
    }
    else if(tg) return -tag.a/tag.b;
    else if(td) return -tad.a/tad.b;
    else return Double.NaN;
  }

  //---------------------------------------
  //   
  //---------------------------------------
  Vector getInterWith(line cil)
  {
    Vector I = new Vector();
    if(!isDef) return I;

    // A droite computes the intersection itself, taking this tangent as its argument.
    if(cil instanceof droite) return ((droite)cil).getInterWith(this);
    else if(cil instanceof tangente)
    {
      tangente t = (tangente)cil;
      if(!t.isDef) return I;

      // Each existing helper of this tangent is intersected with the other tangent, and the points
      // are merged into I.
      if(ta) I.addAll(tgd.getInterWith(t));
      else
      {
        if(tg) I.addAll(tag.getInterWith(t));
        if(td) I.addAll(tad.getInterWith(t));
      }
    }
    else if(cil instanceof courbe)
    {
      courbe c = (courbe)cil;
      // The same helpers are intersected with the curve.
      if(ta) I.addAll(tgd.getInterWith(c));
      else
      {
        if(tg) I.addAll(tag.getInterWith(c));
        if(td) I.addAll(tad.getInterWith(c));
      }
    }

    // Lines of any other kind give an empty result.
    return I;
  }
}
