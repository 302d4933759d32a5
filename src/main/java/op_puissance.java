/*
 * Power operator with a base and an exponent. With an integer exponent, a function other than abs,
 * rac or exp is drawn with the exponent on its name; any other base is boxed beside a smaller
 * exponent. Evaluation handles a type-2 numeric exponent according to level, expanding repeated
 * products at level 4. Any other exponent is rewritten as exp(p·ln f). Derivatives use the power
 * rule for numeric exponents and differentiate the exp–ln form otherwise.
 */
import java.util.Vector;

public class op_puissance extends oper{
	
	public op_puissance(int p){
		super("^",p);
	}

	
	String toOrdString(liste l){
		return toOrdStringBinaire(l);
	}
	
	box toBox(liste l){
		if (poids!=2) return new box();
		form f=l.first();
		form p=l.next();
		oper opz=f.op;
		String spow=p.toString();
		double dpow=valD(spow);
		boolean paren=false;
		boolean deftFct=false;
		box b;
		if (opz!=null&&opz instanceof op_fonction){
			paren=(indice((opz).nom,new String[]{"abs","rac","exp"})<0);
			deftFct=(indice((opz).nom,new String[]{"abs","rac"})>=0);
		}
		if (paren&&dpow==Math.floor(dpow)){
			b=new box(opz.nom,false);
			// redSize and prevSize enclose the exponent box so that only it is drawn at 0.8 size;
			// they must stay paired.
			box.redSize((float)0.8);
			box bp=new box(spow);
			box.prevSize();
			b=box.boxPow(b,bp);
			if (estFonctionConnue()) b=knownToBox(b,f.F.first());
			else b=unknownToBox(b,f.F);
		}
		else {
			box bf;
			// Bases of abs and rac are boxed without the pri+1 priority argument that other bases
			// receive.
			if (deftFct) bf=f.toBox();
			else bf=f.toBox(pri+1);
			box.redSize((float)0.8);
			box bp=p.toBox();
			box.prevSize();
			b=box.boxPow(bf,bp);
		}
		return b;
	}
	
	
	double toDouble(double[] l){		
		if (l.length!=2) return Double.NaN;
		return Math.pow(l[0],l[1]);
	}
	
	form eval(liste l){
		if (l.length()!=2||level==0) return new form(this,l);
		form f=l.first();
		form p=l.next();
		if (p instanceof nbre&&((nbre)p).type==2){
			int pow=(int)p.getNbre().num;
			int signe=f.getSign();
			if (pow==0) return new nbre(1.0);
			if (pow==1) return f;
			// For exponent -1 with a negative base the sign is kept outside: f = -x gives -(1/x).
			if (pow==-1) if (signe<0) return (f.Gopp()).Ginv().Gopp();
			else return f.Ginv();
			if (f instanceof nbre&&p instanceof nbre) return f.Gpow(p);
			if (!expandable) return npow(f,p,false);
			form fn;
			// The base's sign is taken out and restored only for odd powers: (-x)^3 becomes
			// -(x^3), and (-x)^2 becomes x^2.
			if (signe>0) fn=npow(f,p);
			else fn=npow(f.Gopp(),p);	
			if (pow%2==0) signe=1;
			if (signe<0) fn=fn.Gopp();
			if (level==1) return fn;	
			if (f instanceof nbre){
				nbre nn=new nbre((nbre)f);
				nn.Npow(pow);
				return nn;
			}
			if (level==2) return fn;									
			if (f instanceof mono){
				mono mm=new mono((mono)f);
				mm.Mpow(pow);
				return mm;		
			}	
			// Negative powers, and any level below 4, stop here without expansion.
			if (level<4||!expandable||pow<0) return fn;
			if (f instanceof poly){
				poly pp=new poly((poly)f);
				pp.Ppow(pow);
				return pp;
			}
			SUM.level=level;
			PROD.level=3;
			PROD.expandable=expandable;
			form prod=f.copie();
			// Repeated multiplication, one factor at a time: for pow 3, prod goes f, then f·f
			// expanded, then that times f expanded.
			for (int i=1;i<pow;i++) prod=expandProducts(1,new liste(prod,f.copie()));
			return prod;
		}
		f=nftn("exp",npro(p,nftn("ln",f)));
		return f.eval(level);
	}
	
	
	form toDer(liste l,String nl,liste ld){
		if (poids!=2) return new nbre(0.0);
		form f=l.first();
		form p=l.next();
		form f1=ld.first();
		ld.next();
		if (f instanceof nbre && p instanceof nbre) return new nbre(0.0);
		if (p instanceof nbre){
			// Works on a copy so that Nadd cannot alter p. The power rule gives n·f'·f^(n-1): n=3
			// yields 3·f'·f^2, and n=2 leaves the plain f.
			nbre np=new nbre((nbre)p);
			if (np.val==0) return np;
			if (np.val==1) return f1;
			liste l1=new liste(3);
			l1.set(new nbre(np),0);
			l1.set(f1,1);
			np.Nadd(new nbre(-1.0));	
			if (np.val==1) l1.set(f,2);
			else l1.set(npow(f,np,false),2);
			return npro(l1);
		}
		// A non-numeric exponent is differentiated through exp(p·ln f).
		return nftn("exp",npro(p,nftn("ln",f))).toDer(nl);
	}
	
	equg toEquivG(Vector l){
		if (l.size()!=2) return null;
		return ((equg)l.elementAt(0)).powg((equg)l.elementAt(1));	
	}
	
	vois operLimit(Vector l){
		if (l.size()!=2) return vois.vndef("ndef");
		return ((vois)l.elementAt(0)).pow((vois)l.elementAt(1));
	}

}
