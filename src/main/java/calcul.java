import java.math.BigDecimal;
import java.math.MathContext;

public class calcul {

	// A binary operator's priority is its position in Oprs; pru is that of unary minus and of the
	// inverse, pri that of functions (a number or a name has pri+1).
	static String Oprs = "=+ *  ^ _";
	static int pri = 10, pru = 4;
	static String[] FONCTIONS_CONNUES = {"abs","sqrt","sin","cos","tan","asin","acos","atan","ln","log","exp","ent","dabs","dent","convert_deg","convert_rad","etend","rac"};
	// Shared evaluators; callers set their level first.
	static op_produit PROD = new op_produit(2);
	static op_somme SUM = new op_somme(2);

	//==================== Lecture d'une formule ====================

	private static String ps;
	private static int pp;

	/**
	 * The raw tree of a typed formula (not evaluated), or null on a syntax error.
	 */
	static synchronized form toForm(String s) {
		ps = s.replaceAll("\\s", "");
		pp = 0;
		try {
			form f = somme();
			if (lu('=')) f = new form(new oper("=", 2), new liste(f, somme()));
			return pp == ps.length() ? f : null;
			}
		catch (RuntimeException e) { return null; }
		}

	private static char car() { return pp < ps.length() ? ps.charAt(pp) : 0; }

	private static boolean lu(char c) {
		if (car() != c) return false;
		pp++;
		return true;
		}

	private static void attendu(char c) { if (!lu(c)) throw new IllegalArgumentException(); }

	// a - b is read as a + (-b)
	private static form somme() {
		liste L = new liste();
		L.add(produit());
		while (lu('+') || car() == '-') L.add(lu('-') ? nopp(produit()) : produit());
		return resultForSum(L);
		}

	private static form produit() {
		liste L = new liste();
		L.add(unaire());
		while (car() == '*' || car() == '/')
			if (lu('*')) L.add(unaire());
			else { pp++;  L = new liste(nquo(resultForProduct(L), unaire())); }
		return resultForProduct(L);
		}

	// "-x^2" is -(x^2), and a minus may open any operand: "x^-2", "2*-3"
	private static form unaire() {
		if (lu('-')) return nopp(unaire());
		form f = indice();
		return lu('^') ? npow(f, unaire()) : f;
		}

	private static form indice() {
		form f = atome();
		return lu('_') ? nind(f, indice()) : f;
		}

	private static form atome() {
		char c = car();
		int d = pp;
		if (lu('(')) {
			form f = somme();
			attendu(')');
			return f;
			}
		if (lu('\u221E')) return new nbre(Double.POSITIVE_INFINITY);
		// numbers as typed or as Double.toString writes them (1.0E-5)
		if (Character.isDigit(c) || c == '.') {
			while (Character.isDigit(car()) || car() == '.' || car() == 'E' || car() == '-' && ps.charAt(pp-1) == 'E') pp++;
			return new nbre(Double.parseDouble(ps.substring(d, pp)));
			}
		if (!Character.isLetter(c)) throw new IllegalArgumentException();
		while (Character.isLetterOrDigit(car()) || car() == '\'') pp++;
		String n = ps.substring(d, pp);
		if (lu('(')) {
			liste L = new liste();
			do L.add(somme()); while (lu(dessin.ISEP));
			attendu(')');
			return L.length() == 1 ? nftn(n, L.first()) : nftn(n, L);
			}
		if (n.equals("pi") || n.equals("\u03C0")) return new nbre(Math.PI);
		return n.equals("e") ? new nbre(Math.E) : new form(n);
		}

	//==================== Outils numériques ====================

	static int indice(String s, String[] t) {
		for (int i = 0; i < t.length; i++) if (t[i].equals(s)) return i;
		return -1;
		}

	static double valD(String s) {
		try { return Double.parseDouble(s.trim()); }
		catch (NumberFormatException e) { return Double.NaN; }
		}

	static boolean env(double a, double b) { return a == b || Math.abs(a-b) <= 1e-10*Math.max(Math.abs(a), Math.abs(b)); }

