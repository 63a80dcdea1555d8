package gartevik.common.know.kinterface;

import static gartevik.common.know.kinterface.KnowledgeExchangeInterface.NotifState.ACCEPTED_REGISTRATION;
import static gartevik.common.know.kinterface.KnowledgeExchangeInterface.NotifState.NON_EXISTING_ENTRY;
import static gartevik.common.know.kinterface.KnowledgeExchangeInterface.NotifState.SUCCESSFULLY_UNREGISTERED;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import umf.common.info.ManagementInfo;
import umf.common.info.ManagementInfo.GenerationMethod;
import umf.common.info.ManagementInfoSpecification;
import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.InstanceID;
import gartevik.common.know.kinterface.KnowledgeExchangeInterface.InfoNotification;

/**
 * Map from contexts to knowledge values. Each value is stored in an {@link ObservableInfo} together with its timestamp
 * and its generation method, so that customers can register to notifications about it.
 * This class also implements <code>Map&lt;URI, T&gt;</code> and we cover each of elements using <code>URI</code> as a key.
 */
public class KnowledgeMap<T> implements Map<URI, T>{

	/**
	 * It points to informations that characterizes a knowledge.
	 */
	private final ManagementInfoSpecification specs;

	/**
	 * This subclass is an association between name and value.
	 */
	private class MyEntry implements Map.Entry<URI, T>{

		/**
		 * Contains an entry into a mapping object of key and value.
		 */
		Map.Entry<URI,KnowledgeMapValue> entryContent;

		/**
		 * Constructor to create a new entity.
		 * @param entryContent It is the context of entity.
		 */
		private MyEntry(Entry<URI,KnowledgeMapValue> entryContent) {
			// Wraps the live content entry, so the value read later reflects any put made after
			// this entry was obtained.
			this.entryContent = entryContent;
		}

		/**
		 *
		 * @return Description of that instance whose associated with value.
		 */
		public URI getKey() {
			return entryContent.getKey();
		}

		/**
		 *
		 * @return The actual value of that instance.
		 */
		public T getValue() {
			// Unwraps the stored ObservableInfo and returns its current knowledge value, not a
			// copy taken when the entry was created.
			return entryContent.getValue().value();
		}

		/**
		 * Not supported.
		 * @param value The new value of that instance.
		 * @return never returns
		 * @throws UnsupportedOperationException always
		 */
		public T setValue(T value) {
			// Values change only through put, which keeps the timestamp and the observer
			// notification together.
			throw new UnsupportedOperationException();
		}

	}

	/**
	 * This subclass stands for an {@link ObservableInfo}, which store a value.
	 */
	private class KnowledgeMapValue extends ObservableInfo<T>{

		/**
		 * Constructor of {@link KnowledgeMapValue}.
		 * @param key Context of the information.
		 */
		private KnowledgeMapValue(URI key) {
			// Each value gets a specification built from the map's specs plus its own context, and
			// shares the map's root constructor.
			super(KnowledgeMap.this.getSpecs(key), infoConstructor);
		}
	}

	/**
	 * This HashMap is for storing instances of {@link KnowledgeMapValue}.
	 */
	private final HashMap<URI, KnowledgeMapValue> content = new HashMap<URI, KnowledgeMapValue>();

	/**
	 * It points to the constructor of {@link ManagementInfo}.
	 */
	private final Constructor<? extends ManagementInfo> infoConstructor;

	/**
	 * Contains the underlying instance identifier.
	 */
	private final InstanceID entityID;

	/**
	 * It is the default generation method.
	 */
	private GenerationMethod defaultMethod = GenerationMethod.UNKNOWN;

	/**
	 * The root constructor may be null; getInfo then always throws UnsupportedOperationException.
	 */
	public KnowledgeMap(ManagementInfoSpecification specs, InstanceID entityID) {
		this.entityID = entityID;
		this.specs = specs;
		this.infoConstructor = specs.getRootConstructor();
	}

	/**
	 * Null values are rejected, so every stored value is non-null. Returns the previous value, or
	 * null when the context is new.
	 */
	public final T put(URI context, T updatedValue, long time) {
		if (updatedValue == null) throw new IllegalArgumentException();
		KnowledgeMapValue entry = this.content.get(context);
		if (entry == null) {
			// A new entry has no observers yet, so the UPDATED notice from its first value reaches
			// nobody.
			entry = new KnowledgeMapValue(context);
			// The default method is copied at creation; later calls to setDefaultMethod do not
			// change existing entries.
			entry.setGenerationMethod(this.defaultMethod);
			this.content.put(context, entry);
		}
		// The timestamp is stored even when the value is equal to the current one; observers are
		// notified only on a real change.
		return entry.setValue(updatedValue, time);
	}

