/*
 * Builds curve-like drawable objects (curves, Euler solutions, straight lines, tangents and
 * equations) and finds where two of them meet. The build methods read a saved string array, look
 * up referenced objects by index in Z.GR and append the new object there. The create methods check
 * interactive input and return null instead of adding anything. getInter hands an intersection to
 * the most specific subclass, and getDiffWith gives subclasses a numeric crossing search built on
 * computeValue, which subclasses override.
 */
import java.awt.geom.Point2D;
import java.util.Vector;

public class line extends objetG {
	
	form e= new form();
						
	String getAcceptTTT(int nAccroch,int nombre) {
		// Stays empty for any nAccroch value without a case, and cases 11, 9, 3 and 6 also leave
		// it empty unless this object is a courbe.
		String str= "";
		switch (nAccroch) {
		case 10:
			str= strpointinter[nombre==0 ? 1 : 4]+getDefaultTTT(); break;
		case 2: str= strpointon[4]+getDefaultTTT(); break;
		case 11:
			if (!(this instanceof courbe)) break;
			str= strequ[1]+getDefaultTTT(); break;
		case 9:
			if (!(this instanceof courbe)) break;
			str= strslope[3]+getDefaultTTT(); break;
		case 3:
			if (!(this instanceof courbe)) break;
			str= strrec[3]+getDefaultTTT(); break;
		case 6:
			if (!(this instanceof courbe)) break;
			str= strdom[4]+getDefaultTTT(); break;
		default:
		}
		return str;
	}

	static void buildCurve(String[] e) {
		courbe co= new courbe(calcul.toForm(e[0]),e[1],dblv(e[2]),dblv(e[3])); 
		affectNameColor(co,4,e);
		Z.GR.add(co); 
	}
	
	static void buildEuler(String[] e) {
		euler ec= new euler(calcul.toForm(e[0]),"x", dblv(e[1]),dblv(e[2]), dblv(e[3]),dblv(e[4]), intv(e[7]));
		affectNameColor(ec,5,e);
		Z.GR.add(ec);
	}

	static void buildLine(String[] e) {
		droite d;
		int cas= intv(e[0]);
		// cas 0 reads a formula, cas 1 reads a point index plus a fixed location, and any other
		// value reads two point indexes; the casts throw if the referenced Z.GR entries are not
		// points.
		if (cas==0) {
			d= new droite(calcul.toForm(e[1]));
			affectNameColor(d,2,e);
		} else if (cas==1) {
			d= new droite((point)Z.GR.elementAt(intv(e[1])),new Point2D.Float(fltv(e[2]),fltv(e[3])));
			affectNameColor(d,4,e);
		} else {
			d= new droite((point)Z.GR.elementAt(intv(e[1])),(point)Z.GR.elementAt(intv(e[2])));
			affectNameColor(d,3,e);
		}
		Z.GR.add(d);
	}

	static void buildSlope(String[] e) {
		tangente tg;
		if (intv(e[0])==0) {
			tg= new tangente((line)Z.GR.elementAt(intv(e[1])),new Point2D.Float(fltv(e[2]),fltv(e[3])));
			affectNameColor(tg,4,e);
		} else {
			tg= new tangente((pointsurcourbe)Z.GR.elementAt(intv(e[1])));
			affectNameColor(tg,2,e);
		}
		Z.GR.add(tg);		
	}
	
	static void buildEquation(String[] e) {
		equation eq= new equation((courbe)Z.GR.elementAt(intv(e[0])),fltv(e[1]),
										dblv(e[2]),dblv(e[3]),intv(e[4]));
		affectNameColor(eq,5,e);
		Z.GR.add(eq);		
	}
		
	static courbe createCurve(String[] e) {
		form f= calcul.toForm(e[0]);
		if (f==null) return null;
		String n= e[1].trim();
		if (n.length()==0) return null;
		double a=getValue(e[2]);
		double b=getValue(e[3]);
		// Reversed bounds are dropped together, so a=3 and b=1 give NaN for both, while a single
		// missing bound is kept as it is.
		if (def(a) && def(b) && a>b) {a=b=Double.NaN;}	
		return new courbe(f,n,a,b);
	}
	
	static euler createEuler(String[] e) {
		form f= calcul.toForm(e[0]);
		if (f==null) return null;
		double x=getValue(e[1]);
		double y=getValue(e[2]);
		double a=getValue(e[3]);
		double b=getValue(e[4]);
		double n=getValue(e[5]);
		if (def(a) && def(b) && a>b) {a=b=Double.NaN;}	
		// The step count falls back to 50 when it is undefined, negative or fractional, so 2.5
		// becomes 50 while 0 is kept.
		if (!def(n) || n<0 || Math.floor(n)!=n) {n=50;}
		return new euler(f,"x", x,y, a,b, (int)n);
	}

