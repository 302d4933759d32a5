/*
 * Operator node for a named function applied to an argument list. For names found in
 * FONCTIONS_CONNUES, it draws special boxes, evaluates numbers, differentiates by the chain rule,
 * and builds equivalents and limits, each method switching on the name's index in that array.
 * Unknown names stay symbolic. The index numbering in every switch must match the one in
 * nbre.Gftn.
 */
import java.util.Vector;

public class op_fonction extends oper
{
	/**
	 * When false, eval keeps even a numeric argument as a symbolic node.
	 */
	boolean evalNbre = true;
	public op_fonction(String n,int p)
	{
		super(n,pri,p);
	}
	String toOrdString (liste l)
	{
		return nom + listeToString(l,""+dessin.ISEP,true);
	}
	/**
	 * Known functions use only the first argument: abs gets vertical bars, rac and sqrt a radical,
	 * exp becomes a power of e, and pth, cro and bra wrap the argument in brackets. Unknown
	 * functions pass the whole list to unknownToBox.
	 */
	box toBox(liste L)
	{
		box B = new box(nom,false);
		if (estFonctionConnue())
		{
			form f = L.first();
			if (nom.equals("abs"))
			{
				box b = f.toBox();
				b.parenth("|","|");
				return b;
			}
			if (nom.equals("rac") || nom.equals("sqrt"))
			{
				return box.boxRac(f.toBox());
			}
			if (nom.equals("exp"))
			{
				return box.boxPow(new box("e",false),f.toBox());
			}
			if (nom.equals("pth"))
			{
				box b = f.toBox();
				b.parenth("(", ")");
				return b;
			}
			if (nom.equals("cro") || nom.equals("bra"))
			{
				box b = f.toBox();
				b.parenth("[", "]");
				return b;
			}
			return knownToBox(B,f);
		}
		else
			return unknownToBox(B,L);
	}
	/**
	 * Unlike eval and nbre.Gftn, ln and log here have no positivity check and the result is not
	 * passed through arr, so Math.log gives NaN for negative inputs and negative infinity for
	 * zero.
	 */
	double toDouble(double[] val)
	{
		if (!estFonctionConnue() || val.length != 1) return Double.NaN;
		int i = indice(nom,FONCTIONS_CONNUES) ;
		double v = val[0];
		if (Double.isNaN(v)) return v;
		switch(i)
		{
			case 0: // abs
				return Math.abs(v);
			case 1: // sqrt
			case 17:
				return Math.sqrt(v);
			case 2: // sin
				return Math.sin(v);
			case 3: // cos
				return Math.cos(v);
			case 4: // tan
				return Math.tan(v);
			case 5: // asin
				return Math.asin(v);
			case 6: // acos
				return Math.acos(v);
			case 7: // atan
				return Math.atan(v);
			case 8: // ln
				return Math.log(v);
			case 9: // log
				return Math.log(v)/Math.log(10);
			case 10: // exp
				return Math.exp(v);
			case 11: // ent
				return Math.floor(v);
			case 12: // dabs
				if (v > 0) return 1;
				if (v < 0) return -1;
				return Double.NaN;
			case 13: // dent
				if (v != Math.floor(v)) return 0;
				return Double.NaN;
			case 14: // convert_deg
			case 15: // convert_rad
			case 16: // etend !
				return v;
		}
		return Double.NaN;		
	}
	/**
	 * Does the same numeric folding as nbre.Gftn. It applies only when the first argument is
	 * already a nbre; otherwise a new node is built over the unchanged list.
	 */
	form eval(liste L)
	{
		if (estFonctionConnue() &&  L.first() instanceof nbre && evalNbre)
		{
			nbre p = (nbre)L.first();
			int id = indice(nom,FONCTIONS_CONNUES);
			double v = p.val;
			double d = Double.NaN;
			if (Double.isNaN(p.val)) return new nbre(Double.NaN);
			nbre r = null;
			switch(id)
			{
				case 0: // abs
					r = new nbre(Math.abs(p.num),Math.abs(p.den));
					break;
				case 1: // sqrt
				case 17:
					r = new nbre(Math.sqrt(p.num),Math.sqrt(p.den));
					break;
				case 2: // sin
					d = Math.sin(v);
					break;
				case 3: // cos
					d = Math.cos(v);
					break;
				case 4: // tan
					d = Math.tan(v);
					break;
				case 5: // asin
					d = Math.asin(v);
					break;
				case 6: // acos
					d = Math.acos(v);
					break;
				case 7: // atan
					d = Math.atan(v);
					break;
				case 8: // ln
					if (p.val > 0) d = Math.log(v);
					break;
				case 9: // log
					if (p.val > 0) d = Math.log(v)/Math.log(10);
					break;
				case 10: // exp
					d = Math.exp(v);
					break;
				case 11: // ent
					d = Math.floor(v);
					break;
				case 12: // dabs
					if (v > 0) d = 1;
					else if (v < 0) d = -1;
					break;
				case 13: // dent
					if (v != Math.floor(v)) d = 0;
					break;
				case 14: // convert_deg
				case 15: // convert_rad
				case 16: // etend
					// valeur inchangée
					d = v;
					break;
			}
			if (r == null)
			{
				if (!Double.isNaN(d)) d = arr(d);
				r = new nbre(d);
			}
			return r;
		}
		else
		{
			return new form(this,L);
		}
	}
	/**
	 * lL collects the factors of the outer derivative, and the argument's derivative darg is put
	 * in front before they are multiplied. Leading negations are peeled off darg and counted in
	 * sign, then put back once. Example: for cos with darg = -g, sign goes to -1 and then cos
	 * flips it back to +1, so the product is g·sin(arg) with no negation.
	 */
	form toDer(liste L, String v, liste DL)
	{
		liste lL = new liste();
		if (!estFonctionConnue())
		{
			lL.add(new form(this,L));
			lL.add(new form(v));
			return nftn("derive",lL);
		}
		form arg = L.first(), darg = DL.first();
		int id = indice(nom,FONCTIONS_CONNUES);
		int sign = 1;
		while(darg.operIsOpp())
		{
			darg = darg.F.first();
			sign *= -1;
		}
		switch (id)
		{
			case 0: // abs
				lL.add(nftn("dabs",arg));
				break;
			case 1: // sqrt
				lL.add(new nbre(1.,2.));
				lL.add(ninv(nftn("rac",arg)));
				break;
			case 2: // sin
				lL.add(nftn("cos",arg));
				break;
			case 3: // cos
				sign *= -1;
				lL.add(nftn("sin",arg));
				break;
			case 4: // tan
				lL.add(ninv(npow(nftn("cos",arg),new nbre(2),false)));
				break;
			case 5: // asin
			case 6: // acos
				// acos shares the 1/sqrt(1-arg²) factor of asin, with the sign flipped.
				if (id == 6) sign *= -1;
				lL.add(ninv(nftn("rac",nsom(new nbre(1.0),nopp(npow(arg,new nbre(2),false))))));
				break;
			case 7: // atan
				lL.add(ninv(nsom(new nbre(1.0),npow(arg,new nbre(2),false))));
				break;
			case 8: // ln
				lL.add(ninv(arg));
				break;
			// log base 10 gives the two factors 1/ln(10) and 1/arg.
			case 9: // log
				lL.add(ninv(nftn("ln",new nbre(10),false)));
				lL.add(ninv(arg));
				break;
			case 10: // exp
				lL.add(nftn("exp",arg));
				break;
			case 11: // ent
				lL.add(nftn("dent",arg));
				break;
			case 14: // convert_deg
			case 15: // convert_rad
			case 16: // convert_etend
				lL.add(new nbre(1.0));
				break;
			case 17:
				lL.add(new nbre(1.,2.));
				lL.add(ninv(nftn("sqrt",arg)));
				break;
			// Known functions with no rule here (dabs, dent) keep a symbolic
			// derivative. Setting id to -1 sends them to the derive branch.
			default: // autres : dérivée laissée sous forme symbolique
				lL.add(nftn(nom,L));
				lL.add(new form(v));
				id = -1;
				break;
		}
		// resultForProduct combines darg and the collected factors into a single product.
		if (id >= 0)
		{
			if (sign < 0) darg = darg.Gopp();
			lL.ins(darg,0);
			return resultForProduct(1,lL);
		}
		else
		{
			return nftn("derive",lL);
		}
	}
	/**
	 * Only sqrt, ln, log, exp and the three unchanged-value names get an equivalent; every other
	 * known function returns null.
	 */
	equg toEquivG(Vector v)
	{
		if (!estFonctionConnue() || v.size() != 1) return null;
		equg N = null, x = (equg)v.elementAt(0);
		switch (indice(nom,FONCTIONS_CONNUES))
		{
			case 1:
			case 17:
				N = x.powg(new nbre(1,2));
				break;
			case 8:
				N = x.ln();
				break;
			case 9:
				N = x.log();
				break;
			case 10:
				N = x.exp();
				break;
			case 14: // convert_deg
			case 15: // convert_rad
			case 16: // etend
				N = x;
				break;
				
		}
		return N;
	}	
	vois operLimit(Vector v)
	{
		if (!estFonctionConnue() || v.size() != 1) return vois.vndef("unknown");
		// N starts as the generic a.ftn(nom), which is kept for any known index that no case
		// matches.
		vois a = (vois)v.elementAt(0), N = a.ftn(nom);
		switch (indice(nom,FONCTIONS_CONNUES))
		{
			case 0: // abs
				N = a.abs();
				break;
			case 1: // sqrt
			case 17:
				N = a.rac();
				break;
			case 2: // sin
				N = a.sin();
				break;
			case 3: // cos
				N = a.cos();
				break;
			case 4: // tan
				N = a.tan();
				break;
			case 5: // asin
				N = a.asin();
				break;
			case 6: // acos
				N = a.acos();
				break;
			case 7: // atan
				N = a.atan();
				break;
			case 8: // ln
				N = a.ln();
				break;
			case 9: // log
				N = a.log();
				break;
			case 10: // exp
				N = a.exp();
				break;
			case 11: // entier
				N = a.ent();
				break;
			case 12: // dabs
				N = a.dabs();
				break;
			case 13: // dent
				N = a.dent();
				break;
			case 14: // convert_deg
			case 15: // convert_rad
			case 16: // etend
				N = a;
				break;
		}
		return N;
	}
}
