package umf.common.nem.regime;

/**
 * This class is used to specify the execution regime of a <code>Service</code>.
 * It has 3 properties, the <code>TriggerType</code>, the <code>CompletionLevel</code>
 * and the <code>PriorityLevel</code>.
 * Here is the <code>TriggerType</code> determined declaratively how to trigger the <code>Service</code>, whether to set a time interval
 * before the next <code>Service</code> execution or to trigger the <code>Service</code> immediately as soon as the previous execution is over,
 * whether to execute the <code>Service</code> for a number of times or forever, or whether to execute the <code>Service</code> when the computer
 * is idle and the JVM is running out of memory.
 * Through this specification, the underlying <code>NEM</code> knows when to execute a service and when to put it in hibernation.
 * To fine tune the <code>TriggerType</code>, a <code>RegimeParams</code> is used. Note, that there is no default parameter.
 * For the more information about the <code>RegimeParams</code>, refer to this class.
 * <code>PriorityLevel</code> specifies the level/thread priority for the invocation of this Service and can be set from 1 (lowest) to 10 (highest).
 * 
 * <p>
 * <b>Design notes.</b>
 * There is a tradeoff here between reflexivity (add new triggerTypes easy) and simplicity with completeness (add new handling methods for new triggerTypes a
 * bit complex)
 * We think that this solution favors simplicity with completeness with the added benefit of being completely transparent to the organizer, who only has the
 * possibility to choose from predefined TriggerTypes.
 * A smart handling of the thread interruption is not supported and invocations cannot be aborted if either the service is stopped or the NEM (JVM!) Shuts down.
 * </p>
 */

public class RegimeSpecification {

	/**
	 * 
	 * <b>Declaration of TriggerTypes/ExecutionRegime.</b>
	 * <ul>
	 * <li><tt>CONTINUOUSLY</tt> - continuous Run of the NemTask</li>
	 * <li><tt>ONCE_IMMEDIATELY</tt> - ensures the immediate start of a service without being outscheduled by other {@link umf.common.impl.nem.base.NemTask}</li>
	 * <li><tt>ONCE_NORMAL</tt> - Immediate start right after the service was started</li>
	 * <li><tt>ONCE_WHEN_POSSIBLE</tt> - once only Run, the {@link umf.common.impl.nem.base.NemTask} will not be started before all refused
	 * advanced {@link umf.common.impl.nem.base.NemTask}s have been started</li>
	 * <li><tt>PARAMETERIZED</tt> - used if more specific parameterization is required through <code>{@link RegimeParams}</code> </li>
	 * </ul>
	 */
	public static enum Type {
		/**
		 * Each constant carries the priority used when none is given explicitly. The values sit in
		 * the Java thread priority range: ONCE_IMMEDIATELY gets the maximum 10, ONCE_WHEN_POSSIBLE
		 * the minimum 1, and the rest the normal 5.
		 */
		CONTINOUSLY (5),
		ONCE_IMMEDIATELY (10),
		ONCE_NORMAL (5),
		ONCE_WHEN_POSSIBLE (1),
		PARAMETERIZED (5);
		
		/**
		 * used for setting a different default priority level by constant
		 */
		private final int defaultPriority;
		
		/**
		 * Constructor which sets a default priority level
		 * @param defP  default priority
		 */
		private Type(int defP) {
		    defaultPriority = defP;
		}
	};

