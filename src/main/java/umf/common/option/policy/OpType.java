/*
 * Pairs each policy operator with a readable verb and a one-based SID number taken from
 * declaration order, so reordering the constants changes their numbers.
 */
package umf.common.option.policy;

/**
 * 
 *
 * Enum for the Operators that can be used by the PolicyConfigProcessor.
 */
@SuppressWarnings("nls")
public enum OpType {

	Match("matches"),
	Greater("is greater than"),
	GreaterThanOrEqual("is greater than or equals"),
	Less("is less than"),
	LessThanOrEqual("is less than or equals"),
	Equals("equals"),
	NotEquals("is not equal to"),
	In("is in"),
	NotIn("is not in"),
	Set("SET"),
	Clear("CLEAR");
	
	private final String verb;
	
	private OpType(String verb) {
		this.verb = verb;
	}
	
	/**
	 * Inverse of getSIDId: 1 gives Match and 11 gives Clear; any number outside 1..11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static OpType fromSIDId(int sidId) {
		return OpType.values()[sidId - 1];
	}
	
	public int getSIDId() {
		return this.ordinal() + 1;
	}
	
	public String getVerb() {
		return verb;
	}
}
