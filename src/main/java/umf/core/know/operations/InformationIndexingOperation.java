package umf.core.know.operations;

import java.util.ArrayList;

import umf.core.know.data.DataStoreManager;

/**
 * Indexes which entity provides each information: the URL to collect it from.
 */
public class InformationIndexingOperation {

	private static final String PROVIDER = "InfoProviderURL://";

	/**
	 * @return the result of the last write, null when nothing was indexed
	 */
	public String IndexArrayList(int entityId, ArrayList<String> uris, String callbackURL) {
		String result = null;
		for (String uri : uris) {
			result = DataStoreManager.KnowDBSet(PROVIDER + uri, callbackURL);
		}
		return result;
	}

	public String GetProviderCallbackURL(String uri) {
		return DataStoreManager.KnowDBGet(PROVIDER + uri);
	}
}
