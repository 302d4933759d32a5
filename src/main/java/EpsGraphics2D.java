import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.sf.epsgraphics.ColorMode;
import net.sf.epsgraphics.EpsGraphics;

/** EPS output on the epsgraphics library: the whole drawing in memory, or a part of it in a file. */
public class EpsGraphics2D extends EpsGraphics {

  ByteArrayOutputStream flux;

  /** The whole drawing (0,0,W,H) in memory; toString ends the document and gives its text. */
  public EpsGraphics2D() throws IOException {this(new ByteArrayOutputStream());}

  private EpsGraphics2D(ByteArrayOutputStream o) throws IOException {
    super("edugraphe", o, 0, 0, dessin.W, dessin.H, ColorMode.COLOR_RGB);
    flux = o;
  }

  /** The rectangle (x1,y1)-(x2,y2) of the drawing into the file f, written out by close(). */
  public EpsGraphics2D(String title, File f, int x1, int y1, int x2, int y2) throws IOException {
    super(title, new FileOutputStream(f), x1, y1, x2, y2, ColorMode.COLOR_RGB);
    // The library puts the page's top at maxY-minY instead of maxY: this moves the picture up by y1.
    translate(0, -y1);
  }

  // The library's own toString writes only the header; the whole document is in flux once closed.
  public String toString() {
    try {close();} catch (IOException e) {throw new UncheckedIOException(e);}
    return flux.toString();
  }
}
