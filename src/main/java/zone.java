/*
 * A Swing drawing panel that plots and edits a figure in scaled Cartesian coordinates, using the
 * static state and helpers of `dessin` for the window, axes and grid. Figure objects live in the
 * shared vector `GR`. Painting draws them in three passes (areas, then lines, then points). Mouse
 * handlers first call `pres` to find the object under the cursor, then drag it, edit it, delete it
 * or hand it to the dial `D`, and a pressed-and-released rectangle drives zoom or partial export.
 * Menu and toolbar actions carry a number that `actionPerformed` dispatches. Files are plain text
 * commands: writing emits a header, window data, toolbar and dialog lines, and one `getCommand`
 * line per object; reading sends each line through `parseLine` and `parseCommand` to the static
 * builders.
 */
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

/**
 * Tracé interactif en coordonnées cartésiennes échelonnées
 */
public class zone extends JPanel implements Printable, MouseListener, MouseMotionListener{
/**
 * The owning application frame; stays null when the panel is built for an applet, which is why
 * frame calls are guarded by `outOfApplet` or a null test.
 */
edugraphe G;
JApplet AG;

JToolBar T= new JToolBar();
dial D;
AboutBox B;
AspectPane A;
PrefsPane P;
HelpPane H;

/**
 * Interaction modes: `setCreate`, `setModify`, `select` and `delete` each set exactly one of the
 * three first flags true, and `mouseClicked` tests them in the order create, modify, delete.
 */
static boolean create= false, modify= true, delete= false, accepte= true;
static boolean repereVisible= true;
static boolean quadrillageVisible= false;
static boolean zoom= false;
static boolean photo= false;
boolean affiche= true;
boolean repDetected= false;

/**
 * Figure objects shared by every instance; list order sets drawing order within each pass, the
 * search order in `pres`, and the numbers `no` given before saving.
 */
static Vector GR= new Vector();
/**
 * `od` is the object found under the mouse by the last `pres` call; `o` is only a loop variable
 * reused by several methods.
 */
static objetG o, od;

/**
 * Last mouse position in panel pixels, updated by every mouse handler before anything else.
 */
int X, Y;
/**
 * Corner where a zoom or photo rectangle was pressed; null outside such a drag.
 */
Point Pd;

static final BasicStroke stroke= new BasicStroke(1f);
/**
 * Three pixels drawn, three skipped, for the rubber-band rectangle.
 */
static final float dash1[]= {3.0f};
static final BasicStroke dashed= new BasicStroke(1.0f,	BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 3.0f, dash1, 0.0f);

URL url;
ResourceBundle resbundle= dessin.RB;
StringTokenizer st;
Toolkit tkt= Toolkit.getDefaultToolkit();

String lcOSName= System.getProperty("os.name").toLowerCase();
boolean MAC_OS_X = lcOSName.startsWith("mac os x");
/**
 * Command key on macOS and Control elsewhere, used for the file shortcuts; help is Command+M on
 * macOS and F1 elsewhere.
 */
int FileKeyMask= MAC_OS_X ? KeyEvent.META_MASK : KeyEvent.CTRL_MASK;
int HelpKey= MAC_OS_X ? KeyEvent.VK_M : KeyEvent.VK_F1;
int HelpKeyMask= MAC_OS_X ? KeyEvent.META_MASK : 0;

/**
 * True only for the application constructor, which alone creates the file chooser, the filters and
 * the print job.
 */
boolean outOfApplet= false;
String dirName, fileName;
JFileChooser fc;
FileFilter[] ff;

PrinterJob printJob;
PageFormat pageForm;

/**
 * Toolbar layout as the text line written to files, e.g. "barre(new,open,space,zoom)"; rebuilt by
 * `configureT` whenever a "barre" line is parsed.
 */
String tconfiguration="barre()";
public static String dconfiguration, dfenetre;
/**
 * Icon names, parallel to `icon`: `icon[i]` is loaded from images/<iconString[i]>.png.
 */
public static String[] iconString={"fenetre","courbe","pointsurcourbe","suiterec","suitegen","euler",
			"domaine","droite","point","tangente","select","effacer",
			"palette","intersection","zoom","zoomp","zoomm","equation","photo","help","marque"};
/**
 * Action names, parallel to `action` (36 entries each) and to the 1-based numbers of
 * `actionClass`, whose `id` is `actionString[n-1]`.
 */
public static String[] actionString={"new","open","save","saveAs","print","page","quit","about","prefs",
			"clear","select","delete","rep","quad","norm","tool","dial","aspect",
			"zoom","zoomp","zoomm","photo","help",
			"curve","pointoncurve","recsequence","gensequence","euler","domain",
			"point","line","tangent","intersection","equation","mark","text"};

/**
 * Linear search of `actionString`, returning the action at the same index; an unknown name gives
 * null, and before `construct` fills `action` there is no array to index.
 */
AbstractAction actionForName(String name){
    for (int i=0;i<actionString.length;i++){
        if (name.equals(actionString[i])){
            return action[i];
            }
        }
    return null;
    }
/**
 * Filled by `construct` before any action is built, because the action constructors ask
 * `iconForName` for their icons.
 */
ImageIcon[] icon= new ImageIcon[iconString.length];
protected AbstractAction newAction, openAction, saveAction, saveAsAction, printAction, pageAction,
                         quitAction, aboutAction, prefsAction, clearAction, selectAction, deleteAction,
                         repAction, quadAction, normAction, toolAction, dialAction, aspectAction,
                         zoomAction, zoomPAction, zoomMAction, photoAction, helpAction,
                         curveAction, pointOnCurveAction, recSequenceAction, genSequenceAction,
                         eulerAction, domainAction, pointAction, lineAction, tangentAction,
                         intersectionAction, equationAction, markAction, textAction;
/**
 * Same order as `actionString`, so the index found in `actionForName` selects the matching action.
 */
AbstractAction[] action;

/**
 * Same parallel-array lookup as `actionForName`, over the icon names; returns null for an unknown
 * name.
 */
ImageIcon iconForName(String name){
    for (int i=0;i<iconString.length;i++){
        if (name.equals(iconString[i])){
            return icon[i];
            }
        }
    return null;
    }
/**
 * Application setup: the start directory is the working directory, and the chooser gets four
 * extension filters.
 */
public zone(edugraphe leg){
    G= leg;
    outOfApplet= true;
    dirName= System.getProperty("user.dir", null);
    construct();
    fc= new JFileChooser(dirName);
    fc.addChoosableFileFilter(new TsmFilter("tsm"));
    fc.addChoosableFileFilter(new TsmFilter("png"));
    fc.addChoosableFileFilter(new TsmFilter("html"));
    fc.addChoosableFileFilter(new TsmFilter("eps"));
    // The chooser keeps its accept-all filter first, so `ff[1]` is tsm, `ff[2]` png, `ff[3]` html
    // and `ff[4]` eps; `ouvrir`, `sauverSous` and `photo` rely on these indices.
    ff= fc.getChoosableFileFilters();
    printJob= PrinterJob.getPrinterJob();
    pageForm= printJob.defaultPage();
    }
/**
 * Applet setup: no chooser and no print job exist, so the file and print methods need the
 * application constructor.
 */
public zone(JApplet a){
    AG= a;
    url= a.getCodeBase();
    dirName= url.getPath();
    construct();
    }
/**
 * Shared setup for both constructors; icons are loaded before the actions that use them, and the
 * action array is built only after every action field is assigned.
 */
void construct(){
    setLayout(new BorderLayout());
    T.setFloatable(false);

    ClassLoader loader=getClass().getClassLoader();
	URL u;
	// Icons come through the class loader from images/<name>.png next to the classes.
	for (int i=0;i<iconString.length;i++){
		u=loader.getResource( "images/" + iconString[i] + ".png" );
        icon[i]=new ImageIcon( tkt.getImage( u));
		}
    // Each `dessin.extract` result supplies label, tooltip and number; the shortcut variants add
    // an accelerator and the icon variants a small icon.
    newAction= new actionClass(dessin.extract("new"),KeyEvent.VK_N, FileKeyMask);
    openAction= new actionClass(dessin.extract("open"),KeyEvent.VK_O, FileKeyMask);
    saveAction= new actionClass(dessin.extract("save"),KeyEvent.VK_S, FileKeyMask);
    saveAsAction= new actionClass(dessin.extract("saveAs"));
    printAction= new actionClass(dessin.extract("print"),KeyEvent.VK_P, FileKeyMask);
    pageAction= new actionClass(dessin.extract("page"));
    quitAction= new actionClass(dessin.extract("quit"),KeyEvent.VK_Q, FileKeyMask);
    aboutAction= new actionClass(dessin.extract("about"));
    prefsAction= new actionClass(dessin.extract("prefs"),KeyEvent.VK_P, KeyEvent.SHIFT_MASK, iconForName("fenetre"));
    clearAction= new actionClass(dessin.extract("clear"));
    selectAction= new actionClass(dessin.extract("select"),iconForName("select"));
    deleteAction= new actionClass(dessin.extract("delete"),iconForName("effacer"));
    repAction= new actionClass(dessin.extract("rep"));
    quadAction= new actionClass(dessin.extract("quad"));
    normAction= new actionClass(dessin.extract("norm"));
    toolAction= new actionClass(dessin.extract("tool"));
    dialAction= new actionClass(dessin.extract("dial"));
    aspectAction= new actionClass(dessin.extract("aspect"),KeyEvent.VK_A, KeyEvent.SHIFT_MASK, iconForName("palette"));
    zoomAction= new actionClass(dessin.extract("zoom"),iconForName("zoom"));
    zoomPAction= new actionClass(dessin.extract("zoomp"),KeyEvent.VK_I, KeyEvent.SHIFT_MASK, iconForName("zoomp"));
    zoomMAction= new actionClass(dessin.extract("zoomm"),KeyEvent.VK_O, KeyEvent.SHIFT_MASK, iconForName("zoomm"));
    photoAction= new actionClass(dessin.extract("photo"),iconForName("photo"));
    helpAction= new actionClass(dessin.extract("help"),HelpKey, HelpKeyMask, iconForName("help"));
    curveAction= new actionClass(dessin.extract("curve"),iconForName("courbe"));
    pointOnCurveAction= new actionClass(dessin.extract("pointoncurve"),iconForName("pointsurcourbe"));
    recSequenceAction= new actionClass(dessin.extract("recsequence"),iconForName("suiterec"));
    genSequenceAction= new actionClass(dessin.extract("gensequence"),iconForName("suitegen"));
    eulerAction= new actionClass(dessin.extract("euler"),iconForName("euler"));
    domainAction= new actionClass(dessin.extract("domain"),iconForName("domaine"));
    pointAction= new actionClass(dessin.extract("point"),iconForName("point"));
    lineAction= new actionClass(dessin.extract("line"),iconForName("droite"));
    tangentAction= new actionClass(dessin.extract("tangent"),iconForName("tangente"));
    intersectionAction= new actionClass(dessin.extract("intersection"),iconForName("intersection"));
    equationAction= new actionClass(dessin.extract("equation"),iconForName("equation"));
    markAction= new actionClass(dessin.extract("mark"),iconForName("marque"));
    textAction= new actionClass(dessin.extract("text"));
    // The order here must match `actionString` entry by entry.
    action=new AbstractAction[]{newAction, openAction, saveAction, saveAsAction, printAction, pageAction,
                         quitAction,aboutAction,prefsAction, clearAction,selectAction,deleteAction, 
                         repAction,quadAction,normAction,toolAction,dialAction,aspectAction,
                         zoomAction,zoomPAction,zoomMAction,photoAction,helpAction,
                         curveAction, pointOnCurveAction, recSequenceAction, genSequenceAction,
                         eulerAction, domainAction, pointAction, lineAction, tangentAction,
                         intersectionAction, equationAction, markAction, textAction};
    setPreferredSize(new Dimension(dessin.W,dessin.H));
    addMouseListener(this);
    addMouseMotionListener(this);

    D= new dial(this);
    B= new AboutBox();
    A= new AspectPane(this);
    P= new PrefsPane(this);
    // Runs last, once the dial and the panes exist.
    dessin.setDefault(this);
    }
/**
 * Painting and every export share `drawShapes`, so the screen, PNG, EPS and printed output match.
 */
public void paintComponent(Graphics g){
    drawShapes((Graphics2D) g);
    }
// Implementation of Printable interface.
public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
    // The whole drawing fits on one page; page indices from 1 up end the job.
    if (page >= 1) {
        return Printable.NO_SUCH_PAGE;
        }
    // Printing leaves creation or deletion mode and hides the dial.
    select();
    Rectangle cb= g.getClipBounds();
    // Renders off screen at the clip's far corner size, then copies the image to the printer
    // graphics in one call.
    BufferedImage BI= new BufferedImage(cb.x+cb.width, cb.y+cb.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D BG= BI.createGraphics();
    BG.setBackground(Color.white);
    BG.clearRect(0, 0, cb.x+cb.width, cb.y+cb.height);
    Rectangle r=getBounds();
    // Half the spare room centres the panel in the clip. For a 600×800 clip at (72,72) and a
    // 500×400 panel, dxG=50 and dyH=200, so drawing starts at (122,272). A panel larger than the
    // clip gives a negative offset and is cropped evenly.
    int dxG= (cb.width-r.width)/2;
    int dyH= (cb.height-r.height)/2;
    BG.translate(cb.x+dxG,cb.y+dyH);
    BG.clipRect(0,0,r.width, r.height);
    drawShapes(BG);
    BG.translate(-cb.x-dxG, -cb.y-dyH);
    BG.setColor(Color.gray);
    // Gray frame around the drawing: at the panel's edges when it fits, or along the clip when the
    // panel overflows that way. For the example above the frame is (122,272,499,399).
    Rectangle R= new Rectangle(cb.x+(dxG>0 ? dxG : 0), cb.y+(dyH>0 ? dyH : 0),
                               (dxG<0 ? cb.width : r.width)-1,(dyH<0 ? cb.height : r.height)-1 );
    BG.draw(R);
    g.drawImage(BI,0,0,this);
    return Printable.PAGE_EXISTS;
    }
public void drawShapes(Graphics2D g2 ) {
    int w= getWidth(), h= getHeight();
    // Points `dessin` at whichever graphics is painting now (screen, image or EPS) and at the
    // current panel size before anything is drawn.
    if (dessin.GRAPHICS==null || g2!=dessin.GRAPHICS) dessin.setGraphics(g2);
    if (dessin.W!=w || dessin.H!=h) dessin.setSize(w,h);
    dessin.traceFond();
    if (quadrillageVisible) dessin.traceQuadrillage();
    if (repereVisible) dessin.traceRepere();
    // Three passes put points above lines and lines above areas, whatever their order in `GR`;
    // hidden objects are skipped.
    for (int i=0;i<GR.size();i++) {
        o=(objetG) GR.elementAt(i);
        if (o instanceof area && o.visible) o.trace();
        }
    for (int i=0;i<GR.size();i++) {
        o=(objetG) GR.elementAt(i);
        if (o instanceof line && o.visible) o.trace();
        }
    for (int i=0;i<GR.size();i++) {
        o=(objetG) GR.elementAt(i);
        if (o instanceof point && o.visible) o.trace();
        }
    // Labels the hovered object with its `getTTT` text at the mouse position.
    if (od!=null) {
        g2.setColor(od.col);
        g2.drawString(od.getTTT(),X,Y);
        }
    // Rubber-band rectangle from the press point to the mouse. Corners are swapped so the width
    // and height stay positive; it is gray for zoom and blue for photo.
    if ( (zoom||photo) && Pd!=null) {
        int x1= Pd.x, y1= Pd.y, x2= X, y2= Y;
        if (x1>x2) {x1= X; x2= Pd.x;}
        if (y1>y2) {y1= Y; y2= Pd.y;}
        g2.setStroke(dashed); g2.setColor(zoom ? Color.gray : Color.blue);
        g2.draw(new Rectangle2D.Float(x1,y1,x2-x1,y2-y1));
        g2.setStroke(stroke);
        }
    // Live preview during creation: with status 8 and one point chosen, a line from that point to
    // the mouse is drawn but never added to `GR`.
    if (create && D.PARAMS.size()>0) {
        objetG lo= null;
        if (D.status==8 && D.PARAMS.size()==1) { // droite roll
            lo= new droite(((point) D.PARAMS.elementAt(0)).p, dessin.mousePoint());
            }
        if ( lo!=null ) lo.trace();
        }
    }
/**
 * Removes dependents first, recursing through each object's `F` vector, then the object itself, so
 * no object stays in `GR` after something it depends on is gone.
 */
void del(objetG o) {
    Enumeration E= o.F.elements();
    while (E.hasMoreElements()) {
        objetG f= (objetG) E.nextElement();
        del(f);
        }
    GR.remove(o);
    o=null;
    }
/**
 * Gives each object its current index in `GR` as `no`.
 */
void setNumeros() {
    for (int i=0;i<GR.size();i++) ((objetG) GR.elementAt(i)).no=i;
    }
void setCreate() {create=true; modify=false; delete=false;}
void setModify(objetG o) {create=false; modify=true; delete=false; D.setObject(o);}
/**
 * Finds the object under the mouse with a fixed priority: points and box icons first, then lines,
 * then areas, each time taking the first near one in list order. Only when none is near does it
 * test the axes, which lets a drag move the origin. Nothing is picked while zoom or photo is
 * armed.
 */
void pres() {
    od= null; repDetected= false;
    if (zoom||photo) return;
    for (int i=0;i<GR.size();i++) {
        o=(objetG) GR.elementAt(i);
        if ((o instanceof point || o instanceof boxicon) && o.proche()) {od=o; return;}
        }
    for (int i=0;i<GR.size();i++) {
        o=(objetG) GR.elementAt(i);
        if (o instanceof line && o.proche()) {od=o; return;}
        }
    for (int i=0;i<GR.size();i++) {
        o=(objetG) GR.elementAt(i);
        if (o instanceof area && o.proche()) {od=o; return;}
        }
    repDetected= dessin.repereProche();
    }
/**
 * A press records the start of a drag and picks the object the drag will move.
 */
public void mousePressed(MouseEvent e) {
    e.consume();
    dessin.MOUSE.setLocation(X= e.getX(), Y= e.getY());
    // The press point anchors the zoom or photo rectangle until release.
    if (zoom||photo) Pd= new Point(X, Y);
    dessin.mouseStart(X,Y);
    pres();
    }
/**
 * Drags move the object picked at press time, keeping the dial's fields current, or move the
 * origin when the axes were picked; otherwise only the rubber band is repainted.
 */
public void mouseDragged(MouseEvent e) {
    e.consume();
    dessin.MOUSE.setLocation(X= e.getX(), Y= e.getY());
    if (od!=null) {
        od.deplace();
        if (D.isVisible()) D.refresh();
        }
    else if ( repDetected ) dessin.moveOrigin();
    repaint();
    }
/**
 * Clicking re-picks under the cursor. A click on empty space goes to the dial with the pixel
 * position; otherwise the object is handled by modifier and mode.
 */
public void mouseClicked(MouseEvent e) {
    e.consume();
    dessin.MOUSE.setLocation(X= e.getX(), Y= e.getY());
    pres();
    if (od==null) {
        D.ask(X,Y); return;
        }
    // A box icon stands for its owner object: Shift-click opens the aspect pane for the icon
    // itself, and a plain click goes on with the owner.
    if (od instanceof boxicon) {
        if (e.isShiftDown()) {
            A.setObject(od); return;
            }
        od= ((boxicon) od).o;
        }
    // Shift-click on a named object with an icon moves that icon's anchor to the clicked world
    // point and resets its offsets to 3 before recalculating.
    if (e.isShiftDown() && od.hasicon && od.name.length()>0) {
        od.BI.pf.setLocation(dessin.abs(X), dessin.ord(Y));
        od.BI.Yo= od.BI.Xo=3; od.BI.recalc();
        }
    else if (create) {
        D.ask(od);
        }
    else if (modify) {setModify(od);}
    else if (delete) del(od);
    repaint();
    }
/**
 * Release ends any drag; a zoom or photo rectangle is then converted to world coordinates and
 * applied.
 */
public void mouseReleased(MouseEvent e) {
    e.consume();
    dessin.MOUSE.setLocation(X= e.getX(), Y= e.getY());
    dessin.setShapes();
    if (zoom||photo) {
        // Corners become world coordinates. The larger screen Y is taken as the lower ordinate, so
        // y1 ends up the minimum when `ord` decreases downward. For a press at (100,50) released
        // at (300,200), x1=abs(100), x2=abs(300), y1=ord(200), y2=ord(50).
        double x1=X<Pd.x ? dessin.abs(X) : dessin.abs(Pd.x);
        double x2=X<Pd.x ? dessin.abs(Pd.x) : dessin.abs(X);
        double y1=Y>Pd.y ? dessin.ord(Y) : dessin.ord(Pd.y);
        double y2=Y>Pd.y ? dessin.ord(Pd.y) : dessin.ord(Y);
        if ( photo) {
            if (G!=null) photo();
            photo=false;
            }
        else {
            // A click without a drag gives equal bounds and leaves the window unchanged, although
            // zoom mode still ends.
            if (x1<x2 && y1<y2) dessin.coords(new double[]{x1,x2,y1,y2},true);
            zoom=false;
            }
        // Clearing the anchor stops the rectangle from being painted.
        Pd=null;
        }
    repaint();
    }
/**
 * Hovering re-picks continually, so the label in `drawShapes` follows the mouse.
 */
public void mouseMoved(MouseEvent e) {
    e.consume();
    dessin.MOUSE.setLocation(X= e.getX(), Y= e.getY());
    pres();
    repaint();
    }
public void mouseExited(MouseEvent e) {
    }
public void mouseEntered(MouseEvent e) {
    }
/**
 * Rebuilds the default setup: window from `dfenetre`, toolbar from `dconfiguration` (a
 * "barre(...)" line), and the dial, then empties the figure. The frame is repacked to the new
 * preferred size.
 */
void nouveau_def() {
    parseLine(dfenetre);
    dessin.coords(new double[]{dessin.XG, dessin.XD, dessin.YB, dessin.YH},true);
    parseLine("ajouter(barre)");
    // Opened here and closed after parsing, so `configureT` appends the default tool names between
    // the parentheses.
    tconfiguration="barre(";
    parseLine(dconfiguration);
    tconfiguration+=")";
    parseLine("ajouter(dialogue)");
    setPreferredSize(new Dimension(dessin.W,dessin.H));
    if (outOfApplet) G.pack();
    nouveau();
    }
/**
 * Empties the figure and forgets the file name, so the next Save asks for one.
 */
void nouveau() {
    od= null; o= null;
    GR.clear();
    if (outOfApplet) G.setTitle(dessin.RB.getString("frameConstructor"));
    D.setVisible(false);
    fileName= null;
    repaint();
    }
/**
 * Opens a tsm file chosen by the user; the frame title becomes its name without the extension.
 */
void ouvrir() {
    fc.setFileFilter(ff[1]);
    int retour = fc.showOpenDialog(this);
    if (retour == JFileChooser.APPROVE_OPTION) {
        readFile(fc.getSelectedFile());
        dirName= fc.getCurrentDirectory().getName();
        String name= fileName= fc.getSelectedFile().getName();
        int p=name.lastIndexOf('.');
        if (p>=0) name= name.substring(0,p);
        G.setTitle(name);
        }
    }
/**
 * Writes back to the stored name with its extension replaced by .tsm, e.g. "fig.tsm" gives
 * "fig.tsm" in the chooser's current directory. An empty base name such as ".tsm" falls back to
 * Save As.
 */
void sauver() {
    if (fileName==null) sauverSous();
    else {
        String name=new String(fileName);
        int p=name.lastIndexOf('.');
        if (p>=0) name= name.substring(0,p);
        if (name.length()>0) writeFile(new File(fc.getCurrentDirectory()+"/"+name+".tsm"));
        else sauverSous();
        }
    }
/**
 * Save As: the selected filter chooses the format and the extension; only a tsm save changes the
 * remembered name and title.
 */
void sauverSous() {
    fc.setFileFilter(ff[1]);
    File currentPath= fc.getCurrentDirectory();
    int retour = fc.showSaveDialog(this);
    if (retour == JFileChooser.APPROVE_OPTION) {
        String name;
        if (fc.getSelectedFile()==null) name= "";
        else {
            name= fc.getSelectedFile().getName();
            int p=name.lastIndexOf('.');
            if (p>=0) name= name.substring(0,p);
            }
        // A blank name or no selection cancels quietly.
        if (name.length()==0) return;
        String filter= fc.getFileFilter().getDescription();
        // The extension is the filter description without its leading '*', e.g. "*.png" gives
        // ".png".
        File selectedFile= new File(fc.getCurrentDirectory()+"/"+name+filter.substring(1));
        try {
            if (filter.equals("*.tsm")) {
                // The name and title change only when the file was written.
                if (writeFile(selectedFile)) {fileName= selectedFile.getName(); G.setTitle(name); currentPath= fc.getCurrentDirectory();}
                }
            else if (filter.equals("*.png")) {
                // PNG export renders the whole panel at the size `dessin` currently holds.
                BufferedImage BI= new BufferedImage(dessin.W, dessin.H, BufferedImage.TYPE_INT_RGB);
                Graphics2D g2D= BI.createGraphics();
                drawShapes(g2D);
                ImageIO.write(BI,"png",selectedFile);
                }
            else if (filter.equals("*.html")) writeHtml(selectedFile);
            else if (filter.equals("*.eps")) {
                // EPS export draws into a graphics whose `toString` yields the document text.
                Graphics2D g2D= new EpsGraphics2D();
                g2D.clipRect(0,0,dessin.W, dessin.H);
                drawShapes(g2D);
                String epsString= g2D.toString();
                PrintWriter pw= new PrintWriter(new BufferedWriter(new FileWriter(selectedFile)));
                pw.println(epsString);
                pw.close();
                }
            // Puts the chooser back in the directory it was in before the save, unless a drawing was
            // saved: Save writes again where it went.
            fc.setCurrentDirectory(currentPath);
            dirName= fc.getCurrentDirectory().getName();
            } 
        catch (IOException e) {
System.err.println(e);
            }
        }
    }
/**
 * The page dialog may return a new format; it is kept for later print jobs.
 */
void enpage() {
    pageForm= printJob.pageDialog(pageForm);
    printJob.setPrintable(this,pageForm);
    }
/**
 * Prints through `print` only if the user confirms the dialog; failures are logged, not shown.
 */
void imprimer() {
    printJob.setPrintable(this,pageForm);
    if (printJob.printDialog()) {
        try {
            printJob.print();
            } 
        catch (Exception e) {
System.err.println(e);
            }
        } 
    }
/**
 * Ends the whole process without saving.
 */
void quitter() {
        System.exit(0);
        }
void about() { B.setResizable(false); B.setVisible(true); B.show();}
/**
 * Toggles the preferences pane.
 */
void prefs() { P.setVisible(!P.isVisible());}
/**
 * Empties the figure and returns to selection, but keeps the file name and title, unlike
 * `nouveau`.
 */
void clear() {
    od= null; o= null;
    GR.clear(); 
    select();
    repaint();
    }
void select() {
        create=false; modify=true; delete=false;
        D.setVisible(false);
        }
public void delete() {
        create=false; modify=false; delete=true;
        D.setVisible(false);
        }
/**
 * Toggles the axes and keeps the check boxes in the preferences pane and, in the application, in
 * the frame in step.
 */
void affRepere() {
    repereVisible= !repereVisible;
    dessin.pathAxis();
    repaint();
    P.checkRep.setSelected(repereVisible);
    if (outOfApplet)  G.checkRep.setSelected(repereVisible);
    }
/**
 * Same toggle and check-box sync for the grid.
 */
void affQuadrillage() {
    quadrillageVisible= !quadrillageVisible;
    dessin.pathGrid();
    repaint();
    P.checkQuad.setSelected(quadrillageVisible);
    if (outOfApplet)  G.checkQuad.setSelected(quadrillageVisible);
    }
void normalise() { dessin.normal(); repaint();}
void affBarre() { T.setVisible(!T.isVisible()); repaint();}
/**
 * `D.vis` tracks whether the dial sits at the panel's south edge; `revalidate` re-runs the layout
 * after the add or remove.
 */
void affDial() {
    if (D.vis) remove(D);
    else add(D,"South");
    D.vis= !D.vis;
    revalidate();
    repaint();
    if (outOfApplet) G.checkDial.setSelected(D.vis);
    }
void aspect() {A.setVisible(!A.isVisible());}
/**
 * Exports the dragged rectangle, normalised like the rubber band. For a press at (-10,20) released
 * at (150,5), the area becomes x 0..150, y 5..20.
 */
void photo() {
    int x1= Pd.x, y1= Pd.y, x2= X, y2= Y;
    if (x1>x2) {x1= X; x2= Pd.x;}
    if (y1>y2) {y1= Y; y2= Pd.y;}
    photo= false;
    // The selection is kept inside the picture; an empty one, as a plain click gives, exports nothing.
    x1= Math.max(x1,0); y1= Math.max(y1,0); x2= Math.min(x2,dessin.W); y2= Math.min(y2,dessin.H);
    if (x1>=x2 || y1>=y2) return;
    // Starts on the eps filter (`ff[4]`); choosing png instead writes a PNG.
    fc.setFileFilter(ff[4]);
    File currentPath= fc.getCurrentDirectory();
    int retour = fc.showSaveDialog(this);
    if (retour == JFileChooser.APPROVE_OPTION) {
        String filter= fc.getFileFilter().getDescription();
        String name= fc.getSelectedFile().getName();
        int p=name.lastIndexOf('.');
        if (p>=0) name= name.substring(0,p);
        if (filter.equals("*.png")) {
            try {
                File selectedFile= new File(fc.getCurrentDirectory()+"/"+name+".png");
                BufferedImage BI= new BufferedImage(dessin.W, dessin.H, BufferedImage.TYPE_INT_RGB);
                Graphics2D g2D= BI.createGraphics();
                drawShapes(g2D);
                // PNG: the full panel is rendered, then cropped to the rectangle.
                ImageIO.write(BI.getSubimage(x1,y1,x2-x1,y2-y1),"png",selectedFile);
                }
            catch (IOException e) {
System.err.println(e);
                }
            }
        else if (filter.equals("*.eps")) {
            try {
                File selectedFile= new File(fc.getCurrentDirectory()+"/"+name+".eps");
                // EPS: the document is given the rectangle as bounds and clip, and `close`
                // finishes the file.
                EpsGraphics2D g2D= new EpsGraphics2D(name+".eps",selectedFile,x1,y1,x2,y2);
                g2D.setClip(x1,y1,x2-x1,y2-y1);
                drawShapes(g2D);
                g2D.close();
                }
            catch (IOException e) {
System.err.println(e);
                }
            }
        // Saving a picture does not move the chooser's directory.
        fc.setCurrentDirectory(currentPath);
        }
    }
/**
 * The help pane is created on first use, then toggled.
 */
void affManuel() { 
    if (H==null) H= new HelpPane(this);
    H.setVisible(!H.isVisible());
    }  
/**
 * Menu and toolbar action. The number `n` from the resource text is a 1-based position in
 * `actionString`: 1–23 are commands, above 23 are creation tools.
 */
public class actionClass extends AbstractAction{
    int n; String id;
    /**
     * `st` needs at least three entries: label, tooltip and number. A non-numeric number throws
     * `NumberFormatException`.
     */
    public actionClass(String[] st){
        super(st[0]);
        putValue(SHORT_DESCRIPTION, st[1]);
        n= Integer.parseInt(st[2]);
        id= actionString[n-1];
        }
    public actionClass(String[] st,int vk,int mod){
        this(st);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(vk,mod));
        }
    public actionClass(String[] st,int vk,int mod, ImageIcon icon){
        this(st);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(vk,mod));
        putValue(SMALL_ICON, icon);
        }
    public actionClass(String[] st, ImageIcon icon){
        this(st);
        putValue(SMALL_ICON, icon);
        }
    public void actionPerformed(ActionEvent e){
        // Any action cancels an armed zoom; an armed photo stays armed.
        zoom= false;
        // Creation tools pass their rank among the tools to the dial, e.g. n=25 gives
        // `D.setCreate(2)`.
        if (n>23) {setCreate(); D.setCreate(n-23);}
        else
            switch(n){
                case 1: {                               // new
                    nouveau();
                    break;}
                case 2: {                               // open
                    ouvrir();
                    break;}
                case 3: {                               // save
                    sauver();
                    break;}
                case 4: {                               // saveAs
                    sauverSous();
                    break;}
                case 5: {                               // print
                    imprimer();
                    break;}
                case 6: {                               // page
                    enpage();
                    break;}
                case 7: {                               // quit
                    quitter();
                    break;}
                case 8: {                               // about
                    about();
                    break;}
                case 9: {                               // prefs
                    prefs();
                    break;}
                case 10: {                               // clear
                    clear();
                    break;}
                case 11: {                               // select
                    select();
                    break;}
                case 12: {                               // delete
                    delete();
                    break;}
                case 13: {                               // rep
                    affRepere();
                    break;}
                case 14: {                               // quad
                    affQuadrillage();
                    break;}
                case 15: {                               // norm
                    normalise();
                    break;}
                case 16: {                               // tools
                    affBarre();
                    break;}
                case 17: {                               // dial
                    affDial();
                    break;}
                case 18: {                               // aspect
                    aspect();
                    break;}
                case 19: {                               // zoom
                    zoom= true;
                    break;}
                case 20: {                               // zoom +
                    dessin.zoomPlus();
                    break;}
                case 21: {                               // zoom -
                    dessin.zoomMoins();
                    break;}
                case 22: {                               // photo
                    photo= true;
                    break;}
                case 23: {                               // help
                    affManuel();
                    break;}
                }
        }
    }
