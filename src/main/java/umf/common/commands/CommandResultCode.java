/*
 * Pairs each result constant with a number and a message, and classifies codes by range: 100 to
 * 499 count as success and 500 to 999 as error, so NULL (0) is neither. fromCode turns a number
 * back into its constant, and toString renders "code - message", for example "100 - OK".
 */
package umf.common.commands;

/**
 * An enum with codes for actions 
 */
public enum CommandResultCode {
	// 0 -> not set
	NULL(0, "Action result code not set")

	// 1xx - positive
	,OK(100, "OK"), NULL_PARAM_NOT_ALLOWED(500, "Null parameter not allowed"), DEPLOYMENT_ERROR(501, "Deployment error"),
	REGISTRATION_ERROR(502, "Registration error"), CFG_OPT_NOT_SUPPORTED(503, "Configuration option not supported"), 
	VALUE_NOT_ALLOWED(504, "Value not acceptable"), SETUP_ERROR(505, "Setup error")
	, UNKNOWN_ACTION(506, "Unknown action"),COMMAND_NOT_IMPLEMENTED(507, "This action has not been implemented yet."),
	ERROR_EXECUTING_ACTION(508, "Error during action execution"), ERROR_EXECUTING_CMD_ACTION(509, "Error during command action execution") 
	, RE_REGISTRATION_ERROR(510, "Registration error after setting configuration option")
	, INVALID_MANDATE_ADRRESS(511, "One or more mandate addresses are invalid")
	,UNABLE_TO_APPLY_NEM_POLICY(512, "Failed to apply NEM policy")
	,ERROR_EXCECUTING_CONTROL_POLICY(513, "Failed to execute control policy");
	
	
	
	
	protected int code;
	protected String message;
	
	CommandResultCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
	
	/**
	 * OK (100) is the only constant that falls in the success range.
	 */
	public boolean isSuccess() {
		if(this.code >= 100 && this.code < 500)
			return true;
		return false;
	}
	
	public boolean isError() {
		if(this.code >= 500 && this.code < 1000)
			return true;
		return false;
	}
	
	/**
	 * Scans values() in declaration order; a number that matches no constant, such as 200, returns
	 * NULL instead of throwing.
	 */
	public static CommandResultCode fromCode(int code) {
		for(CommandResultCode actionResultCode : CommandResultCode.values()) {
			if(actionResultCode.getCode() == code)
				return actionResultCode;
		}
		return NULL;
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
			.append(code)
			.append(" - ")
			.append(message).toString();
	}
}
