/*
 * Renders a text label anchored at a grid point. maj splits name into plain and formula segments
 * and builds one box, whose size it stores in R. trace places R on screen and draws the label with
 * an optional frame. deplace drags the anchor from the point stored by savePoint, so savePoint
 * must run when the drag starts.
 */
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.StringTokenizer;


public class text extends area
{
	Point2D.Float p=gridPoint();
	Point2D.Float pd=new Point2D.Float();

	Rectangle2D.Float R=new Rectangle2D.Float();
	Rectangle2D.Float RE=new Rectangle2D.Float();
	form e;

	public text()
	{
		super();
		prettyprint=false;
		t=2.0f;
	}

	public text(Point2D.Float p,String s,int type)
	{
		this();
		this.p=gridPoint(p.x,p.y);
		this.name=s;
		this.type=type;
		maj();
	}

	void maj()
	{

		B=new box();	

		StringTokenizer STZ=new StringTokenizer(name,"\\");

		// A leading backslash makes the first token a formula, and each later token flips the
		// mode, so a\x^2\b gives text a, formula x^2, text b. A formula that fails to parse is
		// dropped but still flips the mode.
		boolean formule=(name.length()>0)&&(name.charAt(0)=='\\');

		while(STZ.hasMoreTokens())
		{
			String s=STZ.nextToken();
			if(formule)
			{
				e=calcul.toForm(s);
				if(e!=null)	B.append(e.toBox());
			}
			else B.append(new box(s,false));
			
			formule=!formule;
		}

		R.width=(int)Math.rint(B.w); R.height=(int)Math.rint(B.a+B.d);
		recalc();
	}

	void changeFont()	{maj();}

	boolean proche(){return R.contains(MOUSE);}

	void trace()
	{
		// R's position is set only here, so proche and getCommand use the last drawn place. RE
		// pads R by t on every side, and the translation puts the baseline at the box ascent.
		R.x=absE(p.x); R.y=ordE(p.y);

		RE.setRect(R.x-t,R.y-t,R.width+2.0f*t,R.height+2.0f*t);
			
		T.setToTranslation(R.x,B.a+R.y);
	
		GRAPHICS.setColor(col);
		GRAPHICS.fill(B.G.createTransformedShape(T));
			
		if(type==1)
			GRAPHICS.draw(new Line2D.Float(R.x,RE.y+RE.height,R.x+R.width,RE.y+RE.height));
		else	if(type==2)
				GRAPHICS.draw(RE);
			else	if(type==3)
					GRAPHICS.draw(new RoundRectangle2D.Float(RE.x,RE.y,RE.width,RE.height,5.0f,5.0f));

	}

	void savePoint() {pd.setLocation(p);}

	void deplace()
	{
		double dx=(MOUSE.x-MOUSE_START.x)*CM/UX, dy=(MOUSE_START.y-MOUSE.y)*CM/UY;
		p.setLocation(pd.x+(float)dx,pd.y+(float)dy);
		recalc();
	}

	String getCommand()
	{
		StringBuffer str=new StringBuffer("text(");
		str.append(R.x); str.append(','); str.append(R.y); str.append(','); str.append(type);
		str.append(getNameColorCommand());
		str.append(')');

		return new String(str);
	}

	int getStatus() {return 13;}

	void writeDatas()
	{
		D.setIcon(0,D.dialcreate[13]);
		D.TF[0].setText(name);
		if(type!=D.decorList.getSelectedIndex()) D.decorList.setSelectedIndex(type);
	}

	void readDatas()
	{
		String s=D.TF[0].getText();
		// With prettyprint on, input that does not parse leaves the old name in place.
		if(prettyprint&&(calcul.toForm(s)==null)) return;
	
		name=s;
		maj();
	}

}
