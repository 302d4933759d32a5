import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
Domaine compris entre une courbe et l'axe des abscisses, avec le calcul approché de son aire
*/
public class domaine extends area
{
    courbe c; 
    /** Courbe délimitant le domaine*/
    double lowerBound=Double.NaN; 
    /** Borne inférieure du domaine d'intégration (peut être réduit)*/
    double upperBound=Double.NaN; 
    /** Borne supérieure du domaine d'intégration (peut être réduit)*/
    double visibleLower=lowerBound; 
    /** Abscisse du point le plus à gauche*/
    double visibleUpper=upperBound; 
    /** Abscisse du point le plus à droite*/
    boolean hasResult=false; 
    /** Est-ce que le domaine a été entièrement défini (ce qui nous permet d'envisager le calcul d'aire*/
    int compute=0; 
    /** Méthode de calcul de l'aire (0=aucune)*/
    float[] areas=new float[5]; 
    /** Les différentes aires calculées*/
    Point2D.Float[] points; 
    /** Les points dont nous avons calculé l'ordonnée (comprend la borne supérieure et la borne inférieure)*/
    Point2D.Float[] midPoints; 
    /** Les points dont nous avons calculé l'ordonnée au milieu du segment constitué des abscisses de 2 points*/
    GeneralPath RE=new GeneralPath(); 
    /** Contour des rectangles*/
    GeneralPath TR=new GeneralPath(); 
    /** Contour des trapèzes*/ 
    GeneralPath MI=new GeneralPath(); 
    /** Contour des rectangles au point milieu*/
    GeneralPath SI=new GeneralPath(); 
    /** Contour des arcs de la méthode de Simpson*/

    public domaine()
    {
    // The default is 4 subdivisions. points holds np+1 abscissas and midPoints holds np.
    np=4;
    col=DOMAIN_COLOR;
    colf=DOMAIN_BACK_COLOR;
    affiche=true;
    points=new Point2D.Float[np+1];
    midPoints=new Point2D.Float[np];
    }

    public domaine(courbe C) 
    { 
    this();
    this.c=C;
    this.c.F.add(this);
    lowerBound=this.c.lowerBound;
    upperBound=this.c.upperBound;
    recalc();
    }

    public domaine(courbe C, double d, double f) 
    { 
    this();
    this.c=C;
    this.c.F.add(this);
    this.lowerBound=d;
    this.upperBound=f;
    recalc();
    }

    /**
     * This constructor skips this(), so it sets colours and sizes the arrays from nb itself. A
     * negative nb makes array creation throw.
     */
    public domaine(courbe C, double d, double f, int compute,int nb) 
    { 
    col=DOMAIN_COLOR;
    colf=DOMAIN_BACK_COLOR;
    affiche=true;
    this.c=C;
    this.c.F.add(this);
    this.lowerBound=d;
    this.upperBound=f;
    this.compute=compute;
    this.np=nb;
    points=new Point2D.Float[np+1];
    midPoints=new Point2D.Float[np];
    recalc();

    }
    void recalc()
    {
    isDef=c.isDef;
    calcShape();
    // The area is recomputed only after calcShape, because putPath may clear hasResult.
    if (hasResult)
    calcArea();
    }

    void calcShape() //à chaque changement d'échelle
    {
    // The domain bounds are narrowed to the curve's own bounds, never widened.
    if (def(c.lowerBound)&&(!def(this.lowerBound)||this.lowerBound<c.lowerBound))
    lowerBound=c.lowerBound;
    if (def(c.upperBound)&&(!def(this.upperBound)||this.upperBound>c.upperBound))
    upperBound=c.upperBound;
    // np>0 keeps calcArea from dividing by zero. hasResult is set before putPath, which may still
    // clear it.
    hasResult= isDef && def(lowerBound) && def(upperBound) && np>0; //l'aire est calculable si les deux bornes sont définies
    visibleLower=def(lowerBound)?lowerBound:XG;
    visibleUpper=def(upperBound)?upperBound:XD;
    if (visibleLower<XG)
    visibleLower=XG;
    if (visibleUpper>XD)
    visibleUpper=XD;
    c.putPath(this,(float)this.visibleLower,(float)this.visibleUpper);
    }

