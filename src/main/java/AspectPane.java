/*
 * Edits the colours and the name of one graphic object from the drawing zone Z. A click in the
 * TableColor grid picks a colour, and sendColor writes it to the object's col or colf, depending
 * on which radio button is selected; LineDescriptor generates the hue cycle that fills the grid.
 * setObject must bind an object before edits take effect, because every handler returns early
 * while o is null. The name field, the validate button and the two format radio buttons all lead
 * to fieldListener, which writes name and prettyprint back and repaints the zone.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AspectPane extends JFrame {
    zone Z;
    objetG o;

    String[] str;
    
    /**
     * With p=12, q=5 and 10-pixel cells, the grid has 12+1+6 = 19 rows and 5*6+1 = 31 columns, so
     * its preferred size is 310 by 190 pixels.
     */
    TableColor table = new TableColor((short) 12, (short) 5, (short) 10, (short) 10);
    JPanel panelColor = new JPanel(), panelObjet = new JPanel(), 
	panelIcon = new JPanel(), panelButton = new JPanel();
    JPanel panelName = new JPanel(); // objects with name
    JLabel lo = new JLabel("couleur"), lco=new JLabel("   "), ln = new JLabel();
    JButton bo = new JButton("  "), obo = new JButton(), valid = new JButton(), close = new JButton();
    JTextField tfn = new JTextField(5);
    JRadioButton tob = new JRadioButton(), fob = new JRadioButton() ;
    JRadioButton textButton = new JRadioButton(), formButton = new JRadioButton();
    /**
     * The four radio buttons that the constructor wires to radioListener.
     */
    JRadioButton [] rb = {tob, fob, textButton, formButton};
    ButtonGroup ogroup = new ButtonGroup(), ngroup = new ButtonGroup(); 
    /**
     * The components restyled by changeFont.
     */
    Component [] co = {lo,ln,tob,fob, textButton, formButton, tfn, valid, close};


    class TableColor extends JPanel {
	int l, c, w, h; // dimensions de la table : lignes + colonnes ; 
	/**
	 * Meaningful only once selected is true, that is, after the first click.
	 */
	int i0, j0; // indice couleur sélectionnée
	boolean selected = false;
	
	public TableColor(short p, short q, short height, short width) {
	    super();
	    // Column 0 holds greys, and the other columns each hold one step of a 6*q-step hue cycle.
	    // Row p is the full-range cycle, the p rows above it are lighter tints, and the p/2 rows
	    // below it are darker shades.
	    l = p + 1 + p/2; c = q*6 + 1; h = height; w = width;
	    tab = new Color[l][c];
	    setPreferredSize(new Dimension(c*width, l*height));
	    addMouseListener(colorListener);
	    // maintenant, on remplit le tableau
	    LineDescriptor linedesc = new LineDescriptor(q);
	    for (float i=0 ; i<l ; i ++) {
		// Greys run from white in row 0 (val 1) to black in the last row (val 0).
		float val = 1.f-i/(l-1.f);
		tab[(int) i][0] = new Color(val, val, val);
	    }
	    for (int j=1 ; j< c ; j++) tab[p][j] = linedesc.nextColor();	
	    for (float i=0; i < p ; i ++) {
		// Raises the lower bound of each channel: row 0 gets u = 12/13 (pale tints), and row 11
		// gets u = 1/13.
		linedesc.reset(1.f-(i+1.f)/(p+1.f), 1.f);
		for (int j=1 ; j< c ; j++) tab[(int) i][j] = linedesc.nextColor();
	    }
	    for (float i=0; i < p/2 ; i ++) {
		// Lowers the upper bound of each channel: row 13 gets v = 12/13, and row 18 gets v = 7/13.
		linedesc.reset(0.f, 1.f-(i+1.f)/(p+1.f));
		for (int j=1 ; j< c ; j++) tab[p+1+(int) i][j] = linedesc.nextColor();
	    }
	}

	@Override
	public void paintComponent(Graphics g) {
	    g.setColor(Color.lightGray);
	    g.fillRect(0, 0, getWidth(), getHeight());
	    for (int i=0 ; i<l ; i++)
		for (int j=0 ; j < c ; j++) {
		    g.setColor(tab[i][j]);
		    // Each cell is drawn one pixel smaller than its slot, so the light-grey background
		    // shows as grid lines.
		    g.fillRect(j*w, i*h, w-1, h-1);
		}
	    if (!selected) return;
	    Color c = tab[i0][j0];
	    // 382 is half of 3*255, so bright cells get a black ring and dark cells get a white one.
	    if (c.getRed()+c.getGreen()+c.getBlue() > 382) 
		g.setColor(Color.black);
	    else
		g.setColor(Color.white);
	    g.drawOval(j0*w, i0*h, w-1, h-1);
	}

	Color [][] tab; // color matrix
	MouseListener colorListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
		    int y = e.getY(), x = e.getX();
		    // Integer division maps pixels to cells; for example, a click at x=57, y=23 with
		    // 10-pixel cells selects row 2, column 5.
		    i0 = y/h; j0 = x/w;
		    selected = true;
		    Color c = tab[i0][j0];
		    sendColor(c);
		    repaint();
		}
	    };
    }

    void sendColor(Color c) {
	if (o == null) return;
	lco.setBackground(c);
	if (tob.isSelected()) o.col = c;
	// Only the fill colour gets an alpha: 128 (half transparent) for domaine objects and 255 for
	// all others.
	if (fob.isSelected())
	    o.colf = new Color(c.getRed(), c.getGreen(), c.getBlue(),
			       (o instanceof domaine) ? 128 : 255);
	Z.repaint();
    }

    void setObject(objetG o) {
	// o must not be null here. tob is selected even when colf is null, so while fob is hidden,
	// picks go to col.
	this.o = o; lco.setBackground(this.o.col);
	obo.setBackground(this.o.col);
	tob.setSelected(true);
	tob.setVisible(this.o.colf != null);
	fob.setVisible(this.o.colf != null);
	
	boolean namepb = 
	    !((o instanceof boxicon) || (o instanceof text));
	panelName.setVisible(namepb);
	
	if (!namepb) return;

	// The text must be set before the buttons, since their item events run fieldListener and apply
	// tfn to the object. A button group deselects only by selecting the other button.
	tfn.setText(o.name);
	(o.prettyprint ? formButton : textButton).setSelected(true);
    }

    // walks the color cycle: one component changes at a time, in p steps
    class LineDescriptor {
	/**
	 * f from the field initialiser is computed while p is still 0; this reset overwrites it.
	 */
	LineDescriptor(short l) { p=l; reset(); };
	void reset(short l) {
	    p=l;
	    reset();
	}
	void reset() {
	    // With the starting state (0, p, 1), the first next() call takes b to 0, giving (0, p, 0).
	    // From there, each of six segments moves one channel by p steps, so 6*p colours complete
	    // one cycle.
	    u=0.f; v = 1.f; f= (v-u)/p;
	    r = 0; g = p; b = 1;
	    c = 1; w = 2;
	    dir = false;
	}
	void reset(float a, float b) {
	    u=a; v= b ; f= (v-u)/p;
	    r = 0; g = p; this.b = 1;
	    c = 1; w = 2;
	    dir = false;
	}
	/**
	 * Maps a step count 0..p linearly onto the range u..v.
	 */
	float floatV(int c) { return u+f*c; }
	void next() {
	    if (dir) c++; else c--;
	    if (w == 0) r = c;
	    else if (w == 1) g = c;
	    else b = c;
	    // At either end of its range, the cycle moves on to the next channel (blue wraps to red)
	    // and reverses direction.
	    if (dir && c == p || !dir && c ==0) {
		w++;
		if (w == 3) w = 0;
		dir = !dir;
	    }
	}
	Color nextColor() {
	    next();
	    return new Color(floatV(r), floatV(g), floatV(b));
	}
	short p, r, g, b, w, c;
	float u = 0.f, v = 1.f, f = (v-u)/p; // valeurs, incrément
	boolean dir;
    }

    ActionListener choiceColorListener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		JButton bo = (JButton)e.getSource();
		// Re-sends the colour currently shown on the obo swatch.
		sendColor(bo.getBackground());
	    }
	};

    ActionListener fieldListener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Labels and texts have no name fields: their name is left as it is.
		if (o == null || !panelName.isVisible()) return;
		// A mark's label turns to a fixed name only when the name is changed.
		if (o instanceof marque && !tfn.getText().equals(o.name))
		    ((marque) o).setName(tfn.getText(), false);
		else
		    o.name = tfn.getText();
		// This runs after the name is updated, so setIcon or maj see both the new name and the new
		// format.
		o.prettyprint = formButton.isSelected();
		if (o.hasicon)
		    o.BI.maj();
		else
		    o.setIcon();
		if ((o instanceof suiterec) || (o instanceof suitegen))
		    o.recalc();
		Z.D.refresh();
		Z.repaint();
	    }
	};

    ItemListener radioListener = new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if (o == null) return;
		// Swing sends item events on deselection as well as on selection, so a switch within a
		// group runs this handler for both buttons.
		JRadioButton bl = (JRadioButton) e.getSource();
		if (bl == tob) {
		    lco.setBackground(o.col);
		    obo.setBackground(o.col);
		}
		else if (bl == fob) {
		    lco.setBackground(o.colf);
		    obo.setBackground(o.colf);
		}
		else fieldListener.actionPerformed(new ActionEvent(this, 0, ""));
	    }
	};

    WindowAdapter windowListener = new WindowAdapter() {
	    @Override
	    public void windowOpened(WindowEvent e) {
		Point loc = Z.getLocation();
		// windowOpened fires only the first time the frame is shown, so the pane is placed beside
		// the zone once and keeps any later position.
		setLocation(loc.x + Z.getWidth(), loc.y);
	    }
	};

    void changeFont(Font f) {
	for (int i=0 ; i < co.length ; i++) co[i].setFont(f);
    }

    public AspectPane(zone InZone) {
	super();
	str = dessin.extract("aspectpanel");
	setTitle(str[8]);
	lo.setText(str[0]);
	ln.setText(str[1]);
	valid.setText(str[2]);
	close.setText(str[3]);
	tob.setText(str[4]);
	fob.setText(str[5]);
	textButton.setText(str[6]);
	formButton.setText(str[7]);
	Z = InZone;
	Container contentPane = getContentPane();
	contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
	contentPane.add(panelColor);
	panelColor.setBorder(BorderFactory.createRaisedBevelBorder());
	panelColor.add(this.table);
	contentPane.add(panelObjet);
	panelObjet.add(lco); lco.setOpaque(true);
	panelObjet.add(lo);
	panelObjet.add(obo);
	obo.setBorder(BorderFactory.createRaisedBevelBorder());
	obo.setPreferredSize(new Dimension(10, 10));
	obo.addActionListener(choiceColorListener);
	panelObjet.add(Box.createHorizontalStrut(20));
	ogroup.add(tob);
	ogroup.add(fob);
	panelObjet.add(tob); panelObjet.add(fob);	
	// The colour-target buttons stay hidden until setObject finds an object that has a fill
	// colour.
	tob.setVisible(false); fob.setVisible(false); 
	contentPane.add(panelName);
	panelName.add(ln);
	panelName.add(tfn);
	tfn.addActionListener(fieldListener);
	panelName.add(formButton);
	ngroup.add(formButton);
	// Formatted display is the default until setObject selects a button.
	formButton.setSelected(true);
	panelName.add(textButton);
	ngroup.add(textButton);
	contentPane.add(panelButton);
	panelButton.setLayout(new BoxLayout(panelButton, BoxLayout.X_AXIS));
	panelButton.add(valid);
	valid.addActionListener(fieldListener);
	panelButton.add(Box.createHorizontalGlue());
	panelButton.add(close);
	close.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Resets the field to the object's stored name, discarding any unvalidated typing.
		    tfn.setText((o == null) ? "" : o.name);
		    setVisible(false);
		}
	    });
	for (int i=0 ; i < rb.length ; i++)
	    rb[i].addItemListener(radioListener);

	addWindowListener(windowListener);

	setResizable(false);
	pack();
    }
}
