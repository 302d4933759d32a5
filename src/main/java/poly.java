/**
 * Holds a one-variable polynomial in the variable named by base, whose exponents may go below
 * zero. The coefficients are stored as a list of nbre from the lowest exponent up to deg, and
 * pform keeps a formal expression built from the nonzero terms. Each non-empty constructor and
 * most in-place P operations end in maj, which trims zero coefficients at both ends, recounts the
 * terms and rebuilds pform and str. The G operations work on a copy and use the in-place ones when
 * the other operand is a number or shares the variable; otherwise they fall back to generic sums
 * or products. Substitution, derivative, Taylor shift and limits all read the same coefficient
 * layout.
 */
public class poly extends form
{
	/**
	 * Element k holds the coefficient of exponent deg - C.deg() + k, so the last element belongs
	 * to exponent deg.
	 */
	liste C = new liste();
	String base = "";
	/**
	 * Exponent of the last coefficient; forced to 0 when every coefficient is zero.
	 */
	int deg = 0;
	/**
	 * Count of nonzero coefficients, recomputed by maj and read by the estNbre, estMono and
	 * estPoly tests.
	 */
	int nt = 0;
	/**
	 * Either a nbre, a single term, or an nsom of terms listed from the highest exponent down.
	 */
	form pform;

	public poly()
	{}
	public poly(String st)
	{ 
		this(new nbre(1.0),st,1); 
	}
	public poly(String st,int n)
	{ 
		this(new nbre(1.0),st,n); 
	}

	public poly(mono m)
	{ 
		this(m.coeff,m.base,m.deg); 
	}
	/**
	 * Starts from one coefficient at exponent i, so poly("x",3) is 1·x^3.
	 */
	public poly(nbre n, String st, int i)
	{
		C.resize(1);
		C.set(n,0);
		maj(C,st,i);
	}
	/**
	 * The list is read as exponents 0 up to l.deg().
	 */
	public poly(liste l, String st)
	{ 
		maj(l,st,l.deg()); 
	}
	public poly(poly p)
	{ 
		this(p.C.copie(),new String(p.base),p.deg); 
	}
	public poly(liste l, String st, int i)
	{ 
		maj(l,st,i); 
	}

	// Mise à jour
	void maj(liste l) { maj(l,deg); }
	void maj(liste l, String st, int i)
	{ 
		base = st.trim();
		maj(l,i); 
	}
	/**
	 * Takes l itself as C without copying it, so the caller hands over that list.
	 */
	void maj(liste l, int i)
	{
		// Initialisation
		C = l;
		deg = i;

		// Résiduels en début
		C.bot();
		while(C.hasNext() && ((nbre) C.next()).val == 0.0)
			C.remA();

		// Résiduels en fin
		C.top();
		while(C.hasPrev() && ((nbre) C.prev()).val == 0.0)
		{
			deg--;
			C.remD();
		}

		// Création de polynôme formel
		nt = 0;
		// n starts one above deg and falls by one per coefficient read from the top, which gives
		// each coefficient its exponent.
		int n = deg+1;
		liste terms = new liste();
		C.top();
		while(C.hasPrev())
		{
			nbre c = (nbre) C.prev();
			--n;
			if(c.val == 0.0) continue;
			++nt;

			if(n == 0) terms.add(new nbre(c));
			else terms.add(new mono(c,base,n));
		}
		if(nt == 0) 
		{
			pform = new nbre(0.0);
			deg = 0;
		}
		else if(nt == 1) 
		{
			pform = terms.first();
		}
		else pform = nsom(terms);

		// The inherited text form is refreshed so that it matches pform.
		str = pform.toString();
	}

	// Forme ascendante
	form ascentForm()
	{
		// Walks up from the lowest exponent, so the terms come out in ascending order.
		int n = deg-C.deg()-1;
		liste terms = new liste();
		C.bot();
		while(C.hasNext())
		{
			nbre c = (nbre) C.next();
			++n;
			if(c.val == 0.0) continue;

			if(n == 0) terms.add(new nbre(c));
			else terms.add(new mono(c,base,n));
		}
		form ret;
		if(terms.length() == 0) ret = new nbre(0.0);
		else if(terms.length() == 1) ret = terms.first();
		else ret = nsom(terms);

		return ret;
	}

	// Questions
	boolean estNbre() { return nt == 0 || (nt == 1 && deg == 0); }
	boolean estMono() { return nt == 1 && deg != 0; }
	boolean estPoly() { return nt > 1; }
	/**
	 * Only the lowest-exponent coefficient is checked for NaN.
	 */
	boolean estDef()
	{
		boolean ok = true;
		C.bot();
		if(C.hasNext())
		{
			nbre n = (nbre) C.next();
			if(Double.isNaN(n.val))
				ok = false;
		}
		return ok;
	}

