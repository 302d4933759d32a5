/*
 * A panel lets the user make a new drawing object or change the current one. setCreate or
 * setObject sets a status, and montre lays out the rows that ROWS gives for it: each row is a
 * label plus components picked from C by digit. In creation, valider turns typed fields into an
 * object, and the two ask methods turn clicks into one, gathering clicked objects in PARAMS until
 * enough are held. fini then adds the object to zone.GR and makes it o. In editing, valider makes
 * o read the fields back and refresh writes them again.
 */
import java.awt.*;
import java.awt.event.MouseAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Vector;
import javax.swing.*;

/**
 * Dialogue de création et de modification des objets, sous le dessin.
 */
public class dial extends JPanel {
	/**
	 * TF holds five wide text fields and NF two narrow ones; both are reached through C by index
	 * as well.
	 */
	JTextField[] TF= new JTextField[5], NF= new JTextField[2];
	JCheckBox ckBox= new JCheckBox(dessin.RB.getString("ckbox"));
	JComboBox methodList= new JComboBox(dessin.extract("method")), decorList= new JComboBox(dessin.extract("decor"));
	String[] dialcreate= dessin.extract("dialcreate");
	/**
	 * Objects clicked so far while creating; setCreate and fini empty it, and status 3 replaces
	 * its content on each click.
	 */
	Vector PARAMS= new Vector();
	/**
	 * Index into ROWS, dialcreate and the dialrows resource keys, and the case chosen in valider
	 * and both ask methods.
	 */
	int status;
	objetG o;
	boolean vis;

	zone Z;
	JLabel titre= new JLabel();
	JPanel lignes= new JPanel(new GridLayout(0,2));
	etiquette[] lab= new etiquette[6];
	JComponent[] C; // 0-4 TF, 5-6 NF, 7 ckBox, 8 methodList, 9 decorList
	// rows of each status ('|' between rows, digits: indices in C); labels: keys dialrows1..13
	static final String[] ROWS= {"", "0|1|2|3", "0|", "0|57", "0|5|1|67", "0|1|2|3|4|5", "0|1|587",
		"0", "0", "0|", "", "0|1|2|57", "0", "09"};

	public dial(zone z) {
		Z= z;
		setLayout(new BorderLayout());
		for (int i=0;i<5;i++) TF[i]= new JTextField(10);
		for (int i=0;i<2;i++) NF[i]= new JTextField(4);
		// The order of C must match the digits in ROWS; the first seven entries are text fields,
		// which the casts in the loops rely on.
		C= new JComponent[] {TF[0],TF[1],TF[2],TF[3],TF[4],NF[0],NF[1],ckBox,methodList,decorList};
		for (int i=0;i<7;i++) ((JTextField) C[i]).addActionListener(e -> valider());
		for (int i=0;i<6;i++) lab[i]= new etiquette();
		ckBox.addActionListener(e -> {if (o!=null) {o.affiche= ckBox.isSelected(); Z.repaint();}});
		methodList.addActionListener(e -> listes());
		decorList.addActionListener(e -> listes());
		String[] b= dessin.extract("dialbuttons");
		JButton v= new JButton(b[0]), a= new JButton(b[1]);
		v.addActionListener(e -> valider());
		// Annuler : en création on repart de zéro, en modification on remontre l'objet
		a.addActionListener(e -> {if (zone.create) setCreate(status); else refresh();});
		JPanel n= new JPanel(new BorderLayout()), bt= new JPanel();
		bt.add(v); bt.add(a);
		n.add(titre,"Center"); n.add(bt,"East");
		add(n,"North"); add(lignes,"Center");
		// the dialog keeps its own clicks, which would otherwise reach the drawing behind it
		MouseAdapter m= new MouseAdapter() {};
		addMouseListener(m); addMouseMotionListener(m);
	}

	void setCreate(int n) {
		o= null; PARAMS.clear();
		montre(n,dialcreate[n]);
	}

	void setObject(objetG ob) {
		o= ob;
		montre(o.getStatus(),dialcreate[0]);
		Z.A.setObject(o); // the Aspect window works on the same object
		refresh();
	}

