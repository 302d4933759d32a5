import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Starts edugraphe as java -jar does (edugraphe.main), waits until its window has opened, and
 * hands the tests its zone. Each call opens a new window; the drawing state is static, so the
 * newest window is the one the tests drive.
 */
public class demarrage {
  static zone Z;

  static synchronized zone lance(String... args) throws Exception {
    List<Frame> avant = Arrays.asList(Frame.getFrames());
    SwingUtilities.invokeAndWait(() -> edugraphe.main(args));
    edugraphe G = null;
    for (long fin = System.currentTimeMillis()+20000; System.currentTimeMillis()<fin; Thread.sleep(20)) {
      for (Frame f : Frame.getFrames())
        if (f instanceof edugraphe && !avant.contains(f)) G = (edugraphe)f;
      if (G != null && dessin.Z == G.Z) break;
    }
    if (G == null || dessin.Z != G.Z) throw new IllegalStateException("edugraphe ne s'ouvre pas");
    edt(() -> {});
    return Z = G.Z;
  }

  /** The program's window, started once with no argument (the default drawing). */
  static synchronized zone programme() throws Exception {
    if (Z == null) lance();
    edt(() -> {Z.clear(); Z.nouveau();});
    return Z;
  }

  static void edt(Runnable r) throws Exception {
    if (SwingUtilities.isEventDispatchThread()) r.run();
    else SwingUtilities.invokeAndWait(r);
  }

  /** A click at pixel (x,y) of the drawing, as the mouse sends it: press, release, click. */
  static void clic(int x, int y, boolean shift) throws Exception {
    int m = shift ? InputEvent.SHIFT_DOWN_MASK : 0;
    edt(() -> {
      Z.mousePressed(new MouseEvent(Z, MouseEvent.MOUSE_PRESSED, 0, m, x, y, 1, false, MouseEvent.BUTTON1));
      Z.mouseReleased(new MouseEvent(Z, MouseEvent.MOUSE_RELEASED, 0, m, x, y, 1, false, MouseEvent.BUTTON1));
      Z.mouseClicked(new MouseEvent(Z, MouseEvent.MOUSE_CLICKED, 0, m, x, y, 1, false, MouseEvent.BUTTON1));
    });
  }

  /** A drag from (x1,y1) to (x2,y2): press, one drag, release. */
  static void glisse(int x1, int y1, int x2, int y2) throws Exception {
    edt(() -> {
      Z.mousePressed(new MouseEvent(Z, MouseEvent.MOUSE_PRESSED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
      Z.mouseDragged(new MouseEvent(Z, MouseEvent.MOUSE_DRAGGED, 0, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
      Z.mouseReleased(new MouseEvent(Z, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
    });
  }

  /** Runs an action of the menus or the toolbar by its name in zone.actionString. */
  static void action(String nom) throws Exception {
    edt(() -> Z.activate(Z.actionForName(nom)));
  }
}
