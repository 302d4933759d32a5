import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * État partagé du dessin : fenêtre, unités, passage pixels/monde, fond, axes et quadrillage,
 * lecture et écriture des valeurs, chaînes. Les objets tracés en héritent (objetG).
 */
public class dessin {

	static ResourceBundle RB = ResourceBundle.getBundle("edugraphe");
	static final double CM = 0.02845274; // taille d'un pixel en cm

	static zone Z; static dial D; static PrefsPane P; static Graphics2D GRAPHICS;
	// fenêtre visible, taille en pixels, unités en cm, pas du quadrillage, grille magnétique, décimales
	static int W = 984, H = 562, ROUND = 2;
	static double XG = -7, XD = 7, YB = -4, YH = 4, UX = 2, UY = 2, QX = 1, QY = 1, USER_GRID = 0.5;
	static NumberFormat NF = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ROOT));
	static Locale LOCALE = Locale.FRENCH;
	static Font FONT_PLAIN = new Font("SansSerif", Font.PLAIN, 12);
	static char ISEP = ';';
	static float TOLERANCE = 4; // en pixels
	static BasicStroke STROKE = zone.stroke, BDASHED = zone.dashed;
	static AffineTransform TO_SCREEN = new AffineTransform(); // monde -> pixels
	static Point2D.Float ORIGIN = new Point2D.Float(), MOUSE = new Point2D.Float(), MOUSE_START = new Point2D.Float();
	static Rectangle2D.Double ZONE_PATH = new Rectangle2D.Double();
	private static GeneralPath AXES = new GeneralPath(), GRILLE = new GeneralPath(); // en pixels
	private static double xg0, yh0; // coin de la fenêtre quand la souris est pressée

	static Color AXIS_COLOR = Color.black, GRID_COLOR = new Color(210, 210, 210),
		CURVE_COLOR = new Color(0, 0, 200), LINE_COLOR = new Color(0, 120, 0),
		POINT_COLOR = new Color(200, 0, 0), POINT_BACK_COLOR = new Color(255, 190, 190),
		POINT_INTER_COLOR = new Color(140, 0, 140), POINT_INTER_BACK_COLOR = new Color(235, 190, 235),
		GEN_SEQUENCE_COLOR = new Color(190, 90, 0), GEN_SEQUENCE_BACK_COLOR = new Color(255, 215, 170),
		REC_SEQUENCE_COLOR = new Color(160, 0, 60), SLOPE_COLOR = new Color(0, 130, 130),
		DOMAIN_COLOR = new Color(0, 0, 150), DOMAIN_BACK_COLOR = new Color(140, 170, 255, 128),
		MARK_COLOR = Color.black;

	static String[] strline = extract("strline"), strpoint = extract("strpoint"), strslope = extract("strslope"),
		strpointon = extract("strpointon"), strpointinter = extract("strpointinter"), strequ = extract("strequ"),
		strrec = extract("strrec"), strdom = extract("strdom"), strcurve = extract("strcurve"), strgen = extract("strgen"),
		strmark = extract("strmark"), strray = extract("strray"), strsymb = extract("strsymb");

	static { setOrigin(); }

	static String[] extract(String k) { return RB.getString(k).split("\\|", -1); }

	// ---------- coordonnées ----------
	static double abs(double px) { return XG + px * CM / UX; }
	static double ord(double py) { return YH - py * CM / UY; }
	static float absE(double x) { return (float)((x - XG) * UX / CM); }
	static float ordE(double y) { return (float)((YH - y) * UY / CM); }
	static float absG(double px) { return (float)grille(abs(px)); }
	private static double grille(double v) { return USER_GRID > 0 ? Math.rint(v / USER_GRID) * USER_GRID : v; }

	static Point2D.Float mousePoint() { return new Point2D.Float((float)abs(MOUSE.x), (float)ord(MOUSE.y)); }
	static Point2D.Float startPoint() { return new Point2D.Float((float)abs(MOUSE_START.x), (float)ord(MOUSE_START.y)); }
	static Point2D.Float gridPoint() { return gridPoint(MOUSE.x, MOUSE.y); }
	static Point2D.Float gridPoint(float x, float y) { return new Point2D.Float(absG(x), (float)grille(ord(y))); }

	// ---------- fenêtre ----------
	/**
	 * keep : la taille W, H est gardée et les unités recalculées ; sinon les unités sont gardées.
	 */
	static void coords(double[] c, boolean keep) {
		XG = c[0]; XD = c[1]; YB = c[2]; YH = c[3];
		if (keep) { UX = W * CM / (XD - XG); UY = H * CM / (YH - YB); }
		else { W = (int)Math.round((XD - XG) * UX / CM); H = (int)Math.round((YH - YB) * UY / CM); }
		setOrigin();
	}

	// garde les unités et le coin haut gauche
	static void setSize(int w, int h) {
		W = w; H = h; XD = XG + W * CM / UX; YB = YH - H * CM / UY;
		setOrigin();
	}

	static void setOrigin() {
		TO_SCREEN.setTransform(UX / CM, 0, 0, -UY / CM, -XG * UX / CM, YH * UY / CM);
		ORIGIN.setLocation(absE(0), ordE(0));
		ZONE_PATH.setRect(XG, YB, XD - XG, YH - YB);
		setShapes();
		for (int i = 0; i < zone.GR.size(); i++) ((objetG)zone.GR.elementAt(i)).recalc();
		if (P != null) P.refresh();
		if (Z != null) { Z.setPreferredSize(new Dimension(W, H)); Z.repaint(); }
	}

	static void normal() {
		double c = (YB + YH) / 2, d = H * CM / UX / 2;
		coords(new double[]{XG, XD, c - d, c + d}, true);
	}

	static void zoomPlus() { zoom(0.5); }
	static void zoomMoins() { zoom(2); }
	private static void zoom(double k) { // autour du centre
		double cx = (XG + XD) / 2, cy = (YB + YH) / 2, dx = (XD - XG) * k / 2, dy = (YH - YB) * k / 2;
		coords(new double[]{cx - dx, cx + dx, cy - dy, cy + dy}, true);
	}

	static void mouseStart(int x, int y) {
		MOUSE_START.setLocation(x, y);
		xg0 = XG; yh0 = YH;
		for (int i = 0; i < zone.GR.size(); i++) ((objetG)zone.GR.elementAt(i)).savePoint();
	}

	// les axes suivent la souris depuis mouseStart
	static void moveOrigin() {
		XG = xg0 - (MOUSE.x - MOUSE_START.x) * CM / UX;
		YH = yh0 + (MOUSE.y - MOUSE_START.y) * CM / UY;
		setSize(W, H);
	}

	static boolean repereProche() {
		return zone.repereVisible && (Math.abs(MOUSE.y - ORIGIN.y) < TOLERANCE || Math.abs(MOUSE.x - ORIGIN.x) < TOLERANCE);
	}

	// ---------- tracé ----------
	static void setGraphics(Graphics g) {
		GRAPHICS = (Graphics2D)g;
		if (g == null) return; // applet pas encore affichée
		GRAPHICS.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		GRAPHICS.setStroke(STROKE);
		GRAPHICS.setFont(FONT_PLAIN);
	}

	static void setFont(Font f) {
		FONT_PLAIN = f;
		if (GRAPHICS != null) GRAPHICS.setFont(f);
	}

	static void setShapes() { pathAxis(); pathGrid(); }

	static void pathAxis() {
		AXES.reset();
		AXES.moveTo(0, ORIGIN.y); AXES.lineTo(W, ORIGIN.y);
		AXES.moveTo(ORIGIN.x, 0); AXES.lineTo(ORIGIN.x, H);
	}

	// pas de lignes à moins de 3 pixels l'une de l'autre
	static void pathGrid() {
		GRILLE.reset();
		if (QX * UX / CM >= 3)
			for (long i = (long)Math.ceil(XG / QX); i * QX <= XD; i++) { GRILLE.moveTo(absE(i * QX), 0); GRILLE.lineTo(absE(i * QX), H); }
		if (QY * UY / CM >= 3)
			for (long i = (long)Math.ceil(YB / QY); i * QY <= YH; i++) { GRILLE.moveTo(0, ordE(i * QY)); GRILLE.lineTo(W, ordE(i * QY)); }
	}

	static void traceFond() { GRAPHICS.setColor(Color.white); GRAPHICS.fillRect(0, 0, W, H); }

	static void traceQuadrillage() { GRAPHICS.setColor(GRID_COLOR); GRAPHICS.draw(GRILLE); }

	/**
	 * Graduations tous les pas(U) ; une étiquette coupée par le bord ou qui chevaucherait la précédente
	 * n'est pas écrite.
	 */
	static void traceRepere() {
		GRAPHICS.setColor(AXIS_COLOR);
		GRAPHICS.setFont(FONT_PLAIN);
		GRAPHICS.draw(AXES);
		FontMetrics fm = GRAPHICS.getFontMetrics();
		float a = fm.getAscent(), fin = 0;
		double s = pas(UX);
		for (long i = (long)Math.ceil(XG / s); i * s <= XD; i++) {
			String e = grad(i, s);
			float x = absE(i * s), w = fm.stringWidth(e);
			GRAPHICS.draw(new Line2D.Float(x, ORIGIN.y - 3, x, ORIGIN.y + 3));
			if (i != 0 && x - w / 2 >= fin && x + w / 2 <= W) { GRAPHICS.drawString(e, x - w / 2, ORIGIN.y + 4 + a); fin = x + w / 2 + 6; }
		}
		s = pas(UY); fin = H;
		for (long i = (long)Math.ceil(YB / s); i * s <= YH; i++) {
			String e = grad(i, s);
			float y = ordE(i * s);
			GRAPHICS.draw(new Line2D.Float(ORIGIN.x - 3, y, ORIGIN.x + 3, y));
			if (i != 0 && y + a / 2 <= fin && y - a / 2 >= 0) { GRAPHICS.drawString(e, ORIGIN.x - 5 - fm.stringWidth(e), y + a / 2); fin = y - a / 2 - 2; }
		}
	}

	// 1, ou la puissance de 10 qui met les graduations entre 8 et 400 pixels
	private static double pas(double u) {
		int n = 0;
		while (n < 12 && Math.pow(10, n) * u / CM < 8) n++;
		while (n > -12 && Math.pow(10, n) * u / CM > 400) n--;
		return Math.pow(10, n);
	}

	private static String grad(long i, double s) { return arrondi(Double.toString(i * s), (int)Math.max(0, Math.round(-Math.log10(s)))); }

	// ---------- géométrie (coordonnées du monde) ----------
	static boolean mouseIsNear(Point2D.Float p) { return mouseIsNear(p.x, p.y); }
	static boolean mouseIsNear(Point2D.Double p) { return mouseIsNear((float)p.x, (float)p.y); }
	static boolean mouseIsNear(float x, float y) { return Point2D.distance(absE(x), ordE(y), MOUSE.x, MOUSE.y) <= TOLERANCE; }
	static boolean isNear(Point2D.Float p, Point2D.Float q) { return Point2D.distance(absE(p.x), ordE(p.y), absE(q.x), ordE(q.y)) <= TOLERANCE; }

	// bords compris, à un centième de pixel près (arrondi des float)
	static boolean isVisible(Point2D.Float p) {
		double ex = 0.01 * CM / UX, ey = 0.01 * CM / UY;
		return p.x >= XG - ex && p.x <= XD + ex && p.y >= YB - ey && p.y <= YH + ey;
	}

	static Point2D.Float pointInter(Point2D.Float a, Point2D.Float b, Point2D.Float c, Point2D.Float d) {
		Point2D.Float P = new Point2D.Float();
		setPointInter(P, a, b, c, d);
		return P;
	}

	// P est pris sur cd : sur un bord vertical ou horizontal, il y tombe exactement
	static void setPointInter(Point2D.Float P, Point2D.Float a, Point2D.Float b, Point2D.Float c, Point2D.Float d) {
		double ux = b.x - a.x, uy = b.y - a.y, vx = d.x - c.x, vy = d.y - c.y, det = ux * vy - uy * vx;
		double s = det == 0 ? Double.NaN : ((c.x - a.x) * uy - (c.y - a.y) * ux) / det;
		P.setLocation(c.x + s * vx, c.y + s * vy);
	}

	static double dotProduct(Point2D.Float a, Point2D.Float p, Point2D.Float b) { return (p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y); }
	static double getDegrees(Point2D.Float a, Point2D.Float b) { return Math.toDegrees(Math.atan2(b.y - a.y, b.x - a.x)); }
	static Point2D.Float pointMove(Point2D.Float a, double r, double deg) {
		double t = Math.toRadians(deg);
		return new Point2D.Float((float)(a.x + r * Math.cos(t)), (float)(a.y + r * Math.sin(t)));
	}

	/**
	 * Segment AB et, s'il mesure au moins l pixels, une pointe de h pixels à la fraction f du chemin.
	 * l2 n'est pas utilisé.
	 */
	static Shape userVect(Point2D.Float A, Point2D.Float B, float l, float f, float h, float l2) {
		GeneralPath V = new GeneralPath(new Line2D.Float(A, B));
		float ax = absE(A.x), ay = ordE(A.y), dx = absE(B.x) - ax, dy = ordE(B.y) - ay, n = (float)Math.hypot(dx, dy);
		if (!(n >= l)) return V;
		float mx = ax + f * dx, my = ay + f * dy, ux = dx / n * h, uy = dy / n * h;
		V.moveTo(abs(mx - ux + uy / 2), ord(my - uy - ux / 2));
		V.lineTo(abs(mx), ord(my));
		V.lineTo(abs(mx - ux - uy / 2), ord(my - uy + ux / 2));
		return V;
	}

	// croisement par dichotomie ; NaN sans changement de signe sur [x1,x2]
	static float solveD(line l1, line l2, float x1, float x2) {
		double a = x1, b = x2, fa = ecart(l1, l2, a);
		if (!(fa * ecart(l1, l2, b) <= 0)) return Float.NaN;
		for (int i = 0; i < 50 && fa != 0; i++) {
			double m = (a + b) / 2, fm = ecart(l1, l2, m);
			if (!def(fm)) return Float.NaN;
			if (fa * fm <= 0) b = m; else { a = m; fa = fm; }
		}
		return (float)(fa == 0 ? a : (a + b) / 2);
	}

	// contact : l'écart minimal à l'intérieur de [x1,x2], NaN s'il tombe à un bout ou dépasse un pixel en y
	static float solveT(line l1, line l2, float x1, float x2) {
		double a = x1, b = x2;
		for (int i = 0; i < 60; i++) {
			double m1 = a + (b - a) / 3, m2 = b - (b - a) / 3;
			if (Math.abs(ecart(l1, l2, m1)) < Math.abs(ecart(l1, l2, m2))) b = m2; else a = m1;
		}
		double m = (a + b) / 2, bout = 1e-9 * (x2 - x1);
		if (m - x1 < bout || x2 - m < bout) return Float.NaN;
		return Math.abs(ecart(l1, l2, m)) < CM / UY ? (float)m : Float.NaN;
	}

	private static double ecart(line l1, line l2, double x) { return l1.computeValue(x) - l2.computeValue(x); }

	// ---------- valeurs ----------
	static boolean def(double v) { return Double.isFinite(v); }
	static boolean def(float v) { return Float.isFinite(v); }
	static boolean def(int v) { return true; }
	static boolean def(Point2D p) { return def(p.getX()) && def(p.getY()); }

	// au plus ROUND décimales, sans zéros inutiles
	static String form(double v) { return def(v) ? arrondi(Double.toString(v), ROUND) : strline[5]; }
	static String form(float v) { return form(v, ROUND); }
	static String form(int v) { return Integer.toString(v); }
	static String form(float v, int n) { return def(v) ? arrondi(Float.toString(v), n) : strline[5]; }
	static String form(Point2D p) { return "(" + form(p.getX()) + ISEP + form(p.getY()) + ")"; }
	// un texte qui se lit comme un nombre est arrondi, tout autre revient tel quel
	static String form(String s) {
		try { return form(Double.parseDouble(s)); } catch (NumberFormatException e) { return s; }
	}

	private static String arrondi(String v, int n) {
		return new BigDecimal(v).setScale(n, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	// valeur d'une formule tapée, NaN si elle est vide ou n'est pas un nombre
	static double getValue(String s) {
		form f = s.trim().length() == 0 ? null : calcul.toForm(s);
		nbre n = f == null ? null : f.eval(4).getNbre();
		return n == null ? Double.NaN : n.val;
	}

	// "(x;y)" fixe les deux coordonnées, un nombre seul fixe x ; sinon p ne change pas
	static void putValues(Point2D.Float p, String s) {
		s = s.trim();
		String[] v = (s.startsWith("(") && s.endsWith(")") ? s.substring(1, s.length() - 1) : s).split(String.valueOf(ISEP));
		if (v.length == 1) {
			double x = getValue(s);
			if (def(x)) p.x = (float)x;
		} else if (v.length == 2) {
			double x = getValue(v[0]), y = getValue(v[1]);
			if (def(x) && def(y)) p.setLocation(x, y);
		}
	}

	// champs d'une commande .tsm
	static boolean boolv(String s) { return Boolean.parseBoolean(s.trim()); }
	static int intv(String s) {
		try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
	}
	static float fltv(String s) { return (float)dblv(s); }
	static double dblv(String s) { return calcul.valD(s); }

	// ---------- préférences (PrefsPane) ----------
	// faux si un champ ne se lit pas ou si les bornes sont inversées
	static boolean parseCoords(String[] s) {
		double[] c = valeurs(s);
		if (c == null || c[0] >= c[1] || c[2] >= c[3]) return false;
		coords(c, true);
		return true;
	}

	static boolean parseUnits(String[] s) {
		double[] u = valeurs(s);
		if (u == null || u[0] <= 0 || u[1] <= 0) return false;
		UX = u[0]; UY = u[1];
		setSize(W, H);
		return true;
	}

	static boolean parseGrid(String[] s) {
		double[] q = valeurs(s);
		if (q == null || q[0] <= 0 || q[1] <= 0) return false;
		QX = q[0]; QY = q[1];
		return true;
	}

	// grille magnétique (0 : aucune) et nombre entier de décimales
	static boolean parseRound(String[] s) {
		double[] r = valeurs(s);
		if (r == null || r[0] < 0 || r[1] < 0 || r[1] != Math.rint(r[1])) return false;
		USER_GRID = r[0]; ROUND = (int)r[1];
		return true;
	}

	private static double[] valeurs(String[] s) {
		double[] v = new double[s.length];
		for (int i = 0; i < s.length; i++) if (!def(v[i] = getValue(s[i]))) return null;
		return v;
	}

	// ---------- documents ----------
	static void setDefault(zone z) {
		z.dfenetre = "fenetre(-7,7,-4,4,2,2,1,1,0.5,2,984,562,0,0,0,210,210,210,true,false)";
		z.dconfiguration = "barre(new,open,save,space,select,delete,aspect,prefs,space,curve,pointoncurve,recsequence,"
			+ "gensequence,euler,domain,point,line,tangent,intersection,equation,mark,text,space,zoom,zoomp,zoomm,photo,tab,help)";
	}

	static String getDatas() {
		Color a = AXIS_COLOR, g = GRID_COLOR;
		return "fenetre(" + XG + "," + XD + "," + YB + "," + YH + "," + UX + "," + UY + "," + QX + "," + QY + ","
			+ USER_GRID + "," + ROUND + "," + W + "," + H + "," + a.getRed() + "," + a.getGreen() + "," + a.getBlue() + ","
			+ g.getRed() + "," + g.getGreen() + "," + g.getBlue() + "," + zone.repereVisible + "," + zone.quadrillageVisible + ")";
	}

	// les champs absents gardent leur valeur ; W, H suivent des bornes et des unités
	static void setDatas(String[] s) {
		String d = getDatas();
		String[] c = d.substring(8, d.length() - 1).split(",");
		System.arraycopy(s, 0, c, 0, Math.min(s.length, c.length));
		UX = dblv(c[4]); UY = dblv(c[5]); QX = dblv(c[6]); QY = dblv(c[7]); USER_GRID = dblv(c[8]); ROUND = intv(c[9]);
		AXIS_COLOR = new Color(intv(c[12]), intv(c[13]), intv(c[14]));
		GRID_COLOR = new Color(intv(c[15]), intv(c[16]), intv(c[17]));
		zone.repereVisible = boolv(c[18]); zone.quadrillageVisible = boolv(c[19]);
		coords(new double[]{dblv(c[0]), dblv(c[1]), dblv(c[2]), dblv(c[3])}, false);
	}
}
