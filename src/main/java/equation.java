import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Solutions of c(x) = k on [a;b] (undefined bounds: the view), drawn as the line y = k with a mark
 * from each solution down to the x axis, and listed in a table.
 */
public class equation extends line
{
  courbe c;
  float k, xmin, xmax;
  double a, b;
  int n; //indice de la première solution : x_1, x_2... par défaut
  Vector V = new Vector(); //solutions
  GeneralPath P = new GeneralPath();

  public equation(courbe c, float k, double a, double b, int n)
  {
    col = LINE_COLOR;
    affiche = true;
    S = P;
    this.c = c;
    c.F.add(this);
    this.k = k;  this.a = a;  this.b = b;  this.n = n;
    recalc();
  }

  void recalc()
  {
    // The bounds are narrowed to the curve's ones, as domaine does.
    xmin = (float)(def(a) ? a : XG);
    xmax = (float)(def(b) ? b : XD);
    if(def(c.lowerBound) && xmin<c.lowerBound) xmin = (float)c.lowerBound;
    if(def(c.upperBound) && xmax>c.upperBound) xmax = (float)c.upperBound;
    isDef = c.isDef && def(k) && xmin<=xmax;
    V = isDef ? c.getDiffWith(this, xmin, xmax) : new Vector();
    O = new Object[V.size()][];
    for(int i=0; i<O.length; i++)
      O[i] = new Object[]{ calcul.toForm("x_"+(n+i)), strsymb[3], form(((Point2D.Float)V.elementAt(i)).x) };
    tableau();
    calcShape();
    refresh();
  }

  void calcShape()
  {
    P.reset();
    if(!isDef) return;
    P.moveTo(xmin, k);
    P.lineTo(xmax, k);
    for(int i=0; i<V.size(); i++)
    {
      float x = ((Point2D.Float)V.elementAt(i)).x;
      P.moveTo(x, k);
      P.lineTo(x, 0);
    }
  }

  void tableau() { B = O.length>0 ? box.boxTab(O, O.length, 3) : new box(strequ[5], false); }

  void changeFont()
  {
    super.changeFont();
    tableau();
  }

  void trace()
  {
    super.trace();
    if(isDef) traceinfo();
  }

  double computeValue(double x) { return k; }
  double computeDerivative(double x) { return 0; }

  boolean proche()
  {
    double x = abs(MOUSE.x);
    return isDef && x>=xmin && x<=xmax && Math.abs(ordE(k)-MOUSE.y)<TOLERANCE;
  }

  String getDefaultTTT() { return strequ[0]; }

  Point2D.Float defaultLocation()
  {
    Point2D.Float p = new Point2D.Float((float)abs(MOUSE_START.x), k);
    locate(p);
    return p;
  }

  void locate(Point2D.Float p) { p.setLocation(Math.max(xmin, Math.min(xmax, p.x)), k); }
  void locate(pointsurcourbe P) { locate(P.p); }

  String getCommand()
  {
    StringBuffer s = new StringBuffer("equation(");
    s.append(c.no);  s.append(',');
    s.append(k);     s.append(',');
    s.append(a);     s.append(',');
    s.append(b);     s.append(',');
    s.append(n);
    s.append(getNameColorCommand());
    s.append(')');
    return new String(s);
  }

  int getStatus() { return 11; }

  void writeDatas()
  {
    D.setIcon(0, new Object[]{ strequ[2], strequ[3], strsymb[3] });
    D.TF[0].setText(form(k));
    D.TF[1].setText(def(a) ? form(a) : "");
    D.TF[2].setText(def(b) ? form(b) : "");
    D.NF[0].setText(""+n);
  }

  void readDatas()
  {
    // An unreadable k or n is kept; an empty bound means the view.
    double v = getValue(D.TF[0].getText());
    if(def(v)) k = (float)v;
    a = getValue(D.TF[1].getText());
    b = getValue(D.TF[2].getText());
    v = getValue(D.NF[0].getText());
    if(def(v) && Math.floor(v)==v) n = (int)v;
    recalc();
  }
}
