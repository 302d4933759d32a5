/*
 * Hosts a drawing zone as an applet. start clears the shared object list, wires dessin to the zone
 * and loads either the "fichier" parameter or the default drawing.
 */
import java.awt.BorderLayout;
import java.util.StringTokenizer;

import javax.swing.JApplet;

public class applet_edugraphe extends JApplet {

  zone Z;

  public void init() {
    getContentPane().add(Z = new zone(this), BorderLayout.CENTER);
  }

  public void start() {
    zone.GR.clear(); zone.od = zone.o = null;
    dessin.setGraphics(Z.getGraphics());
    dessin.Z = Z; dessin.D = Z.D;
    dessin.setDefault(Z);
    String param = getParameter("fichier");
    if (param != null) {
      // The parameter holds several lines separated by ':', and each one is parsed in turn.
      StringTokenizer S = new StringTokenizer(param,":");
      while (S.hasMoreTokens()) Z.parseLine(S.nextToken().trim());
    } else Z.nouveau_def();
    dessin.setFont(dessin.FONT_PLAIN);
    Z.select();
    Z.repaint();
  }

  public String getAppletInfo() {
    return "edugraphe © a.dupont Example";
  }

}
