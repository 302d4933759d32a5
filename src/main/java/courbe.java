import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
Courbe représentative d'une fonction d'une variable, éventuellement restreinte à un intervalle
*/
public class courbe extends line
{ 
    form derivative; 
    /** Dérivée de l'expression de la fonction*/ 
    String sv=""; 
    /** Inconnue de la fonction*/
    double lowerBound=Double.NaN; 
    /** Borne inférieure de la fonction*/
    double upperBound=Double.NaN; 
    /** Borne supérieure de la fonction*/
    
    boolean hasint; 
    /** L'expression contient-elle la fonction partie entière*/
    boolean skip; 
    /** Le prochain point commence-t-il un nouveau contour*/
    GeneralPath P=new GeneralPath(); 
    /** Figure déterminant la courbe*/

    /** Construit une coube avec un chemin qui pourra être changé*/
    public courbe() 
    {
    // The drawn shape is the path P itself, so calcShape refills P in place and S never needs
    // reassigning.
    S=P;
    }

    /**
    Construit une fonction associée à une expression
    @param e Expression de la fonction
    @param sv Inconnue de la fonction
    @param inf Borne inférieure de la fonction
    @param sup Borne supérieure de la fonction
    */
    public courbe(form e, String sv, double inf, double sup)
    { 
    // this() must run first so that S is bound to P before maj draws into P.
    this();
    // The bounds are set before maj because maj reaches calcShape, which clips to them.
    lowerBound=inf;
    upperBound=sup;
    col=CURVE_COLOR;
    maj(e,sv);
    }

     
    /** Met à jour l'expression de la fonction
    @param e nouvelle expression de la fonction
    @param sv Inconnue de la fonction
    */
    void maj(form e, String sv)
    { 
    cid=e.toString();
    form id;
    // With "f(x)=expr", the left side becomes the identifier and only the right side is evaluated
    // and plotted.
    if (e.op!=null&&e.op.nom.equals("=")) //si e de la forme f(x)=quelquechose
    {//alors la partie gauche sert d'identifiant et la partie droite d'expression
    id=e.F.first();
    e=e.F.next();
    }
    else //sinon l'expression sert aussi d'identifiant
    id=e;
    this.id=id.toString();
    this.e=e.eval();
    this.sv=sv.trim();
    // The curve needs an evaluable expression and a non-blank variable; otherwise no derivative is
    // built and nothing is drawn.
    isDef=this.e!=null&&this.sv.length()>0;
    if (!isDef)
    return;
    // refuse needs the derivative, through computeLeftDerivative and computeRightDerivative, to
    // judge whether two samples belong together.
    derivative=this.e.toDer(this.sv).eval(); //on dérive l'expression
    hasint=this.e.hasInt(); //on vérifie si elle contient la fonction partie entière
    recalc();
    }

    void recalc() //à chaque changement d'échelle (ou paramètre)
    {
    calcShape();
    refresh();
    }
    
    void calcShape() //à chaque changement d'échelle
    {
    P.reset();
    if (!isDef)
    return;
    // XG and XD may come in either order, so the view is normalised before it is clipped to the
    // bounds.
    float inf=(float)Math.min(XG,XD);
    float sup=(float)Math.max(XG,XD);
    if (def(lowerBound))
    inf=(float)Math.max(inf,lowerBound);
    if (def(upperBound))
    sup=(float)Math.min(sup,upperBound);
    Point2D.Float p1=e.toPoint(sv,inf);
    Point2D.Float p2=new Point2D.Float(p1.x,p1.y);
    Point2D.Float pm;
    // The step is set in pixels, so the number of samples stays the same at any zoom.
    float dx=(float)(abs(2)-abs(0)); //largeur de deux pixels
    skip=true; //première ordonnée commence un nouveau contour
    addPoint(p1.x,p1.y);
    // If the bounds lie outside the view, inf is at least sup and only the single initial moveTo
    // is emitted.
    while (p2.x<sup)
    {
    p2.setLocation(p1);
    p1.x=p2.x+dx;
    // The last sample is clamped to sup, so the loop ends exactly on the bound and the end point
    // is drawn.
    if (p1.x>sup)
    p1.x=sup;
    p1.y=(float)e.toDouble(sv,p1.x);
    // An undefined ordinate on either side breaks the contour, and the next defined point starts
    // with moveTo.
    if (!def(p2.y)||!def(p1.y)) //si la courbe était non définie et après un point, alors ce n'est plus un contour, il faudra donc recommencer par un moveTo
    skip=true;
    else //sinon c'est la suite du contour et on ajoute un lineTo
    {
    if (!refuse(p2,p1)) //si l'élément s'affiche normalement
    addPoint(p1.x,p1.y);
    else //s'il y a une discontinuité
    {
    // A suspected jump is bisected once; the midpoint decides which side the curve continues on.
    pm=e.toPoint(sv,(p2.x+p1.x)/2); //milieu des deux points
    if (def(p2.y)&&def(pm.y)&&!refuse(p2,pm)) //si cela ne semble illogique que entre le milieu et le suivant
    {
    addPoint(pm.x,pm.y); //on marque le milieu et on recommence
    skip=true;
    }
    else if (def(p1.y)&&def(pm.y)&&!refuse(p1,pm)) //s'il ne semble illogique qu'entre le précédent et le milieu
    {
    skip=true;
    addPoint(pm.x,pm.y); //alors on marque le milieu et le point, puis on continue
    addPoint(p1.x,p1.y);
    }
    else //sinon on recommence un nouveau contour
    {
    skip=true;
    }
    }
    }
    }
    }

