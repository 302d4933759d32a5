/*
 * Draws the cobweb diagram of the sequence u_{n+1} = l.computeValue(u_n), starting from a point on
 * the x-axis. recalc runs from the constructor, deplace and readDatas. It fills the value table V
 * and the list W of successive values, then calcShape turns W into the staircase path P of arrows.
 * The object registers itself in l.F, and trace draws the start marker E and the path P.
 */
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class suiterec extends point
{
  /**
   * Curve whose computeValue gives each next term and whose bounds limit the arguments.
   */
  courbe l;

  /**
   * V holds table rows (label, symbol, value rounded by form(u,5)), while W keeps the values
   * themselves as Float, term 0 first.
   */
  Vector V = new Vector();
  Vector W = new Vector();
  GeneralPath P = new GeneralPath();
  String fc = strrec[2]; //lettre de la suite

  //-----------------------------------------
  //
  //-----------------------------------------
  public suiterec(courbe l, Point2D.Float pt, int np)
  {
    col = colf = REC_SEQUENCE_COLOR;
    t = 2f;
    affiche = true;
    this.l = l;
    this.l.F.add(this);
    this.np = np;
    // Only the x coordinate matters, because the start point sits on the x-axis.
    p.setLocation(pt.x, 0f);
    recalc();
  }

  //-----------------------------------------
  //
  //-----------------------------------------
  void recalc()
  {
    // l.locate may move p first; an undefined x then leaves the table and the path empty.
    l.locate(p);
    cid = def(p) ? form(p) : "";
    isDef = def(p.x);
    V.clear();
    W.clear();
    P.reset();
    if(!isDef) return;
    setFirst();

    float   u0 = p.x,
                  u = u0;
    // Term 0 is the start x itself, recorded before any step.
    V.add(new Object[]{ calcul.toForm(fc+"_"+0), strsymb[3], form(u, 5) });
    W.add(new Float(u0));

    for(int i=0; i<np; i++)
    {
      // u0 keeps the argument and u the new value, so wellDefined can check the argument against
      // the curve's bounds.
      u0 = u;
      u = (float)l.computeValue(u0);
      // A step is kept only while both values are defined and the argument lies within [l.lowerBound, l.upperBound]
      // wherever those bounds are defined. The first failure ends the sequence.
      if(!wellDefined(u0, u)) break;

      V.add(new Object[]{ calcul.toForm(fc+"_"+(i+1)), strsymb[3], form(u, 5) });
      W.add(new Float(u));
    }

    if(V.size()>0)
    {
      O = new Object[V.size()][3];
      V.toArray(O);
      B = box.boxTab(O, V.size(), 3);
    }

    calcShape();
    refresh();
  }

  void setFirst()
  {
    // Picks the sequence letter as the first character after the first '(' of the name, falling
    // back to strrec[2] when nothing is left.
    String s = name.length()>0 ? name : strrec[2];
    s = s.substring(s.indexOf('(')+1);
    fc = s.length()>0 ? s.substring(0, 1) : strrec[2]; 
  }

  //-----------------------------------------
  //   
  //-----------------------------------------
  void changeFont()
  {
    if(hasicon) BI.maj();
    if(V.size()>0)
      B = box.boxTab(O, V.size(), 3);
  }

  boolean wellDefined(double u0, double u1)
  {
    // A missing curve also ends the sequence at its first step.
    if(!def(u0) || !def(u1) || l==null)        return false;
    if(def(l.lowerBound) && u0<l.lowerBound) return false;
    else if(def(l.upperBound) && u0>l.upperBound) return false;
    return true;
  }

  //---------------------------------------
  //
  //---------------------------------------
  void calcShape()
  {
    // P is rebuilt from W alone, so recalc must fill W before calling this.
    P.reset();
    if(!def(p.x)) return;

    // The start marker is centred on the start point (p.x;0).
    E.setFrame(p.x-(t*CM)/UX, -(t*CM)/UY, 2*t*CM/UX, 2*t*CM/UY);
    float u0 = p.x,
          u1 = u0;
    Point2D.Float   A = new Point2D.Float(),
                    B = new Point2D.Float(p.x, 0f);

    float L = 20;
    // Each step adds a vertical arrow from the previous point to the curve at (u_n, u_{n+1}), then
    // a horizontal arrow to the diagonal at (u_{n+1}, u_{n+1}). With W = 1, 2, 4 the path runs
    // (1,0), (1,2), (2,2), (2,4), (4,4).
    for(int i=1; i<W.size(); i++)
    {
      u1 = u0;
      u0 = ((Float)W.elementAt(i)).floatValue();
      A.setLocation(B);  B.setLocation(u1, u0);
      P.append(userVect(A, B, L, 0.5f, 8f, L), false);
      A.setLocation(B);  B.setLocation(u0, u0);
      P.append(userVect(A, B, L,0.5f, 8f, L), false);
    }
  }

  //-----------------------------------------
  //   
  //-----------------------------------------
  boolean proche()
  {
    if(!isDef) return false;
    // Only the start point on the x-axis can be picked.
    return mouseIsNear(p.x, 0f);
  }

  //-----------------------------------------
  //   
  //-----------------------------------------
  void trace()
  {
    if(!isDef) return;
    GRAPHICS.setColor(colf);
    GRAPHICS.fill(TO_SCREEN.createTransformedShape(E));
    GRAPHICS.setColor(col);
    GRAPHICS.draw(TO_SCREEN.createTransformedShape(P));
    traceinfo();
  }


  //-----------------------------------------
  //   
  //-----------------------------------------
  String getDefaultTTT()
  {
    return strrec[0];
  }

  //-----------------------------------------
  //
  //-----------------------------------------
  void deplace()
  {
    // Dragging snaps the start to the grid and recomputes the table and the path.
    p.setLocation(gridPoint());
    recalc();
  }

  //-----------------------------------------
  //   
  //-----------------------------------------
  String getCommand()
  {
    StringBuffer s = new StringBuffer("suiterec(");
    // The curve is written by its number and the start by its coordinates.
    s.append(l.no);    s.append(',');
    s.append(p.x);   s.append(',');
    s.append(p.y);
        s.append(getNameColorCommand());
    s.append(')');

    return new String(s);
  }

  //-----------------------------------------
  //
  //-----------------------------------------
  int getStatus() { return 3; }

  //-----------------------------------------
  //   
  //-----------------------------------------
  void writeDatas()
  {
    // The first dialog row labels the editable start value as the term of index 0.
    D.setIcon(0, new Object[]{ strrec[1], calcul.toForm(fc+"_0"), strsymb[3] });
    D.TF[0].setText(def(p) ? form(p.x) : "");

    D.NF[0].setText(""+np);
    if(affiche != D.ckBox.isSelected())           D.ckBox.setSelected(affiche);
  }

  //-----------------------------------------
  //
  //-----------------------------------------
  void readDatas()
  {
    // The start value is read back, and the number of terms when it is a whole number of at least 0.
    putValues(p, D.TF[0].getText());
    double n = getValue(D.NF[0].getText());
    if(def(n) && n>=0 && n==Math.floor(n)) np = (int)n;
    recalc();
  }
}