    void calcArea()
    {
    // Arrays are resized whenever np has changed since they were built.
    if (midPoints.length!=np) //si l'on veut un nombre de points différents
    {
    points=new Point2D.Float[np+1];
    midPoints=new Point2D.Float[np]; //on recalcul les différents points
    }
    float dx=(float)(upperBound-lowerBound)/np;
    // Each abscissa is taken from its index, so the first and the last are the bounds themselves,
    // where the curve may end. With [0,2] and np=4, dx=0.5 and x takes 0, 0.5, 1, 1.5, 2.
    float x;
    for (int i=0;i<5;i++)
    areas[i]=0f;
    for (int i=0;i<np+1;i++) //rajout des points du domaine
    {
    x=(float)(lowerBound+i*(upperBound-lowerBound)/np);
    float y=(float)c.computeValue(x);
    points[i]=new Point2D.Float(x,y);
    if (i<np)
    areas[0]+=y; //rectangle gauche
    if (i>0)
    areas[1]+=y; //rectangle droite
    if (i!=np)
    {
    float ym=(float)c.computeValue(x+dx/2);
    midPoints[i]=new Point2D.Float(x+dx/2,ym);
    areas[3]+=ym;
    }
    }
    areas[2]=(areas[0]+areas[1])/2f; //trapèze
    // With f(x)=x² on [0,2] and np=2: L=1, R=5, T=3, M=2.5, S=(5+3)/3≈2.667.
    areas[4]=(2*areas[3]+areas[2])/3f; //Simpson
    for (int i=0;i<5;i++)
    areas[i]*=dx; //sommes multipliées par le pas

    O=new Object[][] { //construction du contenu à afficher
    {calcul.toForm(strdom[5]),strsymb[3],form(areas[0],5)},
    {calcul.toForm(strdom[6]),strsymb[3],form(areas[1],5)},
    {calcul.toForm(strdom[7]),strsymb[3],form(areas[2],5)},
    {calcul.toForm(strdom[8]),strsymb[3],form(areas[3],5)},
    {calcul.toForm(strdom[9]),strsymb[3],form(areas[4],5)},
    }; 
    B=box.boxTab(O,5,3); //pour construire la boite
    RE.reset();
    TR.reset();
    MI.reset();
    SI.reset();
    for (int i=0;i<np;i++)
    {
    // Each slice draws both the left-height and the right-height rectangle.
    RE.moveTo(points[i].x,points[i].y);
    RE.lineTo(points[i].x,0);
    RE.lineTo(points[i+1].x,0);
    RE.lineTo(points[i+1].x,points[i].y);
    RE.lineTo(points[i].x,points[i].y);
    RE.lineTo(points[i].x,points[i+1].y);
    RE.lineTo(points[i+1].x,points[i+1].y);
    RE.lineTo(points[i+1].x,points[i].y);
    RE.lineTo(points[i].x,points[i].y);
    TR.moveTo(points[i].x,points[i].y);
    TR.lineTo(points[i].x,0);
    TR.lineTo(points[i+1].x,0);
    TR.lineTo(points[i+1].x,points[i+1].y);
    TR.lineTo(points[i].x,points[i].y);
    MI.moveTo(midPoints[i].x,midPoints[i].y);
    MI.lineTo(points[i].x,midPoints[i].y);
    MI.lineTo(points[i].x,0);
    MI.lineTo(points[i+1].x,0);
    MI.lineTo(points[i+1].x,midPoints[i].y);
    MI.lineTo(midPoints[i].x,midPoints[i].y);
    SI.moveTo(points[i].x,points[i].y);
    SI.lineTo(points[i].x,0);
    SI.lineTo(points[i+1].x,0);
    SI.lineTo(points[i+1].x,points[i+1].y);
    // The control point 2·ym−(y0+y1)/2 makes the quadratic Bézier pass through (xm, ym) at t=1/2.
    SI.quadTo(midPoints[i].x,2*midPoints[i].y-(points[i].y+points[i+1].y)/2,points[i].x,points[i].y);
    }
    }

    void changeNbPoints(int np) 
    {
    this.np=np;
    // calcShape decides hasResult again: zero points clear the result, more bring it back.
    recalc(); //on recalcule l'aire
    }

    void changeFont() //si la police change
    { //alors, il faut réajuster les zones et tout
    if (hasicon)
    BI.maj();
    // O exists only after calcArea, so the box is rebuilt only when hasResult is set.
    if (hasResult)
    B=box.boxTab(O,5,3);
    }
    boolean proche() //savoir si c'est proche de la souris
    { 
    if (!isDef)
    return false;
    Point2D.Float p=mousePoint(); //coordonnée de la souris
    // With an area, the hit test is the filled interior. Without one, it is the axis over the
    // visible range.
    if (hasResult) //si le domaine est défini
    {
    return P.contains(p); //c'est la zone interne du domaine
    }

    if (p.x<visibleLower||p.x>visibleUpper) //hors de l'intervalle visible
    return false;
    return Math.abs(MOUSE.y-ORIGIN.y)<TOLERANCE; //l'axe est proche
    }

