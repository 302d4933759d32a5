import java.util.Vector;

public class oper extends calcul {

	String nom = "";
	int prior = 0, poids = 0;
	int level = 0;
	boolean assoc = false, expandable = true;

	public oper() {}

	public oper(String s) {
		nom = s;
		// The priority is the position of the symbol in Oprs.
		prior = Oprs.indexOf(s);
		}
		
	public oper(String s, int poids) {
		nom = s;
		prior = Oprs.indexOf(s);
		this.poids = poids;
		}

	public oper(String s, int prior, int poids) {
		this.nom = new String(s);
		this.prior = prior;
		this.poids = poids;
		}
	
	oper copie() {
		// Operators are shared rather than copied, so copie hands back this same instance.
		return this;
		}
		 
	static String listeToString (liste L, String sep, boolean par) {
		StringBuffer s;
		if (L.length()>0) s = new StringBuffer(L.first().toString());
		else s = new StringBuffer("");
		while (L.hasNext()) { s.append(sep);  s.append(L.next().toString()); }
		if (par) return "("+new String(s)+")";
		return new String(s); 
		}

	String toOrdString(liste L) {
		// A weight of zero renders nothing at all.
		if (poids==0) return "";
		return listeToString(L,  "  "+nom+"  ", false);
		}

	String toOrdStringBinaire(liste L) {
		
		if (L.length()!=2) return "";
		form S = L.first();
		// The left operand is parenthesized when its priority is lower than or equal to this one.
		// The right operand is parenthesized when its priority is lower, or equal under a "/".
		boolean par1 = (S.getPrior()<=prior);
		StringBuffer sbuf = new StringBuffer();
		if (par1)  sbuf.append('(');
		sbuf.append(S.toString());
		if (par1)  sbuf.append(')');
		sbuf.append(nom);
		S = L.next();
		// Under "/" an equal-priority right operand needs brackets, so a/(b/c) keeps them while
		// (a/b)/c does not.
		boolean par2 = (S.getPrior()< prior) || (S.getPrior()==prior && nom.equals("/"));
		if (par2)  sbuf.append('(');
		sbuf.append(S.toString());
		if (par2)  sbuf.append(')');
		return new String(sbuf);
		}

	String toOrdString(liste L, String plus, String minus, String moins) {

		if(L.length()==0) return "";
		form S = L.first();
		StringBuffer sbuf = new StringBuffer(S.toString());
		if (L.length() == 1) return new String(sbuf);
		// A single operand is returned unbracketed; with several, the first is bracketed only when
		// its priority is below this operator's.
		if (S.getPrior() < prior) { sbuf.insert(0, '(');  sbuf.append(')'); }
		while (L.hasNext()) {

			S = L.next();
			String s;
			
			boolean par;
			// An operand whose parent is the minus operator with priority pru is written as the
			// moins separator followed by its inner operand, bracketed at equal priority too. Any
			// other operand whose text starts with the minus marker has that character replaced by
			// moins, so [a, -b] gives "a - b".
			if (S.getPere().equals(minus) && (S.op != null) &&
					(S.op.prior == pru)) {
				sbuf.append(moins);
				form G = S.F.first();
				s = G.toString();
				par = (G.getPrior() <= prior);
				}
			else {	
				s = S.toString();
				par = false;
				if ((s.length() > 0) && (minus.equals(s.substring(0,1)))) { sbuf.append(moins);  s = s.substring(1); }
				else { sbuf.append(plus);  par = (S.getPrior() < prior); }
				}
			if (par)  sbuf.append('(');
			sbuf.append(s);
			if (par)  sbuf.append(')');
			}
		return new String(sbuf);
		}
		
	/**
	 * True only for an operator at function priority pri, with a name in FONCTIONS_CONNUES and a
	 * weight of 1.
	 */
	boolean estFonctionConnue() { return ((prior==pri) && (indice(nom, FONCTIONS_CONNUES) >= 0) && (poids==1)); }
	
	boolean noParenth() { return ( estFonctionConnue() && (indice(nom, new String[]{"abs", "rac", "sqrt", "exp"}) >= 0) ); }
	
	static box listeToBox(liste L, String sep, boolean par) {

		box b = new box();
		if (L.length() == 0) return b;
		b = L.first().toBox();
		while (L.hasNext()) { b.append(sep); b.append(L.next().toBox()); }
		if (par) b.parenth();
		return b;
		}
		
	box toBox(liste L) {
		if (poids==0) return new box();
		return listeToBox(L, "  "+nom+"  ", false);
		}

	box toBox(liste L, String plus, String minus, String moins) {

		box b = new box();
		if (L.length() == 0) return b;
		form S = L.first();
		box b0 = S.toBox();
		if (L.length() == 1) return b0;
		if (S.getPrior() < prior) b0.parenth();
		b.append(b0);
	
		boolean par;
		while (L.hasNext()) {
			box bt;
			S = L.next();
			if (S.getPere().equals(minus) && (S.op != null) &&
					(S.op.prior == pru)) {
				b.append(moins);
				S = S.F.first();
				// As in the text, the inner operand is bracketed at equal priority too: a - (b + c).
				par = (S.getPrior() <= prior);
				}
			else {	
				String s = S.toString();
				if ((s.length() > 0) && (minus.equals("-")) && (minus.equals(s.substring(0,1)))) { 
					b.append(moins);
					// A negative operand is replaced by its evaluated opposite, so the box shows b
					// after the minus separator rather than -b.
					S = S.Gopp().eval(1);
					}
				else { b.append(plus); }
				par = (S.getPrior() < prior);
				}
			bt = S.toBox();
			if (par) bt.parenth();
			b.append(bt);
			}
	
		return b;
		}

	box knownToBox(box b, form S) {
	
		box bc = S.toBox();
		String s = S.toString();
		// An argument whose text already holds parentheses is wrapped in square brackets. One with
		// none and a priority above "+" is only preceded by a space. Every other argument gets
		// round brackets.
		boolean inddef = (s.indexOf('(') >= 0) || (s.indexOf(')') >= 0);
		if (!inddef && S.getPrior()> Oprs.indexOf("+")) b.append(" ");
		else { if (inddef) bc.parenth("[", "]"); else bc.parenth(); }
		b.append(bc);
		return b;
		}

	box unknownToBox(box b, liste L) {
		if (L.length()>0) b.append(oper.listeToBox(L,  ",", true));
		else b.append(new String[]{"(", ")"});
		return b;
		}
		
	double toDouble(double[] x) { return Double.NaN; }

	form eval(liste L) { return new form(this, L); }

	form toDer(liste f, String v, liste df) { return new form(this, df); }

	equg toEquivG(Vector V) { return null; }
	
	vois operLimit(Vector V) { return vois.vndef("unknown"); }
 	}