	static droite createLine(String[] e) {
		form f= calcul.toForm(e[0]);
		if (f!=null) return new droite(f);
		return null;
	}
	
	/**
	 * Accepts exactly two entries, a point followed by a point or a Point2D.Float; coincident
	 * positions give null because they fix no direction.
	 */
	static droite createLine(Vector params) {
		if (params.size()!=2) return null;
		Object z1= params.elementAt(0);
		Object z2= params.elementAt(1);
		point p1= z1 instanceof point ? (point)z1 : null;
		point p2= null; Point2D.Float pv2=null;
		if (p1==null) return null;
		Point2D.Float pv1= p1.p;
		p2= z2 instanceof point ? (point)z2 : null;
		pv2= z2 instanceof Point2D.Float ? (Point2D.Float)z2 : null;
		if (p2==null && pv2==null) return null;
		if (pv2==null) pv2= p2.p;
		if (pv1.x==pv2.x && pv1.y==pv2.y) return null;
		if (p2==null) return new droite(p1,pv2);
		return new droite(p1,p2);
	}
	
	static tangente createSlope(objetG c) {
		if (c instanceof line) return new tangente((line)c,mousePoint());
		if (c instanceof pointsurcourbe) return new tangente((pointsurcourbe)c);
		return null;	
	}
	
	static equation createEquation(objetG c) {
		if (c instanceof courbe) return new equation((courbe)c,mousePoint().y,((courbe)c).lowerBound,((courbe)c).upperBound,1);
		return null;	
	}
	
	
	
	/**
	 * Subclasses override these; the base versions give NaN, and the one-sided derivatives fall
	 * back to the two-sided one.
	 */
	double computeValue(double x) {return Double.NaN;}
	double computeDerivative(double x) {return Double.NaN;}
	double computeLeftDerivative(double x) {return computeDerivative(x);}
	double computeRightDerivative(double x) {return computeDerivative(x);}
	
	
	
	
	Vector getInter(line D) {
		if (this instanceof droite) return ((droite)this).getInterWith(D);
		if (this instanceof tangente) {
			if (D instanceof droite) return ((droite)D).getInterWith(this);
			return ((tangente)this).getInterWith(D);
		}
		if (this instanceof courbe) {
			if (D instanceof droite) return ((droite)D).getInterWith(this);
			if (D instanceof tangente) return ((tangente)D).getInterWith(this);
			return ((courbe)this).getInterWith(D);
		}
		// Pairs in which neither side is a droite, tangente or courbe get no intersections here.
		return new Vector();
	}
	
	// scans [xmin,xmax] for points where this line and l2 cross or touch
	Vector getDiffWith(line l2,float xmin,float xmax) {
		// The step is the smaller of that difference and a tenth of the interval, so for [0,5] the
		// samples are at most 0.5 apart.
		float pasmin= (float)Math.min(abs(2.0)-abs(0.0),(xmax-xmin)/10);
		Vector vzeros= new Vector();
		float x=xmin;
		float dif=(float)(computeValue(x)-l2.computeValue(x));
		if (dif==0) vzeros.add(new Point2D.Float(x,(float)computeValue(x)));
		while (x<xmax) {
			float x1=x;
			float lastdif=dif;
			// Clamping makes the last sample fall exactly on xmax.
			x+=pasmin; if (x>xmax) x=xmax;
			dif=(float)(computeValue(x)-l2.computeValue(x));
			// Samples where either side is undefined are skipped, and an undefined dif also makes
			// the next step's lastdif undefined.
			if (!def(lastdif) || !def(dif)) continue;
			if (dif==0) {vzeros.add(new Point2D.Float(x,(float)computeValue(x))); continue;}
			// A sign change means the curves cross between x1 and x; solveD refines the crossing,
			// and it is kept only if both curves agree within CM/UY there.
			if (lastdif*dif<0) {
				float xinter= solveD(this,l2,x1,x);
				if (!def(xinter)) continue;
				float y1= (float)computeValue(xinter);
				float y2= (float)l2.computeValue(xinter);
				if (Math.abs(y1-y2)<CM/UY)	vzeros.add(new Point2D.Float(xinter,(y1+y2)/2));
				continue;
			}
			// Two small differences with the same sign suggest the curves touch without crossing,
			// which solveT looks for.
			if (lastdif*dif>0 && Math.abs(lastdif)<CM/UY && Math.abs(dif)<CM/UY) {
				float xinter= solveT(this,l2,x1,x);
				if (!def(xinter)) continue;
				float y1= (float)computeValue(xinter);
				float y2= (float)l2.computeValue(xinter);
				if (Math.abs(y1-y2)<CM/UY)	vzeros.add(new Point2D.Float(xinter,(y1+y2)/2));
			}
		}
		return vzeros;
	}
	
}
