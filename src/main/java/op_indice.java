/*
 * Subscript operator "_": draws the base with its subscript, treats the whole subscripted name as
 * one variable when differentiating, and hands limits to vois.ind.
 */
import java.util.Vector;

public class op_indice extends oper
{
	public op_indice(int p)
	{
		super("_",p);
	}
	String toOrdString(liste L)
	{
		return toOrdStringBinaire(L);
	}
	box toBox(liste L)
	{
		if (poids != 2) return new box();
		form f1 = L.first();
		box b1 = f1.toBox();
		if ((f1.getPrior() < prior) || (f1.getPrior() == pri)) b1.parenth();
		return box.boxInd(b1,L.next().toBox());
	}
	form toDer(liste L, String v, liste DL)
	{
		if (v.equals(nind(L.first(),L.next()).toString()))
			return new nbre(1);
		else
			return new nbre(0);
	}
	vois operLimit(Vector v)
	{
		if (v.size() != 2) return vois.vndef("ndef");
		return ((vois)v.elementAt(0)).ind((vois)v.elementAt(1));		
	}
}
