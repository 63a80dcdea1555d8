package gartevik.common.know.kinterface;

import static gartevik.common.know.kinterface.KnowledgeExchangeInterface.NotifState.BREAKING_REGISTRATION;
import static gartevik.common.know.kinterface.KnowledgeExchangeInterface.NotifState.UPDATED;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Observable;

import umf.common.info.ManagementInfo;
import umf.common.info.ManagementInfo.GenerationMethod;
import umf.common.info.UMFInfoSpecification;
import gartevik.common.know.kinterface.KnowledgeExchangeInterface.InfoNotification;

/**
 * {@link ObservableInfo} stores a single knowledge value together with its generation method and its last update time,
 * and notifies its observers when the value changes.
 */
public class ObservableInfo<T> extends Observable {

	/**
	 * It points out to that subset of characters of a knowledge.
	 */
	private final UMFInfoSpecification myInfoSpec;

	/**
	 * Constructor used to create a new {@link ManagementInfo}.
	 */
	private final Constructor<? extends ManagementInfo> myConst;

	/**
	 * Method used to generate the knowledge.
	 */
	private GenerationMethod myMethod;

	/**
	 * This is the value of knowledge.
	 */
	private T value;

	/**
	 * This is the last update of the given knowledge.
	 */
	private long lastUpdate;

	/**
	 * Contructor of this class. We initialize the attributes.
	 *
	 * @param infoSpec
	 *            It points out to that subset of characters of a knowledge.
	 * @param construct
	 *            Constructor used to create a new ManagementInfo.
	 */
	protected ObservableInfo(UMFInfoSpecification infoSpec, Constructor<? extends ManagementInfo> construct){
		this.myInfoSpec = infoSpec;
		this.myConst = construct;
	}

	/**
	 * Contructor of this class. We initialize the attributes with some default values.
	 *
	 * @param infoSpec
	 *            It points out to that subset of characters of a knowledge.
	 */
	protected ObservableInfo(UMFInfoSpecification infoSpec){
		// Takes the constructor from the specification itself when none is given.
		this(infoSpec, infoSpec.getRootConstructor());
	}

	/**
	 * Returns knowledge.
	 *
	 * @return knowledge.
	 */
	public T value(){
		return this.value;
	}
	
	/**
	 * Sets the specified knowledge for the given key and notices customers, specifies also the last update of the given
	 * knowledge when it occurred.
	 *
	 * @param updatedValue
	 *            updated knowledge
	 * @param time
	 *            specify when the knowledge has been updated
	 * @return previous knowledge
	 */
	public T setValue(T updatedValue, long time){
		// Updated on every call, so the reported update time is that of the latest set even if the
		// value did not change.
		this.lastUpdate = time;
		T previous = this.value;
		// Null-safe comparison; an equal value leaves the stored instance in place and sends no
		// notification.
		if (previous==null ? updatedValue!=null : !previous.equals(updatedValue)) {
			this.value = updatedValue;
			// The overridden setChanged notifies observers at once, so they see UPDATED before
			// this method returns.
			setChanged();
		}
		return previous;
	}

	/**
	 * Sets the specified knowledge for the given key and notices customers.
	 *
	 * @param updatedValue
	 *            updated knowledge
	 * @return previous knowledge
	 */
	public T setValue(T updatedValue){
		return setValue(updatedValue, System.currentTimeMillis());
	}

	/**
	 * Returns the management information specifications of the underlying knowledge.
	 *
	 * @return specifications of the knowledge
	 */
	public UMFInfoSpecification getInfoSpecs(){
		return this.myInfoSpec;
	}

	/**
	 * Notifies all customers about this change.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final void setChanged() {
		// Observable sends nothing unless the changed flag is set; notifyObservers clears it
		// again.
		super.setChanged();
		super.notifyObservers(new InfoNotification(UPDATED, myInfoSpec));
	}

	/**
	 * Reifies information to a new {@link ManagementInfo}.
	 *
	 * @return reified information
	 * @throws UnsupportedOperationException
	 *             if the information cannot be reified
	 */
	public ManagementInfo<T> myInfo() {
		ManagementInfo<T> result = null;
		try {
			// The constructor must accept value, method, specification and Date in that order.
			// With no prior set, lastUpdate is 0 and the value null; the method is null until
			// setGenerationMethod is called.
			result = myConst.newInstance(this.value, myMethod, myInfoSpec, new Date(this.lastUpdate));
		} catch (IllegalArgumentException | InstantiationException | IllegalAccessException
				| InvocationTargetException | NullPointerException e) {} //on failure, result stays null.
		// Every reflective or null-constructor failure ends here, with no cause attached.
		if (result==null) throw new UnsupportedOperationException();
		else return result;
	}

	/**
	 * Sets the generation method of the information.
	 */
	public void setGenerationMethod(GenerationMethod myMethod) {
		this.myMethod=myMethod;
	}

	/**
	 * Informs all customers that the registration is broken (BREAKING_REGISTRATION) and then removes all of them
	 * through the {@link Observable} super class.
	 */
	@SuppressWarnings("deprecation")
	public void unregisterObservers() {
		// The flag must be set or notifyObservers sends nothing; observers get the notice before
		// being deleted.
		super.setChanged();
		super.notifyObservers(new InfoNotification(BREAKING_REGISTRATION, this.myInfoSpec));
		super.deleteObservers();
	}
}