	/**
	 * True only when i lies between deg - C.deg() and deg; for example, deg 3 with three
	 * coefficients covers exponents 1 to 3.
	 */
	boolean hasCoeff(int i)
	{
		if(i > deg) return false;
		else if(C.length() == 0) return false;
		else if(i < (deg-C.deg())) return false;
		else if(i > deg || i < (deg-C.deg())) return false;
		else return true;
	}

	// Informations
	form copie() { return new poly(this); }
	form getForm() { return pform; }
	int getPrior() { return pform.getPrior(); }
    nbre getNbre() { if(pform instanceof nbre) return (nbre) pform; else return null; }
    mono getMono() { if(pform instanceof mono) return (mono) pform; else return null; }
    poly getPoly() { if(pform instanceof poly) return (poly) pform; else return null; }
	double getDoubleValue()
	{ 
		if(pform instanceof nbre) return ((nbre) pform).val;
		else return Double.NaN;
	}

	// Informations
	nbre getLCoeff()
	{ if(estNbre()) return (nbre) getForm(); else return (nbre) C.last(); }
	/**
	 * Leading term at exponent deg; for a constant, pform itself is the coefficient.
	 */
	mono getLMono()
	{ return new mono(getLCoeff(),base,deg); }

	nbre getTCoeff()
	{ if(estNbre()) return (nbre) getForm(); else return (nbre) C.first(); }
	mono getTMono()
	{ return new mono(getTCoeff(),base,deg-C.deg()); }

	/**
	 * Pads with zeros so that every exponent from di to df is stored; the range only grows, and a
	 * reversed range does nothing.
	 */
	void addCoeffs(int di, int df)
	{
		if(df < di) return;

		// Coefficient vide
		if(C.length() == 0)
		{
			C.resize(df-di+1);
			for(int i=0; i<(df-di+1); i++) C.set(new nbre(0.0),i);
			deg = df;
		}
		else
		{
			// ini is the current lowest exponent; a lowest exponent of 2 with di 0 gets two zeros
			// in front.
			int ini = deg-C.deg();
			for(int i=di; i<ini; i++)
				C.ins(new nbre(0.0),0);
			for(int i=deg; i<df; i++)
				C.add(new nbre(0.0));
			if(df > deg) deg = df;
		}
	}

	/**
	 * Maps exponent i to list index i + C.deg() - deg, or gives null outside the stored range.
	 */
	nbre getCoeff(int i) 
	{
		if(!hasCoeff(i)) return null;
		return (nbre) C.get(i+C.deg()-deg);
	}

	void setCoeff(form f, int i) 
	{
		// An exponent outside the range is ignored, so widen the range with addCoeffs first.
		if(!hasCoeff(i)) return;
		C.set(f,i+C.deg()-deg);
	}

	// Opérations internes
	void Popp()
	{
		C.bot();
		while(C.hasNext())
		{
			nbre n = (nbre) C.next();
			n.Nopp();
		}
		maj(C);
	}

	void Padd(nbre n)
	{
		// Stores exponent 0 first, so x^2 is padded to 0 + 0·x + x^2 before n is added.
		addCoeffs(0,0);
		getCoeff(0).Nadd(n);
		maj(C);
	}

	void Pmult(nbre n)
	{
		C.bot();
		while(C.hasNext())
		{
			nbre c = (nbre) C.next();
			c.Nmult(n);
		}
		maj(C);
	}
	void Pmult(mono m)
	{
		C.bot();
		while(C.hasNext())
		{
			nbre c = (nbre) C.next();
			c.Nmult(m.coeff);
		}
		// Coefficients are scaled by m.coeff and every exponent moves up by m.deg; the variable
		// stays base.
		maj(C,base,deg+m.deg);
	}

	void Pdiv(nbre n)
	{
		// Inverts a copy, so the n passed in is left as it was.
		nbre n1 = new nbre(n);
		n1.Ninv();
		C.bot();
		while(C.hasNext())
		{
			nbre c = (nbre) C.next();
			c.Nmult(n1);
		}
		maj(C);
	}

	void Padd(poly p)
	{
		if(p.C.length() == 0) return;

		// Widens this range to cover every exponent of p, then adds coefficient by coefficient.
		addCoeffs(p.deg-p.C.deg(),p.deg);
		for(int i=p.deg-p.C.deg(); i<=p.deg; i++)
		{
			nbre c = getCoeff(i);
			c.Nadd(p.getCoeff(i));
		}
		maj(C);
	}

