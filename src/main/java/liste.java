import java.util.Vector;

/**
 * Forms with a cursor between them: next() gives the element after the cursor, prev() the one
 * before; remA() removes what next() gave, remD() what prev() gave.
 */
public class liste {

	Vector<form> V;
	int c = 0;

	public liste() { V = new Vector<form>(); }
	public liste(int n) { this(); resize(n); }
	public liste(Vector v) { V = new Vector<form>(v); }
	public liste(form a) { this(); add(a); }
	public liste(form a, form b) { this(a); add(b); }

	void add(form f) { V.add(f); }
	void ins(form f, int i) { V.insertElementAt(f, i); if (i < c) c++; }
	void set(form f, int i) { V.set(i, f); }
	form get(int i) { return V.get(i); }

	// first() leaves the cursor after the first element, last() before the last one
	form first() { c = Math.min(1, V.size()); return c == 0 ? null : V.get(0); }
	form last() { c = Math.max(0, V.size()-1); return V.isEmpty() ? null : V.lastElement(); }
	form next() { return V.get(c++); }
	form prev() { return V.get(--c); }
	void bot() { c = 0; }
	void top() { c = V.size(); }
	boolean hasNext() { return c < V.size(); }
	boolean hasPrev() { return c > 0; }
	void remA() { V.remove(--c); }
	void remD() { V.remove(c); }
	int length() { return V.size(); }
	int deg() { return V.size()-1; }
	void resize(int n) { V.setSize(n); c = Math.min(c, n); }

	liste copie() {
		liste l = new liste();
		for (form f : V) l.add(f.copie());
		return l;
		}

	liste extractNbres() { return extract(nbre.class); }
	liste extractMonos() { return extract(mono.class); }

	private liste extract(Class k) {
		liste l = new liste();
		for (bot(); hasNext();) {
			form f = next();
			if (k.isInstance(f)) { l.add(f); remA(); }
			}
		bot();
		return l;
		}

	/**
	 * s times the product of the numbers.
	 */
	nbre Nmult(int s) {
		nbre n = new nbre(s);
		for (form f : V) n.Nmult((nbre)f);
		return n;
		}

	/**
	 * K times the product of the monomials' coefficients; the monomials are left with coefficient 1.
	 */
	nbre Mmult(nbre K) {
		nbre n = new nbre(K);
		for (int i = 0; i < V.size(); i++) {
			mono m = (mono)V.get(i);
			n.Nmult(m.coeff);
			set(new mono(m.base, m.deg), i);
			}
		return n;
		}

	/**
	 * One monomial per base, the degrees added; those of degree 0 are dropped.
	 */
	liste monosProd() {
		liste l = new liste();
		for (form f : V) {
			mono m = (mono)f, r = null;
			for (form g : l.V) if (((mono)g).base.equals(m.base)) r = (mono)g;
			if (r == null) l.add(new mono(m)); else r.Mmult(m);
			}
		for (l.bot(); l.hasNext();) if (((mono)l.next()).deg == 0) l.remA();
		l.bot();
		return l;
		}
	}