    /**
     * This returns true when p1 and p2 look disconnected. An undefined slope always counts as
     * disconnected.
     */
    boolean refuse(Point2D.Float p1, Point2D.Float p2) //vrai si les deux points ne semblent pas reliés
    {
    double pente; //pente en p1
    // The slope is taken on the side facing p2, so one-sided limits handle corners and bound ends.
    pente=p1.x<p2.x?computeRightDerivative(p1.x):computeLeftDerivative(p1.x); //pente à droite ou à gauche
    if (hasint) //si l'expression contient la fonction partie entière
    {
    // With integer part, the tangent at p1 is extended to p2.x and must land within 2 pixels of
    // p2.
    return Double.isNaN(pente)?true:Math.abs(ordE(p1.y+pente*(p2.x-p1.x))-ordE(p2.y))>2; //on compare la tangente en p1 au pixel de p2, si la pente n'est pas définie, on suppose que cela vient de l'arrondi
    }
    else //sinon on vérifie que la courbe ne va pas en sens contraire du 2e point
    {
    // Otherwise the pair is refused only when the curve heads away from p2 and the pixel gap
    // exceeds 2.
    return Double.isNaN(pente)?true:
    ((p1.x<p2.x&&(pente>=0&&p1.y>p2.y||pente<=0&&p1.y<p2.y))) ? Math.abs(ordE(p1.y)-ordE(p2.y))>2 : //s'il est impossible que les deux parties soient reliées
    ((p1.x>p2.x&&(pente>=0&&p1.y<p2.y||pente<=0&&p1.y>p2.y)) ? Math.abs(ordE(p1.y)-ordE(p2.y))>2 : 
    false); //on peut vérifier dans les deux cas en fonction de la position relative des deux points et de la pente si la courbe va en sens contraire du 2e point
    }
    }

    /**
     * The skip flag is shared by both overloads. Whichever call follows a break emits moveTo and
     * clears the flag.
     */
    void addPoint(float x, float y)
    {
    if (skip)
    P.moveTo(x,y);
    else
    P.lineTo(x,y);
    skip=false;
    }
    void addPoint(float x, float y,GeneralPath P)
    {
    if (skip)
    P.moveTo(x,y);
    else
    P.lineTo(x,y);
    skip=false;
    }
    /**
     * The path runs (sup,0) to (inf,0), then along the curve from inf to sup, then closes, with
     * the axis as the base.
     */
    void putPath(domaine D,float inf, float sup) //chemin du domaine sous la courbe entre inf et sup, fermé par l'axe
    {
    GeneralPath P=D.P; //chemin du domaine
    putInterval(P,inf,sup); //mettre le premier intervalle
    if (!D.isDef) //s'il n'est pas définie
    return; //le chemin reste l'intervalle
    // One pixel is used here, finer than the two-pixel drawing step.
    float dx=(float)(abs(1)-abs(0)); //taille d'un pixel
    Point2D.Float p=new Point2D.Float(inf,(float)computeValue(inf)); //calcul de la 1ère ordonnée
    while (p.x<=sup) //rajout des points de la courbe  du domaine
    {
    if (!def(p.y)) //si l'ordonnée n'est pas définie
    {
    // Any undefined ordinate collapses the whole domain to the bare interval.
    D.isDef=false; //le domaine n'est pas défini
    D.hasResult=false; //ainsi que l'aire
    putInterval(P,inf,sup); //le chemin est donc juste un intervalle
    return;
    }
    // A point off screen keeps the outline, but the area is not offered.
    if (p.y<YB||p.y>YH) //si p est en dehors de la figure, on ne peut calculer l'aire
    D.hasResult=false;
    P.lineTo(p.x,p.y); //rajout du point dans le trajet
    // Exact equality holds because p.x is clamped to sup below.
    if (p.x==sup) //si l'abscisse est déjà celle de supérieure
    break; //on a fini de construire le chemin
    p.x+=dx; //sinon,on estime la taille de la prochaine abscisse
    if (p.x>sup) //si elle a dépassé la bonne
    p.x=sup; //on la réduit à celle de sup
    p.y=(float)computeValue(p.x); //et on calcule l'ordonnée
    }
    P.closePath(); //chemin fermé
    }

