public class mono extends form {
	
	nbre coeff= new nbre(1.0);
	String base= "";
	int deg= 0;

	form pform;

	public mono() {super();}
	
	public mono(String base) {super(); maj(coeff,base,1);}
	public mono(nbre coeff, String base) {super(); maj(coeff,base,1);}
	
	public mono(String base, int deg) {super(); maj(coeff,base,deg);}
	public mono(nbre coeff, String base, int deg) {super(); maj(coeff,base,deg);}

	public mono(mono m) {super(); maj(m);}
	
	void maj(mono m) {maj(new nbre(m.coeff),new String(m.base), m.deg);}
	
	void maj(nbre coeff, String base, int deg) {
		this.base= base; maj(coeff,deg);
	}
	
	// rebuilds the displayed form coeff*base^deg
	void maj(nbre coeff, int deg) {
		this.coeff= coeff; this.deg= deg;
		form pf;
		if (Double.isNaN(this.coeff.val) || this.coeff.val==0 || this.deg==0) pf= this.coeff;
		else {
			pf= new form(base);
			int dg= this.deg>0 ? this.deg : -this.deg;
			if (dg!=1) pf= npow(pf,new nbre(dg));
			if (this.deg<0) pf= ninv(pf);
			if (this.coeff.val==-1) pf= nopp(pf);
			else if (this.coeff.val!=1) pf= npro(this.coeff,pf);
		}
		pform= pf;
	}

	boolean estNbre() {return (deg==0);}
	boolean estMono() {return (deg!=0);}
	boolean estPoly() {return false;}
	
	boolean estDef() {return !Double.isNaN(coeff.val);}
		
	form copie() {
		return new mono(this);
	}
	
	int getPrior() {
		return pform.getPrior();
	}
	
	nbre getNbre() {
		return pform instanceof nbre ? (nbre)pform : null;
	}
	mono getMono() {
		return pform instanceof mono ? (mono)pform : null;
	}
	poly getPoly() {
		return pform instanceof poly ? (poly)pform : null;
	}
	double getDoubleValue() {
		return pform instanceof nbre ? ((nbre)pform).val : Double.NaN;
	}
	
	posi getSigne() {
		if (!estDef()) return posi.pNone;
		posi sig=coeff.getSigne().ide(); 
		if (deg==0) return sig;
		sig.exact=true;
		// A positive even degree keeps the coefficient's sign, and an odd one allows any sign; a
		// negative degree marks the result inexact and, when odd, gives pDiff.
		if (deg>0) return (deg % 2==0) ? sig : posi.pAll;
		sig.exact= false;
		return (deg % 2==0) ? sig : posi.pDiff;
	}
		

	void Madd(mono m) {coeff.Nadd(m.coeff); maj(coeff,deg);}

	void Msub(mono m) {coeff.Nsub(m.coeff); maj(coeff,deg);}
	
	void Mmult(nbre n) {coeff.Nmult(n); maj(coeff,deg);}
	
	void Mdiv(nbre n) {coeff.Ndiv(n); maj(coeff,deg);}
	
	void Mmult(mono m) {coeff.Nmult(m.coeff); maj(coeff,deg+m.deg);}
	
	void Mdiv(mono m) {coeff.Ndiv(m.coeff); maj(coeff,deg-m.deg);}
	
	void Mopp() {coeff.Nopp(); maj(coeff,deg);}
	
	void Minv() {coeff.Ninv(); maj(coeff,-deg);}
	
	void Mpow(int n) {coeff.Npow(n); maj(coeff,deg*n);}

	
	
	form Gopp() {
		mono m= new mono(this);  
		m.Mopp(); return m; 
	}
	form Ginv() {
		mono m= new mono(this);  
		m.Minv(); return m;
	}
	
	form Gadd(form f) {
		poly P= new poly(this);
		if (f instanceof nbre) {P.Padd((nbre)f); return P;}
		if (f instanceof mono) {
			mono m= new mono(this);
			mono mo= (mono)f;
			// The same base and degree merge into one monomial, so 2x^3 plus 5x^3 gives 7x^3; the
			// same base with another degree becomes a poly.
			if (mo.base.equals(base)) { 
				if (mo.deg==deg) {m.Madd(mo); return m;}
				P.Padd(new poly(mo));
				return P;
			}
		}
		if (f instanceof poly) {
			poly pl= (poly)f;
			if (pl.base.equals(base)) {P.Padd(pl); return P;}
		}
		return nsom(this,f);
	}

	form Gmult(form f) {
		mono m= new mono(this);
		if (f instanceof nbre) {m.Mmult((nbre)f); return m;}
		if (f instanceof mono) {
			mono mo= (mono)f;
			if (mo.base.equals(base)) {m.Mmult(mo); return m;}
		}
		if (f instanceof poly) {
			poly P= new poly(this);
			poly pl= (poly)f;
			if (pl.base.equals(base)) {P.Pmult(pl); return P;}
		}
		return npro(this,f);
	}

	form Gpow(form f) {
		if (f instanceof nbre) {
			nbre n= (nbre)f;
			// Only a number of type 2 is applied as an integer power on the monomial itself;
			// anything else stays a general power form.
			if (n.type==2) {
				mono m= new mono(this);
				m.Mpow((int)n.num); return m;
			}
		}
		return npow(this,f);
	}
	

	
	public String toString() {
		return pform.toString();
	}

	public box toBox() {
		return pform.toBox();
	}

	form subst(String nameV,form E) {
		return pform.subst(nameV,E);
	}
	
	double toDouble(String name1,double val1) {
		return name1.equals(base) ? coeff.val*Math.pow(val1,deg) : Double.NaN;
	}
	double toDouble(String name1,double val1,String name2,double val2) {
		return name1.equals(base) ? coeff.val*Math.pow(val1,deg) : name2.equals(base) ? coeff.val*Math.pow(val2,deg) : Double.NaN;
	}

	form eval(int mini) {
		return new mono(this);
	}


	form toDer(String nameX) {
		if (!base.equals(nameX)) return new nbre(0.0);
		// For example, 3x^4 gives 12x^3, and degree 1 reduces to the coefficient alone.
		if (deg==1) return new nbre(coeff);
		nbre ncoeff= new nbre(coeff); ncoeff.Nmult(new nbre(deg));
		return new mono(ncoeff,base,deg-1);
	}

	equg toEquivG(String nameX,vois D) {
		if (nameX.equals(base)) return new equg(this,D);
		return null;
	}
	
	form taylorForm(String nameX, nbre x0, int k) {
		if (!nameX.equals(base)) return this.copie();
		if (Double.isNaN(x0.val) || Double.isInfinite(x0.val) || x0.val==0) return this.copie();
		// Substitutes base+x0 for base to shift the expansion point, unless x0 is zero, NaN or
		// infinite.
		poly pmod= new poly(base); pmod.Padd(x0);
		return new poly(this).subst(pmod);
	}	
		
	vois operLimit(String nameX,vois l) {
		if (!estDef() || !base.equals(nameX)) return vois.vndef();
		if (coeff.val==0 || deg==0) return new vois(new nbre(coeff),posi.pEgal);
		vois res= l.pow(deg);
		res.L.Nmult(coeff); 
		// A negative coefficient flips the side from which the limit is approached.
		if (coeff.val<0) res.plim= res.plim.opp();
		return res;
		}
	
}