	/**
	 * Returns the underlying knowledge specifications.
	 *
	 * @return knowledge specifications
	 */
	public ManagementInfoSpecification getSpecs(){
		return this.specs;
	}

	/**
	 * Returns the management information specifications of the underlying knowledge identified by the specified context.
	 *
	 * @param context
	 *            context of the underlying knowledge
	 * @return the requested specifications
	 */
	private UMFInfoSpecification getSpecs(URI context){
		// A new specification object is built on every call, combining the map's specs with the
		// given context.
		return new UMFInfoSpecification(this.specs, context);
	}

	/**
	 * Extracts the context from the whole required information specifications.
	 * 
	 * @param requiredSpec
	 *            required information specifications
	 * @return the extracted knowledge context
	 * @throws NoSuchElementException
	 *             when the specifications do not match the ones of this map
	 */
	private URI extractContext(UMFInfoSpecification requiredSpec){
		// Callers of registerToNotif and unregisterFromNotif catch this exception and turn it into
		// NON_EXISTING_ENTRY.
		if (!requiredSpec.motherMgtInfoSpec().equals(this.specs))
			throw new NoSuchElementException(
					"Not such type of Info: "+ requiredSpec.getDescriptor());
		return requiredSpec.getContext();
	}

	/**
	 * Returns the requested information.
	 * 
	 * @param requiredSpec
	 *            management information specifications following the same specifications than this map.
	 * @return reified management as {@link UMFInfo}.
	 * @throws NullPointerException
	 *             when <code>requiredSpec</code> is null
	 * @throws NoSuchElementException
	 *             when the knowledge does not exists in this map
	 * @throws UnsupportedOperationException
	 *             if the requested management information cannot be reified.
	 */
	public UMFInfo<T> getInfo(UMFInfoSpecification requiredSpec){
		return getInfo(extractContext(requiredSpec));
	}

	/**
	 * Returns the requested information.
	 * 
	 * @param context
	 *            context of the requested knowledge
	 * @return reified management as {@link UMFInfo}.
	 * @throws NoSuchElementException
	 *             when the knowledge does not exists in this map
	 * @throws UnsupportedOperationException
	 *             if the requested management information cannot be reified.
	 */
	public UMFInfo<T> getInfo(URI context){
		// Checked before the lookup, so a missing constructor wins over a missing context.
		if (this.infoConstructor==null) throw new UnsupportedOperationException();
		KnowledgeMapValue entry = this.content.get(context);
		if (entry==null)
			throw new NoSuchElementException("Not such Info: "+getSpecs()
				+" in "+this.content
				+" handled by NEM: "+entityID);
		// myInfo builds a fresh ManagementInfo each time, a snapshot of the value, method and last
		// update time.
		return new UMFInfo<T>(this.entityID, entry.myInfo());
	}

	/**
	 * Returns default {@link GenerationMethod} of information which will be stored in this map.
	 */
	public GenerationMethod getMethod(){
		return defaultMethod;
	}

	/**
	 * Sets default {@link GenerationMethod} of information which will be stored in this map.
	 */
	public void setDefaultMethod(GenerationMethod method){
		this.defaultMethod = method;
	}

	/**
	 * Sets a specific {@link GenerationMethod} of a given element of this map.
	 * 
	 * @throws NoSuchElementException if there is no element identified by <code>context</code>
	 */
	public void setSpecificMethod(URI context, GenerationMethod method){
		KnowledgeMapValue entry = this.content.get(context);
		if (entry==null)
			throw new NoSuchElementException("Not such Info: "+getSpecs()
					+" in "+this.content
					+" handled by NEM: "+entityID);
		entry.setGenerationMethod(method);
	}

	/**
	 * Registers a customer to notifications concerning the specified knowledge.
	 * 
	 * @param infoDesc
	 *            specification of the interested knowledge
	 * @param customer
	 *            interface of the customer
	 * @return resulting state of the registration
	 */
	public InfoNotification registerToNotif(UMFInfoSpecification infoDesc, KnowledgeExchangeInterface customer){
		try {
			return registerToNotif(extractContext(infoDesc), customer);
		} catch (NoSuchElementException e) {
			return new InfoNotification(NON_EXISTING_ENTRY, infoDesc, e);
		}
	}