    void putInterval(GeneralPath P,float inf, float sup) //chemin en forme d'intervalle de l'abcsisse inf à celle de sup
    {
    // The reset discards any previous domain outline before the base segment is redrawn.
    P.reset();
    P.moveTo(sup,0);
    P.lineTo(inf,0);
    }

    /**
     * The distance is compared in pixels through ordE, at the mouse abscissa and only within the
     * bounds.
     */
    boolean proche() //savoir si c'est proche de la souris
    { 
    if (!isDef)
    return false;
    double x=abs(MOUSE.x); //abscisse de la souris
    if (def(lowerBound)&&x<lowerBound||def(upperBound)&&x>upperBound) //si l'abscisse est hors des bornes
    return false;
    return Math.abs(ordE(e.toDouble(sv,x))-MOUSE.y)<TOLERANCE;
    }
    boolean proche(Point2D.Float p) //savoir si le point est proche de la courbe
    {
    return isNear(p,e.toPoint(sv,p.x));
    }
    
    String getDefaultTTT() //libellé par défaut
    { 
    return strcurve[0];
    }
    Point2D.Float defaultLocation()
    {
    float x=(float)abs(MOUSE_START.x);
    float y=(float)e.toDouble(sv,x);
    // If the curve point is outside ZONE_PATH, the mouse ordinate is kept instead.
    if (ZONE_PATH.contains(x,y)) //on retourne le point de la courbe
    return new Point2D.Float(x,y);
    return new Point2D.Float(x,(float)ord(MOUSE_START.y));
    }

    void locate(pointsurcourbe t) 
    {
    locate(t.p);
    }

    void locate(Point2D.Float p) 
    {
    // The point is clamped to the bounds, then snapped onto the curve, using limits when needed.
    if (def(this.lowerBound) && p.x<this.lowerBound) p.x=(float)this.lowerBound;
    if (def(this.upperBound) && p.x>this.upperBound) p.x=(float)this.upperBound;
    p.y=(float)computeValue(p.x);
    }
     
    String getCommand() 
    { 
    StringBuffer C=new StringBuffer("courbe("); //définition d'une courbe
    C.append(cid); 
    C.append(','); 
    C.append(sv); 
    C.append(','); 
    // Undefined bounds are written as NaN.
    C.append(lowerBound); 
    C.append(','); 
    C.append(upperBound); 
    C.append(getNameColorCommand()); 
    C.append(')'); 
    return new String(C); 
    }

    int getStatus()
    {
    return 1;
    }

    String getId()
    {
    if (hasName())
    return name;
    return strcurve[1]+cid;


    }

    void writeDatas()
    {
    D.TF[0].setText(cid);
    D.TF[1].setText(sv);
    D.TF[2].setText(def(lowerBound)?form(lowerBound):"");

    D.TF[3].setText(def(upperBound)?form(upperBound):"");
    }