	// rows of status n, empty fields, default labels
	void montre(int n, String t) {
		status= n;
		titre.setText(t);
		lignes.removeAll();
		// The -1 limit keeps a trailing empty row: "0|" gives two rows, the second holding only
		// its label. Status 5 gives six rows, the number of labels in lab.
		String[] r= ROWS[n].split("\\|",-1);
		for (int i=0;i<r.length;i++) {
			JPanel p= new JPanel(new FlowLayout(FlowLayout.LEFT,3,1));
			p.add(lab[i]);
			// Subtracting '0' turns a digit into an index in C, so '7' places the check box.
			for (char c : r[i].toCharArray()) p.add(C[c-'0']);
			lignes.add(p);
		}
		for (int i=0;i<7;i++) ((JTextField) C[i]).setText("");
		if (n==1) TF[1].setText("x");
		defauts();
		setVisible(true);
		revalidate(); repaint();
	}

	void defauts() {
		// The resource text has one part per row, separated by '|'; each part replaces that row's
		// label.
		String[] l= dessin.RB.getString("dialrows"+status).split("\\|",-1);
		for (int i=0;i<l.length;i++) setIcon(i,l[i]);
	}

	void refresh() {
		if (o==null) return;
		defauts();
		ckBox.setSelected(o.affiche);
		// writeDatas runs after defauts so an object can put its own labels over the defaults, as
		// equation does for row 0.
		o.writeDatas();
	}

	// the lists have no readDatas: the dialog sets them on the object
	void listes() {
		if (o instanceof domaine) ((domaine) o).compute= methodList.getSelectedIndex();
		if (o instanceof text) o.type= decorList.getSelectedIndex();
		Z.repaint();
	}

	void valider() {
		// In editing, the fields always go to the current object.
		if (!zone.create) {
			o.readDatas(); listes(); refresh();
			return;
		}
		objetG ob= null;
		switch (status) {
			case 1: ob= line.createCurve(textes(TF[0],TF[1],TF[2],TF[3])); break;
			case 3:
				double u= dessin.getValue(TF[0].getText());
				// A typed abscissa is only used once a curve has been clicked and the value reads;
				// the start point is (u;0).
				if (PARAMS.size()==1 && dessin.def(u)) ob= suite(new Point2D.Float((float) u,0f));
				break;
			case 4: ob= point.createGenSequence(textes(TF[0],NF[0],TF[1],NF[1])); break;
			case 5: ob= line.createEuler(textes(TF[0],TF[1],TF[2],TF[3],TF[4],NF[0])); break;
			case 7: ob= point.createPoint(textes(TF[0])); break;
			case 8: ob= line.createLine(textes(TF[0])); break;
			case 12:
				// "x" : marque sur l'axe des abscisses, "(0;y)" : sur l'axe des ordonnées
				Point2D.Float p= new Point2D.Float(Float.NaN,Float.NaN);
				// p starts as NaN, so def shows which coordinate the text gave; the ordinate is
				// tested first.
				dessin.putValues(p,TF[0].getText());
				if (dessin.def(p.y)) ob= new marque(true,p.y);
				else if (dessin.def(p.x)) ob= new marque(false,p.x);
				break;
			case 13: ob= area.createText(textes(TF[0]),decorList.getSelectedIndex()); break;
			default: // made by a click: the fields shown are those of the object just made
				if (o!=null) {o.readDatas(); listes(); refresh();}
				return;
		}
		fini(ob);
	}

	// click on empty space
	void ask(int x, int y) {
		if (!zone.create) return;
		objetG ob= null;
		switch (status) {
			case 3: if (PARAMS.size()==1) ob= suite(dessin.mousePoint()); break;
			case 7: ob= point.createPoint(); break;
			case 8:
				if (PARAMS.size()!=1) break;
				Vector V= new Vector(PARAMS);
				V.add(dessin.gridPoint());
				ob= line.createLine(V);
				break;
			case 12:
				// The mark goes on the axis the click is nearer to: 3 px from the y axis and 40 px
				// from the x axis makes v true, and the mark takes the ordinate of y.
				boolean v= Math.abs(x-dessin.absE(0))<Math.abs(y-dessin.ordE(0));
				ob= new marque(v,(float) (v ? dessin.ord(y) : dessin.abs(x)));
				break;
		}
		fini(ob);
	}