/**
 * Filter matching one extension; its "*.ext" description is what `sauverSous` and `photo` compare
 * to pick the format.
 */
public class TsmFilter extends FileFilter{
    public String desc= "tsm";
    public TsmFilter(String s){desc=s;}
    public boolean accept(File f){
        // Directories always pass so the user can navigate.
        if (f.isDirectory()) return true;
        String s= f.getName();
        int p= s.lastIndexOf('.');
        if (p<0) return false;
        // Compares the text after the last dot, ignoring case: "a.TSM" passes, "tsm" without a dot
        // does not.
        if (s.substring(p+1).equalsIgnoreCase(desc)) return true;
        else return false;
        }
    public String getDescription(){
        return "*."+desc;
        }
    }
/**
 * Runs an action as if chosen by the user; null is ignored, so an unknown name from
 * `actionForName` does nothing.
 */
void activate(AbstractAction a){
    if (a!=null) a.actionPerformed(new ActionEvent(this,0,""));
    }
/**
 * Adds each toolbar entry ("space" for a fixed 20-pixel gap, "tab" for stretching glue, otherwise
 * an action by name) and appends it to `tconfiguration`.
 */
void configureT(String[] ss) {
    for (int i=0;i<ss.length;i++) {
        if (ss[i].equals("space")) T.add(Box.createRigidArea(new Dimension(20, 5)));
        else if (ss[i].equals("tab")) T.add(Box.createHorizontalGlue());
        else T.add(actionForName(ss[i]));
        // A comma is added unless the text still ends with '(', giving "barre(new,open" rather
        // than "barre(,new,open".
        if (tconfiguration.indexOf('(')<tconfiguration.length()-1) tconfiguration+=",";
        tconfiguration+= ss[i];
        }
    }
