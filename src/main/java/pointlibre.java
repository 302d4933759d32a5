/*
 * Free point set by typed input, grid snapping or dragging; each change ends in recalc, which
 * updates definedness and the disc.
 */
import java.awt.geom.Point2D;

public class pointlibre extends point {

	Point2D.Float pd = new Point2D.Float();

	public pointlibre(Point2D.Float P) {

		S = E; t = 2; col = POINT_COLOR;  colf = POINT_BACK_COLOR;

		p.setLocation(P);
		recalc();

		}

	void recalc() {
		isDef = def(p);
		calcShape();
		refresh();
		}

	void savePoint() { pd.setLocation(p); }

	void translate(double x, double y) {
		// Offsets from the saved position pd and not from the current p, so savePoint must come
		// before a drag and the deltas do not pile up.
		p.setLocation(pd.x + (float)x, pd.y + (float)y);
		recalc();
		}

	void deplace() {
		p.setLocation(gridPoint());
		recalc();
		}

	String getCommand() {
		StringBuffer buf  = new StringBuffer("pointlibre(");
		buf.append(p.x);  buf.append(',');  buf.append(p.y);
		buf.append(getNameColorCommand());
		buf.append(')');
		return new String(buf);
		}

	int getStatus() { return 7; }

	void writeDatas() {
		D.setIcon(0, new Object[]{strpoint[1], (hasName() ? getName() : null)});
		D.TF[0].setText(def(p) ? form(p) : "");
		}

	void readDatas() { putValues(p, D.TF[0].getText()); recalc(); }
	}
