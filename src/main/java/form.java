import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * An operator op with its operands F, or a leaf: a name str. nbre, mono and poly override what
 * they compute themselves.
 */
public class form extends calcul {

	oper op;
	liste F;
	String str = "";

	public form() {}
	public form(String s) { str = s; }
	public form(oper o, liste l) { op = o;  F = l;  l.bot(); }

	// the variable v itself (a name, not a number)
	private boolean estVar(String v) { return op == null && getNbre() == null && str.equals(v); }

	// the form a mono or poly stands for
	private form pf() { return this instanceof mono ? ((mono)this).pform : this instanceof poly ? ((poly)this).pform : this; }

	form copie() { return op == null ? new form(str) : new form(op.copie(), F.copie()); }

	form eval() { return eval(4); }

	form eval(int l) {
		if (op == null) return new mono(str);
		liste L = new liste();
		for (form f : F.V) L.add(f.eval(l));
		op.level = l;
		return op.eval(L);
		}

	form toDer(String v) {
		if (op == null) return new nbre(estVar(v) ? 1.0 : 0.0);
		liste D = new liste();
		for (form f : F.V) D.add(f.toDer(v));
		return op.toDer(F.copie(), v, D);
		}

	double toDouble(String x, double vx) { return toDouble(x, vx, x, vx); }

	double toDouble(String x, double vx, String y, double vy) {
		if (op == null) return estVar(x) ? vx : estVar(y) ? vy : getDoubleValue();
		double[] d = new double[F.length()];
		for (int i = 0; i < d.length; i++) d[i] = F.get(i).toDouble(x, vx, y, vy);
		return op.toDouble(d);
		}

	Point2D.Float toPoint(String v, float x) { return new Point2D.Float(x, (float)toDouble(v, x)); }

	public String toString() { return op == null ? str : op.toOrdString(F); }

	// bracketed under the priority p
	String toString(int p) { return getPrior() < p ? "("+toString()+")" : toString(); }

	box toBox() { return op == null ? new box(str) : op.toBox(F); }

	box toBox(int p) {
		box b = toBox();
		if (getPrior() < p) b.parenth();
		return b;
		}

	int getPrior() { return op == null ? pri+1 : op.prior; }
	String getPere() { return op == null ? "" : op.nom; }
	nbre getNbre() { return null; }
	double getDoubleValue() { return Double.NaN; }

	// the sign written in front: that of the first operand of a sum, product or quotient
	int getSign() {
		if (pf() != this) return pf().getSign();
		if (operIsOpp()) return -F.get(0).getSign();
		return operIsSum() || operIsProd() || operIsQuot() ? F.get(0).getSign() : 1;
		}

	form subst(String v, form e) {
		if (op == null) return estVar(v) ? e.copie() : copie();
		liste L = new liste();
		for (form f : F.V) L.add(f.subst(v, e));
		return new form(op, L);
		}

	// holds the function ent
	boolean hasInt() {
		if (op == null) return false;
		if (op.nom.equals("ent")) return true;
		for (form f : F.V) if (f.hasInt()) return true;
		return false;
		}

	boolean hasVar(String v) {
		if (pf() != this) return pf().hasVar(v);
		if (op == null) return estVar(v);
		for (form f : F.V) if (f.hasVar(v)) return true;
		return false;
		}

	boolean operIsOpp() { return op instanceof op_oppose; }
	boolean operIsProd() { return op instanceof op_produit; }
	boolean operIsSum() { return op instanceof op_somme; }
	boolean operIsQuot() { return op instanceof op_quotient; }
	boolean operIsInv() { return op instanceof op_inverse; }
	boolean operIsFC() { return op != null && op.estFonctionConnue(); }

	boolean estEgal(double d) { return getDoubleValue() == d; }
	boolean estDef() { return !Double.isNaN(getDoubleValue()); }
	boolean estInfini() { return Double.isInfinite(getDoubleValue()); }
	boolean estStrictNeg() { return getDoubleValue() < 0; }
	boolean estStrictPos() { return getDoubleValue() > 0; }

	form Gadd(form f) { return nsom(this, f); }
	form Gopp() { return nopp(this); }
	form Ginv() { return ninv(this); }
	form Gmult(form f) { return npro(this, f); }
	form Gdiv(form f) { return Gmult(f.Ginv()); }
	form Gpow(form f) { return npow(this, f); }
	form Gftn(String s) { return nftn(s, this); }
	form Gind(form f) { return nind(this, f); }

	//==================== Limites ====================

	/**
	 * The limit when v tends to X: that of the operators first; an indeterminate form is decided by
	 * the equivalents, at 0 after a shift for a finite point.
	 */
	vois computeLimit(String v, vois X) {
		vois r = operLimit(v, X);
		if (indice(r.info, new String[]{"0 * \u221E", "\u221E - \u221E", "\u221E / \u221E", "0 / 0"}) < 0) return r;
		equg g = X.L.estInfini() ? toEquivG(v, X) : taylorForm(v, X.L, 3).toEquivG(v, new vois(new nbre(0.0), X.plim));
		vois l = g == null ? null : g.computeLimit();
		return l == null ? r : l;
		}

	// an operand's indeterminate form is decided where it occurs (vois.add would lose its info)
	vois operLimit(String v, vois X) {
		if (op == null) return estVar(v) ? new vois(X) : vois.vndef();
		Vector W = new Vector();
		for (form f : F.V) W.add(f.computeLimit(v, X));
		return op.operLimit(W);
		}

	equg toEquivG(String v, vois X) {
		if (op == null) return estVar(v) ? new equg(new mono(v), X) : null;
		Vector W = new Vector();
		for (form f : F.V) {
			equg g = f.toEquivG(v, X);
			if (g == null) return null;
			W.add(g);
			}
		return op.toEquivG(W);
		}

	// v+x0 put for v
	form taylorForm(String v, nbre x0, int o) {
		poly p = new poly(v);
		p.Padd(x0);
		return subst(v, p).eval();
		}
	}