	/**
	 * <b>Declaration of completion levels.</b>
	 * (<b>Note:</b> Completion defines the behavior of regime in order to <b>ensure</b> that a specific invocation is being properly finished (thus the
	 * <code>Service</code> is handled) before proceeding with the next invocation scheduled by the regime, according to what its <code>RegimeParams</code>
	 * has been computed.
	 * <ul>
	 * <li><b>M:</b>   Minimum completion level. No completion specified.</li>
	 * <li><b>MA:</b>  MA Model completion level. Ensure that the Analyzing phase successfully completed.</li>
	 * <li><b>MAP:</b> MAP Model completion level. Ensure that the Planning phase successfully completed.</li>
	 * <li><b>MAPE:</b> MAPE Model completion level. Ensure that the Executing phase successfully completed.</li>
	 * </ul>
	 * <p>
	 * The BDFP (Big Danging Fat Paragraph).</br>
	 * [MONITORING]: Ensure that the specific invocation finished monitoring phase.
	 * There is currently no mechanism
	 * to record that <code>Service</code> is handling this phase, thus MONITORING is a default phase
	 * for an <code>Service</code> and cannot be omitted. Consequently, <code>M</code>
	 * = <code>MONITORING</code> is logical since in this default phase nothing is to be specifically done.
	 * <p>
	 * [ANALYSIS]: Ensure that the specific invocation finished its analysis and computation phase. Has sense, only
	 * iff a previous invocation of the <code>Service</code> has reported any error. In other words,
	 * <code>AnalyzerNoter.onError()</code> has been called. We note that the result of <code>onError()</code>is not
	 * the basis for selecting the <code>IAnalyzer</code> (and the appropriate <code>IPlanner</code>/<code>IExecutor</code>).
	 * The <code>Service</code> needs to know which options are available (among which is the detected error),
	 * decides which option to take, undergoes its internal consistency checks and affirms that a transition to Planning can be performed
	 * by issuing <code>AnalyzerNoter.onReady()</code>. The handling of the Error
	 * is compliant with the MAPE methodology and is handled with utmost care, since it is the base of adaptation of our MAPE
	 * loop and
	 * is left solely at the discretion of the <code>Service</code>.
	 * <p>
	 * To sum-up the Analyzing phase, we note that <code>Service</code>
	 * is an Adaptive system;
	 * Discrimination from [MONITORING] goes through the
	 * <code>AnalyzerNoter.onError()</code>, while the presence of a dedicated phase and thus possible completion level
	 * comes from the fact that, for a scheduled <code>NEMTask</code> is to be build
	 * an <code>Analyzer</code> which is able to recognize errors and perform proper Analyzings.
	 * <p>
	 * [PLANNING]: Ensure that the specific invocation finished planning and advanced in the first phase of the executing procedure.
	 * This is applicable and is left to the discretion of <code>Planner</code> on the basis that "Planning" phase
	 * consists of a composition of black-box <code>Action</code>s.
	 * <p>
	 * [EXECUTION]: Ensure that the specific invocation finished execution. This has the same arguments as "Planning"
	 * but is better left to <code>Execution</code>, since its output needs to be stored or update
	 * the Ontology and involves dissemination of results..
	 * <p>
	 * In short, Completion (whether self-enforced or enforced) of an execution guarantees that the procedure
	 * of the Execution of an invocation which it has sensed that requires adaptation is being handled in a proper manner.
	 * We note that Execution is an spatial transaction, thus involving tasks happening in many places of the territory.
	 * These Actions are categories among "Planning" phase associated with Services-as-Actions and will be
	 * monitored with <code>MAP</code> completion, while "Execution" is associated with the actual utilization of each Service
	 * for adaptation and will be monitored with <code>MAPE</code> completion. A not very thoughtful Developer may use
	 * <code>MAPE</code> completion for all <code>Service</code>s. It can be seen that
	 * while we replace embedded application (Actuation) logic with composition of Services-as-Tasks, the result may have side-effects in the
	 * way their completion status is being enforced or self-enforced.
	 */
	public static enum Completion {
		/**
		 * Constants are listed from least to most completion. Reordering them changes ordinal()
		 * and compareTo() results.
		 */
		M,
		MA,
		MAP,
		MAPE;
	}

	/**
	 * Default completion level
	 */
	public static final Completion DEFAULT_COMPLETION = Completion.MAPE;

	/**
	 * Default {@link Type}
	 */
	public static final Type DEFAULT_TYPE = Type.ONCE_NORMAL;
	
	/**
	 * Default priority level of a {@link NemTask} invocation
	 */
	public static final int DEFAULT_PRIORITY = 5;

	/**
	 * Used for triggerTypes with temporal parameters.
	 */
	private final RegimeParams itsParams;

	/**
	 * All fields are final and set once in the master constructor. itsParams is non-null only for
	 * PARAMETERIZED.
	 */
	private final Type itsType;
	private final Completion itsCompletion;
	private final int itsPriority;
	
	/**
	 * constructor which sets the {@link RegimeSpecification#DEFAULT_TYPE} and it's parameters
	 */
	public RegimeSpecification() {
		// Chains to DEFAULT_TYPE with DEFAULT_COMPLETION and no params, so the priority becomes
		// ONCE_NORMAL's default of 5.
		this(DEFAULT_TYPE);
	}

	/**
	 * constructor which sets {@link RegimeSpecification#DEFAULT_TYPE} and the desired CompletionLevel
	 * @param itsCompletion
	 */
	public RegimeSpecification(Completion itsCompletion) {
		this(DEFAULT_TYPE, itsCompletion);
	}

	/**
	 * constructor which sets only the desired {@link Type}
	 * @param itsType
	 */
	public RegimeSpecification(Type itsType) {
		this(itsType, DEFAULT_COMPLETION);
	}

	/**
	 * constructor which sets it's type, it's parameters and the {@link RegimeSpecification#DEFAULT_COMPLETION}
	 * @param itsType
	 * @param itsParam
	 */
	public RegimeSpecification(Type itsType, RegimeParams itsParam) {
		this(itsType, itsParam, DEFAULT_COMPLETION);
	}

