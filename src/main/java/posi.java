/**
 * Records which positions relative to a reference are possible: below, equal and above, held as
 * left, exact and right, with a constant for each of the eight combinations. Every operation
 * returns a new instance. neg takes the complement and opp swaps the sides. combine follows the
 * sign rules of a sum, multZZ those of a product, and multZP keeps the flags whenever the other
 * position is defined. toString prints a two-character code.
 */
public class posi extends calcul
{
	public final static posi pNone = new posi(false,false,false);
	public final static posi pSupS = new posi(false,false,true);
	public final static posi pEgal = new posi(false,true,false);
	public final static posi pSupE = new posi(false,true,true);
	public final static posi pInfS = new posi(true,false,false);
	public final static posi pDiff = new posi(true,false,true);
	public final static posi pInfE = new posi(true,true,false);
	public final static posi pAll = new posi(true,true,true);

	// <, =, > 
	boolean left = false;
	boolean exact = false;
	boolean right = false;

	// Constructors
	public posi() {}
	public posi(boolean l, boolean e, boolean r)
	{ left = l; exact = e; right = r; }
	public posi(posi p)
	{ left = p.left; exact = p.exact; right = p.right; }

	// Questions
	boolean isDef()
	{ return (left || exact || right); }

	boolean isAll()
	{ return (left && exact && right); }

	/**
	 * True only for equality alone, as in pEgal.
	 */
	boolean isEqu()
	{ return (!left && exact && !right); }

	// Operations
	posi ide()
	{ return new posi(left,exact,right); }

	/**
	 * Complement of the possible positions, so pSupE becomes pInfS.
	 */
	posi neg() 
	{ return new posi(!left,!exact,!right); }

	/**
	 * Swaps the sides, so pInfE becomes pSupE.
	 */
	posi opp() 
	{ return new posi(right,exact,left); }

	/**
	 * A left meeting a right, in either order, allows every position; otherwise a side survives
	 * when it is paired with the same side or with exact, so pInfS with pEgal gives pInfS.
	 */
	posi combine(posi p)
	{
		posi P = new posi();
		
		// Toutes
		if((left&&p.right)||(right&&p.left)) 
		{ 
			P.right = true;
			P.exact = true;
			P.left = true; 
		}
		// Gauches
		if(left && (p.left||p.exact)) P.left = true;
		if(exact && p.left) P.left = true;
		// Centrales
		if(exact && p.exact) P.exact = true;
		// Droites
		if(exact && p.right) P.right = true;
		if(right && (p.exact||p.right)) P.right = true;

		return P;
	}

	/**
	 * Left with left gives right, left with right gives left, and exact with any defined position
	 * gives exact; pInfS times pInfS is pSupS.
	 */
	posi multZZ(posi p)
	{
		posi P = new posi();

		// Gauches
		if(left)
		{
			if(p.left) P.right = true;
			if(p.exact) P.exact = true;
			if(p.right) P.left = true;
		}
		// Centrales
		if(exact && p.isDef()) P.exact = true;
		// Droites
		if(right)
		{
			if(p.left) P.left = true;
			if(p.exact) P.exact = true;
			if(p.right) P.right = true;
		}

		return P;
	}

	/**
	 * The result copies this when p allows any position, and is otherwise empty.
	 */
	posi multZP(posi p)
	{
		posi P = new posi();

		// Gauches
		if(left && p.isDef()) P.left = true;
		// Centrales
		if(exact && p.isDef()) P.exact = true;
		// Droites
		if(right && p.isDef()) P.right = true;

		return P;
	}

	/**
	 * Each of the eight flag combinations has its own code, so the final empty string is not
	 * reached.
	 */
	public String toString()
	{
		if(!left && !exact && !right) return " N";
		else if(!left && !exact && right) return " >";
		else if(!left && exact && !right) return " =";
		else if(!left && exact && right) return "=>";
		else if(left && !exact && !right) return " <";
		else if(left && !exact && right) return "!=";
		else if(left && exact && !right) return "<=";
		else if(left && exact && right) return " I";
		else return "";
	} 
}
