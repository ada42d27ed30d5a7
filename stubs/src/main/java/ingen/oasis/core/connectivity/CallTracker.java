// Stand-in for the host program's tracker of one outside call (not the real host).
package ingen.oasis.core.connectivity;

/**
 * One outside call: who made it, what and for which manufacturer, and its outcome. Each outcome
 * is printed as it is reported; the last one reported stands.
 */
public class CallTracker
{
	public static final String PENDING = "pending";
	public static final String SUCCESS = "success";
	public static final String NO_DATA = "noData";
	public static final String SERVER_ERROR = "serverError";
	public static final String EXCEPTION = "exception";

	private final String callerClassName;
	private final String callName;
	private final String manufacturerID;
	private volatile String outcome = PENDING;
	private volatile String message;
	private volatile Throwable exception;

	CallTracker(String callerClassName, String callName, String manufacturerID)
	{
		this.callerClassName = callerClassName;
		this.callName = callName;
		this.manufacturerID = manufacturerID;
	}

	public void success()
	{
		report(SUCCESS, null, null);
	}

	public void noData()
	{
		report(NO_DATA, null, null);
	}

	public void serverError(String message)
	{
		report(SERVER_ERROR, message, null);
	}

	public void exception(Throwable ex)
	{
		report(EXCEPTION, ex == null ? null : ex.toString(), ex);
	}

	void report(String outcome, String message, Throwable ex)
	{
		this.outcome = outcome;
		this.message = message;
		this.exception = ex;
		System.out.println("Call " + callName + " (" + manufacturerID + "): " + outcome + (message == null ? "" : ": " + message));
	}

	/** pending, success, noData, serverError or exception. */
	public String getOutcome()
	{
		return outcome;
	}

	/** The server error message or the exception text; null for the other outcomes. */
	public String getMessage()
	{
		return message;
	}

	/** The exception reported; null for the other outcomes. */
	public Throwable getException()
	{
		return exception;
	}

	public String getCallerClassName()
	{
		return callerClassName;
	}

	public String getCallName()
	{
		return callName;
	}

	public String getManufacturerID()
	{
		return manufacturerID;
	}

	@Override
	public String toString()
	{
		return callName + " (" + manufacturerID + "): " + outcome + (message == null ? "" : ": " + message);
	}
}