	/**
	 * constructor which sets it's parameters, it's type and it's completion level, using the default priority of the type
	 * @param itsType
	 * @param itsParam
	 * @param itsCompletion
	 */
	public RegimeSpecification(Type itsType, RegimeParams itsParam, Completion itsCompletion) 
	{
		// The priority comes from the Type, not from DEFAULT_PRIORITY. For example,
		// ONCE_IMMEDIATELY yields 10. A null itsType fails here with a NullPointerException before
		// any validation runs.
		this(itsType, itsParam, itsCompletion, itsType.defaultPriority);
	}

	/**
	 * constructor which sets it's {@link RegimeSpecification.Type} and it's {@link RegimeSpecification.Completion} level
	 * @param itsType
	 * @param itsCompletion
	 */
	public RegimeSpecification(Type itsType, Completion itsCompletion) 
	{
		// Passes null params, so calling this with PARAMETERIZED always throws
		// IllegalArgumentException.
		this(itsType, null, itsCompletion);
	}
	
	/**
	 * An explicit priority overrides the Type's default. Params are null, so PARAMETERIZED is
	 * rejected here as well.
	 */
	public RegimeSpecification(Type itsType, Completion itsCompletion, int itsPriority) 
	{
		this(itsType, null, itsCompletion, itsPriority);
	}
	
	/**
	 * master constructor, which sets private final Fields, "itsType, itsCompletion and itsPriority and its parameters
	 * also the type is checked, if <code>PARAMETERIZED</code> itsParam cannot be set null.
	 * @param itsType
	 * @param itsParam
	 * @param itsCompletion
	 * @param itsPriority
	 */
	public RegimeSpecification(Type itsType, RegimeParams itsParam, Completion itsCompletion, int itsPriority) 
	{
	
		// The bounds match Thread.MIN_PRIORITY and Thread.MAX_PRIORITY, so 0 or 11 throws.
		if (!((1 <= itsPriority) && (itsPriority <= 10))) {
			throw new IllegalArgumentException(
				"Cannot define a regime with a priority of " + itsPriority + " as it is out of Thread priority range."  );
		}

		if (itsType == Type.PARAMETERIZED) 
		{
			if (itsParam == null) 
			{
				throw new IllegalArgumentException(
					"To define a regime with a Type " + itsType + " some aditional parameters are required."  );
			}
			else
			{
				this.itsParams = itsParam;
			}
		} 
		else 
		{
			// For every other Type the given params are dropped without error. getTriggerParams()
			// then returns null even when params were passed in.
			this.itsParams = null;
		}

		this.itsType = itsType;
		// Completion is not checked and may be null; equals and hashCode both handle a null value.
		this.itsCompletion = itsCompletion;
		this.itsPriority = itsPriority;
		
	}

	@Override
	protected Object clone() 
	{
		try 
		{
			// A null itsParams makes the clone() call throw NullPointerException, and the catch
			// turns that into a copy with null params. Both paths rerun the master constructor's
			// validation.
			return new RegimeSpecification(
				itsType,
				(RegimeParams) itsParams.clone(),
				itsCompletion,
				itsPriority );
		}
		catch (NullPointerException npe) 
		{
			return new RegimeSpecification(
				itsType,
				null,
				itsCompletion,
				itsPriority );
		}
	}

	@Override
	public String toString() {
		return "RegimeSpecification [itsParams=" + itsParams + ", itsType="
				+ itsType + ", itsCompletion=" + itsCompletion
				+ ", itsPriority=" + itsPriority + "]";
	}

	public Type getTriggerType() {
		return itsType;
	}

	public Completion getCompletionLevel() {
		return itsCompletion;
	}

	public int getPriorityLevel() {
		return itsPriority;
	}

	/**
	 * Null unless the type is PARAMETERIZED.
	 */
	public RegimeParams getTriggerParams() {
		return itsParams;
	}

	/*
	 * ---- END GETTERS ----
	 */
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((itsCompletion == null) ? 0 : itsCompletion.hashCode());
		result = prime * result
				+ ((itsParams == null) ? 0 : itsParams.hashCode());
		// hashCode covers the same four fields that equals compares, so equal specifications hash
		// equally.
		result = prime * result + itsPriority;
		result = prime * result + ((itsType == null) ? 0 : itsType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This uses getClass rather than instanceof, so a subclass instance never equals a plain
		// RegimeSpecification.
		if (getClass() != obj.getClass())
			return false;
		RegimeSpecification other = (RegimeSpecification) obj;
		// Type and Completion are enums, so identity comparison is exact. Params use their own
		// equals.
		if (itsCompletion != other.itsCompletion)
			return false;
		if (itsParams == null) {
			if (other.itsParams != null)
				return false;
		} else if (!itsParams.equals(other.itsParams))
			return false;
		if (itsPriority != other.itsPriority)
			return false;
		if (itsType != other.itsType)
			return false;
		return true;
	}
	
	
}
