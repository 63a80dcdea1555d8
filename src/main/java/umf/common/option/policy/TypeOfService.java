package umf.common.option.policy;

/**
 * Enum for the Type of Service field of the SID.
 * The field is splitted in three parts:
 * 
 * | reserved (6 bit, 0) | actual service (4 bit (?) )| X (2bit) |
 * 
 * So this enum corresponds to the 4 central bits
 * 
 *
 */
@SuppressWarnings("nls")
public enum TypeOfService {

	P2P("P2P"),
	/**
	 * The Unknown constants only hold places so that ordinals match SID ids: Streaming is 3, IPTV
	 * 5 and Internet 6.
	 */
	Unknown1,
	Unknown2,
	Streaming,
	Unknown4,
	IPTV("IP-TV"),
	Internet;
	
	private final String friendlyName;
	
	private TypeOfService() {
		this(null);
	}
	
	private TypeOfService(String friendlyName) {
		if (friendlyName == null) {
			// this + "" gives the constant's name, e.g. "Streaming".
			this.friendlyName = this + "";
		} else {
			this.friendlyName = friendlyName;
		}
	}
	
	public static TypeOfService fromSIDId(int sidId) {
		// Ids start at 0 here, unlike OpType and UserClass.
		return TypeOfService.values()[sidId];
	}
	
	public int getSIDId() {
		return this.ordinal();
	}
	
	public String getFriendlyName() {
		return friendlyName;
	}
	
}
