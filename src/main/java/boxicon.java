import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * The label showing the name of o in the drawing: pf is its anchor on o in world coordinates, R
 * its rectangle on screen, Xo and Yo pixels away from pf. It sits in o.F, so o's refresh moves it
 * and zone.del removes it with o.
 */
public class boxicon extends area
{
	objetG o;
	Object e; // le nom affiché : form si prettyprint, sinon String
	Point2D.Float pf=new Point2D.Float(Float.NaN,Float.NaN);
	int Xo=3,Yo=3;
	Rectangle R=new Rectangle();

	public boxicon(objetG o)
	{
		this.o=o; col=o.col;
		o.F.add(this);
		maj();
	}

	void maj()
	{
		// A name that does not parse is shown as text.
		form f= o.prettyprint ? calcul.toForm(o.name) : null;
		e= f!=null ? f : o.name;
		B= f!=null ? f.toBox() : new box(o.name,false);
		recalc();
	}

	void recalc()
	{
		if (def(pf)) o.locate(pf);
		else
		{
			Point2D.Float q=o.defaultLocation();
			if (q!=null) pf.setLocation(q);
		}
		pose();
	}

	private void pose()
	{
		R.setBounds((int)absE(pf.x)+Xo,(int)ordE(pf.y)+Yo,(int)Math.ceil(B.w),(int)Math.ceil(B.a+B.d));
	}

	private boolean vu() {return o.visible && o.isDef && def(pf);}

	boolean proche() {return vu() && R.contains(MOUSE);}

	void trace()
	{
		if (!vu()) return;
		// R follows the view, which may have moved since the last recalc.
		pose();
		GRAPHICS.setColor(col);
		B.trace(R.x,R.y);
	}

	void deplace()
	{
		pf.setLocation(mousePoint());
		recalc();
	}

	String getDefaultTTT() {return o.getDefaultTTT();}

	String getCommand()
	{
		return "boxicon("+o.no+","+pf.x+","+pf.y+","+Xo+","+Yo+getNameColorCommand()+")";
	}
}
