/*
 * Point held on a line or curve l, taking its colour from it. maj first calls l.setParamFor with
 * this point, then recalc, where l.locate sets p and definedness and the shape are updated.
 * deplace and readDatas change p and then call maj.
 */
import java.awt.geom.Point2D;

public class pointsurcourbe extends point {

	line l;
	double radius, param;

	public pointsurcourbe(line l, Point2D.Float P) {

		S = E;
        this.l = l;
        this.l.F.add(this);
		col = colf = this.l.col;
        // type is 1 on a droite and 0 otherwise.
        type = (this.l instanceof droite) ? 1 : 0;
		p.setLocation(P);
		maj();
		}

	void maj() {
		l.setParamFor(this);
		recalc();
		}

	void recalc() {
		l.locate(this);
		isDef = l.isDef && def(p);
		calcShape();
		refresh();
		}

     void deplace() {
        p.setLocation(absG(MOUSE.x), ord(MOUSE.y));
        maj();
        }

	String getCommand() {
		StringBuffer buf = new StringBuffer("pointsurcourbe(");
		buf.append(p.x);  buf.append(',');  buf.append(p.y);  buf.append(',');
        buf.append(l.no);
        buf.append(getNameColorCommand());
        buf.append(')');
		return new String(buf);
		}

	int getStatus() { return 2; }

	void writeDatas() {

		D.setIcon(0, strpoint[1]);
		if (hasName()) D.addIcon(0, new Object[]{getName(), strsymb[0]});
		if (l.hasName()) D.addIcon(0, new Object[]{strpointon[0], l.getName(), strsymb[0]});
		// On a droite or tangente the whole point is editable. On a courbe only x is editable, and
		// y is shown beside it, or a placeholder when it is undefined.
		if ((l instanceof droite) || (l instanceof tangente)) {
			D.TF[0].setText(def(p) ? form(p) : "");
			D.setIcon(1);
			}
		else if (l instanceof courbe) {
			D.addIcon(0, new Object[]{strpointon[1], ((courbe)l).sv, strsymb[3]});
			D.TF[0].setText(def(p.x) ? form(p.x) : "");
			D.setIcon(1, strpointon[2]);
			if (def(p.y)) D.addIcon(1, new Object[]{strsymb[3],form(p.y)});
			else D.addIcon(1, strpointon[3]);
			}
		}

	void readDatas() { putValues(p, D.TF[0].getText()); maj(); }

	}
