/**
 * Holds a numeric constant as a double value plus a numerator/denominator pair, and sorts it into
 * one of the listed types each time maj(n,d) runs. maj(n,d) is the single place that fills val,
 * num, den, type, specialString and the display string, and every arithmetic method goes through
 * it. The N* methods change this object in place by combining num and den. The G* methods work on
 * a copy, hand mono and poly operands to poly, and build symbolic nodes for any other form.
 */
public class nbre extends form
{
	/**
	 * num and den hold a reduced fraction only when type is 3; otherwise num equals val and den is
	 * 1, so the N* arithmetic works the same for every type.
	 */
	double val = Double.NaN, num = val, den = 1.;
	int type = 0;
	// type possibles :
	//                 0 = non défini ou infini
	//                 1 = nombre décimal
	//                 2 = nombre entier
	//                 3 = fraction irréductible num/den
	boolean specialString = false;
	public nbre()
	{}
	public nbre(double p)
	{
		maj(p,1.);
	}
	public nbre(double n, double d)
	{
		maj(n,d);
	}
	public nbre(nbre n)
	{
		maj(n);
	}

	void maj(nbre n)
	{
		val = n.val;
		num = n.num;
		den = n.den;
		str = n.str;
		type = n.type;
		specialString = n.specialString;
	}
	void maj(double r)
	{
		maj(r,1);
	}
	void maj(double n, double d)
	{
		den = 1;
		type = 0;
		// A zero denominator gives NaN rather than an infinity, so type stays 0; an infinity can
		// still come from n/d overflowing.
		if (d == 0) val = num = Double.NaN;
		else val = num = n/d;
		if (!Double.isNaN(val) && !Double.isInfinite(val))
		{
			type = 1;
			// Whole numbers are caught first, so 6/3 becomes type 2 with string "2" rather than a
			// fraction over 1.
			if (val == Math.floor(val)) type = 2;
			else if (n == Math.floor(n) && d == Math.floor(d))
			{
				double pgcd = pgcd(n,d);
				num = n/pgcd;
				den = d/pgcd;
				// The sign is moved onto num so the stored denominator is positive and the printed
				// fraction carries the minus in front.
				if (den < 0)
				{
					num = -num;
					den = -den;
				}
				type = 3;
			}
		}
		StringBuffer s = new StringBuffer();
		specialString = false;
		// Types 0 and 1 print the magnitude and add the sign afterwards, so a negative π shows as
		// "-π"; specialString marks the symbolic ∞, π and e forms.
		if (type < 2)
		{
			if (Double.isNaN(val)) s.append(dessin.strline[5]);
			else if (Double.isInfinite(val))
			{
				s.append('\u221E');
				specialString = true;
			}
			else if (env(Math.abs(val),Math.PI))
			{
				s.append('\u03C0');
				specialString = true;
			}
			else if (env(Math.abs(val),Math.E))
			{
				s.append('e');
				specialString = true;
			}
			else s.append(Math.abs(val));
			if (val < 0) s.insert(0,'-');
		}
		else if (type == 2)
			s.append((long)val);
		else // type == 3
		{
			s.append((long)num);
			s.append('/');
			s.append((long)den);
		}
		str = new String(s);
	}

	form copie()
	{
		return new nbre(this);
	}

	int getPrior()
	{
		// A fraction gets the precedence of "*", since it displays as a quotient.
		return (type == 3) ? Oprs.indexOf("*") : pri+1;
	}

	nbre getNbre()
	{
		return new nbre(this);
	}
	double getDoubleValue()
	{
		return val;
	}
	int getSign()
	{
		return (val < 0) ? -1 : (val == 0) ? 0 : 1;
	}
	posi getSigne()
	{
		if (Double.isNaN(val)) return posi.pNone;
		int t = getSign();
		return (t == -1) ? posi.pInfS : (t==0) ? posi.pEgal : posi.pSupS;
	}
	void Nopp()
	{
		maj(-num,den);
	}
	void Ninv()
	{
		maj(den,num);
	}
	void Nadd(nbre n)
	{
		// Cross-multiplies, then maj reduces, e.g. 1/2 + 1/3 gives maj(5,6), which is 5/6.
		maj(num*n.den+den*n.num,den*n.den);
	}
	void Nsub(nbre n)
	{
		maj(num*n.den-den*n.num,den*n.den);
	}
	void Nmult(nbre n)
	{
		maj(num*n.num,den*n.den);
	}
	void Ndiv(nbre n)
	{
		// Dividing by zero makes the new denominator 0, which maj turns into NaN.
		maj(num*n.den,den*n.num);
	}
	void Npow(int p)
	{
		// Raises both parts: (2/3)^2 gives maj(4,9). For p = -1 it gives maj(0.5, 0.333…), whose
		// numerator is not whole, so the result is the decimal 1.5 rather than 3/2.
		maj(Math.pow(num,p),Math.pow(den,p));
	}
	void Npow(nbre p)
	{
		maj(Math.pow(num,p.val),Math.pow(den,p.val));
	}

