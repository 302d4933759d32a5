/*
 * Intersection point of two lines. recalc asks the lines for all their intersections. It then
 * either snaps p to the nearest one or, while p is undefined, reuses the remembered index num.
 * proxim stores that index so the same intersection is found again when it reappears.
 */
import java.awt.geom.Point2D;
import java.util.Vector;

public class pointinter extends point {

	line L1, L2;
	Vector V = new Vector();
	int num = -1;
	boolean register = false;

	public pointinter (Point2D.Float P, line L1, line L2) {

		S = E; col = POINT_INTER_COLOR; colf = POINT_INTER_BACK_COLOR;

		this.L1 = L1;  L1.F.add(this);
		this.L2 = L2;  L2.F.add(this);
		p.setLocation(P);
		recalc();
		}

	void recalc() {
	
		V = L1.getInter(L2);
	
		if (def(p)) proxim();
		else if (register) {
			// With p undefined, the stored index brings back the same intersection once the list
			// is long enough again; otherwise the point is hidden at NaN.
			visible = ((num >= 0) && (num < V.size()));
			if (visible) p.setLocation((Point2D.Float)V.elementAt(num));
			else p.setLocation(Float.NaN, Float.NaN);
			}
		else proxim();

		// The point is defined only when both lines are defined and p has a location.
		isDef = L1.isDef && L2.isDef && def(p);
		calcShape();
		refresh();
		}

	// place p sur le point d'intersection le plus proche
	void proxim() {
		if (V.size() == 0) p.setLocation (Float.NaN, Float.NaN);
		else {
			// An undefined p starts from the mouse position, so the intersection nearest the
			// cursor is chosen.
			if (! def(p)) p.setLocation(mousePoint());
			double dm, dp;
			int i, imin;
			imin = 0;
			dm = p.distance((Point2D.Float)V.elementAt(0));
			for (i = 1 ; i < V.size() ; i++) {
				dp = p.distance((Point2D.Float)V.elementAt(i));
				if (dp < dm) { imin = i; dm = dp; }
				}
			p.setLocation((Point2D.Float)V.elementAt(imin));
			register = true;
			num = imin;
			}
		}

	String getCommand() {
		StringBuffer buf = new StringBuffer("pointinter(");
		buf.append(p.x);  buf.append(','); 	buf.append(p.y); buf.append(',');
		buf.append(L1.no);	buf.append(','); buf.append(L2.no);
		buf.append(getNameColorCommand());
		buf.append(')');
		return new String(buf);
		}

	int getStatus () { return 10; }

	void writeDatas() {
		D.setIcon(0, strpointinter[2]);
		if (L1.hasName() && L2.hasName())
			D.addIcon(0, new Object[]{strpointinter[3], L1.getName(), strpointinter[4], L2.getName(), strsymb[1]});
		D.addIcon(0, def(p) ? form(p) : strpointinter[5]);
		}
	}
