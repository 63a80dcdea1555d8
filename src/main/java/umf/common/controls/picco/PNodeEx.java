package umf.common.controls.picco;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PBounds;

/**
 * Utility class, for working better in a thread-concurrent way.
 * 
 */
public class PNodeEx extends PNode {
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public PNodeEx() {
		super();
	}

	/**
	 * Constructor with the node's name.
	 */
	public PNodeEx(String name) {
		super(name);
	}

	
/**
 * It needs to be re-implemented/overriden because the thread-concurrency can
 * sometimes occur, which tends to lead to a broken children structure; the
 * resulting exceptions are caught and the computation is retried until it is
 * successful.
 */
	@Override
	public PBounds getUnionOfChildrenBounds(PBounds bounds) {
		PBounds pb = null;
		// Retries until the superclass returns a result, pausing 5 ms after each
		// NullPointerException. An interrupt during the pause is swallowed and the retry goes on.
		// If the exception keeps recurring, the call never returns.
		while (pb == null) {
			try {
				pb = super.getUnionOfChildrenBounds(bounds);
			} catch (NullPointerException npe) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
			}
		}
		return pb;
	}
}
