/**
 * Equivalent of a form near pt (0 from a side, or ±∞): factor · ln(x)^lnpart · x^monopart ·
 * exp(exppart). The factor is kept as an exact form whose limit is finite; exppart is null when
 * there is no exponential part.
 */
public class equg extends calcul
{
	form factor;
	nbre lnpart=new nbre(0), monopart=new nbre(0);
	form exppart;
	String nom;
	vois pt;

	public equg(nbre n,String v,vois X) {factor=n; nom=v; pt=X;}
	public equg(mono m,vois X) {this(new poly(m),X);}

	// leading term at ±∞, lowest-order term at 0; the rest stays in the factor
	public equg(poly p,vois X)
	{
		int d=Double.isInfinite(X.L.val) ? p.deg : p.deg-p.C.deg();
		factor=new poly(p.C.copie(),p.base,p.deg-d); monopart=new nbre(d); nom=p.base; pt=X;
	}

	private equg(form f,nbre a,nbre m,form E,String v,vois X)
		{factor=f; lnpart=a; monopart=m; exppart=E; nom=v; pt=X;}

	// sign of x near the point: 1, -1, or 0 from both sides
	private int cote()
	{
		if(Double.isInfinite(pt.L.val)) return pt.L.val>0 ? 1 : -1;
		return pt.plim.left==pt.plim.right ? 0 : pt.plim.right ? 1 : -1;
	}

	// sign of y^p where y has the sign s; NaN when undefined
	private static double par(nbre p,int s)
	{
		if(s>0||p.val==0) return 1;
		return p.type==2 ? (p.val%2==0 ? 1 : -1) : Double.NaN;
	}

	private static form ad(form a,form b,boolean moins)
	{
		if(b!=null&&moins) b=nopp(b);
		form r=a==null ? b : b==null ? a : nsom(a,b).eval();
		return r==null||r.getDoubleValue()==0 ? null : r;
	}

	nbre fa() {return factor.computeLimit(nom,pt).L;}

	/**
	 * Growth near the point: the exponential part first, then the power of x (a larger power
	 * grows faster at ∞, slower at 0), then the power of ln.
	 */
	int compareTo(equg e)
	{
		form d=ad(exppart,e.exppart,true);
		double c=d==null ? 0 : d.computeLimit(nom,pt).L.val;
		if(Double.isInfinite(c)) return c>0 ? 1 : -1;
		if(monopart.val!=e.monopart.val) return (monopart.val>e.monopart.val)==Double.isInfinite(pt.L.val) ? 1 : -1;
		if(lnpart.val!=e.lnpart.val) return lnpart.val>e.lnpart.val ? 1 : -1;
		return d==null||Double.isNaN(c) ? 0 : c<0 ? -1 : 1;
	}

	void quon(nbre l,nbre m,form e)
	{
		lnpart=(nbre)lnpart.Gadd(l.Gopp());
		monopart=(nbre)monopart.Gadd(m.Gopp());
		exppart=ad(exppart,e,true);
	}

	form getForm()
	{
		form r=factor;
		if(lnpart.val!=0) r=npro(r,npow(nftn("ln",new mono(nom)),lnpart));
		if(monopart.val!=0) r=npro(r,npow(new mono(nom),monopart));
		if(exppart!=null) r=npro(r,nftn("exp",exppart));
		return r;
	}

	/**
	 * The strongest part that tends to 0 or ∞ decides; the sign is the product of the parts'
	 * signs. A factor tending to 0 (terms that cancel) leaves the limit undefined.
	 */
	vois computeLimit()
	{
		int s=cote(),k=0;
		if(s==0)
		{
			vois g=cote(posi.pInfS),d=cote(posi.pSupS);
			return g.L.val==d.L.val ? new vois(g.L,g.plim.combine(d.plim)) : vois.vndef();
		}
		boolean inf=Double.isInfinite(pt.L.val);
		nbre f=fa();
		double c=1,sg=f.val*par(monopart,s)*(lnpart.val==0 ? 1 : s<0 ? Double.NaN : par(lnpart,inf ? 1 : -1));
		if(exppart!=null)
		{
			c=exppart.computeLimit(nom,pt).L.val;
			if(Double.isInfinite(c)) k=c>0 ? 1 : -1;
			c=Math.exp(c);
		}
		if(k==0&&monopart.val!=0) k=(monopart.val>0)==inf ? 1 : -1;
		if(k==0&&lnpart.val!=0) k=lnpart.val>0 ? 1 : -1;
		if(Double.isNaN(sg*c)||(sg==0&&k!=0)) return vois.vndef();
		if(k==0) return new vois(new nbre(c).Gmult(f),posi.pAll);
		if(k>0) return sg>0 ? vois.vpinf() : vois.vminf();
		return new vois(new nbre(0),sg>0 ? posi.pSupS : posi.pInfS);
	}

	private vois cote(posi p) {return new equg(factor,lnpart,monopart,exppart,nom,new vois(pt.L,p)).computeLimit();}

	equg multg(equg e)
	{
		return new equg(npro(factor,e.factor),(nbre)lnpart.Gadd(e.lnpart),(nbre)monopart.Gadd(e.monopart),ad(exppart,e.exppart,false),nom,pt);
	}

	equg invg() {return powg(new nbre(-1));}
	equg quog(equg e) {return multg(e.invg());}
	equg oppg() {return new equg(nopp(factor),lnpart,monopart,exppart,nom,pt);}

	equg powg(equg e)
	{
		return e.lnpart.val==0&&e.monopart.val==0&&e.exppart==null ? powg(e.fa()) : null;
	}

	equg powg(nbre n)
	{
		nbre m=(nbre)monopart.Gmult(n);
		form f=factor;
		// for x<0 the sign goes with |x|: (x^2)^(1/2) is -x
		boolean neg=n.type!=2&&monopart.val!=0&&cote()<=0;
		if(neg&&(cote()==0||monopart.type!=2||m.type!=2)) return null;
		if(neg&&monopart.val%2!=0) f=nopp(f);
		f=npow(f,n);
		if(neg&&m.val%2!=0) f=nopp(f);
		return new equg(f,(nbre)lnpart.Gmult(n),m,exppart==null ? null : npro(n,exppart),nom,pt);
	}

	// ln(f·ln^a·x^m·exp(E)) is equivalent to E, else to m·ln(x)
	equg ln()
	{
		if(exppart!=null) return exppart.toEquivG(nom,pt);
		if(monopart.val!=0) return new equg(monopart,new nbre(1),new nbre(0),null,nom,pt);
		return lnpart.val!=0 ? null : new equg(nftn("ln",factor),lnpart,monopart,null,nom,pt);
	}

	equg log()
	{
		equg r=ln();
		if(r!=null) r.factor=npro(r.factor,new nbre(1/Math.log(10)));
		return r;
	}

	// exp(c·ln x) is x^c; an argument with a finite limit gives a constant
	equg exp()
	{
		if(lnpart.val==1&&monopart.val==0&&exppart==null) return new equg(new nbre(1),new nbre(0),fa(),null,nom,pt);
		boolean i=Double.isInfinite(computeLimit().L.val);
		return new equg(i ? new nbre(1) : nftn("exp",getForm()),new nbre(0),new nbre(0),i ? getForm() : null,nom,pt);
	}
}