    void readDatas()
    {
    form id=null;
    // id stays null when the text is unchanged or cannot be parsed, so the expression is kept.
    if (!cid.equals(D.TF[0].getText())) //si l'expression a été modifiée
    id=calcul.toForm(D.TF[0].getText()); //alors on la relit
    boolean maj=id!=null;
    boolean change=false;
    if (maj) //s'il a été changé
    e=id;
    String sv=D.TF[1].getText().trim(); //par défaut, il est sans espace
    // A blank variable is ignored and the old one kept.
    if (!this.sv.equals(sv)) 
    if (sv.length()>0)
    {
    this.sv=sv; //on change la valeur comme prévu
    maj=true; //on notifie un changement
    }
    double inf=getValue(D.TF[2].getText());
    double sup=getValue(D.TF[3].getText());
    // Inverted bounds clear both bounds rather than being swapped.
    if (def(inf)&&def(sup)&&inf>sup)
    {
    upperBound=Double.NaN;
    lowerBound=Double.NaN;
    change=true;
    }
    else if (!(inf==lowerBound&&sup==upperBound)) //si les bornes ont été changés
    {
    lowerBound=inf;
    upperBound=sup;
    change=true; //on notifie un changement
    }
    // An expression or variable change needs maj to rebuild the derivative. A bound change only
    // needs a redraw.
    if (maj) //s'il y a eu changement dans les paramètres de la courbe
    maj(e,this.sv); //on les change
    else if (change) //sinon, ils ont simplement été rétrécis
    recalc(); //on distingue les changements de bornes des autres

    }
    double computeValue(double x) //calcul la valeur de la courbe en x
    {
    double res=e.toDouble(sv,x);
    if (def(res)) //si l'ordoonée est définie
    return res; //on retourne l'ordonnée

    // At a bound only the inner one-sided limit is meaningful: from the right at lowerBound, from
    // the left at upperBound.
    if (x==this.lowerBound) //sinon si c'est une limite à droite
    res=e.computeLimit(sv,new vois(new nbre(x),posi.pSupS)).L.val; 
    else if (x==this.upperBound) //sinon si c'est une limite à gauche
    res=e.computeLimit(sv,new vois(new nbre(x),posi.pInfS)).L.val;
    else //sinon si c'est entre deux bornes
    res=e.computeLimit(sv,new vois(new nbre(x),posi.pDiff)).L.val;

    return res;
    }
    double computeDerivative(double x)
    {
    double res=this.derivative.toDouble(sv,x); //calcul le nombre dérivé en x
    if (def(res)) //s'il est définie
    return res; //on retourne le nombre
    if (x==this.lowerBound) //sinon si c'est une limite à droite
    res=this.derivative.computeLimit(sv,new vois(new nbre(x),posi.pSupS)).L.val;
    else if (x==this.upperBound) //sinon si c'est une limite à gauche
    res=this.derivative.computeLimit(sv,new vois(new nbre(x),posi.pInfS)).L.val;
    else
    res=this.derivative.computeLimit(sv,new vois(new nbre(x),posi.pDiff)).L.val;

    return res;
    }
    /**
     * The left limit is used only when the direct value is undefined.
     */
    double computeLeftDerivative(double x)
    {
    double res=this.derivative.toDouble(sv,x);
    if (def(res))
    return res;
    return this.derivative.computeLimit(sv,new vois(new nbre(x),posi.pInfS)).L.val;
    }
    double computeRightDerivative(double x)
    {
    double res=this.derivative.toDouble(sv,x);
    if (def(res))
    return res;
    return this.derivative.computeLimit(sv,new vois(new nbre(x),posi.pSupS)).L.val;  
    }

    Vector getInterWith(line L) //points d'intersection avec la ligne
    {
    // Lines delegate to their own intersection code with a curve.
    if (L instanceof droite) //avec D
    return ((droite)L).getInterWith(this);
    if (L instanceof tangente) //avec une tangente
    return ((tangente)L).getInterWith(this);
    else if (L instanceof courbe) //ou avec C
    {
    courbe C=(courbe)L; //si les deux courbes ont la même inconnue
    // Two curves are compared only if they share a variable. Their common range falls back to the
    // view edges, and an empty Vector means no result.
    if (sv.equals(C.sv))
    {
    float inf=(float)(def(C.lowerBound)?C.lowerBound:XG); //bornes communes aux deux courbes
    if (def(this.lowerBound)&&inf<this.lowerBound)
    inf=(float)this.lowerBound;
    float sup=(float)(def(C.upperBound)?C.upperBound:XD);
    if (def(this.upperBound)&&sup>this.upperBound)
    sup=(float)this.upperBound;
    return getDiffWith(C,inf,sup);
    }
    }
    return new Vector();
    }

 
}
