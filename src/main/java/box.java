import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Stack;

/**
 * A formula laid out from the glyph outlines of dessin.FONT_PLAIN. G has its baseline at y=0 and
 * runs from x=0 to w, a above the baseline and d below it (y grows downward, as on screen).
 */
public class box
{
	static final FontRenderContext FRC=new FontRenderContext(null,true,true);
	static float taille=1f; // facteur de taille courant
	static Stack<Float> tailles=new Stack<Float>();

	GeneralPath G=new GeneralPath();
	float w,a,d;

	public box() {}

	public box(String s) {this(s,true);}

	// it: italics, for names
	public box(String s,boolean it)
	{
		if (s.length()==0) return;
		Font f=dessin.FONT_PLAIN.deriveFont(it ? Font.ITALIC : Font.PLAIN,em());
		GlyphVector gv=f.createGlyphVector(FRC,s);
		G.append(gv.getOutline(),false);
		w=(float)gv.getLogicalBounds().getWidth();
		LineMetrics lm=f.getLineMetrics(s,FRC);
		a=lm.getAscent(); d=lm.getDescent();
	}

	static float em() {return dessin.FONT_PLAIN.getSize2D()*taille;}

	// height of the maths axis (middle of a "+") above the baseline
	static float axe() {return (float)-new box("+",false).G.getBounds2D().getCenterY();}

	static void redSize(float f) {tailles.push(taille); taille*=f;}
	static void prevSize() {taille=tailles.pop();}

	// b's outline moved by (x,y), sizes unchanged
	private void place(box b,float x,float y)
	{
		G.append(b.G.getPathIterator(AffineTransform.getTranslateInstance(x,y)),false);
	}

	// b to the right, its baseline y below this one
	private void ajoute(box b,float y)
	{
		place(b,w,y);
		w+=b.w; a=Math.max(a,b.a-y); d=Math.max(d,b.d+y);
	}

	void append(box b) {ajoute(b,0);}
	void append(String s) {append(new box(s,false));}
	void append(String[] s) {for (String t:s) append(t);}

	void parenth() {parenth("(",")");}
	void parenth(String o,String c) {entoure(bracket(o),bracket(c));}
	void centre(String s) {entoure(new box(s,false),new box(s,false));}

	private void entoure(box l,box r)
	{
		l.append(this); l.append(r);
		G=l.G; w=l.w; a=l.a; d=l.d;
	}

	// the glyph s stretched from -a to d
	private box bracket(String s)
	{
		box b=new box(s,false);
		Rectangle2D r=b.G.getBounds2D();
		AffineTransform t=AffineTransform.getTranslateInstance(0,-a);
		t.scale(1,(a+d)/r.getHeight());
		t.translate(0,-r.getY());
		b.G.transform(t);
		b.a=a; b.d=d;
		return b;
	}

	// numerator over denominator, bar on the maths axis
	static box boxQuot(box n,box q)
	{
		float e=em(), t=e/15, g=e/8, y=axe(), l=Math.max(n.w,q.w);
		box b=new box();
		b.place(n,(l-n.w)/2,-y-t/2-g-n.d);
		b.place(q,(l-q.w)/2,-y+t/2+g+q.a);
		b.G.append(new Rectangle2D.Float(0,-y-t/2,l,t),false);
		b.w=l; b.a=y+t/2+g+n.d+n.a; b.d=t/2+g+q.a+q.d-y;
		return b;
	}

	// p raised, its bottom at least on the axis
	static box boxPow(box b,box p)
	{
		box c=new box();
		c.append(b); c.ajoute(p,-Math.max(b.a-0.6f*p.a,p.d+axe()));
		return c;
	}

	// i drawn at 0.8 and lowered
	static box boxInd(box b,box i)
	{
		box s=new box();
		s.G.append(i.G.getPathIterator(AffineTransform.getScaleInstance(0.8,0.8)),false);
		s.w=0.8f*i.w; s.a=0.8f*i.a; s.d=0.8f*i.d;
		box c=new box();
		c.append(b); c.ajoute(s,s.a/3);
		return c;
	}

	static box boxRac(box b)
	{
		float e=em(), t=e/15, g=e/8, s=e/2, h=b.a+g;
		GeneralPath p=new GeneralPath();
		p.moveTo(0,b.d-0.4f*(b.d+h)); p.lineTo(0.35f*s,b.d); p.lineTo(s,-h); p.lineTo(s+2*g+b.w,-h);
		box c=new box();
		c.G.append(new BasicStroke(t,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND).createStrokedShape(p),false);
		c.place(b,s+g,0);
		c.w=s+2*g+b.w; c.a=h+t; c.d=b.d+t;
		return c;
	}

	static box boxOpp(box b)
	{
		box c=new box("-",false);
		c.append(b);
		return c;
	}

	// cells: form, String (upright), box or null (empty); columns left-aligned, rows stacked
	static box boxTab(Object[][] o,int r,int c)
	{
		box[][] t=new box[r][c];
		float[] l=new float[c];
		for (int i=0;i<r;i++) for (int j=0;j<c;j++)
		{
			Object x=o[i][j];
			t[i][j]= x instanceof form ? ((form)x).toBox() : x instanceof String ? new box((String)x,false) : x instanceof box ? (box)x : new box();
			l[j]=Math.max(l[j],t[i][j].w);
		}
		box b=new box();
		float g=em()/2;
		for (int i=0;i<r;i++)
		{
			box L=new box();
			for (int j=0;j<c;j++) {L.append(t[i][j]); L.w+=l[j]-t[i][j].w+g;}
			float y= i==0 ? 0 : b.d+L.a;
			if (i==0) b.a=L.a;
			b.place(L,0,y);
			b.w=L.w-g; b.d=y+L.d;
		}
		return b;
	}

	// an arrow n pixels long on the maths axis
	static box rightArrow(int n)
	{
		float e=em(), t=e/15, h=e/5, y=axe();
		box b=new box();
		b.G.append(new Rectangle2D.Float(0,-y-t/2,n-2*h,t),false);
		GeneralPath p=new GeneralPath();
		p.moveTo(n-2*h,-y-h); p.lineTo(n,-y); p.lineTo(n-2*h,h-y); p.closePath();
		b.G.append(p,false);
		b.w=n; b.a=y+h; b.d=Math.max(0,h-y);
		return b;
	}

	// fills G with its top left at pixel (x,y), in the current colour
	void trace(float x,float y)
	{
		dessin.GRAPHICS.fill(G.createTransformedShape(AffineTransform.getTranslateInstance(x,y+a)));
	}
}
