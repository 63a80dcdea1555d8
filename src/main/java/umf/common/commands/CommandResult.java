package umf.common.commands;

import gr.pelmeria.XMLUtil;

import umf.common.option.ConfigurationOption;

/**
 * The result of a command.
 */
public class CommandResult {
	
	/**
	 * The configuration option request.
	 */
	protected ConfigurationOption request;
	
	/**
	 * Success code (i.e. OK), error code or other code. 
	 */
	protected int code;

	/**
	 * Additional info about the result.
	 */
	protected Object additionalInfo;
	
	/**
	 * Default constructor.
	 */
	public CommandResult() {
		// With no arguments the result defaults to OK, not NULL, and has no request.
		this(null, CommandResultCode.OK.getCode(), null);
	}

	/**
	 * Creates a CommandResult with the given request.
	 * @param request the configuration option request.
	 */
	public CommandResult(ConfigurationOption request) {
		this(request, CommandResultCode.OK.getCode(), null);
	}
	
	/**
	 * Creates an CommandResult with the given property values.
	 * @param request the configuration option request.
	 * @param code the result code.
	 */
	public CommandResult(ConfigurationOption request, int code) {
		this(request, code, null);		
	}

	/**
	 * Creates an CommandResult with the given property values.
	 * @param request the configuration option request.
	 * @param actResultCode the result code.
	 */
	public CommandResult(ConfigurationOption request, CommandResultCode actResultCode) {
		this(request, actResultCode.getCode(), null);
	}
	
	/**
	 * Creates an CommandResult with the given property values.
	 * @param actResultCode the result code.
	 */
	public CommandResult(CommandResultCode actResultCode) {
		this(null, actResultCode.getCode(), null);
	}
	
	/**
	 * Creates an CommandResult with the given property values.
	 * @param actResultCode the result code.
	 * @param additionalInfo the additional information.
	 */
	public CommandResult(CommandResultCode actResultCode, Object additionalInfo) {
		this(null, actResultCode.getCode(), additionalInfo);
	}

	/**
	 * Creates an CommandResult with the given property values.
	 * @param request the configuration option request.
	 * @param actResultCode the result code.
	 * @param additionalInfo the additional information.
	 */
	public CommandResult(ConfigurationOption request, CommandResultCode actResultCode, Object additionalInfo) {
		this(request, actResultCode.getCode(), additionalInfo);		
	}
	
	/**
	 * Creates an CommandResult with the given property values.
	 * @param request the request.
	 * @param code the result code.
	 * @param additionalInfo the additional information.
	 */
	public CommandResult(ConfigurationOption request, int code, Object additionalInfo) {
		this.request = request;
		// This goes through setCode, so the non-negative rule applies to every constructor.
		this.setCode(code);
		this.additionalInfo = additionalInfo;
	}
	
	
	public ConfigurationOption getRequest() {
		return request;
	}

	public void setRequest(ConfigurationOption request) {
		this.request = request;
	}


	/**
	 * @return the actResultCode
	 */
	public CommandResultCode getActResultCode() {
		// A code with no matching constant maps to NULL here, while getCode still returns the raw
		// number. For example, 600 gives NULL.
		return CommandResultCode.fromCode(code);
	}

	/**
	 * @param actResCode the actResultCode to set
	 */
	public void setActResultCode(CommandResultCode actResCode) {
		// Skips the negative check in setCode, since every enum code is 0 or more. A null argument
		// throws NullPointerException.
		this.code = (actResCode.getCode());
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(int code) {
		// Zero is accepted; in CommandResultCode it means "not set".
		if(code < 0) {
			throw new IllegalArgumentException("code cannot be < 0");
		}
		this.code = code;
	}

	/**
	 * @return the additionalInfo
	 */
	public Object getAdditionalInfo() {
		return additionalInfo;
	}

	/**
	 * @param additionalInfo the additionalInfo to set
	 */
	public void setAdditionalInfo(Object additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	/**
	 * Used to compare results after a round trip through XML.
	 */
	@Override
	public boolean equals(Object obj) {
		// Request and additionalInfo are compared null-safely. Code is compared as a raw int, so
		// two unknown codes still tell results apart.
		if(obj == null || obj.getClass() != this.getClass())
			return false;
		CommandResult ar = (CommandResult)obj;
		if(ar.getRequest() != this.getRequest() && (ar.getRequest()==null || !ar.getRequest().equals(this.getRequest())))
			return false;
		if(ar.getCode() != this.getCode())
			return false;
		if(ar.getAdditionalInfo() != this.getAdditionalInfo() && (ar.getAdditionalInfo()==null || !ar.getAdditionalInfo().equals(this.getAdditionalInfo())))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int h = request == null ? 0 : request.hashCode();
		h = 31 * h + code;
		h = 31 * h + (additionalInfo == null ? 0 : additionalInfo.hashCode());
		return h;
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append(this.getClass().getCanonicalName())
			.append(" [")
			.append("request=")
			.append(request)
			.append(", code=\"")
			.append(this.getActResultCode().toString())
			.append("\"")
			.append(", additionalInfo=")
			.append(additionalInfo)
			.append("]").toString();			
	}

	/**
	 * Round-trips a result through XMLUtil and prints whether equals still holds. Code 500 is
	 * NULL_PARAM_NOT_ALLOWED.
	 */
	public static void main(String[] args) {
		CommandResult ar = new CommandResult(null, 500);
		String xml = XMLUtil.toXML(ar);
		System.out.println(xml);
		CommandResult ar2 = (CommandResult)XMLUtil.toObject(xml);
		System.out.println(new StringBuilder().append("equal=").append(ar.equals(ar2)).toString());
	}
}
