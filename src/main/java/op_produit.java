/*
 * Multiplication operator, n-ary and associative. Evaluation flattens nested products and
 * negations into one factor list with a separate sign. It then folds the numbers and then the
 * monomials into a single coefficient, and at the highest levels it expands the product through
 * expandProducts. Display either splits factors into a numerator and a denominator (toBoxQ) or
 * joins them with dots or spaces (createBox). Derivatives follow the product rule.
 */
import java.util.Vector;

public class op_produit extends oper{
	
	/**
	 * When true, toBox draws inverses, negative-degree monomials and fractional coefficients below
	 * a fraction bar.
	 */
	boolean boxquot=true;
	
	public op_produit(int p){
		super("*",p);
		assoc=true;
	}
	

	String toOrdString(liste l){
		if (poids==0) return "";
		return toOrdString(l,"*","/","/");
	}

	box toBox(liste l){
		if (boxquot) return toBoxQ(l);
		return createBox(l);
	}


	box toBoxQ(liste l){
		liste nume=new liste();
		liste deno=new liste();
		// Each negative coefficient flips s and keeps only its absolute value. For example, a
		// factor -3/2 sets s to -1 and puts 3 above and 2 below.
		int s=1;
		for (int i=0;i<l.length();i++){
			form f=l.get(i);
			if (f instanceof nbre){
				nbre n=new nbre((nbre)f);
				if (n.val<0){
					s=s*(-1);
					n.Nopp();
				}
				// A numerator of 1 is dropped only when the number's type is 3.
				if (n.type!=3||n.num!=1) nume.add(new nbre(n.num));
				if (n.den!=1) deno.add(new nbre(n.den));
			}
			else if (f instanceof mono){
				mono mo=(mono)f;
				nbre coeff=new nbre(mo.coeff);
				if (coeff.val<0){
					s=s*(-1);
					coeff.Nopp();
				}
				if (coeff.num!=1) nume.add(new nbre(coeff.num));
				if (coeff.den!=1) deno.add(new nbre(coeff.den));
				if (mo.deg<0) deno.add(new mono(mo.base,-mo.deg));
				else nume.add(new mono(mo.base,mo.deg));
			}
			else if (f.operIsInv()){
				deno.add(f.F.first());
			}
			else nume.add(f);
		}
		box be=createBox(nume);
		if (s<0) be=box.boxOpp(be);
		if (deno.length()==0) return be;
		return(box.boxQuot(be,createBox(deno)));
	}

	box createBox(liste l){
		// An empty side draws as 1, so a product made only of inverses shows 1 over them.
		if (l.length()==0) return new box("1");
		if (l.length()==1) return l.first().toBox();
		form f1=l.first();
		form f2=l.next();
		box b=f1.toBox(prior);
		if (f2.operIsFC()&&f1.operIsFC()){
			b.parenth();
		}
		String op=".";
		for (int i=1;i<l.length();i++){
			boolean du=false;
			boolean dx=false;
			form f=f1;
			f1=l.get(i);
			// du requests a centred dot between factors and dx a plain space; otherwise factors
			// are juxtaposed. A factor whose text starts with '-' always gets a dot.
			if (f1.toString().charAt(0)=='-') du=true;
			else if (f instanceof nbre||f instanceof mono){
				if (f1 instanceof nbre&&(!((nbre)f1).specialString)) du=true;
				else if (f1 instanceof mono&&((mono)f1).coeff.val!=1) du=true;
				else if (f instanceof mono&&f1.op instanceof op_fonction) du=true;
				else if (f1.op instanceof op_quotient||f1.op instanceof op_inverse) du=true;
			}
			box be=f1.toBox(prior);
			if (f1.operIsFC()){
				if (f.operIsFC()) du=true;
				if (f instanceof mono) dx=true;
			}
			if (f.getPrior()<pri+1&&f1.op!=null&&f1.op instanceof op_fonction) dx=true;
			if (f.op instanceof op_quotient||f.op instanceof op_inverse) dx=true;
			if (du){
				box bo=new box(op,false);
				bo.centre(" ");
				b.append(bo);
			}
			else if (dx) b.append(new box(" ",false));
			b.append(be);
		}
		return b;
	}
	
	
	double toDouble(double[] l){
		double d=1;
		for (int i=0;i<l.length;i++) d*=l[i];
		return d;
	}
	
