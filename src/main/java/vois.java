/**
 * Models the limit of an expression as a value L plus a posi recording the side or sides from
 * which it is approached, and carries both through arithmetic and elementary functions. Each
 * operation returns vndef, a NaN limit, when an operand fails isDef. Indeterminate forms return
 * vndef with a message in info, which toString shows. Subtraction and division are built on opp,
 * inv and mult, and a non-integer power goes through exp and ln, so the side rules sit mostly in
 * mult, inv, pow and abs.
 */
public class vois extends calcul
{
	nbre L;
	posi plim=new posi();
	String info="";

	boolean showpos=false;

	public vois(form f,posi p) {L=f.getNbre(); plim=p;}
	public vois(vois v) {L=new nbre(v.L); plim=new posi(v.plim); showpos=v.showpos;}
	
	boolean isDef() {return (L.estDef()&&plim.isDef());}

	public String toString()
		{return "["+L+" _ "+plim+"] "+info;}

	public box toBox()
	{

		box B=box.rightArrow(10);
		B.centre("  ");
		B.append(L.toBox());
		
		String str="";
		if(showpos&&(!plim.isAll()))
		{
			if(plim.right) str += "+";
	
			if(plim.left) str += "-";
			
			box.redSize(0.8f);
			box B_=new box(str,false);
			box.prevSize();
			return box.boxPow(B,B_);
		}
		return B;
	}



	vois add(vois v)
	{
		if(isDef()&&v.isDef())
		{
			// Opposite infinities form an indeterminate sum; same-sign infinities fall through to
			// Gadd.
			if((L.estEgal(Double.POSITIVE_INFINITY)&&v.L.estEgal(Double.NEGATIVE_INFINITY))
			||(L.estEgal(Double.NEGATIVE_INFINITY)&&v.L.estEgal(Double.POSITIVE_INFINITY)))
				return vndef("\u221E - \u221E");
			return new vois(L.Gadd(v.L),plim.combine(v.plim));
		}
		return vndef();
	}

	vois sub(vois v)
	{
		if(isDef()&&v.isDef()) return add(v.opp());
		return vndef();
	}

	vois mult(vois v)
	{
		if(isDef()&&v.isDef())
		{
			if((v.L.estEgal(0.0)&&L.estInfini())||(L.estEgal(0.0)&&v.L.estInfini())) return vndef("0 * \u221E");
			form newL=L.Gmult(v.L);
			posi newplim=new posi();

			// A strictly negative factor reverses how the other factor's side carries into the
			// product, so sides pass through opp before combining. When exactly one limit is zero,
			// the result keeps that zero's side, reversed if the other factor is negative. Two
			// zeros are merged by multZZ.
			if(L.estStrictNeg())
			{
				if(v.L.estStrictNeg())
					newplim=(plim.opp()).combine(v.plim.opp());
				else if(v.L.estStrictPos())
					newplim=(plim.opp()).combine(v.plim).opp();
				else newplim=v.plim.opp();
			}
			else if(L.estStrictPos())
			{
				if(v.L.estStrictNeg())
					newplim=(plim.opp()).combine(v.plim);
				else if(v.L.estStrictPos())
					newplim=plim.combine(v.plim);
				else newplim=v.plim;
			}
			else if(v.L.estStrictNeg())
				newplim=plim.opp();
			else if(v.L.estStrictPos())
				newplim=plim;
			else newplim=plim.multZZ(v.plim);
			
			
			return new vois(newL,newplim);
		}
		return vndef();
	}

	vois div(vois v)
	{
		if(isDef()&&v.isDef())
		{
			if(L.estInfini()&&v.L.estInfini()) return vndef("\u221E / \u221E");
			if(L.estEgal(0.0)&&v.L.estEgal(0.0)) return vndef("0 / 0");
			// A zero divisor reached exactly or from both sides gives no single infinity. A
			// one-sided zero goes on to inv, which returns the matching infinity.
			if(v.L.estEgal(0.0)&&(v.plim.exact||(v.plim.left&&v.plim.right))) return vndef("/0");
			return mult(v.inv());
		}
		return vndef();
	}

	vois opp()
	{
		if(!isDef()) return vndef();
		return new vois(L.Gopp(),plim.opp());
	}

	vois inv()
	{
		if(!isDef()) return vndef();

		if(L.estEgal(0.0)) {if(plim.exact||(plim.left&&plim.right)) return vndef("/0"); 
							else if(plim.left) return vminf();
							else return vpinf();}
		
		return new vois(L.Ginv(),plim.opp());
	}

	vois pow(vois v)
	{
		if(isDef()&&v.isDef())
		{
			nbre e=v.L.getNbre();
			if(e.type==2) return pow((int)e.val);
			// Only the side is taken from exp(v*ln(this)); L is recomputed directly with Gpow. An
			// exponent whose type is 2 goes to pow(int) instead, which also handles negative
			// bases.
			vois r=v.mult(ln()).exp();
			r.L=L.Gpow(v.L).getNbre();
			return r;
		}
		return vndef();
	}
	
