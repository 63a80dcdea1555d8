package umf.common.controls.picco.fsm;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.activities.PInterpolatingActivity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import umf.common.nem.NEMState;
import umf.core.NEMdata;
import umf.core.netmodel.pic.nem.PNEMLifeCycleEvent;
import umf.core.netmodel.pic.nem.PNEMLifeCycleListener;
import umf.core.netmodel.pic.nem.PNEMPoolActionEvent;
import umf.core.netmodel.pic.nem.PNEMPoolEventListener;

/**
 * Diagram of the NEM life cycle with eight states and ten triggers. The current state is
 * highlighted strongly, the previous one mildly, and the triggers between them are lit. Pool focus
 * and selection events and deployment events decide when it shows and fades.
 */
public class PNEMFSM extends PNode implements PNEMPoolEventListener,
		PNEMLifeCycleListener {
	private static final long serialVersionUID = 1L;

	/**
	 * The current state of its handled NEM.
	 */
	private NEMState nemState = null;

	/**
	 * The handled NEM.
	 */
	private NEMdata handledNEM = null;

	/**
	 * The listener on NEM state changes.
	 */
	private PropertyChangeListener nemStateListener;

	/**
	 * A showing/hiding animation.
	 */
	private PInterpolatingActivity hideAnim = null;

	private PState stInstalled;

	private PState stInstantiated;

	private PState stDeploying;

	private PState stRegistering;

	private PState stUndeploying;

	private PState stUnregistering;

	private PState stReady;

	private PState stOperational;

	private PTrigger trCreate;

	private PTrigger trDelete;

	private PTrigger trEnforce;

	private PTrigger trDepReg;

	private PTrigger trRegReady;

	private PTrigger trRevoke;

	private PTrigger trUnregUndep;

	private PTrigger trUndepInst;

	private PTrigger trSetup;

	private PTrigger trSetdown;

	/**
	 * Transparency while a NEM is only focused, and the resting level after the fade that follows
	 * a drop.
	 */
	private static final float FADEOUT_TRANS = 0.7f;

	/**
	 * Selection outranks focus: while selected, focus changes are ignored. isDeploying suppresses
	 * the fade after focus loss or a drop.
	 */
	private boolean isFocused = false;
	private boolean isSelected = false;
	private boolean isDeploying = false;

	/**
	 * Base constructor. It sets the initial FSM diagram including all the
	 * states.
	 */
	public PNEMFSM() {
		super();
		initialize();
	}

	private void initialize() {
		// Grid layout with INSTALLED at (0,0) and INSTANTIATED at (0,100). DEPLOYING is at
		// (190,100) and REGISTERING at (190,200). READY is at (0,200) and OPERATIONAL at (0,300).
		// UNREGISTERING is at (-190,200) and UNDEPLOYING at (-190,100).
		final int CX = 0;
		final int VDIST = 100;
		final int HDIST = 190;

		// Splits two-word trigger labels over two lines.
		final String NL = System.getProperty("line.separator");

		(stInstalled = new PState("INSTALLED", true)).translate(CX, 0);
		addChild(stInstalled);
		// INSTALLED starts highlighted because a null NEM state maps to it.
		stInstalled.setStrongHighlight(true);

		(stInstantiated = new PState("INSTANTIATED")).translate(stInstalled
				.getOffset().getX(), stInstalled.getOffset().getY() + VDIST);
		addChild(stInstantiated);

		trCreate = new PTrigger(stInstalled, stInstantiated, "create",
				PTrigger.ArrowType.FIRST);
		addChild(trCreate);

		trDelete = new PTrigger(stInstantiated, stInstalled, "delete",
				PTrigger.ArrowType.SECOND);
		addChild(trDelete);

		(stDeploying = new PState("DEPLOYING"))
				.translate(stInstantiated.getOffset().getX() + HDIST,
						stInstantiated.getOffset().getY());
		addChild(stDeploying);

		trEnforce = new PTrigger(stInstantiated, stDeploying, "enforce" + NL
				+ "mandate");
		addChild(trEnforce);

		(stRegistering = new PState("REGISTERING")).translate(stDeploying
				.getOffset().getX(), stDeploying.getOffset().getY() + VDIST);
		addChild(stRegistering);

		trDepReg = new PTrigger(stDeploying, stRegistering, "");
		addChild(trDepReg);

		(stReady = new PState("READY")).translate(stRegistering.getOffset()
				.getX()
				- HDIST, stRegistering.getOffset().getY());
		addChild(stReady);

		trRegReady = new PTrigger(stRegistering, stReady, "instance" + NL
				+ "description");
		addChild(trRegReady);

		(stOperational = new PState("OPERATIONAL")).translate(stReady
				.getOffset().getX(), stReady.getOffset().getY() + VDIST);
		addChild(stOperational);

		trSetup = new PTrigger(stReady, stOperational, "setUp",
				PTrigger.ArrowType.FIRST);
		addChild(trSetup);

		trSetdown = new PTrigger(stOperational, stReady, "setDown",
				PTrigger.ArrowType.SECOND);
		addChild(trSetdown);

		(stUnregistering = new PState("UNREGISTERING")).translate(stReady
				.getOffset().getX()
				- HDIST, stReady.getOffset().getY());
		addChild(stUnregistering);

		trRevoke = new PTrigger(stReady, stUnregistering, "revoke" + NL
				+ "mandate");
		addChild(trRevoke);

		(stUndeploying = new PState("UNDEPLOYING")).translate(
				stUnregistering.getOffset().getX(), stUnregistering.getOffset()
						.getY()
						- VDIST);
		addChild(stUndeploying);

		trUnregUndep = new PTrigger(stUnregistering, stUndeploying, "");
		addChild(trUnregUndep);

		trUndepInst = new PTrigger(stUndeploying, stInstantiated, "");
		addChild(trUndepInst);

		// Re-reads the state from the NEM rather than from the event. It tolerates firing after
		// the handled NEM has been cleared.
		nemStateListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (handledNEM == null)
					return;
				setCurrentState(handledNEM.getNEMState());
			}
		};

		// The diagram never takes mouse events away from the nodes beneath it.
		setPickable(false);
		setChildrenPickable(false);
	}

	/**
	 * Returns the current state of the handled NEM.
	 * 
	 * @return The NEM's state.
	 */
	public NEMState getCurrentState() {
		return nemState;
	}

	/**
	 * Sets the state of the handled NEM.
	 * 
	 * @param nemState
	 *            The new state.
	 */
	public void setCurrentState(NEMState nemState) {
		NEMState prevState = this.nemState;
		// The previously stored state becomes the origin of the highlighted transition.
		setCurrentState(prevState, nemState);
	}

	/**
	 * Sets the transition leading to the current state of the handled NEM.
	 * 
	 * @param prevState
	 *            The state of the NEM before transition.
	 * @param nemState
	 *            The state of the NEM after transition.
	 */
	public void setCurrentState(NEMState prevState, NEMState nemState) {
		PState prevPState = nemStateToPState(prevState);
		PState currPState = nemStateToPState(nemState);
		// The state is stored even when nothing is redrawn. Several NEM states share one node, so,
		// for example, DEPLOYING to DEPLOYED changes no highlighting.
		this.nemState = nemState;
		if (prevPState == currPState)
			return;

		dehighlightAll();
		// prevPState is never null, since a null state maps to INSTALLED.
		prevPState.setMildHighlight(true);
		currPState.setStrongHighlight(true);
		List<PTrigger> triggers = prevPState.getTransitions(currPState);
		// null when no trigger links the two nodes. Then only the states are highlighted.
		if (triggers != null && triggers.size() != 0) {
			for (PTrigger trigger : triggers) {
				trigger.setHighlighted(true);
			}
		}
		repaint();
	}

	/**
	 * Sets the NEM that is being handled by the FSM.
	 * 
	 * @param handledNEM
	 *            The handled NEM.
	 */
	public void setHandledNEM(NEMdata handledNEM) {
		if (this.handledNEM == handledNEM)
			return;

		// Detaches from the old NEM's label before switching, so its icon changes no longer
		// repaint this diagram.
		if (this.handledNEM != null && this.handledNEM.getLabel() != null) {
			this.handledNEM.getLabel().removePropertyChangeListener("icon",
					nemStateListener);
		}

		this.handledNEM = handledNEM;
		// Clearing the NEM leaves the last highlighting on screen.
		if (handledNEM == null)
			return;
		setCurrentState(handledNEM.getPrevNEMState(), handledNEM.getNEMState());
		handledNEM.getLabel().addPropertyChangeListener("icon",
				nemStateListener);
	}

	/**
	 * Gets the hide animation.
	 * 
	 * @return The animation responsible for hiding itself.
	 */
	public PInterpolatingActivity getHideAnim() {
		return hideAnim;
	}

	/**
	 * Shows itself fully opaque and fades to full transparency during the
	 * specified number of milis.
	 * 
	 * @param millis
	 *            The number of milis of hiding process.
	 */
	public void showFor(long millis) {
		showFor(1f, millis);
	}

	/**
	 * Shows itself starting from the given transparency and fades to full
	 * transparency during the specified number of milis.
	 * 
	 * @param startingTrans
	 *            The transparency from which the hiding process is going to
	 *            start.
	 * @param millis
	 *            The number of milis of hiding process.
	 */
	public void showFor(float startingTrans, long millis) {
		showFor(startingTrans, millis, 0f);
	}

	/**
	 * Shows itself starting from the given transparency and fades to the
	 * target transparency; the duration is the number of milis scaled by the
	 * starting transparency.
	 * 
	 * @param startingTrans
	 *            The transparancy from which the hiding process is going to
	 *            start.
	 * @param millis
	 *            The number of milis of hiding process.
	 * @param targetTrans
	 *            The target transparency.
	 */
	public void showFor(float startingTrans, long millis, float targetTrans) {

		if (hideAnim != null) {
			// Stops a running fade so two animations do not compete over the transparency.
			hideAnim.terminate();
		}

		setVisible(true);
		setTransparency(startingTrans);
		/** Re-establishing the z-order. */
		moveToFront();
		// The duration is the transparency times millis. showFor(0.7f, 4000) lasts 2800 ms, and
		// showFor(1, 2000, 0.7f) lasts 2000 ms.
		hideAnim = animateToTransparency(targetTrans, (long) (getTransparency() * millis));
	}

	private void dehighlightAll() {
		stInstalled.setNormal();
		stInstantiated.setNormal();
		stDeploying.setNormal();
		stRegistering.setNormal();
		stUndeploying.setNormal();
		stUnregistering.setNormal();
		stReady.setNormal();
		stOperational.setNormal();

		trCreate.setHighlighted(false);
		trDelete.setHighlighted(false);
		trEnforce.setHighlighted(false);
		trDepReg.setHighlighted(false);
		trRegReady.setHighlighted(false);
		trRevoke.setHighlighted(false);
		trUnregUndep.setHighlighted(false);
		trUndepInst.setHighlighted(false);
		trSetup.setHighlighted(false);
		trSetdown.setHighlighted(false);
	}

	private PState nemStateToPState(NEMState nemState) {
		// Null and unlisted states show as INSTALLED. STOPPING shows as OPERATIONAL.
		if (nemState == null)
			return stInstalled;

		switch (nemState) {
		case VOID_INSTANTIATED: {
			return stInstantiated;
		}
		case DEPLOYING:
		case DEPLOYED: {
			return stDeploying;
		}
		case REGISTERING:
		case REGISTERED: {
			return stRegistering;
		}
		case READY: {
			return stReady;
		}
		case UNDEPLOYING: {
			return stUndeploying;
		}
		case UNREGISTERING: {
			return stUnregistering;
		}
		case STOPPING:
		case OPERATIONAL: {
			return stOperational;
		}
		default:
			return stInstalled;
		}
	}

	@Override
	public void nemFocused(PNEMPoolActionEvent e) {
		// Focus clears the deploying flag. The diagram is shown at FADEOUT_TRANS without fading.
		isDeploying = false;
		if (isSelected || isFocused) {
			return;
		}
		isFocused = true;
		if (getHideAnim() != null) {
			getHideAnim().terminate();
		}
		setHandledNEM(e.getPNEM().getNEMData());
		setVisible(true);
		setTransparency(FADEOUT_TRANS);
		moveToFront();
	}

	@Override
	public void nemLostFocus(PNEMPoolActionEvent e) {
		if (isSelected) {
			return;
		}
		// While deploying, only the focus flag is cleared and no fade starts. Otherwise it fades
		// from 0.7 to 0 over 2800 ms.
		isFocused = false;
		if (isDeploying) {
			return;
		}
		setHandledNEM(e.getPNEM().getNEMData());
		showFor(FADEOUT_TRANS, 4000);
	}

	@Override
	public void nemSelected(PNEMPoolActionEvent e) {
		// Selection shows the diagram fully opaque, with no fade, until the drop.
		isSelected = true;
		if (getHideAnim() != null) {
			getHideAnim().terminate();
		}
		setHandledNEM(e.getPNEM().getNEMData());
		setVisible(true);
		setTransparency(1);
		moveToFront();
	}

	@Override
	public void nemDragged(PNEMPoolActionEvent e) {
	}

	@Override
	public void nemDropped(PNEMPoolActionEvent e) {
		isSelected = false;
		// If it is no longer focused or a deployment is running, the diagram is left as it is.
		// Otherwise it fades from opaque to FADEOUT_TRANS over 2000 ms and stays visible.
		if (isDeploying || !isFocused) {
			return;
		}
		if (getHideAnim() != null) {
			getHideAnim().terminate();
		}
		setHandledNEM(e.getPNEM().getNEMData());
		setVisible(true);
		moveToFront();
		showFor(1, 2000, FADEOUT_TRANS);
	}

	public void nemStartedDeployment(PNEMLifeCycleEvent e) {
		// Stops any fade so the diagram holds its transparency during deployment.
		isDeploying = true;
		if (getHideAnim() != null) {
			getHideAnim().terminate();
		}
	}

	public void nemEndedDeployment(PNEMLifeCycleEvent e) {
		isDeploying = false;
	}
}
