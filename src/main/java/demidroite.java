import java.awt.geom.Point2D;

/**
Demi-droite d'origine pa passant par pb
*/
public class demidroite extends droite
{
    public demidroite(){}
    /** Construit une demi-droite par 2 points
    @param p1 point de référence
    @param p2 deuxième point de la droite*/
    public demidroite(point p1, point p2)
    {
    super(p1,p2);
    }

    /** Construit une demi-droite par 2 autres points
    @param p1 point de référence
    @param p2 deuxième point de la droite*/
    public demidroite(point p1, Point2D.Float p2)
    {
    super(p1,p2);
    }

    /** Construit une demi-droite par 2 points
    @param p1 point de référence
    @param p2 deuxième point de la droite*/
    public demidroite(Point2D.Float p1, Point2D.Float p2)
    {
    super(p1,p2);
    }

    void calcShape() 
    {
    // NaN coordinates make the ray draw nothing.
    if (!isDef)
    {
    L.setLine(Float.NaN,Float.NaN,Float.NaN,Float.NaN);
    return;
    }
    // From an origin outside the view, the visible part is the whole line's, when it lies on the
    // pb side of pa; else nothing is drawn.
    if (!isVisible(pa))
    {
    super.calcShape();
    if (dotProduct(pa,new Point2D.Float(L.x1,L.y1),pb)<0) L.setLine(Float.NaN,Float.NaN,Float.NaN,Float.NaN);
    return;
    }
    // The screen edges are tried in the order left, bottom, right, top. From an origin inside the
    // view, the one visible crossing beyond pa, on the pb side, ends the segment.
    Point2D.Float p1=new Point2D.Float((float)XG,(float)YH); //on prend les 4 points du rectangle de l'écran
    Point2D.Float p2=new Point2D.Float((float)XG,(float)YB);
    Point2D.Float p3;
    p3=pointInter(pa,pb,p1,p2);  //on regarde si la droite coupe à gauche
    if (contains(p3)&&isVisible(p3)&&dotProduct(pa,p3,pb)>0) 
    {                          //si oui, 
    L.setLine(pa.x,pa.y,p3.x,p3.y); //la demi-droite
    return;
    }
    else
    { 
    // The end of the previous edge becomes the start of the next, walking around the screen
    // rectangle.
    p1.setLocation(p2);
    p2.setLocation(XD,YB);
    setPointInter(p3,pa,pb,p1,p2); //sinon en bas
    if (contains(p3)&&isVisible(p3)&&dotProduct(pa,p3,pb)>0)
    {
    L.setLine(pa.x,pa.y,p3.x,p3.y);
    return;
    }
    else
    { 
    p1.setLocation(p2);
    p2.setLocation(XD,YH);
    setPointInter(p3,pa,pb,p1,p2); //sinon à droite
    if (contains(p3)&&isVisible(p3)&&dotProduct(pa,p3,pb)>0)
    {
    L.setLine(pa.x,pa.y,p3.x,p3.y);
    return;
    }
    else
    { 
    p1.setLocation(p2);
    p2.setLocation(XG,YH);
    setPointInter(p3,pa,pb,p1,p2); //sinon en haut
    if (contains(p3)&&isVisible(p3)&&dotProduct(pa,p3,pb)>0)
    {
    L.setLine(pa.x,pa.y,p3.x,p3.y);
    return;
    }
    }
    }
    }
    // No crossing beyond pa: nothing is drawn.
    L.setLine(Float.NaN,Float.NaN,Float.NaN,Float.NaN);
    }

    boolean proche() 
    {
    if (!isDef) // si la demi-droite n'est pas définie
    return false;
    Point2D.Float p=pointProj(mousePoint());
    // A projection behind pa is not on the ray, even if it is near the supporting line.
    if (dotProduct(pa,p,pb)<0) //si c'est derrière le point de référence
    return false;
    else
    return mouseIsNear(p);
    }


    String getDefaultTTT()
    {
    return strray[0];
    }
 
    Point2D.Float defaultLocation()
    {
    Point2D.Float p=pointProj(startPoint());
    // The default location and locate both clamp points behind the origin onto pa.
    if (dotProduct(pa,p,pb)<0)
    p.setLocation(pa);
    return p;
    }

    void locate(Point2D.Float p) 
    {
    projPoint(p);
    if (dotProduct(pa,p,pb)<0)
    p.setLocation(pa);
    }
    boolean contains(Point2D.Float p) //comprise entre pa et le prolongé de pb
    {
    if (!isDef||!def(p)||!proche(p))
    return false;
    // pa itself counts as contained, since a zero product passes.
    return dotProduct(pa,p,pb)>=0;
    }
    String getCommand() 
    { 
    StringBuffer T=new StringBuffer("demidroite("); //définition d'une demi droite
    T.append(type); 
    // type 1 writes PA.no then pb coordinates; type 2 writes two point numbers; any other type
    // writes four raw coordinates.
    if (type==1)
    {T.append(','); 
    T.append(PA.no); //origine de la demi droite
    T.append(','); 
    T.append(pb.x); //abscisse de pb
    T.append(','); 
    T.append(pb.y); //ordonnée de pb
    }
    else if (type==2)
    {T.append(','); 
    T.append(PA.no); //numéro du premier point
    T.append(','); 
    T.append(PB.no); //numéro du deuxième point
    }
    else
    {T.append(','); 
    T.append(pa.x); //abscisse du premier point
    T.append(','); 
    T.append(pa.y); //ordonnée du premier point
    T.append(','); 
    T.append(pb.x); //abscisse du second point
    T.append(','); 
    T.append(pb.y); //ordonnée du second point
    }
    T.append(getNameColorCommand()); 
    T.append(')');
    return new String(T);
    }
   
}