	// rounds away float noise: 12 significant digits
	static double arr(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) return d;
		if (Math.abs(d) < 1e-12) return 0;
		return new BigDecimal(d).round(new MathContext(12)).doubleValue();
		}

	static double pgcd(double a, double b) {
		a = Math.abs(a);  b = Math.abs(b);
		while (b != 0) { double r = a % b;  a = b;  b = r; }
		return a;
		}

	//==================== Constructeurs de noeuds ====================

	static form nsom(form a, form b) { return nsom(new liste(a, b)); }
	static form nsom(liste l) { return new form(new op_somme(l.length()), l); }
	static form npro(form a, form b) { return npro(new liste(a, b)); }
	static form npro(liste l) { return new form(new op_produit(l.length()), l); }
	static form nquo(form a, form b) { return new form(new op_quotient(), new liste(a, b)); }
	static form npow(form a, form b) { return new form(new op_puissance(2), new liste(a, b)); }

	// a power kept as it is by op_puissance.eval
	static form npow(form a, form b, boolean e) {
		form f = npow(a, b);
		f.op.expandable = e;
		return f;
		}

	static form nopp(form a) { return new form(new op_oppose(1), new liste(a)); }
	static form ninv(form a) { return new form(new op_inverse(1), new liste(a)); }
	static form nind(form a, form b) { return new form(new op_indice(2), new liste(a, b)); }
	static form nftn(String n, form a) { return nftn(n, a, true); }

	// e false keeps the function of a number symbolic: ln(10)
	static form nftn(String n, form a, boolean e) {
		op_fonction o = new op_fonction(n, 1);
		o.evalNbre = e;
		return new form(o, new liste(a));
		}

	static form nftn(String n, liste l) { return new form(new op_fonction(n, l.length()), l); }

	//==================== Résultats des évaluations ====================

	static form resultForSum(liste l) {
		if (l.length() == 0) return new nbre(0.0);
		return l.length() == 1 ? l.first() : nsom(l);
		}

	// the number term goes last, dropped if 0
	static form resultForSum(liste l, nbre nz) {
		if (nz.val != 0) l.add(nz);
		return resultForSum(l);
		}

	/**
	 * Gathers the nbre, mono and poly terms of one base into a poly, the number term too when
	 * nothing else is left; a poly of one term goes back to its mono or nbre.
	 */
	static form resultForSumPolys(liste l, nbre nz) {
		liste R = new liste();
		for (form f : l.V) {
			poly p = f instanceof mono ? new poly(new mono((mono)f)) : f instanceof poly ? new poly((poly)f) : null, q = null;
			for (form g : R.V) if (p != null && g instanceof poly && ((poly)g).base.equals(p.base)) q = (poly)g;
			if (q != null) q.Padd(p); else R.add(p != null ? p : f);
			}
		if (R.length() == 1 && R.first() instanceof poly) {
			((poly)R.first()).Padd(nz);
			nz = new nbre(0.0);
			}
		for (int i = R.length()-1; i >= 0; i--) {
			if (!(R.get(i) instanceof poly)) continue;
			poly p = (poly)R.get(i);
			if (p.nt == 0) R.V.remove(i);
			else if (p.nt == 1) R.set(p.pform, i);
			}
		return resultForSum(R, nz);
		}

	// a number times one monomial gives the monomial
	static form resultForProduct(liste l) {
		if (l.length() == 0) return new nbre(1.0);
		if (l.length() == 1) return l.first();
		if (l.length() == 2 && l.get(0) instanceof nbre && l.get(1) instanceof mono) return l.get(1).Gmult(l.get(0));
		return npro(l);
		}

	static form resultForProduct(int s, liste l) {
		form f = resultForProduct(l);
		return s < 0 ? f.Gopp() : f;
		}

	static form resultForQuotient(boolean e, int s, liste n, liste d) {
		form f = resultForProduct(n);
		if (d.length() > 0) f = resultForQuotient(e, f, resultForProduct(d));
		return s < 0 ? f.Gopp() : f;
		}

	// e: simplified, n/1 gives n and 1/d the inverse of d
	static form resultForQuotient(boolean e, form n, form d) {
		if (e && d.estEgal(1)) return n;
		return e && n.estEgal(1) ? d.Ginv() : nquo(n, d);
		}

	/**
	 * s times the product of l, distributed over sums and polys: each product of terms is
	 * evaluated by PROD (level 3), the sum of them by SUM at its level.
	 */
	static form expandProducts(int s, liste l) {
		liste T = new liste();
		T.add(new nbre(s));
		for (form f : l.V) {
			if (f instanceof poly) f = ((poly)f).pform;
			liste A = f.operIsSum() ? f.F : new liste(f), R = new liste();
			for (form t : T.V) for (form a : A.V) R.add(PROD.eval(new liste(t.copie(), a.copie())));
			T = R;
			}
		return SUM.eval(T);
		}

	// n in front of l, unless n is 1
	static void insere(nbre n, liste l) { if (n.val != 1) l.ins(n, 0); }
	}
