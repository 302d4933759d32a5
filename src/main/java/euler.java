import java.awt.geom.Point2D;

/**
 * Approximate solution of y' = f(x;y) through (x0;y0) by Euler's method, n steps of (b-a)/n on
 * [a;b], drawn as a polyline. e holds f(x;y), np holds n.
 */
public class euler extends courbe
{
  double x0, y0;
  double[] X = new double[0], Y = new double[0]; //noeuds, abscisses croissantes

  public euler(form f, String v, double x0, double y0, double a, double b, int n)
  {
    // courbe() only binds S to P, so nothing is drawn before the fields are set.
    col = CURVE_COLOR;
    this.x0 = x0;  this.y0 = y0;
    lowerBound = a;  upperBound = b;
    np = n;
    sv = v;
    maj(f);
  }

  void maj(form f)
  {
    e = f;
    id = cid = f.toString();
    recalc();
  }

  void recalc()
  {
    isDef = def(y0) && def(lowerBound) && def(upperBound) && np>0 && lowerBound<=x0 && x0<=upperBound;
    X = Y = new double[0];
    if(isDef)
    {
      double a = lowerBound, b = upperBound, h = (b-a)/np;
      // Steps go back from x0 to a and on to b; the end steps are cut at a and b.
      int kb = (int)Math.ceil((x0-a)/h-1e-9), kf = (int)Math.ceil((b-x0)/h-1e-9);
      X = new double[kb+kf+1];  Y = new double[X.length];
      for(int i=0; i<X.length; i++) X[i] = Math.min(b, Math.max(a, x0+(i-kb)*h));
      Y[kb] = y0;
      for(int i=kb; i<X.length-1; i++) Y[i+1] = Y[i]+(X[i+1]-X[i])*e.toDouble("x", X[i], "y", Y[i]);
      for(int i=kb; i>0; i--) Y[i-1] = Y[i]+(X[i-1]-X[i])*e.toDouble("x", X[i], "y", Y[i]);
    }
    calcShape();
    refresh();
  }

  void calcShape()
  {
    P.reset();
    skip = true;
    for(int i=0; i<X.length; i++)
      if(def(Y[i])) addPoint((float)X[i], (float)Y[i]);
      else skip = true;
  }

  // index of the segment [X[i];X[i+1]] holding x, the left one at a node when gauche, -1 if none
  int segment(double x, boolean gauche)
  {
    for(int i=0; i<X.length-1; i++)
      if(gauche ? X[i]<x && x<=X[i+1] : X[i]<=x && x<X[i+1]) return i;
    return -1;
  }

  double pente(double x, boolean gauche)
  {
    int i = segment(x, gauche);
    return i<0 ? Double.NaN : (Y[i+1]-Y[i])/(X[i+1]-X[i]);
  }

  double computeValue(double x)
  {
    // A float abscissa (domaine, getDiffWith) may pass an end by a rounding error.
    int l = X.length-1;
    double t = 1e-5*(upperBound-lowerBound);
    if(l<0 || x<X[0]-t || x>X[l]+t) return Double.NaN;
    x = Math.max(X[0], Math.min(X[l], x));
    int i = segment(x, x>X[0]);
    return i<0 ? Y[0] : Y[i]+(x-X[i])*(Y[i+1]-Y[i])/(X[i+1]-X[i]);
  }

  double computeDerivative(double x)
  {
    double g = pente(x, true), d = pente(x, false);
    return g==d ? g : Double.NaN;
  }
  double computeLeftDerivative(double x) { return pente(x, true); }
  double computeRightDerivative(double x) { return pente(x, false); }

  boolean proche()
  {
    return isDef && Math.abs(ordE(computeValue(abs(MOUSE.x)))-MOUSE.y)<TOLERANCE;
  }

  Point2D.Float defaultLocation()
  {
    float x = (float)abs(MOUSE_START.x), y = (float)computeValue(x);
    return new Point2D.Float(x, ZONE_PATH.contains(x, y) ? y : (float)ord(MOUSE_START.y));
  }

  String getCommand()
  {
    StringBuffer s = new StringBuffer("euler(");
    s.append(cid);         s.append(',');
    s.append(x0);          s.append(',');
    s.append(y0);          s.append(',');
    s.append(lowerBound);  s.append(',');
    s.append(upperBound);
    s.append(getNameColorCommand());
    s.append(')');
    return new String(s);
  }

  int getStatus() { return 5; }

  void writeDatas()
  {
    D.TF[0].setText(cid);
    double[] v = {x0, y0, lowerBound, upperBound};
    for(int i=0; i<4; i++) D.TF[i+1].setText(def(v[i]) ? form(v[i]) : "");
    D.NF[0].setText(""+np);
  }

  void readDatas()
  {
    // A field that does not read keeps its old value.
    String s = D.TF[0].getText();
    form f = s.equals(cid) ? null : calcul.toForm(s);
    boolean maj = f!=null;
    double[] v = {x0, y0, lowerBound, upperBound};
    for(int i=0; i<4; i++)
    {
      double d = getValue(D.TF[i+1].getText());
      if(def(d) && d!=v[i]) { v[i] = d;  maj = true; }
    }
    double n = getValue(D.NF[0].getText());
    if(def(n) && n>=0 && Math.floor(n)==n && n!=np) { np = (int)n;  maj = true; }
    if(!maj) return;
    x0 = v[0];  y0 = v[1];  lowerBound = v[2];  upperBound = v[3];
    maj(f!=null ? f : e);
  }
}
