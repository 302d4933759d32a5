/*
 * Binary division operator, with the same priority as *. Evaluation splits each side into a factor
 * list with one overall sign and moves numeric, then monomial, denominator factors into the
 * numerator as inverses. It folds them into a coefficient whose numerator and denominator go back
 * on their sides. At the top level it expands both sides as products and pulls their signs out.
 * Derivatives use the quotient rule, with shortcuts when either derivative is zero.
 */
import java.util.Vector;

public class op_quotient extends oper{
	
	public op_quotient(){
		super("/",Oprs.indexOf("*"),2);
	}

	
	String toOrdString(liste l){
		return toOrdStringBinaire(l);	
	}

	box toBox(liste l){
		form f1=l.first();
		form f2=l.next();
		return box.boxQuot(f1.toBox(),f2.toBox());
	}
	
	
	double toDouble(double[] l){
		if (l.length!=2) return Double.NaN;
		return l[0]/l[1];
	}
	
	form eval(liste l){
		if (l.length()!=2||level==0) return new form(this,l);
		form f1=l.first();
		form f2=l.next();
		if (f1 instanceof nbre&&f2 instanceof nbre) return f1.Gdiv(f2);	
		return eval(f1,f2);
	}
	
	form eval(form f1,form f2){
		int s=1;
		Vector v=new Vector();
		// Only one outer negation per side is removed, each flipping s.
		if (f1.operIsOpp()){
			s*=-1;
			f1=f1.F.first();
		}
		if (f1.operIsProd()) v.addAll(f1.F.V);
		else v.add(f1);
		liste num=new liste(v);
		v.clear();
		if (f2.operIsOpp()){
			s*=-1;
			f2=f2.F.first();
		}
		if (f2.operIsProd())  v.addAll(f2.F.V);
		else v.add(f2);
		liste den=new liste(v);
		if (level==1) return resultForQuotient(false,s,num,den);
		// Numeric denominators become inverses in the numerator: a/(2·b) gives a·(1/2) over b.
		// remA drops the current element during the walk.
		for (den.bot();den.hasNext();){
			form fn=den.next();
			if (fn instanceof nbre){
				nbre aux=new nbre((nbre)fn);
				aux.Ninv();
				num.add(aux);
				den.remA();
			}
		}
		liste nums=num.extractNbres();
		boolean lghtNb=(nums.length()>0);
		nbre A=nums.Nmult(s);
		s=1;
		// Returns the bare coefficient when it is 0 or NaN, or when no other factor remains.
		if (lghtNb&&(A.val==0||Double.isNaN(A.val)||num.length()+den.length()==0)) return A;
		if (level==2){
			if (A.val<0){
				s*=-1;
				A.Nopp();
			}
			if (lghtNb){
				// At level 2 the coefficient is split back: A = -3/4 sets s to -1 and puts 3 above
				// and 4 below.
				if (A.num!=1) num.ins(new nbre(A.num),0);
				if (A.den!=1) den.ins(new nbre(A.den),0);
			}
			return resultForQuotient(false,s,num,den);
		}
		for (den.bot();den.hasNext();){
			form fx=den.next();
			if (fx instanceof mono){
				mono aux=new mono((mono)fx);
				aux.Minv();
				num.add(aux);
				den.remA();
			}
		}
		liste mos1=num.extractMonos();
		boolean lghtMo=(lghtNb||mos1.length()>0);
		nbre KK1=mos1.Mmult(A);
		if (lghtMo&&(KK1.val==0||Double.isNaN(KK1.val))) return KK1;
		liste mos=mos1.monosProd();
		liste ms=new liste();
		mos.bot();
		while (mos.hasNext()){
			mono m=(mono)mos.next();
			// Negative-degree monomials from the combined product move below the line: x^-2
			// becomes x^2 in the denominator.
			if (m.deg<0){
				m.Minv();
				ms.add(m);
				mos.remA();
			}
		}
		mos.V.addAll(num.V);
		ms.V.addAll(den.V);
		if (lghtMo&&(KK1.val==0||Double.isNaN(KK1.val)||mos.length()+ms.length()==0)) return KK1;
		if (KK1.val<0){
			s*=-1;
			KK1.Nopp();
		}
		if (lghtMo){
			if (KK1.num!=1) insere(new nbre(KK1.num),mos);
			if (KK1.den!=1) insere(new nbre(KK1.den),ms);
		}
		if (level==3||!expandable) return resultForQuotient(true,s,mos,ms);	
		SUM.level=level;
		PROD.level=3;
		form nu=expandProducts(1,mos);
		form de=expandProducts(1,ms);
		// The expanded sides' signs are folded into s, so the result carries at most one leading
		// minus.
		int s0=nu.getSign();
		s*=s0;
		if (s0<0) nu=nu.Gopp();
		s0=de.getSign();
		s*=s0;
		if (s0<0) de=de.Gopp();
		form fform=resultForQuotient(true,nu,de);
		if (s<0) fform=fform.Gopp();
		return	fform;	
	}
	
	form toDer(liste l,String nl,liste ld){
		form f1=l.first();
		form f2=l.next();
		form f1p=ld.first();
		form f2p=ld.next();
		form dr;
		// With a constant denominator the result is f1'·(1/f2); with a constant numerator it is
		// f1·(-f2')/f2². Otherwise it is (f1'·f2 - f1·f2')/f2².
		if (f2p.estEgal(0)) dr=(npro(f2.Ginv(),f1p));
		else if (f1p.estEgal(0)) dr=(npro(f1,nquo(f2p.Gopp(),npow(f2,new nbre(2.0),false))));	
		else {
			form d=npow(f2,new nbre(2.0),false);
			dr=(nquo(nsom(npro(f1p,f2),nopp(npro(f1,f2p))),d));
		}
		return dr;
	}

	equg toEquivG(Vector l){
		if (l.size()!=2) return null;
		return ((equg)l.elementAt(0)).quog((equg)l.elementAt(1));	
	}
	
	vois operLimit(Vector l){
		if (l.size()!=2) return vois.vndef("ndef");
		return ((vois)l.elementAt(0)).div((vois)l.elementAt(1));	
	}

}
