/*
 * Draws a tick mark on one axis: a horizontal mark sits on the x-axis with y forced to 0, and a
 * vertical one sits on the y-axis with x forced to 0. The label shows the coordinate unless
 * setName gives a custom name. maj relabels the mark, repositions its label icon and redraws it.
 */
import java.awt.geom.Line2D;

public class marque extends point {

	
	boolean vertical=false;
	Line2D.Float segment= new Line2D.Float();

	boolean numeric= true;
	
	public marque(boolean v, float val) {
		super();
		t=3; S= segment;
		col= MARK_COLOR; colf=null;
		vertical= v;
		if (vertical) p.setLocation(0,val);
		else p.setLocation(val,0);
		name= vertical ? form(p.y) : form(p.x);
		BI=new boxicon(this);
		hasicon= true;
		maj();
	} 
	
	void maj() {
		if (numeric) name= vertical ? form(p.y) : form(p.x);
		BI.maj();
		// Vertical marks put the label left of the tick, and horizontal ones center it below, each
		// t+3 units away.
		BI.Xo= vertical ? -(BI.R.width+(int)t+3) :  -BI.R.width/2;
		BI.Yo= vertical ? -BI.R.height/2 : (int)t + 3;
		recalc();
	}

	void recalc() {
		isDef=def(p);
		calcShape();
		refresh(); 
	}
	
	void calcShape() {
		// The tick runs across its axis, with half-length t scaled by CM/UX or CM/UY.
		if (vertical) segment.setLine(p.x-t*CM/UX,p.y,p.x+t*CM/UX,p.y);
		else segment.setLine(p.x,p.y-t*CM/UY,p.x,p.y+t*CM/UY);
	}

	void setName(String s, boolean numeric) {
		if (s.trim().length()==0) {this.numeric=true; maj(); return;}
		this.numeric=numeric;
		name= numeric ? vertical ? form(p.y) : form(p.x) : s;
		// maj places the label again for its new width.
		if (hasicon) maj();
		else setIcon();
	}
		
	void trace() {
		if (!def(p) || S==null) return;
		GRAPHICS.setColor(col);
		GRAPHICS.draw(TO_SCREEN.createTransformedShape(S));
	}
	
	void deplace() {
		p.setLocation(gridPoint());
		if (vertical) p.x=0; else p.y=0;
		maj();
	}

	String getCommand() {
		StringBuffer b = new StringBuffer("marque(");
		b.append(vertical);
		b.append(',');
		b.append(vertical? p.y: p.x);
		b.append(getNameColorCommand());
		b.append(')');
		return new String(b);
	}

	int getStatus() {
		return 12; 
	}
	
	void writeDatas() {
		D.setIcon(0,new Object [] {strmark[1],vertical ? strmark[3] : strmark[2]});
		D.TF[0].setText(vertical ? form(p.y) : form(p.x));
	}
	
	void readDatas() {
		String ival= D.TF[0].getText();
		if (ival.length()==0) return;
		nbre v= null;
		form fd= calcul.toForm(ival);
		v= fd!=null ? fd.eval(4).getNbre() : null;
		if (v==null) return;
		if (vertical) p.y=(float)v.val; else p.x=(float)v.val;
		// A custom name is kept, so only the shape is recomputed.
		if (numeric) maj(); else recalc();
	}

	
}
