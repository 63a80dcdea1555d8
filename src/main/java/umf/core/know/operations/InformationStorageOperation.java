package umf.core.know.operations;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import umf.core.know.data.DataStoreManager;
import umf.core.know.data.NEMSubscribeListener;

/**
 * Stores the latest value of each information under its URI, publishes it to the subscribers of
 * that URI, and keeps one subscription per entity.
 */
public class InformationStorageOperation {

	private final Map<Integer, NEMSubscribeListener> subscriptions = new ConcurrentHashMap<Integer, NEMSubscribeListener>();

	/**
	 * Replaces the entity's earlier subscription; the listener receives on a thread of its own.
	 */
	public void SubscribeForAnInformationSet(int entityId, final NEMSubscribeListener listener, final ArrayList<String> uris) {
		NEMSubscribeListener old = subscriptions.put(entityId, listener);
		if (old != null && old.isSubscribed()) {
			old.unsubscribe();
		}
		Thread t = new Thread("KNOW subscription of entity " + entityId) {
			public void run() {
				DataStoreManager.KnowDBSubscribe(listener, uris.toArray(new String[0]));
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public String StoreInformation(String uri, String value) {
		return DataStoreManager.KnowDBSet(uri, value);
	}

	public String RetrieveInformation(String uri) {
		return DataStoreManager.KnowDBGet(uri);
	}

	/**
	 * Stores the value too, so a later request finds it.
	 *
	 * @return how many subscribers received it
	 */
	public long PublishInformation(String uri, String value) {
		StoreInformation(uri, value);
		return DataStoreManager.KnowDBPublish(uri, value);
	}
}
