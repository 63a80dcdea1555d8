package umf.common.option.policy;

/**
 * 
 *
 * Enum for the user class field of the SID
 * As with the type of service, only the central 4 bits are used
 *
 */
@SuppressWarnings("nls")
public enum UserClass {

	GoldUser("Gold User"),
	SilverUser("Silver User"),
	BronzeUser("Bronze User"),
	;
	
	private final String friendlyName;
	
	private UserClass(String friendlyName) {
		this.friendlyName = friendlyName;
	}
	
	public static UserClass fromSIDId(int sidId) {
		// Ids start at 1: 1 Gold, 2 Silver, 3 Bronze. 0 or 4 and above throw
		// ArrayIndexOutOfBoundsException.
		return UserClass.values()[sidId - 1];
	}
	
	public int getSIDId() {
		return this.ordinal() + 1;
	}
	
	public String getFriendlyName() {
		return friendlyName;
	}
}