	vois pow(int e)
	{
		if(e==0) return new vois(new nbre(1.0),posi.pEgal);
		if(e<0) 
			if(L.estEgal(0.0)) return pow(-e).inv();
			else return inv().pow(-e);

		vois r=new vois(L.Gpow(new nbre(e)),new posi(plim));

		// Even powers fold the sides: a base tending to 0 from the left moves to the right side,
		// as with x^2, and a strictly negative base swaps its sides.
		if(e%2==0)
			if(L.estEgal(0.0))
			{
				if(plim.left) r.plim.right=true;
				r.plim.left=false;
			}
			else if(L.estStrictNeg()) r.plim=plim.opp();
		return r;
	}

	vois ind(vois v)
	{
		return new vois(L.Gind(v.L),plim);
	}
	


	vois abs()
	{
		if(!isDef()) return vndef();

		vois A=new vois(L.Gftn("abs"),new posi(plim));

		// A zero approached from below is approached from above once the sign is dropped.
		if(L.estEgal(0.0))
		{
			if(plim.left) A.plim.right=true;
			A.plim.left=false;
		}
		else if(L.estStrictNeg())
			A.plim=plim.opp();
		
		return A;
	}

	vois rac()
	{
		if(!isDef()) return vndef();
		if(L.estStrictNeg()||(L.estEgal(0.0)&&plim.left)) return vndef("ndef");
		return new vois(L.Gftn("rac"),plim);
	}

	vois sin()
	{
		if(!isDef()) return vndef();
		if(L.estInfini()) return vndef("nlim");
		return new vois(L.Gftn("sin"),posi.pAll);
	}

	vois cos()
	{
		if(!isDef()) return vndef();
		if(L.estInfini()) return vndef("nlim");
		return new vois(L.Gftn("cos"),posi.pAll);
	}

	vois tan()
	{
		if(!isDef()) return vndef();
		if(L.estInfini()) return vndef("nlim");
		return new vois(L.Gftn("tan"),plim);
	}

	vois asin()
	{
		if(!isDef()) return vndef();
		return new vois(L.Gftn("asin"),plim);
	}
	
	vois acos()
	{
		if(!isDef()) return vndef();
		return new vois(L.Gftn("acos"),plim.opp());
	}
	
	vois atan()
	{
		if(!isDef()) return vndef();
		return new vois(L.Gftn("atan"),plim);
	}

	vois ln()
	{
		if(!isDef()) return vndef();
		if(L.estStrictNeg()) return vndef("ndef");
		if(L.estEgal(0.0))
			if(plim.left||plim.exact) return vndef("ndef");
			else return vminf();
		return new vois(L.Gftn("ln"),plim);
	}

	vois log()
	{
		if(!isDef()) return vndef();
		if(L.estStrictNeg()) return vndef("ndef");
		if(L.estEgal(0.0))
			if(plim.left||plim.exact) return vndef("ndef");
			else return vminf();
		return new vois(L.Gftn("log"),plim);
	}
	
	vois exp()
	{
		if(!isDef()) return vndef();
		return new vois(L.Gftn("exp"),plim);
	}

	
	vois ent()
	{
		if(!isDef()) return vndef();

		// A non-integer limit has a locally constant floor. At an integer n, approach only from
		// the left gives n-1, and approach without the left side gives n, so 3 from the left gives
		// 2. Any other mix of sides has no limit.
		double d=Math.floor(L.val);
		if(d!=L.val) return new vois(new nbre(d),posi.pEgal);
		
		if(plim.left&&!plim.exact&&!plim.right) return new vois(new nbre(d-1),posi.pEgal);
		if(!plim.left) return new vois(new nbre(d),posi.pEgal);
		return vndef();
	}

	vois dabs()
	{
		if(!isDef()) return vndef();

		double d;
		// Gives the sign of L. At zero it is -1, 0 or 1 only for a single pure side; mixed sides
		// give NaN.
		if(L.estStrictNeg()) d=-1.0;
		else if(L.estStrictPos()) d=1.0;
		else if(plim.left&&!plim.exact&&!plim.right) d=-1;
		else if(!plim.left&&plim.exact&&!plim.right) d=0.0;
		else if(!plim.left&&!plim.exact&&plim.right) d=1.0;
		else d=Double.NaN;
		
		return new vois(new nbre(d),posi.pEgal);
	}
	
	vois dent()
	{
		if(!isDef()) return vndef();

		// Returns 0 at a non-integer L, or at an integer approached only from the left or without
		// the left side. An integer approached from the left plus exactly or from the right gives
		// vndef.
		if(Math.floor(L.val)!=L.val) return new vois(new nbre(0.0),posi.pEgal);
		if(plim.left&&!plim.exact&&!plim.right) return new vois(new nbre(0.0),posi.pEgal);
		if(!plim.left) return new vois(new nbre(0.0),posi.pEgal);
		return vndef();
	}
	
	vois ftn(String s)
	{
		if(!isDef()) return vndef();
		return new vois(L.Gftn(s),posi.pAll);
	}



	public static vois vndef()
		{return new vois(new nbre(Double.NaN),new posi());}
		
	public static vois vndef(String S)
		{vois v=new vois(new nbre(Double.NaN),new posi()); v.info=S; return v;}
	
	public static vois vpinf()
		{return new vois(new nbre(Double.POSITIVE_INFINITY),new posi(true,false,false));}

	public static vois vminf()
		{return new vois(new nbre(Double.NEGATIVE_INFINITY),new posi(false,false,true));}
}