    void trace() 
    {
    if (!isDef)
    return;
    if (!hasResult)
    { //seul le contour est tracé
    GRAPHICS.setColor(Color.white);
    GRAPHICS.draw(P.createTransformedShape(TO_SCREEN)); //contour en blanc
    GRAPHICS.setStroke(BDASHED);
    GRAPHICS.setColor(AXIS_COLOR);
    GRAPHICS.draw(P.createTransformedShape(TO_SCREEN)); //contour en pointillés
    GRAPHICS.setColor(col); //rétablissement de la couleur
    GRAPHICS.setStroke(STROKE); //et du contour d'avant
    return;
    }
    GRAPHICS.setColor(colf); //même partie totalement dessinée que la figure normale
    GRAPHICS.fill(P.createTransformedShape(TO_SCREEN));
    GRAPHICS.setColor(col); //rétablissement de la couleur
    if (!hasResult)
    return;
    // compute 1 to 3 selects RE, TR or MI. Any larger value draws SI.
    if (compute>0)
    GRAPHICS.draw(compute==1?RE.createTransformedShape(TO_SCREEN):compute==2?TR.createTransformedShape(TO_SCREEN):compute==3?MI.createTransformedShape(TO_SCREEN):SI.createTransformedShape(TO_SCREEN)); //contour
    traceinfo();
    }

    String getDefaultTTT()
    {
    return strdom[0];
    }
    Point2D.Float defaultLocation()
    { //milieu de l'intervalle, à mi-hauteur de la courbe
    // The bound midpoint is used, with a view edge standing in for a missing bound, or 0. The
    // height is half the curve value.
    double X=def(lowerBound) && def(upperBound) ? (lowerBound+upperBound)/2 : def(lowerBound)? (lowerBound+XD)/2: def(upperBound)? (XG+upperBound)/2: 0 ;
    return new Point2D.Float((float)X,(float)c.computeValue(X)/2);
    }
    String getCommand() 
    {
    StringBuffer D=new StringBuffer("domaine("); //définition d'un domaine
    D.append(c.no);
    D.append(','); 
    D.append(lowerBound); 
    D.append(','); 
    D.append(upperBound); 
    D.append(',');
    D.append(compute);
    D.append(getNameColorCommand());
    D.append(')'); 
    return new String(D); 
    }

    int getStatus()
    {
    return 6;
    }

    void writeDatas()
    {
    D.setIcon(0,strdom[1]);
    if (hasName())
    {
    D.addIcon(0,new Object[] {strsymb[0],getName()});
    }
    if (c.hasName())
    {
    D.addIcon(0,new Object[] { strdom[2], c.getName()});
    } 
    D.addIcon(0,strdom[3]); //de
    D.TF[0].setText(def(lowerBound)?form(lowerBound):""); //borne inférieure = 1ère expression
    D.setIcon(1,new Object[] {strsymb[2],c.sv,strsymb[2]}); //par rapport à l'inconnue de la courbe
    D.TF[1].setText(def(upperBound)?form(upperBound):""); //borne supérieure = 2e expression
    D.NF[0].setText(""+np); //nombre de points
    if (compute!=D.methodList.getSelectedIndex())
    D.methodList.setSelectedIndex(compute);
    if (affiche!=D.ckBox.isSelected())
    D.ckBox.setSelected(affiche);
    }

    void readDatas()
    {
    double inf=getValue(D.TF[0].getText());
    double sup=getValue(D.TF[1].getText());
    double NN=getValue(D.NF[0].getText());
    boolean infdef=def(inf);
    boolean supdef=def(sup);
    // Inverted bounds revert to the previous ones. Both are then clamped into the curve's bounds.
    if (infdef&&supdef&&inf>sup) //s'il y a impossible
    {
    inf=lowerBound; //prenez les précédentes données
    sup=upperBound;
    }
    if (def(c.lowerBound)&&(!def(inf)||inf<c.lowerBound))
    inf=c.lowerBound;
    if (def(c.upperBound)&&(!def(sup)||sup>c.upperBound))
    sup=c.upperBound;
    // The count must be a non-negative integer, or the previous np is kept. Zero disables the
    // area.
    int nn=!def(NN)||NN<0||Math.floor(NN)!=NN?np:(int)NN ; //par défaut on prend le nombre de point précédent 
    // Same bounds with a changed count go through changeNbPoints. Undefined bounds never compare
    // equal, so they take the full path.
    if (inf==lowerBound&&sup==upperBound) //si la précédente borne est la même que la nouvelle
    {
    if (nn!=np) //et que le nombre de points a changé
    changeNbPoints(nn); //alors on change seulement les points de l'aire
    }
    else
    {
    np=nn;
    if (midPoints.length!=np)
    {
    points=new Point2D.Float[np+1];
    midPoints=new Point2D.Float[np]; //on recalcule les différents points
    }
    lowerBound=inf;  //sinon, on change tout
    upperBound=sup;
    recalc();
    }
    }

}
