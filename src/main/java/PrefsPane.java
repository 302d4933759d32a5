/*
 * Builds a settings window for a drawing zone and keeps its text fields in step with the values
 * held in dessin. refresh formats the stored values into ten text fields, and the listeners send
 * the field texts back through dessin's parse methods before recomputing the origin. Radio buttons
 * choose whether a click in the colour table sets the axis colour, the grid colour or neither. The
 * combo boxes rebuild the drawing font and push it to the zone and its objects. The frame
 * registers itself as dessin.P and places itself beside the zone when it opens.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Panel;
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrefsPane extends JFrame {
  zone Z;
  /**
   * With these arguments the table has 12+1+6 = 19 rows and 6*5+1 = 31 columns of 10x10 pixel
   * cells.
   */
  protected TableColor table = new TableColor((short)12, (short)5, (short)10, (short)10);
  protected String fontName;
  protected int fontSize=12;
  protected Font titleFont,bodyFont;
  JLabel labelXG,labelXD,labelYB,labelYH;
  JLabel labelUX,labelUY,labelQX,labelQY;
  JLabel labelGrid,labelRound;
  /**
   * The extracted array must hold at least ten entries, used in the same order as the labels
   * below.
   */
  String[] labelTexts = dessin.extract("prefslab");
  JLabel[] labels = {
    labelXG=new JLabel(labelTexts[0]),
    labelXD=new JLabel(labelTexts[1]),
    labelYB=new JLabel(labelTexts[2]),
    labelYH=new JLabel(labelTexts[3]),
    labelUX=new JLabel(labelTexts[4]),
    labelUY=new JLabel(labelTexts[5]),
    labelQX=new JLabel(labelTexts[6]),
    labelQY=new JLabel(labelTexts[7]),
    labelGrid=new JLabel(labelTexts[8]),
    labelRound=new JLabel(labelTexts[9])
  };
  final JTextField fieldXG,fieldXD,fieldYB,fieldYH;
  final JTextField fieldUX,fieldUY,fieldQX,fieldQY;
  final JTextField fieldGrid,fieldRound;
  /**
   * The order of fields is relied on by index. Entries 0-3 are the coordinates, 4-5 the units, 6-7
   * the QX/QY row, and 8-9 the grid and rounding row, in the same order that windowDatas produces.
   */
  JTextField[] fields = {
    fieldXG=new JTextField(4),fieldXD=new JTextField(4),
    fieldYB=new JTextField(4),fieldYH=new JTextField(4),
    fieldUX=new JTextField(4),fieldUY=new JTextField(4),
    fieldQX=new JTextField(4),fieldQY=new JTextField(4),
    fieldGrid=new JTextField(4),fieldRound=new JTextField(4)
  };

  JCheckBox checkRep,checkQuad;
  JCheckBox[] checkBoxes;
  JRadioButton radioRep,radioQuad,radioCac;
  JRadioButton[] radioButtons;
  ButtonGroup group = new ButtonGroup();
  String[] fontNames=GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(dessin.LOCALE);
  /**
   * The blank first entry cannot be parsed as a number, so choosing it leaves fontSize unchanged.
   */
  String[] fontSizes = {"","8","9","10","11","12","14","16","18","24","32","48"};
  String[] texts = dessin.extract("prefspane");
  JComboBox comboFont = new JComboBox<>(fontNames);
  JComboBox comboSize = new JComboBox<>(fontSizes);
  JComboBox[] comboBoxes = {comboFont,comboSize};

  /**
   * Linear search that returns -1 when srch is absent. srch must be non-null, because equals is
   * called on it.
   */
  int getIndex(String srch,String[] ref) {
    for (int i=0;i<ref.length;i++) {
      if (srch.equals(ref[i])) return i;
    }
    return -1;
  }

  MouseListener buttonListener = new MouseAdapter() {
    public void mouseClicked(MouseEvent e) {
      boolean echec = false;
      // The texts are taken first: a parse that succeeds refreshes every field.
      String[] d = gatherDatas();
      // echec is true when the chosen parse fails. With Shift only the unit fields are read,
      // otherwise only the four coordinate fields.
      if (e.isShiftDown()) echec = !dessin.parseUnits(new String[]{d[4],d[5]});
      else echec = !dessin.parseCoords(new String[]{d[0],d[1],d[2],d[3]});
      // The grid and rounding fields are always read too (| does not short-circuit).
      if (!echec | dessin.parseGrid(new String[]{d[6],d[7]})
          | dessin.parseRound(new String[]{d[8],d[9]})) {
        // This runs when at least one of the three parses succeeds. refresh then rewrites all ten
        // fields from the values dessin now holds, and the drawing is refreshed.
        dessin.setOrigin();
        refresh();
        Z.D.refresh();
      }
    }
  };

  ActionListener coordListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // Enter in any one of the four coordinate fields reparses all four together. On success only
      // the origin is recomputed, and the fields are not rewritten.
      if (dessin.parseCoords(new String[]{fields[0].getText(),fields[1].getText(),fields[2].getText(),fields[3].getText()}))
        dessin.setOrigin();
    }
  };

  ActionListener unitListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // Enter in either unit field reparses both. On success only the origin is recomputed.
      if (dessin.parseUnits(new String[]{fields[4].getText(),fields[5].getText()}))
        dessin.setOrigin();
    }
  };

  ActionListener gridListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // The QX/QY fields (indices 6 and 7) are the ones passed to parseGrid.
      if (dessin.parseGrid(new String[]{fields[6].getText(),fields[7].getText()}))
        dessin.setOrigin();
    }
  };

  ActionListener roundListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // The grid and rounding fields (indices 8 and 9) go to parseRound. Success rewrites every
      // field and refreshes Z.D, but the origin is not recomputed.
      if (dessin.parseRound(new String[]{fields[8].getText(),fields[9].getText()})) {
        refresh();
        Z.D.refresh();
      }
    }
  };

  ItemListener radioListener = new ItemListener() {
    public void itemStateChanged(ItemEvent e) {
      // The table is shown only while the axis or grid option is chosen. pack resizes the frame
      // because the table adds or removes height, and the isVisible checks avoid repacking when
      // nothing changes.
      if ((radioRep.isSelected() || radioQuad.isSelected()) && !table.isVisible()) {
        table.setVisible(true);
        pack();
      } else if (radioCac.isSelected() && table.isVisible()) {
        table.setVisible(false);
        pack();
      }
    }
  };

  ItemListener comboListener = new ItemListener() {
    public void itemStateChanged(ItemEvent e) {
      JComboBox k = (JComboBox)e.getSource();
      if (k == comboFont) fontName = (String)k.getSelectedItem();
      else if (k == comboSize) {
        try {
          // Text that is not a whole number, such as the blank entry or a typed word, is ignored,
          // so the previous size is kept while the font is still rebuilt below.
          fontSize = Integer.parseInt((String)k.getSelectedItem());
        } catch (NumberFormatException ex) {}
      }
      dessin.setFont(new Font(fontName,Font.PLAIN,fontSize));
      // Without a zone, only the drawing font is set.
      if (Z==null) return;
      Z.A.changeFont(dessin.FONT_PLAIN);
      Z.D.changeFont(dessin.FONT_PLAIN);
      // Each graphic object in the shared zone.GR list updates its own font.
      for (int i=0;i<zone.GR.size();i++) {
        ((objetG)(zone.GR.elementAt(i))).changeFont();
      }
      Z.repaint();
    }
  };

  WindowAdapter windowListener = new WindowAdapter() {
    public void windowOpened(WindowEvent e) {
      // The frame opens against the right edge of the zone. When Z.A is visible, it is moved down
      // by A's height plus this frame's top inset.
      Point p = Z.getLocation();
      setLocation(p.x+Z.getWidth(),
      p.y+(Z.A.isVisible()?Z.A.getHeight()+getInsets().top:0));
    }
  };

  public PrefsPane(zone k) {
    super();
    // Z must be assigned first, because the check boxes are built from the zone's actions.
    Z = k;
    addWindowListener(windowListener);

    radioRep = new JRadioButton(texts[0]);
    radioQuad = new JRadioButton(texts[1]);
    radioCac = new JRadioButton(texts[2]);
    radioButtons = new JRadioButton[]{radioRep,radioQuad,radioCac};
    checkRep = new JCheckBox(Z.repAction); checkQuad = new JCheckBox(Z.quadAction);
    checkBoxes = new JCheckBox[]{checkRep,checkQuad};

    // fontName starts as the body font's name. If that family is not among the installed fonts,
    // getIndex later returns -1.
    bodyFont=new Font("Lucida Sans",Font.PLAIN,12);
    titleFont=new Font("Lucida Sans",Font.BOLD,14);
    fontName=bodyFont.getName();

    for (int i=0;i<labels.length;i++) labels[i].setFont(bodyFont);
    for (int i=0;i<fields.length;i++) {
      fields[i].setFont(bodyFont);
      // Index ranges attach each field to the listener for its group, which matches the order of
      // the fields array.
      if (i<4) fields[i].addActionListener(coordListener);
      else if (i<6) fields[i].addActionListener(unitListener);
      else if (i<8) fields[i].addActionListener(gridListener);
      else fields[i].addActionListener(roundListener);
      fields[i].setHorizontalAlignment(JTextField.LEFT);
    }
    for (int i=0;i<comboBoxes.length;i++) {
      comboBoxes[i].setFont(bodyFont);
      comboBoxes[i].addItemListener(comboListener);
    }
    for (int i=0;i<checkBoxes.length;i++) checkBoxes[i].setFont(bodyFont);
    for (int i=0;i<radioButtons.length;i++) {
      radioButtons[i].setFont(bodyFont);
      radioButtons[i].addItemListener(radioListener);
      group.add(radioButtons[i]);
    }

    Container all = getContentPane();
    all.setLayout(new BoxLayout(all,BoxLayout.Y_AXIS));
    Panel container;
    // The same left-aligned layout is shared by every heading row. The rows of fields use a
    // Panel's default centred layout.
    FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
    setTitle(texts[3]);
    all.add(container = new Panel(fl));
    {
      JLabel w; container.add(w = new JLabel(texts[4]));
      w.setFont(bodyFont);
    }
    all.add(container = new Panel());
    {
      container.add(labelXG); container.add(fieldXG);
      container.add(Box.createHorizontalStrut(15));
      container.add(labelXD); container.add(fieldXD);
    }
    all.add(container = new Panel());
    {
      container.add(labelYB); container.add(fieldYB);
      container.add(Box.createHorizontalStrut(15));
      container.add(labelYH); container.add(fieldYH);
    }
    all.add(container = new Panel(fl));
    {
      JLabel w; container.add(w = new JLabel(texts[5]));
      w.setFont(bodyFont);
    }
    all.add(container = new Panel());
    {
      container.add(Box.createHorizontalStrut(20));
      // The check boxes start from the zone's current visibility flags.
      container.add(checkRep); checkRep.setSelected(Z.repereVisible);
      container.add(Box.createHorizontalStrut(10));
      container.add(checkQuad); checkQuad.setSelected(Z.quadrillageVisible);
    }
    all.add(container = new Panel(fl));
    {
      JLabel w; container.add(w = new JLabel(texts[6]));
      w.setFont(bodyFont);
    }
    all.add(container = new Panel());
    {
      container.add(labelUX); container.add(fieldUX);
      container.add(Box.createHorizontalStrut(15));
      container.add(labelUY); container.add(fieldUY);
    }
    all.add(container = new Panel(fl));
    {
      JLabel w; container.add(w = new JLabel(texts[7]));
      w.setFont(bodyFont);
    }
    all.add(container = new Panel());
    {
      container.add(labelQX); container.add(fieldQX);
      container.add(Box.createHorizontalStrut(15));
      container.add(labelQY); container.add(fieldQY);
    }
    all.add(container = new Panel(fl));
    {
      JLabel w; container.add(w = new JLabel(texts[8]));
      w.setFont(bodyFont);
    }
    all.add(container = new Panel());
    {
      container.add(labelGrid); container.add(fieldGrid);
      container.add(Box.createHorizontalStrut(15));
      container.add(labelRound); container.add(fieldRound);
    }
    all.add(container = new Panel(fl));
    {
      JLabel w; container.add(w = new JLabel(texts[9]));
      w.setFont(bodyFont);
    }
    all.add(container = new Panel(new FlowLayout()));
    {
      container.add(radioRep); container.add(radioQuad); container.add(radioCac);
      group.add(radioRep); group.add(radioQuad); group.add(radioCac);
      // The hide option starts selected, so the table is added hidden just below.
      radioCac.setSelected(true);
    }
    all.add(table); table.setVisible(false);
    radioRep.addItemListener(radioListener);
    radioQuad.addItemListener(radioListener);
    radioCac.addItemListener(radioListener);
    all.add(container = new Panel(fl));
    {
      JLabel w; container.add(w = new JLabel(texts[10]));
      w.setFont(bodyFont);
    }
    all.add(container = new Panel());
    {
      // setSelectedIndex fires comboListener, so the font is applied during construction. An index
      // of -1 leaves the combo with no selection.
      container.add(comboFont); comboFont.setSelectedIndex(getIndex(fontName,fontNames));
      container.add(comboSize);comboSize.setPrototypeDisplayValue("    ");
      // Because the size combo is editable, a typed size also arrives through comboListener.
      comboSize.setPreferredSize(new Dimension(50,22)); comboSize.setEditable(true);
      comboSize.setSelectedIndex(getIndex(""+fontSize,fontSizes));
    }
    all.add(container = new Panel());
    container.setLayout(new BoxLayout(container,BoxLayout.X_AXIS));
    {
      JButton slave; container.add(slave = new JButton(texts[11]));
      // A mouse listener, rather than an action listener, gives buttonListener the Shift state of
      // the click.
      slave.setFont(bodyFont); slave.addMouseListener(buttonListener);
      container.add(Box.createHorizontalGlue());
      container.add(slave = new JButton(texts[12]));
      slave.setFont(bodyFont); slave.addActionListener(new ActionListener() {
        // Closing only hides the frame, so the same instance and its field values are kept for
        // later display.
        public void actionPerformed(ActionEvent e) {setVisible(false);}
      });
    }
    pack();
    setResizable(false);
    // The pane registers itself with dessin, and refresh then fills the fields from the stored
    // values.
    dessin.P = this;
    refresh();
  }

  String[] windowDatas() {
    // Values are formatted with dessin.NF in the order of the fields array, so that affectDatas
    // can copy them by index.
    return new String[]{
      dessin.NF.format(dessin.XG),dessin.NF.format(dessin.XD),
      dessin.NF.format(dessin.YB),dessin.NF.format(dessin.YH),
      dessin.NF.format(dessin.UX),dessin.NF.format(dessin.UY),
      dessin.NF.format(dessin.QX),dessin.NF.format(dessin.QY),
      dessin.NF.format(dessin.USER_GRID),dessin.NF.format(dessin.ROUND)
    };
  }

  void affectDatas(String[] Datas) {
    for (int i=0;i<fields.length;i++) {
      // Datas must hold at least fields.length entries.
      fields[i].setText(Datas[i]);
    }
  }

  void refresh() {affectDatas(windowDatas());}

  /**
   * The raw texts are returned unparsed, indexed like fields.
   */
  String[] gatherDatas() {
    String[] Datas = new String[fields.length];
    for (int i=0;i<fields.length;i++) {
      Datas[i] = fields[i].getText();
    }
    return Datas;
  }


  /**
   * Colour palette panel. Column 0 is a grey ramp and the other columns hold one hue cycle per
   * row, lightened above the middle row and darkened below it.
   */
  class TableColor extends JPanel {

    int rowCount,columnCount;
    int cellWidth,cellHeight;
    int selRow,selCol;
    boolean selected = false;
    Color[][] cells;

    public TableColor(short rg,short cl,short dy,short dx) {
      // rg rows of tints, one full-strength row and rg/2 rows of shades. For rg=12 that gives
      // 12+1+6 = 19.
      rowCount = rg+1+(rg/2);
      // One hue cycle has 6*cl colours (see LineDescriptor), plus the grey column.
      columnCount = 6*cl+1;
      cellHeight = dy; cellWidth = dx;
      cells = new Color[rowCount][columnCount];
      setPreferredSize(new Dimension(columnCount*cellWidth,rowCount*cellHeight));
      addMouseListener(colorListener);
      LineDescriptor linedesc = new LineDescriptor(cl);
      float n=0;
      while (n<rowCount) {
        // t goes from 1 at row 0 down to 0 at the last row. With 19 rows, row 9 gets t = 1-9/18 =
        // 0.5, a mid grey.
        float t=1-(n/(rowCount-1)); cells[(int)n++][0] = new Color(t,t,t);
      }
      // Row rg uses the descriptor as constructed, with channels ranging from 0 to 1, which gives
      // the full-strength hues.
      for (int i=1;i<columnCount;i++) {
        cells[rg][i] = linedesc.nextColor();
      }
      n=0;
      while (n<rg) {
        // The lower bound rises towards the top row. For rg=12, row 0 uses 12/13 to 1, a pale
        // tint, and row 11 uses 1/13 to 1.
        linedesc.reset(1-((n+1)/(rg+1)),1.0f);
        for (int i=1;i<columnCount;i++) cells[(int)n][i] = linedesc.nextColor();
        n++;
      }
      n=0;
      while (n<rg/2) {
        // The upper bound falls with depth. For rg=12, the row just below the middle uses 0 to
        // 12/13, and row rg+6 uses 0 to 7/13.
        linedesc.reset(0.0f,1-((n+1)/(rg+1)));
        for (int i=1;i<columnCount;i++) cells[rg+1+(int)n][i] = linedesc.nextColor();
        n++;
      }
    }

    public void paintComponent(Graphics g) {
      g.setColor(Color.lightGray);
      g.fillRect(0,0,getWidth(),getHeight());
      for (int i=0;i<rowCount;i++) {
        for (int j=0;j<columnCount;j++) {
          g.setColor(cells[i][j]);
          // Cells are drawn one pixel smaller than their slot, so the light grey background shows
          // as grid lines.
          g.fillRect(j*cellWidth,i*cellHeight,cellWidth-1,cellHeight-1);
        }
      }
      if (!selected) return;
      Color m = cells[selRow][selCol];
      // The ring is black on light cells and white on dark ones. The threshold is 382, so white
      // (765) gets black and pure red (255) gets white.
      if ((m.getRed()+m.getGreen()+m.getBlue())>3*255/2)
        g.setColor(Color.black);
      else
        g.setColor(Color.white);
      g.drawOval(selCol*cellWidth,selRow*cellHeight,cellWidth-1,cellHeight-1);
    }

    MouseListener colorListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Cell indices come from the pixel position divided by the cell size. While the hide
        // option is selected, a click marks the cell but assigns no colour. A click beside the
        // table, which the layout may stretch, picks nothing.
        if (e.getY()>=rowCount*cellHeight || e.getX()>=columnCount*cellWidth) return;
        selRow = e.getY()/cellHeight; selCol = e.getX()/cellWidth;
        selected = true;
        Color m = cells[selRow][selCol];
        // The two radio buttons share a group, so at most one of these assignments applies.
        if (radioRep.isSelected()) dessin.AXIS_COLOR = m;
        if (radioQuad.isSelected()) dessin.GRID_COLOR = m;
        repaint();
        Z.repaint();
      }
    };
  }

  /**
   * Walks a six-step hue cycle. Each call to next moves one channel index by one step, then hands
   * over to the next channel and reverses direction. valueAt maps an index 0..steps linearly onto
   * start..end.
   */
  class LineDescriptor {
    short steps;
    short rIndex,gIndex,bIndex,channel,position;
    boolean dir;
    float start = 0.0f,end=1.0f;
    /**
     * At field initialisation steps is still 0, so this gives Infinity. The constructor's reset
     * recomputes it before any use.
     */
    float increment = (end-start)/steps;

    LineDescriptor(short s) {
      steps = s;
      reset();
    }

    void reset(short s) {steps = s; reset();}

    void reset() {
      start = 0.0f; end = 1.0f; increment = (end-start)/steps;
      // The starting indices (0, steps, 1) make the first next() drop blue to 0, so the first
      // colour is (start, end, start).
      rIndex = 0;gIndex = steps;bIndex = 1;position = 1;channel = 2;dir = false;
    }

    void reset(float f,float g) {
      start = f; end = g; increment = (end-start)/steps;
      rIndex = 0;gIndex = steps;bIndex = 1;position = 1;channel = 2;dir = false;
    }

    float valueAt(int i) {
      return start+i*increment;
    }

    /**
     * Trace with steps=5 from reset: blue falls to 0, then red rises to 5, green falls, blue
     * rises, red falls and green rises. After 30 calls the indices are back at (0,5,0).
     */
    void next() {
      if (dir) position ++; else position --;
      if (channel == 0) rIndex = position;
      else if (channel == 1) gIndex = position;
      else bIndex = position;
      if ((dir && position == steps) || (!dir && position == 0)) {
        channel ++; if (channel == 3) channel = 0;
        dir = !dir;
      }
    }

    Color nextColor() {
      next();
      return new Color(valueAt(rIndex),valueAt(gIndex),valueAt(bIndex));
    }

  }

}