	/**
	 * Registers a customer to notifications concerning the specified knowledge.
	 * 
	 * @param context
	 *            context of the interested knowledge
	 * @param customer
	 *            interface of the customer
	 * @return resulting state of the registration
	 */
	public InfoNotification registerToNotif(URI context, KnowledgeExchangeInterface customer){
		KnowledgeMapValue entry = this.content.get(context);
		// Registration never creates an entry; a value must have been put for this context first.
		if (entry==null) return
				new InfoNotification(NON_EXISTING_ENTRY, getSpecs(context));
		// Observable ignores a customer that is already registered, so registering twice gives one
		// notification per change.
		entry.addObserver(customer);
		return new InfoNotification(ACCEPTED_REGISTRATION, getSpecs(context));
	}

	/**
	 * Unregisters a customer from notifications concerning the specified knowledge.
	 * 
	 * @param infoDesc
	 *            specification of the interested knowledge
	 * @param customer
	 *            interface of the customer
	 * @return resulting state of the unregistration among <code>NON_EXISTING_ENTRY</code>, <code>SUCCESSFULLY_UNREGISTERED</code>.
	 */
	public InfoNotification unregisterFromNotif(UMFInfoSpecification infoDesc, KnowledgeExchangeInterface customer){
		try {
			return unregisterFromNotif(extractContext(infoDesc), customer);
		} catch (NoSuchElementException e) {
			return new InfoNotification(NON_EXISTING_ENTRY, infoDesc, e);
		}
	}
	
	/**
	 * Unregisters a customer from notifications concerning the specified knowledge.
	 * 
	 * @param context
	 *            context of the interested knowledge
	 * @param customer
	 *            interface of the customer
	 * @return resulting state of the unregistration among <code>NON_EXISTING_ENTRY</code>, <code>SUCCESSFULLY_UNREGISTERED</code>.
	 */
	public InfoNotification unregisterFromNotif(URI context, KnowledgeExchangeInterface customer){
		KnowledgeMapValue entry = this.content.get(context);
		if (entry==null) return new InfoNotification(NON_EXISTING_ENTRY, getSpecs(context));
		// Deleting a customer that was never registered does nothing, yet the answer is still
		// SUCCESSFULLY_UNREGISTERED.
		entry.deleteObserver(customer);
		return new InfoNotification(SUCCESSFULLY_UNREGISTERED, getSpecs(context));
	}

	/**
	 * Removes all observers of the specified {@link KnowledgeMapValue}.
	 * 
	 * @param context
	 *            context of the observers
	 */
	private void cleanRegisteredToNotif(URI context){
		// Observers receive BREAKING_REGISTRATION before they are removed; a null or unknown
		// context does nothing.
		if (this.content!=null && this.content.get(context)!=null)
			this.content.get(context).unregisterObservers();
	}

	/**
	 * Puts all of the values of <code>m</code> into this map.
	 * 
	 * @param m
	 *            values to copy
	 * @param time
	 *            timestamp of the values
	 */
	public void putAll(Map<? extends URI, ? extends T> m, long time){
		// A null map is ignored. Entries are put one by one with the same timestamp; a null value
		// throws midway and leaves the earlier ones stored.
		if (m==null) return;
		for (Entry<? extends URI, ? extends T> anEntry: m.entrySet())
			this.put(anEntry.getKey(), anEntry.getValue(), time);
	}

	@Override
	public void clear() {
		// Must run before content is cleared, because cleanRegisteredToNotif looks each entry up
		// in content.
		for (URI anURI: keySet()) this.cleanRegisteredToNotif(anURI);
		this.content.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return this.content.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		// No stored value is null, so a null query can never match.
		if (value==null) return false;
		for (KnowledgeMapValue val: this.content.values())
			if (value.equals(val.value())) return true;
		return false;
	}

	@Override
	public T get(Object key) {
		KnowledgeMapValue kmvalue = this.content.get(key);
		// An absent key throws instead of returning null; test with containsKey first.
		if (kmvalue==null) throw new NoSuchElementException("No value for key "+key);
		return kmvalue.value();
	}

	@Override
	public boolean isEmpty() {
		return this.content.isEmpty();
	}

	@Override
	public Set<URI> keySet() {
		return this.content.keySet();
	}

	/**
	 * Puts the given value into the map and associates it to the specified key, timestamped with the current time.
	 * 
	 * @param context
	 *            key of the value.
	 * @param updatedValue
	 *            the value to be associated with the provided key. <code>null</code> values are not allowed.
	 * @return the previous value associated with the key, or <code>null</code> if there was none.
	 * @throws IllegalArgumentException
	 *             if <code>updatedValue</code> is <code>null</code>.
	 */
	public final T put(URI context, T updatedValue) {
		return put(context, updatedValue, System.currentTimeMillis());
	}

