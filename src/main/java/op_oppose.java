/*
 * Unary minus operator with one operand. It draws and prints the operand after a leading sign and
 * negates numbers, equivalents and limits. When evaluated from level 4, it pushes the negation
 * into a sum's terms, a product's first factor or a quotient's numerator.
 */
import java.util.Vector;

public class op_oppose extends oper{
	
	public op_oppose(int p){
		super("-",pru,p);
	}
	
	
	String toOrdString(liste a){
		// Any operand count other than one prints as an empty string.
		if (a.length()!=1) return "";
		return nom+a.first().toString(Oprs.indexOf("*"));
	}
		
	box toBox(liste l){
		if (poids==0) return new box();
		box e=new box(nom,false);
		e.centre(" ");
		e.append(l.first().toBox(Oprs.indexOf("*")));
		return e;
	}
				
	
	double toDouble(double[] l){
		if (l.length!=1) return Double.NaN;
		return -l[0];
	}
	
	form eval(liste l){
		if (l.length()!=1) return new form(this,l);
		form b=l.first();
		if (b instanceof poly) b=((poly)b).getForm();
		// Below level 4 the whole operand is negated. Higher levels distribute it, so -(a+b)
		// becomes the sum of -a and -b, and -(a·b) becomes (-a)·b.
		if (level<4) return b.Gopp();
		if (b.operIsSum()){
			liste e=new liste();
			b.F.bot();
			while (b.F.hasNext()) e.add(b.F.next().Gopp());
			return nsom(e);
		}
		if (b.operIsProd()){
			liste e=b.F.copie();
			e.set(e.first().Gopp(),0);
			return npro(e);
		}
		if (b.operIsQuot()) return nquo(b.F.first().Gopp(),b.F.next());
		return b.Gopp();
	}
	
	form toDer(liste l,String nl,liste ld){
		return ld.first().Gopp();
	}
	
	equg toEquivG(Vector l){
		return ((equg)l.elementAt(0)).oppg();
	}
	
	vois operLimit(Vector l){
		if (l.size()!=1) return vois.vndef("ndef");
		return ((vois)l.elementAt(0)).opp();
	}
	
}
