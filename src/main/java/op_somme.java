/*
 * Implements the sum operator: its text and box rendering with negative terms shown as
 * subtractions, its numeric value, simplification in stages chosen by level, derivative,
 * dominant-term equivalent and combination of limits. eval first flattens nested sums, then pools
 * numeric terms into one number, and hands the rest to the resultForSum helpers.
 */
import java.util.Vector;

//////////////////////////////////////   OPERATION SOMME   ///////////////////////////////////////////////

public class op_somme extends oper {

	public op_somme(int p) {
		super("+", p);
		assoc = true;
		}
		
	String toOrdString(liste L) {
		if (poids==0) return "";
		return toOrdString(L, " + ", "-", " - ");
		}

	box toBox(liste L) {
		if (poids==0) return new box();
		return toBox(L, " + ", "-", " - ");
		}

	double toDouble(double[] x) {
		double y=0.0;
		for (int i=0 ; i<x.length ; i++) y+=x[i];
		return y;
		}
		
	form eval(liste L) {

		// level selects how far eval goes: 0 keeps the operands as given, 1 also flattens nested
		// sums, 2 also pools the numbers, and any higher level finishes with resultForSumPolys.
		if (level==0) return resultForSum(L);
		
		liste lS = new liste();

		L.bot();
		while (L.hasNext()) {
			form S = L.next();
			if (S.operIsSum()) lS.V.addAll(S.F.V);
			else lS.add(S);
			}
		L = lS;

		if (level==1) return resultForSum(L);

		nbre nz = new nbre(0.0);
		
		L.bot();
			
		while (L.hasNext()) {
			form S = L.next();
			if (S instanceof nbre) {
				nz.Nadd((nbre)S);
				L.remA();
				}
			}
		if (level==2) return resultForSum(L, nz);
		
		return resultForSumPolys(L, nz);
		}
		
	form toDer(liste f, String v, liste df) {
		df.top();
		// Walks back from the end and drops derivative terms equal to zero, so the operands (x, 3)
		// with derivatives (1, 0) leave just 1, which is returned alone rather than as a sum.
		while (df.hasPrev()) { if (df.prev().estEgal(0.0)) df.remD();}
		int size = df.length();
		if (size == 0) return new nbre(0.0);
		if (size == 1) return df.first();
		return nsom(df);
		}
		
	equg toEquivG(Vector V) {

		equg S = (equg)V.elementAt(0);
		if (V.size() == 1) return S;

		/* On laisse S de degré maximal */
		   
		liste L = new liste();

		for (int i = 1 ; i < V.size() ; i++) {
			equg T = (equg)V.elementAt(i);
			// After this loop S is the term that compares highest; every other term is then
			// divided by its parts and folded into S's factor.
			if (S.compareTo(T)<0) S = T;
			}
	
		for (int i = 0 ; i < V.size() ; i++) {
			equg T = (equg)V.elementAt(i);
			int s = S.compareTo(T);
			if (s != 0) {
				T.quon(S.lnpart, S.monopart, S.exppart);
				L.add(T.getForm().eval());
				}
			else 
				L.add(((equg)V.elementAt(i)).factor.eval());
			}
			
		S.factor = nsom(L);
		S.computeLimit();
		return S;
		}
	
	vois operLimit(Vector V) {
		if (V.size()==0) return vois.vndef("ndef");
		vois S = (vois)V.elementAt(0);
		for (int i = 1 ; i < V.size() ; i++) {
			S = S.add( (vois)V.elementAt(i));
			// Stops at the first indeterminate or undefined result and returns it as it stands.
			if (S.info.equals("\u221E - \u221E")) break;
			if (S.info.equals("ndef")) break;
			}
		return S;
		}
	
	}