	/**
	 * Puts all of the values of <code>m</code> into this map.
	 * 
	 * @param m
	 *            values to copy
	 */
	public void putAll(Map<? extends URI, ? extends T> m) {
		putAll(m, System.currentTimeMillis());
	}

	/**
	 * Removes the value associated with the given key and unregisters its observers.
	 * 
	 * @param key
	 *            the key of the value to remove
	 * @return the removed value.
	 * @throws NoSuchElementException
	 *             if the key/value association does not exist.
	 */
	public T remove(Object key) {

		// Remove Operation
		KnowledgeMapValue kmvalue = this.content.remove(key);
		// The entry is already out of content when this throws only if it was never there, so
		// nothing else changes.
		if (kmvalue==null) throw new NoSuchElementException("No value for key "+key);

		// Remove registered observers
		T result = kmvalue.value();
		// Entries enter content only through put, which rejects null, so observers are always told
		// of the removal here.
		if (result!=null) kmvalue.unregisterObservers();
		return result;
	}

	/**
	 * Indicates the number of basic values currently in the map.
	 * 
	 * @return the number of pairs.
	 */
	public int size() {
		return this.content.size();
	}

	/**
	 * Returns true if and only if the contents of the two entries are equal, false otherwise. <br>
	 * An entry is considered equal to another entry if the keys and values are the same. <br>
	 */
	private boolean equals(Entry<URI, T> one, Entry<URI, T> two) {
		// Relies on the key and value of one being non-null; comparison uses their equals.
		if (one.getKey().equals(two.getKey()) && one.getValue().equals(two.getValue())) return true;
		return false;
	}

	/**
	 * Returns a view of the entries of this map.
	 */
	@Override
	public Set<Entry<URI,T>> entrySet() {
		// Each call returns a new view backed by content; its entries are MyEntry wrappers over
		// the live values.
		return new Set<Entry<URI,T>> () {

			/**
			 * It is unsupported operation.
			 * @throws UnsupportedOperationException
			 */
			@Override
			public boolean add(Entry<URI, T> arg0) {
				throw new UnsupportedOperationException();
			}

			/**
			 * It is unsupported operation.
			 * @throws UnsupportedOperationException
			 */
			@Override
			public boolean addAll(Collection<? extends Entry<URI, T>> arg0) {
				throw new UnsupportedOperationException();
			}

			@Override
			public void clear() {
				KnowledgeMap.this.clear();
				
			}

			@Override
			public boolean contains(Object o) {
				if (o==null) return false;
				Entry<URI, T> oo;
				// The cast checks only that o is a Map.Entry; its type arguments are unchecked,
				// and a mismatched key or value simply compares unequal.
				try {
					@SuppressWarnings("unchecked")
					final
					Entry<URI, T> res = (Entry<URI, T>) o;
					oo=res;
				} catch (ClassCastException cce) {
					return false;
				}
				boolean result = false;
				// Linear scan over all entries; cost grows with the map size.
				for (Iterator<Entry<URI, T>> iter=iterator(); iter.hasNext(); )
					if (KnowledgeMap.this.equals(oo, iter.next())) {
						result = true;
						break;
					}
				return result;
			}

			@Override
			public boolean containsAll(Collection<?> c) {
				if (c==null || c.isEmpty()) return false;
				for (Object o: c) if (!contains(o)) return false;
				return true;
			}

			@Override
			public boolean isEmpty() {
				return content.isEmpty();
			}

			@Override
			public Iterator<Entry<URI, T>> iterator() {
				return new Iterator<Entry<URI, T>>() {
					Iterator< Entry<URI, KnowledgeMapValue> > iter = content.entrySet().iterator();
					private URI lastContext;
					@Override
					public boolean hasNext() {
						return iter.hasNext();
					}
					@Override
					public Entry<URI, T> next() {
						Entry<URI, KnowledgeMapValue> next = iter.next();
						// Remembered so that remove can notify the observers of this context.
						this.lastContext = next.getKey();
						return new MyEntry(next);
					}
					@Override
					public void remove() {
						// Observers are notified before the entry leaves content, since the lookup
						// needs it. Before any next, the context is null, the lookup finds
						// nothing, and iter.remove throws IllegalStateException.
						cleanRegisteredToNotif(this.lastContext);
						iter.remove();
					}
				};
			}

			@Override
			public boolean remove(Object o) {
				if (!(o instanceof Entry)) return false;
				@SuppressWarnings("unchecked")
				final Entry<URI, T> oo = (Entry<URI, T>) o;
				boolean result = false;
				for (Iterator<Entry<URI, T>> iter=iterator(); iter.hasNext(); )
					if (KnowledgeMap.this.equals(iter.next(), oo)) {
						result = true;
						iter.remove();
					}
				return result;
			}

			@Override
			public boolean removeAll(Collection<?> c) {
				if (c==null || c.isEmpty()) return false;
				boolean result = false;
				// Uses |= rather than || so that every element of c is removed, not only up to the
				// first match.
				for (Object o: c) result |= remove(o);
				return result;
			}

			@Override
			public boolean retainAll(Collection<?> c) {
				if (c==null || c.isEmpty()) return false;
				boolean result = false;
				for (Iterator<Entry<URI, T>> iter=iterator(); iter.hasNext(); )
					if (! c.contains(iter.next())) {
						result = true;
						iter.remove();
					}
				return result;
			}

			@Override
			public int size() {
				return content.size();
			}

			@Override
			public Object[] toArray() {
				Object [] result = new Object[size()];
				return toArray(result);
			}

			@SuppressWarnings("unchecked")
			@Override
			public <K> K[] toArray(K[] a) {
				Object [] result;
				// The given array is filled in place when it is large enough; otherwise a new
				// Object array of exactly size() is used.
				if (a.length>=size()) result=a;
				else result = new Object[size()];
				int i = 0;
				// Elements are MyEntry views; an array whose component type cannot hold them
				// raises ArrayStoreException.
				for (Entry<URI, T> val: this)
					result[i++] = (K) val;
				return (K[]) result;
			}
		};
	}

