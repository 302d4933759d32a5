/*
 * Builds a numeric sequence from a formula and shows it both as a table of terms and as dots on
 * the graph. The formula is either explicit in the index n or recursive in the previous term y.
 * The constructor and readDatas hand the formula to maj, which splits an equation into its left
 * side and its expression, decides the mode and then calls recalc. recalc refills V and PT, and
 * the later methods read only these: trace draws PT, proche and locate share the selected index
 * sel, and changeFont rebuilds the table box from O.
 */
import java.awt.geom.Point2D;
import java.util.Vector;

public class suitegen extends point
{
  /**
   * V holds one three-cell row per term (label, symbol, value) and PT the matching (n, u_n) point;
   * recalc rebuilds both together, so index i refers to the same term in each.
   */
  Vector V = new Vector(),
         PT = new Vector();

  form e = new form();
  /**
   * Index in PT of the term last found near the mouse; -1 means no selection.
   */
  int sel = -1;
  /**
   * n0 is the starting index and u0 the first term; in explicit mode recalc overwrites u0 with the
   * formula's value at n0.
   */
  double n0 = Double.NaN,
         u0 = Double.NaN;
  /**
   * sf is the variable whose presence makes the formula recursive, and sv is the index variable.
   */
  String sf = "y",
         sv = "n";

  boolean isRec = false;
  String fc = strrec[2];

  //-----------------------------------------
  //
  //-----------------------------------------
  public suitegen(form lform, int n, double u0, int np)
  {
    col = GEN_SEQUENCE_COLOR;
    colf = GEN_SEQUENCE_BACK_COLOR;
    t = 2f;
    affiche = true;
    n0 = n;
    this.u0 = u0;
    this.np = np;
    maj(lform);    //(recalc() est appelée)
  }

  void maj(form f)
  {
    cid = f.toString();
    form lform = f;

    // For an equation such as u(n)=2*y, the left side becomes the displayed id and the right side
    // becomes the expression e; any other form is used whole as the expression.
    if(f.op!=null && f.op.nom.equals("="))
    {
      lform = f.F.first();
      e = f.F.next();
    }
    else e = f;

    id = lform.toString();
    // The mode is recursive exactly when the expression mentions the previous-term variable.
    isRec = e.hasVar(sf);

      recalc();
  }

  //-----------------------------------------
  //
  //-----------------------------------------
  void recalc()
  {
    V.clear();
    PT.clear();
    double   n = n0,
             y = isRec ? u0 : e.toDouble(sv, n0);
    // Storing the first term here keeps getCommand and writeDatas in step with what is shown, in
    // both modes.
    u0 = y;
    setFirst();

    // An undefined start leaves V and PT empty, so the sequence is neither drawn nor picked.
    isDef = def(n0) && def(y);
    if(!isDef) return;


    V.add(new Object[]{ calcul.toForm(fc+"_"+n0), strsymb[3], form(y) });
    PT.add(new Point2D.Double(n0, y));

    for(int i=0; i<np; i++)
    {
      // Recursive mode evaluates with the old n and then increments. With n0=0, u0=1 and e = 2*y,
      // the terms are 1, 2, 4, 8.
      if(isRec) { y = e.toDouble(sv, n, sf, y); n++; }
      else { n++; y = e.toDouble(sv, n); }
      // The first undefined index or value ends the sequence, so PT can hold fewer than np+1
      // points.
      if(!def(n) || !def(y)) break;

      // Labels count from n0 by i+1, which gives the same number as n in both modes.
      V.add(new Object[]{ calcul.toForm(fc+"_"+(n0+i+1)), strsymb[3], form(y) });
      PT.add(new Point2D.Double(n, y));
    }

    if(V.size()>0)
    {
      // O is the array form of V that box.boxTab lays out as V.size() rows of three cells;
      // changeFont reuses it.
      O = new Object[V.size()][3];
      V.toArray(O);
      B = box.boxTab(O, V.size(), 3);
    }

    if(hasicon) BI.recalc();
  }