	/**
	 * Schoolbook product that reads p from its highest coefficient down. The leading coefficient
	 * scales C in place. For each lower coefficient, a zero goes in front of C and orig times that
	 * coefficient is added to the first entries, which lines orig up one exponent lower. Example:
	 * (1+x)(2+3x): [1,1] becomes [3,3], then [0,3,3] plus 2·[1,1] gives [2,5,3], that is
	 * 2+5x+3x^2.
	 */
	void Pmult(poly p)
	{
		// Coefficient dominant de p
		nbre n = new nbre(0.0);
		// Leaves p's cursor just below its leading nonzero coefficient, where the shift loop
		// resumes.
		p.C.top();
		while(n.estEgal(0.0) && p.C.hasPrev()) n = (nbre) p.C.prev();

		// Produit nul
		if(C.length() == 0 || n.estEgal(0.0))
		{
			C.resize(1);
			C.set(new nbre(0.0),0);
			maj(C,base,0);
			return;
		}

		// Produit par le coefficient dominant
		liste orig = C.copie();
		C.bot();
		while(C.hasNext())
		{
			nbre c = (nbre) C.next();
			c.Nmult(n);
		}

		// Décalage et cumul des autres coefficients
		while(p.C.hasPrev())
		{
			nbre pc = (nbre) p.C.prev();
			// The zero is inserted even for a zero coefficient, because each coefficient of p
			// moves the alignment down one exponent.
			C.ins(new nbre(0.0),0);
			if(pc.val == 0.0) continue;
			C.bot();
			orig.bot();
			while(orig.hasNext())
			{
				nbre t = new nbre((nbre) orig.next());
				t.Nmult(pc);
				((nbre) C.next()).Nadd(t);
			}
		}
		// The top exponent becomes the sum of both degrees.
		maj(C,base,deg+p.deg);
	}

	/**
	 * n of 0 gives the constant 1, n of 1 or below 0 leaves this as it is, and a larger n
	 * multiplies a copy by this n-1 times.
	 */
	void Ppow(int n)
	{
		if(n == 0)
		{
			C.resize(1);
			C.set(new nbre(1.0),0);
			maj(C,base,0);
		}
		else if(n < 2) return;

		poly p = new poly(this);
		for(int i=1; i<n; i++) p.Pmult(this);

		maj(p.C,p.deg);
	}

	//=======================
	// Opérations générales
	//=======================
	form Gopp()
	{
		poly pf = new poly(this);
		pf.Popp();
		return pf;
	}
	form Ginv() 
	{ 
		// A single term is inverted through its leading monomial; anything longer becomes a
		// generic inverse.
		if(nt == 1) return getLMono().Ginv();
		else return ninv(this);
	}
	/**
	 * Merges coefficients only with a number or with a term or polynomial in the same variable;
	 * otherwise it returns the generic sum.
	 */
	form Gadd(form t)
	{
		poly f = new poly(this);
		
		if(t instanceof nbre) { f.Padd((nbre) t); return f; }
		else if(t instanceof mono) 
		{ 
			poly pf = new poly((mono) t);
			if(pf.base.equals(base)) { f.Padd(pf); return f; }
		}
		if(t instanceof poly) 
		{ 
			poly pf = (poly) t;
			if(pf.base.equals(base)) { f.Padd(pf); return f; }
		}

		return nsom(this,t);
	}
	form Gmult(form t)
	{ 
		poly f = new poly(this);

		if(t instanceof nbre) { f.Pmult((nbre) t); return f; }
		else if(t instanceof mono) 
		{ 
			poly pf = new poly((mono) t);
			if(pf.base.equals(base)) { f.Pmult(pf); return f; }
		}
		if(t instanceof poly) 
		{ 
			poly pf = (poly) t;
			if(pf.base.equals(base)) { f.Pmult(pf); return f; }
		}

		return npro(this,t);
	}

	// Représentations
	public String toString() { return pform.toString(); }
	public box toBox()
	{
		return pform.toBox();
	}