	form Gopp()
	{
		nbre nr = new nbre(this);
		nr.Nopp();
		return nr;
	}
	form Ginv()
	{
		nbre nr = new nbre(this);
		nr.Ninv();
		return nr;
	}
	form Gadd(form f)
	{
		if (f instanceof nbre)
		{
			nbre nr = new nbre(this);
			nr.Nadd((nbre)f);
			return nr;
		}
		if (f instanceof mono)
		{
			poly p = new poly((mono)f);
			p.Padd(this);
			return p;
		}
		if (f instanceof poly)
		{
			poly p = new poly((poly)f);
			p.Padd(this);
			return p;
		}
		return nsom(this,f);
	}
	form Gmult(form f)
	{
		// Multiplying by 1 or -1 returns a copy or the negation of f directly, without building a
		// product.
		if (val == 1) return f.copie();
		if (val == -1) return f.Gopp();
		if (f instanceof nbre)
		{
			nbre nr = new nbre((nbre)f);
			nr.Nmult(this);
			return nr;
		}
		if (f instanceof mono)
		{
			poly p = new poly((mono)f);
			p.Pmult(this);
			return p;
		}
		if (f instanceof poly)
		{
			poly p = new poly((poly)f);
			p.Pmult(this);
			return p;
		}
		return npro(this,f);
	}
	form Gpow(form f)
	{
		if (f instanceof nbre)
		{
			nbre nr = new nbre(this);
			nr.Npow((nbre)f);
			return nr;
		}
		return npow(this,f);
	}
	/**
	 * abs and sqrt act on num and den apart, so fractions stay exact, e.g. sqrt of 4/9 gives new
	 * nbre(2,3). Other functions use val, ln and log only for positive values, and the result is
	 * passed through arr unless it is NaN.
	 */
	form Gftn(String f)
	{
		int id = indice(f,FONCTIONS_CONNUES);
		if (id < 0) return nftn(f,this);
		if (Double.isNaN(val)) return new nbre(Double.NaN);
		double v = val;
		double r = Double.NaN;
		nbre p = null;
		switch(id)
		{
			case 0: // abs
				p = new nbre(Math.abs(num),Math.abs(den));
				break;
			case 1: // sqrt
			case 17:
				p = new nbre(Math.sqrt(num),Math.sqrt(den));
				break;
			case 2: // sin
				r = Math.sin(v);
				break;
			case 3: // cos
				r = Math.cos(v);
				break;
			case 4: // tan
				r = Math.tan(v);
				break;
			case 5: // asin
				r = Math.asin(v);
				break;
			case 6: // acos
				r = Math.acos(v);
				break;
			case 7: // atan
				r = Math.atan(v);
				break;
			case 8: // ln
				if (v > 0) r = Math.log(v);
				break;
			case 9: // log
				if (v > 0) r = Math.log(v)/Math.log(10);
				break;
			case 10: // exp
				r = Math.exp(v);
				break;
			case 11: // ent
				r = Math.floor(v);
				break;
			case 12: // dabs
				if (v > 0) r = 1;
				else if (v < 0) r = -1;
				break;
			case 13: // dent
				if (v != Math.floor(v)) r = 0;
				break;
			case 14: // convert_deg
			case 15: // convert_rad
			case 16: // etend
				// valeur inchangée
				r = v;
				break;
		}
		if (p == null)
		{
			if (!Double.isNaN(r)) r = arr(r);
			p = new nbre(r);
		}
		return p;
	}
	public String toString()
	{
		return str;
	}
	public box toBox()
	{
		// A fraction is drawn as a stacked quotient built from the signed numerator and the
		// positive denominator.
		if (type == 3) return box.boxQuot(new box(""+(long)num,false),new box(""+(long)den,false));
		return new box(str,false);
	}
	
	double toDouble(String x, float vx)
	{
		return val;
	}
	double toDouble(String x, float vx, String y, float vy)
	{
		return val;
	}
	form eval (int f)
	{
		return new nbre(this);
	}
	form toDer (String v)
	{
		return new nbre(0);
	}
	equg toEquivG (String v, vois X0)
	{
		return new equg(this,v,X0);
	}
	form taylorForm(String s, nbre n, int o)
	{
		return this.copie();
	}
	/**
	 * A constant's limit is itself with the pEgal position, unless the value is NaN.
	 */
	vois operLimit (String vs, vois X)
	{
		if (Double.isNaN(val)) return vois.vndef("ndef");
		return new vois(new nbre(this),posi.pEgal);
	}
}
