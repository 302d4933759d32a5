import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Vector;

public class objetG extends dessin
{
	boolean isDef = false, // vrai si l'objet est défini
	        visible = true, // vrai si l'utilisateur le veut visible
	        affiche = false, // vrai si l'utilisateur veut afficher les infos sur l'objet
	        prettyprint = true, // vrai si le nom doit être affiché sous forme graphique
	        hasicon = false; // vrai si l'objet possède une boxicon
	int type = 0,  // type de l'objet
	    np = 0, // nombre de points tracés pour les objets étendus dans l'espace (domaine courbes pointilles)
	    no = -1; // indice de l'objet
	float t = 2f; // taille du trait
	Color col = Color.black, colf; // couleur de l'objet et couleur de remplissage éventuelle
	String id = "", cid = "", // commande de construction de l'objet et cid de cette commande
	       name = ""; // nom associé à l'objet
	Object[][] O; // variable pouvant contenir d'autres objets...
	box B; // boîte d'informations pour l'objet
	boxicon BI; // boxicon pour le nom éventuel si prettyprint
	Shape S; // forme associée à l'objet (si besoin)
	/**
	 * These are dependents. refresh calls recalc on each of them once, in insertion order, and
	 * does not follow their own dependents.
	 */
	Vector F = new Vector<objetG>(); // objets à recalculer lors d'un rafraîchissement

	void recalc()
	{}
	void refresh()
	{
		for (int i = 0 ; i < F.size() ; i++) ((objetG)F.elementAt(i)).recalc();
	}
	void calcShape()
	{}
	boolean hasName()
	{
		return name.length() > 0;
	}
	/**
	 * This returns the icon's content when pretty printing has an icon, else the raw name, hence
	 * the Object return type.
	 */
	Object getName()
	{
		return (prettyprint && BI != null) ? BI.e : name;
	}
	void setIcon()
	{
		// hasicon records whether createIcon produced an icon. Only then is it registered in Z.GR
		// and updated by changeFont.
		BI = area.createIcon(this);
		hasicon = BI != null;
		if (hasicon) Z.GR.add(BI);
	}
	void changeFont()
	{
		if (hasicon) BI.maj();
	}
	boolean proche()
	{
		return false;
	}
	void trace()
	{
		// The colour is set even when nothing is drawn. The shape is drawn only when the object is
		// defined, mapped through TO_SCREEN.
		GRAPHICS.setColor(col);
		if (isDef && S != null) GRAPHICS.draw(TO_SCREEN.createTransformedShape(S));
	}
	void traceinfo()
	{
		// The information box is drawn only for the object held in D.o, and only if the user asked
		// for it.
		if (!affiche || D.o == null || D.o != this || B == null) return;
		GRAPHICS.setColor(Color.gray);
		B.trace(10f,10f);
	}
	String getTTT()
	{
		return (Z.create) ? getAcceptTTT(Z.D.status,Z.D.PARAMS.size()) : getDefaultTTT();
	}
	String getAcceptTTT(int ID, int P)
	{
		return getDefaultTTT();
	}
	String getDefaultTTT()
	{
		return "";
	}
	void savePoint()
	{}
	void deplace()
	{}
	Point2D.Float defaultLocation()
	{
		return null;
	}
	void locate(Point2D.Float a)
	{
	}
	void locate(pointsurcourbe P)
	{
	}
	void setParamFor(pointsurcourbe P)
	{
		
	}
	String getCommand()
	{
		return "";
	}
	/**
	 * The field order must match affectNameColor. Every field starts with a comma, and the name is
	 * wrapped in brackets, for example ",true,false,0,[A],true,0,0,0". The fill colour is appended
	 * only when one is set.
	 */
	StringBuffer getNameColorCommand()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(',');
		sb.append(visible);
		sb.append(',');
		sb.append(affiche);
		sb.append(',');
		sb.append(np);
		sb.append(',');
		sb.append('[');
		sb.append(name);
		sb.append(']');
		sb.append(',');
		sb.append(prettyprint);
		sb.append(',');
		sb.append(col.getRed());
		sb.append(',');
		sb.append(col.getGreen());
		sb.append(',');
		sb.append(col.getBlue());
		if (colf != null)
		{
			sb.append(',');
			sb.append(colf.getRed());
			sb.append(',');
			sb.append(colf.getGreen());
			sb.append(',');
			sb.append(colf.getBlue());
		}
		return sb;
	}
	/**
	 * ID is the index of the first field written by getNameColorCommand. The name's first and last
	 * characters (the brackets) are dropped.
	 */
	static void affectNameColor(objetG o, int ID, String[] P)
	{
		int id = ID;
		o.visible = boolv(P[id++]);
		o.affiche = boolv(P[id++]);
		o.np = intv(P[id++]);
		String s = P[id++];
		o.name = s.substring(1,s.length()-1);
		o.prettyprint = Boolean.valueOf(P[id++]).booleanValue();
		int r = Integer.parseInt(P[id++]);
		int g = Integer.parseInt(P[id++]);
		int b = Integer.parseInt(P[id++]);
		o.col = new Color(r,g,b);
		// The fill colour is read only if fields remain after the main colour. A domaine's fill is
		// half transparent (alpha 128), and other fills are opaque.
		if (id == P.length) return;
		r = Integer.parseInt(P[id++]);
		g = Integer.parseInt(P[id++]);
		b = Integer.parseInt(P[id++]);
		o.colf = new Color(r,g,b,(o instanceof domaine) ? 128 : 255);
	}
	int getStatus()
	{
		return -1;
	}
	String getId()
	{
		return "";
	}
	void writeDatas()
	{
	}
	void readDatas()
	{
	}
	void changeNbPoints(int a)
	{
		np = a;
	}
	public String toString()
	{
		return getCommand();
	}
}