	// click on an object
	void ask(objetG ob) {
		// An object refused for this status and count of PARAMS gives an empty text and is
		// ignored.
		if (ob.getAcceptTTT(status,PARAMS.size()).length()==0) return;
		objetG n= null;
		switch (status) {
			case 2: n= point.createPointOnCurve(ob); break;
			case 3: PARAMS.clear(); PARAMS.add(ob); break;
			case 6: n= new domaine((courbe) ob); n.readDatas(); break; // typed bounds, if any
			case 8: case 10:
				// A second click on the same object is ignored; if no object can be made, the
				// second one is dropped so another can be tried.
				if (PARAMS.contains(ob)) break;
				PARAMS.add(ob);
				if (PARAMS.size()<2) break;
				n= status==8 ? line.createLine(PARAMS) : point.createPointInter(PARAMS);
				if (n==null) PARAMS.remove(ob);
				break;
			case 9: n= line.createSlope(ob); break;
			case 11: n= line.createEquation(ob); break;
		}
		fini(n);
	}

	suiterec suite(Point2D.Float p) {
		double n= dessin.getValue(NF[0].getText());
		// The count in NF[0] is used only when it is a defined whole number ≥ 0; "2.5" or an empty
		// field gives 5.
		return new suiterec((courbe) PARAMS.get(0),p,dessin.def(n) && n>=0 && n==Math.floor(n) ? (int) n : 5);
	}

	void fini(objetG ob) {
		if (ob==null) return;
		zone.GR.add(ob);
		// The object's BI is added to the graphics only once.
		if (ob.hasicon && !zone.GR.contains(ob.BI)) zone.GR.add(ob.BI);
		PARAMS.clear();
		o= ob;
		Z.A.setObject(o);
		// listes runs before refresh so the object takes the list choices before its fields are
		// written back.
		listes();
		refresh();
	}

	static String[] textes(JTextField... f) {
		String[] s= new String[f.length];
		for (int i=0;i<f.length;i++) s[i]= f[i].getText();
		return s;
	}

	void setIcon(int r) {lab[r].v.clear(); lab[r].maj();}
	void setIcon(int r, Object x) {lab[r].v.clear(); addIcon(r,x);}
	void addIcon(int r, Object x) {lab[r].v.add(x); lab[r].maj();}

	void changeFont(Font f) {
		for (JComponent c : C) c.setFont(f);
		titre.setFont(f);
		for (etiquette e : lab) e.maj();
	}

	static void ajoute(box b, Object x) {
		// Nested arrays are flattened, forms drawn as formulas, other values as text, and nulls
		// skipped.
		if (x instanceof Object[]) for (Object y : (Object[]) x) ajoute(b,y);
		else if (x instanceof form) b.append(((form) x).toBox());
		else if (x!=null) b.append(new box(x.toString(),false));
	}

	// the label of a row, drawn as a box
	class etiquette extends JComponent {
		Vector v= new Vector();
		box b= new box();
		void maj() {
			// The box is rebuilt from v on each call, so v must be followed by maj, as setIcon and
			// addIcon do.
			b= new box();
			for (Object x : v) ajoute(b,x);
			revalidate(); repaint();
		}
		public Dimension getPreferredSize() {
			// Width and ascent plus descent, with a 1 px margin on each side; paintComponent
			// shifts by 1 and by the ascent to match.
			return new Dimension((int) Math.ceil(b.w)+2,(int) Math.ceil(b.a+b.d)+2);
		}
		protected void paintComponent(Graphics g) {
			Graphics2D g2= (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(getForeground());
			g2.fill(AffineTransform.getTranslateInstance(1,b.a+1).createTransformedShape(b.G));
		}
	}
}