  void setFirst()
  {
    // The sequence letter is the first character after the first '(' of the name, or of the whole
    // name when there is no '('; for example, f(u) gives u. An empty remainder falls back to
    // strrec[2].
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

  //-----------------------------------------
  //   
  //-----------------------------------------
  boolean proche()
  {
    if(!isDef) return false;
    Point2D.Double M;
    boolean b = false;

    for(int i=0; i<PT.size(); i++)
    {
      M = (Point2D.Double)PT.elementAt(i);
      b = mouseIsNear(M);
      // The first point near the mouse wins: p is moved onto it and its index is kept for locate.
      if(b) { p.setLocation(M); sel = i; break; }
    }
    return b;
  }

  //-----------------------------------------
  //   
  //-----------------------------------------
  void trace()
  {
    if(!isDef) return;

    Point2D.Double M;
    for(int i=0; i<PT.size(); i++)
    {
      M = (Point2D.Double)(PT.elementAt(i));
      if(!def(M.x) || !def(M.y)) continue;
      // The dot has a fixed radius t*CM, divided by UX and UY to give its half-widths in user
      // units around each point.
      E.setFrame(M.x-(t*CM)/UX, M.y-(t*CM)/UY,
          2*t*CM/UX, 2*t*CM/UY);

      GRAPHICS.setColor(colf);
      GRAPHICS.fill(TO_SCREEN.createTransformedShape(E));
      GRAPHICS.setColor(col);
      GRAPHICS.draw(TO_SCREEN.createTransformedShape(E));
    }

    traceinfo();
  }

  //-----------------------------------------
  //   
  //-----------------------------------------
  String getDefaultTTT()
  {
    return strgen[0];
  }

  //-----------------------------------------
  //
  //-----------------------------------------
  void locate(Point2D.Float M)
  {
    // Without a valid selection, M is left unchanged.
    if(sel<0 || sel>=PT.size()) return;
    M.setLocation((Point2D.Double)PT.elementAt(sel));
  }

  //-----------------------------------------
  //   
  //-----------------------------------------
  String getCommand()
  {
    StringBuffer s = new StringBuffer("suitegen(");
    s.append(cid);    s.append(',');
    s.append((int)n0); s.append(',');
    s.append(u0);
    s.append(getNameColorCommand());
    s.append(')');

    return new String(s);
  }

  //-----------------------------------------
  //
  //-----------------------------------------
  int getStatus() { return 4; }

  //-----------------------------------------
  //   
  //-----------------------------------------
  void writeDatas()
  {
    // TF[0] shows the formula, NF[0] the start index, TF[1] the first term and NF[1] the step
    // count; readDatas reads them back in that order.
    D.TF[0].setText(cid);
    D.NF[0].setText(def(n0) ? form(n0) : "");

    D.setIcon(1, new Object[]{ calcul.toForm("n_0"), strsymb[3] });
    D.TF[1].setText(def(u0) ? form(u0) : "");

    // The last row's label uses the actual start index when it is known, otherwise a generic
    // suffix.
    if(def(n0)) D.setIcon(2, calcul.toForm(fc+"_"+(int)n0));
    else D.setIcon(2, calcul.toForm(fc+strgen[5]));
    D.addIcon(2, strsymb[3]);
    D.NF[1].setText(def(np) ? form(np) : "");

    if(affiche != D.ckBox.isSelected())
      D.ckBox.setSelected(affiche);
  }

  //-----------------------------------------
  //
  //-----------------------------------------
  void readDatas()
  {
    String[] sTF
             ={ D.TF[0].getText(), D.NF[0].getText(),
        D.TF[1].getText(),  D.NF[1].getText() };

    form l[] = new form[4];
    int i;
    for(i=0; i<4; i++)
    {
      // The formula is reparsed only when its text differs from cid; empty fields stay null and
      // become NaN below.
      if(i==0 && sTF[i].equals(cid)) continue;
      else if(sTF[i].length()==0)
        continue;
      l[i] = calcul.toForm(sTF[i]);
    }

    double[] v = new double[3];
    nbre v1 = null;

    for(i=0; i<3; i++)
    {
      v1 = l[i+1] != null ? l[i+1].eval(4).getNbre() : null;
      v[i] = v1==null ? Double.NaN : v1.val;
    }

    // The index and step count change only for whole numbers of at least 0: 3 is kept, but 2.5 or
    // -1 leaves the old value. u0 is taken as given, NaN included.
    if(def(v[0]) && v[0]>=0 && Math.floor(v[0])==v[0])
      n0 = (int)(v[0]);
    u0 = v[1];
    if(def(v[2]) && v[2]>=0 && Math.floor(v[2])==v[2])
      np = (int)(v[2]);

    // A new formula goes through maj so that the mode is decided again; otherwise only the terms
    // are recomputed.
    if(l[0] != null) maj(l[0]);
    else recalc();
  }
}