	@Override
	public Collection<T> values() {
		return new Collection<T> () {

			@Override
			public boolean add(T e) {
				throw new UnsupportedOperationException();
			}

			@Override
			public boolean addAll(Collection<? extends T> c) {
				throw new UnsupportedOperationException();
			}

			@Override
			public void clear() {
				KnowledgeMap.this.clear();
			}

			@Override
			public boolean contains(Object o) {
				// Null gives false, as no stored value is null.
				return containsValue(o);
			}

			@Override
			public boolean containsAll(Collection<?> c) {
				for (Object o: c) if (!containsValue(o)) return false;
				return true;
			}

			@Override
			public boolean isEmpty() {
				return content.isEmpty();
			}

			@Override
			public Iterator<T> iterator() {
				return new Iterator<T>() {
					Iterator< Entry<URI, KnowledgeMapValue> > iter = content.entrySet().iterator();
					private URI lastContext;
					@Override
					public boolean hasNext() {
						return iter.hasNext();
					}
					@Override
					public T next() {
						Entry<URI, KnowledgeMapValue> next = iter.next();
						this.lastContext = next.getKey();
						// Returns the value only; lastContext keeps the key so remove can clean
						// its observers.
						return next.getValue().value();
					}
					@Override
					public void remove() {
						// Same order as the entry iterator: observers notified first, then the
						// entry is dropped from content.
						cleanRegisteredToNotif(this.lastContext);
						iter.remove();
					}
				};
			}

			@Override
			public boolean remove(Object o) {
				if (o==null) return false;
				boolean result = false;
				for (Iterator<T> iter=iterator(); iter.hasNext(); )
					if (iter.next().equals(o)) {
						result = true;
						iter.remove();
					}
				return result;
			}

			@Override
			public boolean removeAll(Collection<?> c) {
				if (c==null || c.isEmpty()) return false;
				boolean result = false;
				// Non-short-circuit, so each element of c is processed.
				for (Object o: c) result |= remove(o);
				return result;
			}

			@Override
			public boolean retainAll(Collection<?> c) {
				if (c==null || c.isEmpty()) return false;
				boolean result = false;
				for (Iterator<T> iter=iterator(); iter.hasNext(); )
					if (! c.contains(iter.next())) {
						result = true;
						iter.remove();
					}
				return result;
			}

			@Override
			public int size() {
				return content.size();
			}

			@Override
			public Object[] toArray() {
				Object [] result = new Object[size()];
				return toArray(result);
			}
			@SuppressWarnings("unchecked")
			@Override
			public <K> K[] toArray(K[] a) {
				Object [] result;
				// With a large enough array the elements are written into it from index 0 and that
				// array is returned.
				if (a.length>=size()) result=a;
				else result = new Object[size()];
				int i=0;
				for (T val: this)
					result[i++] = (K) val;
				return (K[]) result;
			}

		};
	}

}
