/*
 * Starts the application: main records the arguments and builds the main window, which places a
 * zone in the centre, sizes itself to it and fills five menus with actions owned by that zone. The
 * window listener finishes set-up only once the frame is open. It hands the zone's graphics, the
 * zone and its D to static fields of dessin, then loads the file named by the first argument or a
 * new default document. Closing the window ends the process.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/** edugraphe lanceur JFrame principal */

public class edugraphe extends JFrame
{
  /**
   * Drawing area; every menu entry is built from one of its actions.
   */
  zone Z;
  JMenuBar mainMenuBar = new JMenuBar();
  protected JMenu fileMenu, createMenu, changeMenu, windowMenu, helpMenu;
  /**
   * Check items mirroring visibility flags; checkTool and checkDial get their state only in
   * windowOpened.
   */
  protected JCheckBoxMenuItem cbMenuItem, checkRep, checkQuad, checkTool, checkDial;
  protected ResourceBundle resbundle = dessin.RB;

  /** main */

  static String[] Args;

  /**
   * Sets the menu-bar property before any Swing window exists, and keeps args so the window
   * listener can open a file later.
   */
  public static void main (String[] args)
  {
    System.setProperty("apple.laf.useScreenMenuBar", "true"); // Mac menu bar
    Args=args;
    new edugraphe(args); // Set up edugraphe main window.
  }

  WindowAdapter windowListener = new WindowAdapter() 
  {
    // getGraphics only returns a context once the zone is displayable, so dessin's static graphics
    // and references are set here rather than in the constructor.
    public void windowOpened (WindowEvent e)
    {
    	// Empties Z.GR and clears Z.o and Z.od before a document is loaded.
    	Z.GR.clear();
    	Z.od=null;
      Z.o=null;
      dessin.setGraphics(Z.getGraphics());
      dessin.Z=Z;
      dessin.D=Z.D;
      File f=null;
      // A first argument naming an existing file is read and becomes the current file; otherwise a
      // new default document is created.
      if(Args.length>0) f=new File(Args[0]);
      if(f!=null && f.exists())
        {Z.readFile(f);Z.setFile(f);}	// if program arg, opens this doc
      else
    	  Z.nouveau_def();
      // Tool and dialog check items copy Z.T and Z.D visibility only now, after the document is
      // set up.
      checkTool.setSelected(Z.T.isVisible());
      checkDial.setSelected(Z.D.vis);
      dessin.setFont(dessin.FONT_PLAIN);
      Z.select();
    }
    public void windowClosing (WindowEvent e)
    {System.exit(0);}				// Make sure the program exits.
  };
  
  /** constructeur */
  public edugraphe (String[] args) {

    super("");
    // The zone is built with this frame and placed in the centre; its preferred size then sets the
    // frame size.
    getContentPane ().add(Z=new zone(this), "Center");
    setSize(Z.getPreferredSize());
    setTitle(resbundle.getString("frameConstructor"));
    setJMenuBar(mainMenuBar);

    // Build the File menu.
    mainMenuBar.add(fileMenu = new JMenu(resbundle.getString("fileMenu")));
    fileMenu.add(new JMenuItem(Z.newAction));
    fileMenu.add(new JMenuItem(Z.openAction));
    fileMenu.addSeparator();
    fileMenu.add(new JMenuItem(Z.saveAction));
    fileMenu.add(new JMenuItem(Z.saveAsAction));
    fileMenu.add(new JMenuItem(Z.printAction));
    fileMenu.add(new JMenuItem(Z.pageAction));
    fileMenu.add(new JMenuItem(Z.photoAction));
    fileMenu.addSeparator();
    fileMenu.add(new JMenuItem(Z.aboutAction));
    fileMenu.addSeparator();
    fileMenu.add(new JMenuItem(Z.quitAction));
    
    // Build the Create menu.
    mainMenuBar.add(createMenu = new JMenu(resbundle.getString("createMenu")));
    createMenu.add(new JMenuItem(Z.pointAction));
    createMenu.add(new JMenuItem(Z.pointOnCurveAction));
    createMenu.add(new JMenuItem(Z.intersectionAction));
    createMenu.add(new JMenuItem(Z.markAction));
    createMenu.addSeparator();
    createMenu.add(new JMenuItem(Z.lineAction));
    createMenu.add(new JMenuItem(Z.tangentAction));
    createMenu.addSeparator();
    createMenu.add(new JMenuItem(Z.curveAction));
    createMenu.add(new JMenuItem(Z.eulerAction));
    createMenu.addSeparator();
    createMenu.add(new JMenuItem(Z.recSequenceAction));
    createMenu.add(new JMenuItem(Z.genSequenceAction));
    createMenu.add(new JMenuItem(Z.equationAction));
    createMenu.addSeparator();
    createMenu.add(new JMenuItem(Z.domainAction));
    createMenu.addSeparator();
    createMenu.add(new JMenuItem(Z.textAction));
    
    // Build the Change menu.
    mainMenuBar.add(changeMenu = new JMenu(resbundle.getString("changeMenu")));
    changeMenu.add(new JMenuItem(Z.selectAction));
    changeMenu.add(new JMenuItem(Z.deleteAction));
    changeMenu.add(new JMenuItem(Z.clearAction));
    
    // Build the Window menu.
    mainMenuBar.add(windowMenu = new JMenu(resbundle.getString("windowMenu")));
    windowMenu.add(new JMenuItem(Z.prefsAction));
    windowMenu.add(new JMenuItem(Z.aspectAction));
    windowMenu.addSeparator();
    // These items start from Z.repereVisible and Z.quadrillageVisible as they stand at
    // construction.
    checkRep= new JCheckBoxMenuItem( Z.repAction);
    checkRep.setSelected(Z.repereVisible);
    windowMenu.add(checkRep);
    checkQuad= new JCheckBoxMenuItem( Z.quadAction);
    checkQuad.setSelected(Z.quadrillageVisible);
    windowMenu.add(checkQuad);
    windowMenu.add(new JMenuItem(Z.normAction));
    windowMenu.addSeparator();
    checkTool=new JCheckBoxMenuItem(Z.toolAction);
    windowMenu.add(checkTool);
    checkDial=new JCheckBoxMenuItem(Z.dialAction);
    windowMenu.add(checkDial);
    windowMenu.addSeparator();
    windowMenu.add(new JMenuItem(Z.zoomAction));
    windowMenu.add(new JMenuItem(Z.zoomPAction));
    windowMenu.add(new JMenuItem(Z.zoomMAction));
    // Build the Help menu.
    mainMenuBar.add(helpMenu = new JMenu(resbundle.getString("helpMenu")));
    helpMenu.add(new JMenuItem(Z.helpAction));

    // The listener is attached before setVisible so it receives the windowOpened event that
    // completes set-up.
    addWindowListener(windowListener);

    setVisible(true);
  }
}
