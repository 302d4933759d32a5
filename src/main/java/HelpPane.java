import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/** The help window: the page aide.html of the resources, read-only. zone.affManuel shows and hides it. */
public class HelpPane extends JFrame {

  JEditorPane page = new JEditorPane();

  public HelpPane(zone z) {
    super(dessin.RB.getString("helppane"));
    page.setEditable(false);
    try {page.setPage(HelpPane.class.getResource("aide.html"));}
    catch (IOException e) {page.setText(e.toString());}
    getContentPane().add(new JScrollPane(page));
    setSize(560, 600);
    setLocationRelativeTo(z);
  }
}