/**
 * Writes the figure as tsm commands in UTF-8 and returns true only if nothing failed.
 */
boolean writeFile(File f) {
    PrintWriter pw= null;
    try {
        FileOutputStream fos = new FileOutputStream(f);
        Charset charset = Charset.forName("UTF-8");
        OutputStreamWriter osw = new OutputStreamWriter(fos,charset);
        BufferedWriter bw = new BufferedWriter(osw);
        pw = new PrintWriter(bw);
        // The header starts with ':', which `readFile` skips.
        pw.println(": tsm created by edugraphe 1.1 on "+ new Date() + "  charset : "+charset);
        pw.println(dessin.getDatas());
        if (T.isVisible()) {
            pw.println("ajouter(barre)");
            pw.println(tconfiguration);
            }
        if (D.vis) pw.println("ajouter(dialogue)");
        int n= GR.size();
        // Numbers are set to list positions before any command is produced, so each `getCommand`
        // sees current `no` values.
        for (int i=0;i<n;i++) ((objetG) GR.elementAt(i)).no=i;
        for (int i=0;i<n;i++) pw.println(((objetG) GR.elementAt(i)).getCommand());
        pw.flush(); 
        // A PrintWriter keeps its write errors to itself until asked.
        return !pw.checkError();
        } 
    catch (Exception e) {
System.err.println(e);
        return false;
        } 
    finally {
        try { 
            pw.close(); 
            } 
        catch (Exception e) {
System.err.println(e);
            }
        } 
    }
