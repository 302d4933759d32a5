/*
 * Represents a straight line a*x+b*y+c=0 built in one of four ways: parsed from a formula (type
 * 0), from a point object plus a direction end (type 1), from two point objects (type 2), or from
 * two raw coordinates (type 3). Each constructor ends in recalc, which derives a, b and c from pa
 * and pb, sets isDef, clips the line to the window in calcShape and refreshes the display. The
 * same coefficients then serve several uses: projection, proximity tests, intersections with
 * lines, tangents and curves, points kept at a parameter on the line, the dialog text and the
 * saved command string.
 */
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Vector;

public class droite extends line
  {
    /**
     * Shape actually drawn: the no-argument constructor makes it the drawn shape S, and calcShape
     * overwrites it with the visible segment or with NaN ends.
     */
    Line2D.Float  L=new Line2D.Float();	// ligne d'affichage
    /**
     * Coefficients of a*x + b*y + c = 0; for types 1 to 3, a = pa.y-pb.y and b = pb.x-pa.x, so
     * (b,-a) is the vector from pa to pb.
     */
    float a;
    float b;
    float c;
    /**
     * Point objects the line hangs on: PA for types 1 and 2, PB only for type 2.
     */
    point PA;
    point PB;
    /**
     * Two positions on the line; for point-based types pa is the point's own p object, so moving
     * the point moves the line on the next recalc.
     */
    java.awt.geom.Point2D.Float pa = new Point2D.Float(),pb= new Point2D.Float();

    public droite()
      {
        col=LINE_COLOR;

        S=L;
      }

    public droite(Point2D.Float a,Point2D.Float b,int t)
      {
        this();
        // Keeps the references given rather than copies, so pa and pb follow the callers' objects.
        pa=a;
        pb=b;
        this.a=pa.y-pb.y;
        this.b=pb.x-pa.x;
        type=t;
        recalc();
      }
    /**
     * Two raw positions give type 3, which getCommand saves as four coordinates.
     */
    public droite(java.awt.geom.Point2D.Float a,java.awt.geom.Point2D.Float b)
      {this(a,b,3);}
    public droite(point a,point b)
      {
        // recalc already runs inside this(...) before PA and PB are set; that works because recalc
        // only reads pa and pb.
        this(a.p,b.p,2);
        PA= a;
        PA.F.add(this);
        PB= b;
        PB.F.add(this);
      }
    public droite(point a,Point2D.Float b)
      {
        // Type 1: only the first end is a point object; pb is a direction end that recalc
        // re-places at pa+(b,-a) whenever pa moves.
        this(a.p,b,1);
        PA=a;
        PA.F.add(this);
      }
    public droite(form ff)
      {
        this();
        type=0;
        maj(ff);
      }
    /**
     * Extracts the coefficients by evaluating the expression at (0,0), (1,0) and (0,1), which
     * assumes it is affine in x and y: for 2*x+3*y-6, c = -6, a = -4+6 = 2 and b = -3+6 = 3. An
     * equation is first combined into one expression from its first side and the Gopp of its
     * second.
     */
    void maj(form ff)
      {
        cid=ff.toString();

        if(ff.op!= null && ff.op.nom.equals("="))
          {e=calcul.nsom(ff.F.first(),ff.F.next().Gopp());}
        else
          e=ff;
        id=e.toString();
        c=(float)e.toDouble("x",0,"y",0);
        a=(float)e.toDouble("x",1,"y",0) - c;
        b=(float)e.toDouble("x",0,"y",1) - c;

        // Anchors pa at the projection of startPoint onto the line and puts pb one direction
        // vector (b,-a) further, so a formula line also has two points for clipping and
        // intersections.
        pa=defaultLocation();
        pb.setLocation((pa.x+b),(pa.y-a));
        recalc();
      }
    void recalc()
      {
        // Type 1 re-derives pb from the stored direction so the line keeps its slope while PA
        // moves; recomputing a and b below gives the same values back.
        if(type==1)
          {pb.setLocation((pa.x+b),(pa.y-a));}
        else if(type>0)
          {
            a= pa.y-pb.y;	// *******
            b= pb.x-pa.x;
          }
        // A line needs a nonzero normal; constructed types also need both ends defined, while type
        // 0 keeps the c taken from its formula.
        isDef= (a!=0||b!=0);
        if(type>0)
          {
            // Example: pa=(1,2) and pb=(3,2) give a=0, b=2, c=-4, that is 2y-4=0.
            c=-(a*pa.x + b*pa.y);
            isDef=(isDef&&def(pa)&&def(pb));
          }
        calcShape();
        refresh();
      }
    /**
     * Clips the line against the four sides of the XG/XD/YH/YB rectangle in turn; the first
     * visible hit becomes the start of L and the second its end, and it returns once two are
     * found. A hit near the start already taken is skipped, so a line through a corner is not
     * counted twice. Fewer than two hits leaves L at NaN, so nothing is drawn.
     */
    void calcShape()
      {
        if(!isDef)
          {L.setLine(Float.NaN, Float.NaN, Float.NaN, Float.NaN);return;}
        int i;
        Point2D.Float PG=new Point2D.Float((float) XG,(float) YH);
        Point2D.Float PD=new Point2D.Float((float) XG,(float) YB);
        Point2D.Float P=pointInter(pa,pb,PG,PD);	// on cherche les points (le plus à gauche, le plus en haut)
        i=0;
        if(isVisible(P))
          {
            L.setLine(P.x,P.y,(float)L.getX2(),(float)L.getY2()); i++;			// la branche de droite
          }
        PG.setLocation(PD);
        PD.setLocation((float) XD,(float) YB);
        setPointInter(P,pa,pb,PG,PD);
        if(isVisible(P) && (i==0 || !isNear(P,new Point2D.Float(L.x1,L.y1))))	// un coin n'est compté qu'une fois
          {
            if(i==0)
              {L.setLine(P.x,P.y,(float)L.getX2(),(float)L.getY2());}	// la branche de gauche
            else
              {L.setLine((float)L.getX1(),(float)L.getY1(),P.x,P.y);}
            if((++i)==2)return;
          }
        PG.setLocation(PD);
        PD.setLocation((float) XD,(float)YH);
        setPointInter(P,pa,pb,PG,PD);
        if(isVisible(P) && (i==0 || !isNear(P,new Point2D.Float(L.x1,L.y1))))	// un coin n'est compté qu'une fois
          {
            if(i==0)
              {L.setLine(P.x,P.y,(float)L.getX2(),(float)L.getY2());}
            else
              {L.setLine((float)L.getX1(),(float)L.getY1(),P.x,P.y);}
            if((++i)==2)return;
          }
        PG.setLocation(PD);
        PD.setLocation((float) XG,(float)YH);
        setPointInter(P,pa,pb,PG,PD);
        if(isVisible(P) && (i==0 || !isNear(P,new Point2D.Float(L.x1,L.y1))))	// un coin n'est compté qu'une fois
          {
            if(i==0)
              {L.setLine(P.x,P.y,(float)L.getX2(),(float)L.getY2());}
            else
              {L.setLine((float)L.getX1(),(float)L.getY1(),P.x,P.y);}
            i++;
          }
        if(i<2)
          {L.setLine(Float.NaN, Float.NaN, Float.NaN, Float.NaN); }
      }
    void projPoint(java.awt.geom.Point2D.Float Q)	// transforme le point en sa projection si non conteneur
      {
        // Orthogonal projection along the normal (a,b): on 2y-4=0 (a=0, b=2, c=-4), Q=(5,7) gives
        // z = -(14-4)/4 = -2.5, so Q becomes (5,2).
        float z =  ( a*Q.x + b*Q.y + c );	// vaut 0 si pas modif
        z=-z/(a*a+b*b);
        Q.setLocation((Q.x+a*z), (Q.y+b*z));
      }
    /**
     * Same projection as projPoint, but Q is left unchanged and a new point is returned.
     */
    Point2D.Float pointProj(Point2D.Float Q)	// renvoie la projection du point sur la droite
      {
        float z =  ( a*Q.x + b*Q.y + c );	// vaut 0 si pas modif
        z=-z/(a*a+b*b);
        return new Point2D.Float((Q.x+a*z),(Q.y+b*z));
      }
    boolean proche(Point2D.Float Q)		// teste si le point est proche de la droite
      {
        Point2D.Float P=pointProj(Q);
        // A demidroite rejects points whose projection lies behind pa, on the side opposite pb.
        if(this instanceof demidroite)
          {if(dotProduct(pa,P,pb)<0) return false;}
        return isNear(Q,P);
      }
    boolean proche()		// teste si la souris est proche de la droite
      {
        if(!isDef) return false;
        return mouseIsNear(pointProj(mousePoint()));
      }
    String getDefaultTTT(){return strline[0];}	// "droite"
    /**
     * Constructed lines are written in slope form with m = -a/b and p = -c/b; the signs are placed
     * separately from the formatted magnitudes. Vertical lines (b=0) become x = -c/a. Example:
     * a=0, b=2, c=-4 gives A "0", so the text is y = 2. A formula line returns its own text, and
     * an undefined line yields an empty string.
     */
    String getIdentifier()		// "y = ax + b"
      {
        String A,C;
        if(!isDef) cid="";
        else
          {
            if(type==0) return cid;
            if(b!=0)
              {
                A= form(Math.abs(-a/b));
                C= form(Math.abs(-c/b));
                cid ="y = ";
                if(A.equals("0"))
                  {	// -c/b  != 0
                    cid+= form(-c/b);
                  }
                else
                  {
                    if(-a/b < 0) cid+="-";
                    if(!A.equals("1")) cid+=A+"*";
                    cid+="x";
                    if(!C.equals("0"))
                      {
                        if(-c/b < 0) cid+=" - ";
                        else cid+=" + ";
                        cid+=C;
                      }
                  }
              }
            else
              {
                cid="x = " + form(-c/a);
              }
          }
        return cid;
      }
    String getIdent(){	// "y = ax + b"
    	// Round-trips the identifier through the parser so it shows in the formula's own
    	// formatting; unparsable text gives strline[5].
    	form f=calcul.toForm(getIdentifier());
      if(f==null) return strline[5];
      else return form(f.toString());
    }
    Point2D.Float interDroite(droite F)	// localise l'intersection  (null si //)
      {
        if(!(isDef&&F.isDef)) return null;
        // Intersects the infinite lines through both point pairs, then keeps the result only if
        // both objects contain it. That drops points outside a half-line and any result that fails
        // def.
        Point2D.Float P=pointInter(pa,pb,F.pa,F.pb);
        return((contains(P)&&F.contains(P))? P:null);
      }
    Vector getInterWith(line A) 	// localise les intersection avec la courbe A
      {
        Vector<java.awt.geom.Point2D.Float> V = new Vector<java.awt.geom.Point2D.Float>();
        if(!isDef) return V;
        // An undefined line returns an empty vector. A tangent is resolved to its component lines:
        // tgd when ta is set, tag or tad when only tg or only td is set, otherwise tag and tad
        // each add at most one point.
        if(A instanceof droite)
          {
            if(((droite) A).isDef)
              {
                Point2D.Float p=interDroite((droite)A);
                if(p!=null) V.add(p);
              }
          }
        else if(A instanceof tangente)
          {
            if(((tangente)A).isDef)
              {
                if(((tangente)A).ta)
                  {return getInterWith(((tangente)A).tgd);}
                else if(((tangente)A).tg && !((tangente)A).td)
                  {V.addAll(getInterWith(((tangente)A).tag));}
                else if(!((tangente)A).tg && ((tangente)A).td)
                  {V.addAll(getInterWith(((tangente)A).tad));}
                else
                  {
                    Point2D.Float p; 
                    p=interDroite(((tangente)A).tag);
                    if(p!=null) V.add(p);
                    p=interDroite(((tangente)A).tad);
                    if(p!=null) V.add(p);
                  }
              }
          }
        else if(A instanceof courbe)
          {
            courbe AA=(courbe) A;
            // A vertical line meets a function graph at most once: x = -c/a is evaluated on the
            // curve if it lies within the curve's bounds.
            if(b==0)
              {	// droite verticale : on cherche l'img par AA
                float p=-c/a;
                if((!def(AA.lowerBound)||p>=AA.lowerBound)&&(!def(AA.upperBound)||p<=AA.upperBound))
                  {
                    java.awt.geom.Point2D.Float P=new Point2D.Float(p,(float)AA.computeValue(p));
                    if(contains(P)) V.add(P);
                  }
              }
            else
              {
		// The search runs over the x range of the visible segment L, narrowed to the curve's
		// bounds, so it depends on calcShape having set L.
		float I=Math.min(L.x1,L.x2);
                if(def(AA.lowerBound)&&I<AA.lowerBound) I=(float)AA.lowerBound;
		float J= Math.max(L.x1,L.x2);
                if(def(AA.upperBound)&&J>AA.upperBound) J=(float)AA.upperBound;
                V.addAll(getDiffWith(AA,I,J));
              }
          }
        return V;
      }
    void deplace()		// deplace (0:fixe; 1:par une extremité)
      {
        // Type 0 and type 3 lines are not moved here; type 1 turns around PA, and type 2 drags
        // both points only when both are pointlibre.
        if(type== 0) return;
	else if(type==1)
          {
            java.awt.geom.Point2D.Float Q=gridPoint();
            // Keeps pb on the same side of pa: with pa=(0,0), pb=(1,0) and grid point (-2,1), the
            // dot product is negative, so pb becomes the mirror (2,-1).
            if(dotProduct(pa,Q,pb)>=0)
            {pb.setLocation(Q);}
            else
            {pb.setLocation(2*pa.x-Q.x,2*pa.y-Q.y);}
            a=PA.p.y-pb.y;	// *******
            b=pb.x-PA.p.x;
	    recalc();
          }
        else if(type==2)
          {
            if(!(PA instanceof pointlibre )||!(PB instanceof pointlibre)) return;
            // Converts the drag from pixels to units; the y difference is reversed because screen
            // y grows downward.
            double dx=(MOUSE.x-MOUSE_START.x)*CM/UX;
            double dy=(MOUSE_START.y-MOUSE.y)*CM/UY;
            ((pointlibre) PA).translate(dx,dy);
            ((pointlibre) PB).translate(dx,dy);
        }
      }
    boolean contains(Point2D.Float Q)
      {
        return( isDef && def(Q) && proche(Q) );
      }
    Point2D.Float defaultLocation()		// défault set location
      {
        return (pointProj(startPoint()));
      }
    void locate(Point2D.Float A)
      {
        projPoint(A);}
    /**
     * Stores where A sits so locate can rebuild it. For type 1, param is the angle from the
     * pa-to-pb direction; for other types, it is the fraction along pa to pb. Example: pa=(0,0),
     * pb=(2,0), A=(1,5) projects to (1,0), giving param 2/4 = 0.5. An undefined result, as when pa
     * equals pb, falls back to 0.
     */
    void setParamFor(pointsurcourbe A)
      {
        projPoint(A.p);
        A.radius= pa.distance(A.p);
        A.param=(type==1? getDegrees(pa,A.p)-getDegrees(pa,pb) : dotProduct(pa,A.p,pb)/pa.distanceSq(pb));
        if(!def(A.param)) A.param=0;
      }	// nécessite d'avoir un point contenant
    void locate(pointsurcourbe A)
      {
      // Rebuilds A from the saved parameter, which depends on type. Type 0 just projects. Type 1
      // places A at the saved radius and angle from the current direction. Other types
      // interpolate, so param 0.5 stays at the midpoint when the points move.
      if(type== 0) locate(A.p);
      else if(type==1)
        {A.p.setLocation(pointMove(pa,A.radius,getDegrees(pa,pb)+A.param));}
      else
        {A.p.setLocation(pa.x+A.param*(pb.x-pa.x),pa.y+A.param*(pb.y-pa.y));}
      }			// besoin de A.radius si type==1
    String getCommand()
      {
        // Writes what is needed to rebuild the line: the formula text for type 0, PA's number and
        // pb for type 1, both point numbers for type 2, otherwise four coordinates. Example:
        // droite(3,0.0,0.0,1.0,2.0 followed by the name and colour part and ')'.
        StringBuffer buf = new StringBuffer("droite(");
        buf.append(type);buf.append(',');
        if(type==0)
          buf.append(cid);
        else if (type ==1)
          {
            buf.append(PA.no);buf.append(',');
            buf.append(pb.x);buf.append(',');
            buf.append(pb.y);
          }
        else if (type ==2)
          {buf.append(PA.no);buf.append(',');
            buf.append(PB.no);
          }
        else
          {
            buf.append(pa.x);buf.append(',');
            buf.append(pa.y);buf.append(',');
            buf.append(pb.x);buf.append(',');
            buf.append(pb.y);
          }
        buf.append(getNameColorCommand());
        buf.append(')');
        return(new String(buf));
      }
    /**
     * les coeffs a*X+b*Y+c=0 peuvent être ou sont affichés
     */
    int getStatus()		// 0x8 : coeffs affichés
      {return 8;}

    String getId()
      {
        return(hasName() ? name : strline[6]+ getIdentifier());
      }	// "droite "
    void writeDatas()
      {
        // Constructed lines show their equation as an icon, or strline[5] when undefined; a
        // formula line puts its text in TF[0], which readDatas reads back.
        D.setIcon(0);
        if(hasName())
          {D.setIcon(0,new Object[]{getName(),strsymb[1]});
          }
        else
          {D.setIcon(0,new Object[]{strline[3],strline[4]});}

        if(type>0)
          if(isDef)
            {D.addIcon(0,getIdent());}
          else
            {D.addIcon(0,strline[5]);}
        else
          D.TF[0].setText(getIdent());

      }		// "droite"; "ln"; "définie par (identificateur)"; "idd";
    void readDatas()
      {
        // Only formula lines take edits; unchanged or unparsable text leaves the line as it is,
        // otherwise maj rebuilds all coefficients.
        if(type>0) return;
        String s=D.TF[0].getText();
        if(s.equals(cid)) return;
        form f;
        if((f=calcul.toForm(s))==null) return;
        e=f;
        maj(f);
      }
    double computeValue(double h)
      {		// transfert Y
        // Line as a function of x: a=2, b=3, c=-6 gives y=2 at x=0; vertical lines are handled
        // separately in getInterWith.
        return -(c+a*h)/b;	// on suppose b!=0
      }
    double computeDerivative(double h)
      {		// transfert Y'
        return -a/b;	// on suppose b!=0
      }
  }
