/*
 * Geometric point drawn as a small disc: p holds its coordinates and E the disc that calcShape
 * recomputes from the thickness t and the axis scales. The static build methods rebuild points,
 * marks and sequences from the string fields of a saved command, resolving referenced objects by
 * index. The create methods build them from typed input or the mouse position and return null when
 * the input cannot be used.
 */
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;
import java.util.Vector;

public class point extends objetG {

	/**
	 * Starts at (NaN, NaN) until a subclass places it.
	 */
	Point2D.Float p = new Point2D.Float(Float.NaN, Float.NaN);
	Ellipse2D.Float E = new Ellipse2D.Float();

	// disque centré sur p, de rayon proportionnel à l'épaisseur t
	void calcShape() {
		// The frame is centred on p with half-width t*CM/UX and half-height t*CM/UY, so its world
		// size follows the x and y scales separately.
		E.setFrame((p.x - t * CM / UX), (p.y - t * CM / UY),
			(2 * t * CM / UX), (2 * t * CM / UY)
			);
		}

	boolean proche() { if (! isDef) return false; else return mouseIsNear(p); }

	void trace() {
		// Nothing is drawn while the point is undefined or has no shape; otherwise it is filled
		// with colf and then outlined with col.
		if (! isDef || (S == null)) return;
		GRAPHICS.setColor(colf);
		GRAPHICS.fill(TO_SCREEN.createTransformedShape(S));
		GRAPHICS.setColor(col);
		GRAPHICS.draw(TO_SCREEN.createTransformedShape(S));
		}

	String getDefaultTTT() { return strpoint[0]; }

	String getAcceptTTT(int ct, int n) {
		String s = "";
		switch (ct) {
			// Code 8 prefixes strline entry 1+n to the point label; code 9 gives text only for a
			// point on a curve; every other code gives an empty string.
			case 8 : s = strline[1+n]+strpoint[0]; break;
			case 9 : if (this instanceof pointsurcourbe) s = strslope[4]+getDefaultTTT();  break;
			}
		return s;
		}

	Point2D.Float defaultLocation() { return new Point2D.Float(p.x, p.y); }

	void locate(Point2D.Float P) { P.setLocation(p); }
	
	static void buildPoint(String[] v) {
		Point2D.Float P = new Point2D.Float(fltv(v[0]), fltv(v[1]));
		pointlibre PL = new pointlibre(P);
		affectNameColor(PL, 2, v);
		Z.GR.add(PL);
		}

	static void buildPointOnCurve(String[] v) {
		Point2D.Float P = new Point2D.Float(fltv(v[0]), fltv(v[1]));
		line L = (line)Z.GR.elementAt(intv(v[2]));
		pointsurcourbe PS = new pointsurcourbe(L, P);
		affectNameColor(PS, 3, v);
		Z.GR.add(PS);
		}

	static void buildRecSequence(String[] v) {
		suiterec L = new suiterec(
			(courbe)Z.GR.elementAt(intv(v[0])),
			new Point2D.Float(fltv(v[1]), fltv(v[2])),
			intv(v[5]));
		affectNameColor(L, 3, v);
		Z.GR.add(L);
		}

	static void buildGenSequence(String[] v) {
		suitegen L = new suitegen(calcul.toForm(v[0]), intv(v[1]), dblv(v[2]), intv(v[5]));
		affectNameColor(L, 3, v);
		Z.GR.add(L);
		}
			
	static void buildPointInter(String[] v) {
		Point2D.Float P = new Point2D.Float(fltv(v[0]), fltv(v[1]));
		line L1 = (line)Z.GR.elementAt(intv(v[2]));
		line L2 = (line)Z.GR.elementAt(intv(v[3]));
		pointinter PI = new pointinter(P, L1, L2);
		affectNameColor(PI, 4, v);
		Z.GR.add(PI);
		}
						
	static void buildMark(String[] v) {
		marque M = new marque(boolv(v[0]), fltv(v[1]));
		affectNameColor(M, 2, v);
		Z.GR.add(M);
		}
						
	String getId() {
		if (hasName()) return name;
		else return "(" + form(p.x) + " , " + form(p.y) + ")";
		}
		
	static pointlibre createPoint() { return new pointlibre(gridPoint()); }
				
	static pointlibre createPoint(String[] v) {
		form f;
		if (v[0].length()==0) return null;
		int n = 0;
		pointlibre PL = null;
		double[] x = {Double.NaN, Double.NaN};
		// A single field is split on parentheses and ISEP, so "(1 , 2)" gives both coordinates;
		// otherwise the first two fields are read. Each part is parsed and evaluated at level 4,
		// and a part that fails or is not a number stays NaN.
		if (v.length==1) {
			StringTokenizer S = new StringTokenizer(v[0], "()"+ISEP);
			while (S.hasMoreTokens() && n<2) {
				f = calcul.toForm(S.nextToken());
				nbre y = (f != null) ? f.eval(4).getNbre() : null;
				if (y != null) x[n] = y.val;
				n++;
				}
			}
		else {
			for(int i = 0 ; i < 2 ; i++) {
				f = calcul.toForm(v[i]);
				nbre y = (f != null) ? f.eval(4).getNbre() : null;
				if (y != null) x[i] = y.val;
				}
			}
		Point2D.Float P = new Point2D.Float((float)x[0], (float)x[1]);
		// Only a position accepted by def yields a pointlibre; otherwise null.
		if (def(P)) PL = new pointlibre(P);
		return PL;
		}
		
	static pointsurcourbe createPointOnCurve(objetG G) {
		return (G instanceof line) ? new pointsurcourbe((line)G, mousePoint()) : null;
		}
				
	static suitegen createGenSequence(String[] v) {
		int n = 0;
		double x = Double.NaN;
		int m = 5;
		form f0 = calcul.toForm(v[0]);
		form f;
		if (f0==null) return null;
		f = calcul.toForm(v[1]);
		if (f != null) {
			nbre Y0 = f.eval(4).getNbre();
			// The starting index must be a non-negative integer, else it falls back to 0; so 2.5
			// or -1 both give 0.
			n = (Y0 != null && !(Math.floor(Y0.val) != Y0.val || Y0.val < 0)) ? (int)Y0.val : 0;
			}
		f = calcul.toForm(v[2]);
		if (f != null) {
			nbre Y0 = f.eval(4).getNbre();
			x = (Y0 == null) ? Double.NaN : Y0.val;
			}
		f = calcul.toForm(v[3]);
		if (f != null) {
			nbre Y0 = f.eval(4).getNbre();
			// The count falls back to 5 when it is missing, fractional or negative.
			m = (Y0 == null || Math.floor(Y0.val) != Y0.val || Y0.val < 0) ? 5 : (int)Y0.val;
			}
		return new suitegen(f0, n, x, m);
		}
			
	static pointinter createPointInter(Vector V) {
		Object S;
		if (V.size() > 1) {
			S = V.elementAt(0);
			Object T = V.elementAt(1);
			// The first two selected objects must both be lines; any further elements are ignored.
			if ((S instanceof line) && (T instanceof line))
				return new pointinter(mousePoint(), (line)S, (line)T);
			}
		return null;
		}
	}