	form eval(liste l){
		// Level 0 keeps the factors as given, without simplifying.
		if (level==0) return resultForProduct(l);	
		int signe=1;
		Vector prov=new Vector();				
		for (l.bot();l.hasNext();){
			form f=l.next();
			// Nested negations are peeled off into signe, so -(-x) leaves signe at 1. Nested
			// products are spliced in, so the list is flat.
			while (f.operIsOpp()){
				signe=signe*(-1);
				f=f.F.first();
			}
			if (f.operIsProd()) prov.addAll(f.F.V);
			else prov.add(f);
		}
		l=new liste(prov);
		liste nbres=l.extractNbres();
		boolean lghtNb=(nbres.length()>0);
		nbre K=nbres.Nmult(signe);
		signe=1;
		// Returns the number alone when nothing else remains, or when the coefficient is 0 or NaN,
		// so 0·x gives 0.
		if (lghtNb&&(l.length()==0||K.val==0||Double.isNaN(K.val))) return K;
		// Level 2 folds only numbers and moves the coefficient's sign out: -2·x becomes sign -1
		// over the factors 2 and x.
		if (level==2){
			if (K.val<0){
				signe=signe*(-1);
				K.Nopp();
			}
			if (lghtNb) l.ins(K,0);
			return resultForProduct(signe,l);
		}
		liste monos=l.extractMonos();
		boolean lghtMono=(lghtNb||monos.length()>0);
		nbre KK=monos.Mmult(K);
		liste aux=monos.monosProd();
		aux.V.addAll(l.V);
		// Same early exit as above, now for the coefficient of numbers and monomials together.
		if (lghtMono&&(aux.length()==0||KK.val==0||Double.isNaN(KK.val))) return KK;
		if (KK.val<0){
			signe=signe*(-1);
			KK.Nopp();
		}
		insere(KK,aux);
		if (level==3||!expandable) return resultForProduct(signe,aux);
		form fform;
		if (aux.length()<2) fform=resultForProduct(signe,aux);
		else {
			// Before expanding, the shared SUM and PROD operators get their levels: sums at this
			// level, inner products at level 3.
			SUM.level=level;
			PROD.level=3;
			fform=expandProducts(signe,aux);
		}
		return fform;
	}

	

	form toDer(liste l,String nl,liste ld){
		int n=ld.length();
		if (n==0) return new form();
		if (n==1) return ld.first();
		// lx holds the factors. On step i, factor i is replaced by its derivative and factor i-1
		// is restored, so each term differentiates exactly one factor. For f·g·h this gives
		// f'·g·h, f·g'·h and f·g·h'; terms with a zero derivative are skipped.
		liste lx=new liste(l.V);
		liste r=new liste();
		for (int i=0;i<l.length();i++){
			form f=ld.get(i);
			lx.set(f,i);
			if (i>0) lx.set(l.get(i-1),i-1);
			if (!f.estEgal(0)) r.add(npro(new liste(lx.V)));
		}
		form dr;
		n=r.length();
		if (n==0) dr=new nbre(0.0);
		else if (n==1) dr=r.first();
		else dr=nsom(r);
		return dr;
	}

	equg toEquivG(Vector l){
		equg res=(equg)l.elementAt(0);
		if (l.size()==1) return res;
		for (int i=1;i<l.size();i++) res=res.multg((equg)l.elementAt(i));
		return res;	
	}

	vois operLimit(Vector l){
		if (l.size()==0) return vois.vndef("ndef");
		vois lim=(vois)l.elementAt(0);
		for (int i=1;i<l.size();i++){
			lim=lim.mult((vois)l.elementAt(i));
			// Stops as soon as the product is indeterminate or undefined, so later factors cannot
			// overwrite that result.
			if (lim.info.equals("0 * \u221e")||lim.info.equals("ndef")) break;
		}
		return lim;
	}
}
