/*
 * Reciprocal operator, written as "1/x". eval spreads the inverse over each factor of a product
 * and re-evaluates the product with PROD at this node's level. The derivative is -f'/f², and
 * limits and equivalents go to the inv and invg methods.
 */
import java.util.Vector;

public class op_inverse extends oper
{
	public op_inverse(int p)
	{
		super("/",pru,p);
	}
	String toOrdString (liste L)
	{
		if (poids == 0) return "";
		return "1/"+L.first().toString(prior);
	}
	box toBox(liste L)
	{
		if (poids != 1) return new box();
		return box.boxQuot(new box("1"),L.first().toBox());
	}
	double toDouble(double[] val)
	{
		if (val.length != 1) return Double.NaN;
		return 1/val[0];
	}
	/**
	 * Any list that is not exactly one argument is kept unevaluated.
	 */
	form eval(liste L)
	{
		if (L.length() != 1) return new form(this,L);
		form f = L.first();
		if (!f.operIsProd()) return f.Ginv();
		PROD.level = level;
		liste R = new liste();
		f.F.bot();
		while(f.F.hasNext()) R.V.add(f.F.next().Ginv());
		return PROD.eval(R);
	}
	form toDer(liste L, String v, liste DL)
	{
		return nquo(DL.first().Gopp(),npow(L.first(),new nbre(2),false));
	}
	equg toEquivG(Vector v)
	{
		return ((equg)v.elementAt(0)).invg();
	}
	vois operLimit(Vector v)
	{
		if (v.size() != 1) return vois.vndef("ndef");
		return ((vois)v.elementAt(0)).inv();		
	}
}