/**
 * Writes an HTML page whose applet parameter holds the same commands as a tsm file, each followed
 * by " : ". The page title is the file name without its extension.
 */
void writeHtml(File f) {
    PrintWriter pw= null;
    String nom=f.getName();
    int p= nom.lastIndexOf('.');
    if (p>=0) nom= nom.substring(0,p);
    try {
        FileOutputStream fos = new FileOutputStream(f);
        Charset charset = Charset.forName("UTF-8");
        OutputStreamWriter osw = new OutputStreamWriter(fos,charset);
        BufferedWriter bw = new BufferedWriter(osw);
        pw= new PrintWriter(bw);
        pw.println("<HTML>");
        pw.println("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
        pw.println("<HEAD>");
        pw.print("<TITLE>");
        pw.print(nom);
        pw.println("</TITLE>");
        pw.println("</HEAD>");
        pw.println("<BODY><center>");
        pw.println("<APPLET archive=\"edugraphe.jar\" code=\"applet_edugraphe\" width=700 height=500>");
        pw.println("<param name=\"fichier\" value=\"");
        pw.println(dessin.getDatas()+" : ");
        if (T.isVisible()) {
            pw.println("ajouter(barre) : ");
            pw.println(tconfiguration+" : ");
            }
        if (D.vis) pw.println("ajouter(dialogue) : ");
        int n= GR.size();
        for (int i=0;i<n;i++) ((objetG) GR.elementAt(i)).no=i;
        for (int i=0;i<n;i++) pw.println(((objetG) GR.elementAt(i)).getCommand()+" : ");
        pw.println("\" >");
        pw.println("Votre navigateur ne supporte pas Java.");
        pw.println("</APPLET>");
        pw.println("</center></BODY>");
        pw.println("</HTML>");
        pw.flush(); 
        } 
    catch (Exception e) {
System.err.println(e);
        } 
    finally {
        try { 
            pw.close(); 
            } 
        catch (Exception e) {
System.err.println(e);
            }
        } 
    }
/**
 * Tests existence by opening the file for reading, so an unreadable file also counts as missing.
 */
boolean exists(File f)  {
    try {
        new FileReader(f).close();
        return true;
        } 
    catch (IOException e) {
        return false;
        }
    }
/**
 * Points the chooser and the title at a file without reading it; the directory is made absolute
 * first.
 */
void setFile(File f) {
    File F= f.getParentFile();
    if (F!=null) {
        F= new File(F.getAbsolutePath());
        fc.setCurrentDirectory(F);
        }
    fc.setSelectedFile(f);
    dirName= fc.getCurrentDirectory().getName();
    String name= fileName= f.getName();
    int p=name.lastIndexOf('.');
    if (p>=0) name= name.substring(0,p);
    G.setTitle(name);
    }
/**
 * Replaces the panel's content with a tsm file. A missing file changes nothing; otherwise the
 * components, toolbar, dial flag and figure are reset before parsing.
 */
void readFile(File f) {
    if (!f.exists()) return;
    removeAll(); T.removeAll();
    D.vis= false;
    GR.clear();
    od= null; o= null;
    tconfiguration="barre(";
    BufferedReader tsm= null, utf8isr= null;
	try {
        FileInputStream tsm1 = new FileInputStream(f);
        Charset charset = Charset.forName("UTF-8");
        InputStreamReader isr = new InputStreamReader(tsm1,charset);
        utf8isr = new BufferedReader(isr);
        tsm= new BufferedReader(new FileReader(f));
        String cmd;
		// Lines are read as UTF-8. Empty lines and ':' lines are skipped. An exception stops
		// reading, but objects already built stay.
		while ( (cmd=utf8isr.readLine())!=null) {
            if (cmd.length()>0 && cmd.charAt(0)!=':') parseLine(cmd);
            }
        } 
    catch (Exception e)	{
System.err.println(e);
        }
    finally {
        try { 
            tsm.close();
            utf8isr.close();
            } 
        catch (Exception e) {
System.err.println(e);
            }
        } 
    // Closes the "barre(" text opened before the loop.
    tconfiguration+=")";
    setPreferredSize(new Dimension(dessin.W,dessin.H));
    if (outOfApplet) G.pack();
    select();
    repaint();
    }
/**
 * Splits "name(params)" at the first '(' and the last ')'; a line without both, or with ')' first,
 * is ignored.
 */
void parseLine(String cmd) {
    int p1= cmd.indexOf('(');
    int p2= cmd.lastIndexOf(')');
    if (p1<0 || p2<=p1) return;
    String nom= cmd.substring(0,p1).trim();
    String params= cmd.substring(p1+1,p2);
    Vector V= new Vector();
    // Parameters are split on commas and trimmed; a name, between [ and ], is joined again when it
    // holds commas. StringTokenizer drops empty fields: "droite(A,,B)" gives {"A","B"}.
    StringTokenizer tk= new StringTokenizer(params,",");
    while (tk.hasMoreTokens()) {
        String s= tk.nextToken();
        while (s.trim().startsWith("[") && !s.trim().endsWith("]") && tk.hasMoreTokens()) s+= ","+tk.nextToken();
        V.add(s.trim());
        }
    int n=V.size();
    String[] ss= new String[n];
    V.toArray(ss);
    // "barre" lines rebuild the toolbar; every other keyword builds or configures something.
    if (nom.equals("barre")) configureT(ss);
    else parseCommand(nom,ss);
    }
/**
 * Dispatches on the keyword to the matching static builder with the split parameters; an unknown
 * keyword is ignored.
 */
void parseCommand(String nom, String[] ss) {
    if (nom.equals("ajouter")) {
        for (String s:ss) {
            if (s==null) continue;
            if (s.equals("barre")) {
                // "ajouter(barre)" docks the toolbar at the top of the frame or applet, and
                // "ajouter(dialogue)" adds the dial at the panel's south edge.
                if (outOfApplet) G.getContentPane().add(T,BorderLayout.NORTH);
                else AG.getContentPane().add(T,BorderLayout.NORTH);
                }
            else if (s.equals("dialogue")) {
                D.vis= true;
                add(D,"South");
                }
            }
        }
    else if (nom.equals("fenetre")) dessin.setDatas(ss);
    else if (nom.equals("courbe")) line.buildCurve(ss);
    else if (nom.equals("pointsurcourbe")) point.buildPointOnCurve(ss);
    else if (nom.equals("suiterec")) point.buildRecSequence(ss);
    else if (nom.equals("suitegen")) point.buildGenSequence(ss);
    else if (nom.equals("euler")) line.buildEuler(ss);
    else if (nom.equals("domaine")) area.buildDomain(ss);
    else if (nom.equals("droite")) line.buildLine(ss);
    else if (nom.equals("pointlibre")) point.buildPoint(ss);
    else if (nom.equals("tangente")) line.buildSlope(ss);
    else if (nom.equals("pointinter")) point.buildPointInter(ss);
    else if (nom.equals("equation")) line.buildEquation(ss);
    else if (nom.equals("marque")) point.buildMark(ss);
    else if (nom.equals("boxicon")) area.buildIcon(ss);
    else if (nom.equals("text")) area.buildText(ss);
    }
}