	// Substitutions
	form subst(String st, form t)
	{
		form ret;
		if(t instanceof nbre) ret = subst((nbre) t); 
		else if(t instanceof mono) ret = subst((mono) t); 
		else if(t instanceof poly)
		{
			poly p = (poly) t;
			if(!p.base.equals(st)) ret = pform.subst(st,t);
			else ret = subst((poly) t);
		}
		else ret = pform.subst(st,t);

		// Return
		return ret;
	}
	/**
	 * Sums c·n^i over the stored exponents, using the inverse of n^-i when i is negative.
	 */
	form subst(nbre n)
	{
		nbre res = new nbre(0.0);
		for(int i=deg-C.deg(); i<=deg; ++i)
		{
			nbre c = getCoeff(i);
			if(c.val == 0.0) continue;
			nbre n1 = new nbre(n);
			if(i < 0) { n1.Npow(-i); n1.Ninv(); }
			else n1.Npow(i);
			n1.Nmult(c);
			res.Nadd(n1);
		}
		return res;
	}
	form subst(mono m)
	{
		poly res = new poly(new nbre(0.0),m.base,0);
		for(int i=deg-C.deg(); i<=deg; ++i)
		{
			nbre c = getCoeff(i);
			if(c.val == 0.0) continue;
			mono m1 = new mono(m);
			if(i < 0) { m1.Mpow(-i); m1.Minv(); }
			else m1.Mpow(i);
			m1.Mmult(c);
			res.Padd(new poly(m1));
		}
		return res;
	}
	/**
	 * Negative exponents become generic products c·p^i, while exponents 0 to deg are expanded into
	 * sum with Ppow, Pmult and Padd; both parts are joined and evaluated.
	 */
	form subst(poly p)
	{
		liste res = new liste();

		// Basiques
		if(deg < C.deg())
		{
			for(int i=(deg-C.deg()); i<0; ++i)
			{
				nbre c = getCoeff(i);
				if(c.val != 0.0) 
					res.add(npro(new nbre(c),npow(new poly(p),new nbre(i))));
			}
		}

		// Principale
		poly sum = new poly(new nbre(0.0),p.base,0);
		for(int i=0; i<=deg; ++i)
		{
			nbre c = getCoeff(i);
			// Below the lowest stored exponent getCoeff gives null, so those exponents are
			// skipped.
			if(c == null || c.val == 0.0) continue;
			poly p1 = new poly(p);
			p1.Ppow(i);
			p1.Pmult(c);
			sum.Padd(p1);
		}
		if(res.length() > 0) res.ins(sum,0);
		else res = null;

		return (res == null ? sum : nsom(res)).eval();
	}

	// Evaluations
	double toDouble(String st, double v)
	{ return toDouble(st,v,st,v); }
	double toDouble(String x, double vx, String y, double vy)
	{ 
		// Valeur de la base
		double val = Double.NaN;
		// x is matched first, and a base matching neither name gives NaN.
		if(x.equals(base)) val = vx;
		else if(y.equals(base)) val = vy;

		if(Double.isNaN(val)) return val;

		// Calcul
		double res = 0.0;
		for(int i=deg-C.deg(); i<=deg; ++i)
		{
			nbre c = getCoeff(i);
			if(c == null || c.val == 0.0) continue;
			res += c.val*Math.pow(val,i); 
		}

		return res;
	}

	form eval(int n) 
	{ 
		return new poly(this);
	}

	/**
	 * Multiplies each coefficient by its exponent and lowers deg by one, which shifts every
	 * exponent down; for example, 1+2x+3x^2 gives [0,2,6] at deg 1, trimmed to 2+6x.
	 */
	form toDer(String vars)
	{
		if(!base.equals(vars) || estNbre()) return new nbre(0.0);

		liste l = new liste();
		for(int i=deg-C.deg(); i<=deg; ++i)
		{
			nbre n = new nbre(getCoeff(i));
			n.Nmult(new nbre(i));
			l.add(n);
		}

		// Formes
		poly f = new poly(l,base,deg-1);
		if(f.estNbre()) return f.getCoeff(0);
		else return f;
	}

	equg toEquivG(String varName, vois V)
	{
		if(varName.equals(base)) return new equg(this,V);
		else return null;
	}

	/**
	 * Substitutes base+L for the variable, so the value near L can be read near 0; for example,
	 * x^2 with L 1 becomes x^2+2x+1.
	 */
	form taylorForm(String varName, nbre L, int mode)
	{
		if(!varName.equals(base) || Double.isNaN(L.val) || Double.isInfinite(L.val) || L.val == 0.0)
			return copie();

		// Substitution
		poly p = new poly(base);
		p.Padd(L);
		poly s = new poly(this);
		return s.subst(p).eval();
	}

	vois operLimit(String varName, vois V)
	{
		double x = V.L.val;
		if(!estDef() || !base.equals(varName) || Double.isNaN(x))
			return vois.vndef("ndef");

		// Toward infinity the leading term decides the limit.
		if(Double.isInfinite(x))
			return getLMono().operLimit(varName,V);
		else if(x == 0.0)
		{
			// Toward 0 the lowest term decides; its result stands when that limit is undefined,
			// infinite or zero, when the approach is exact, or when deg is 0.
			vois vb = getTMono().operLimit(varName,V);
			if(Double.isNaN(vb.L.val) || Double.isInfinite(vb.L.val) || vb.L.val == 0.0 || V.plim.isEqu() || deg == 0)
				return vb;

			// Côté de la limite donné par le terme non nul suivant
			for(int i=1; i<=C.deg(); i++)
			{
				nbre ck = (nbre) C.get(i);
				if(ck.val != 0.0)
				{
					vb.plim = new mono(ck,varName,deg-C.deg()+i).operLimit(varName,V).plim;
					break;
				}
			}

			return vb;
		}
		else
			return taylorForm(varName,V.L,3).operLimit(varName,new vois(new nbre(0.0),V.plim));
	}
}
