// Stand-in for the host program's connectivity statistics (not the real host).
package ingen.oasis.core.connectivity;

import java.util.ArrayList;

import istad.chs.UserContext;

/** Keeps one CallTracker per outside call a feature makes, in the order the calls started. */
public class Statistics
{
	static final Statistics INSTANCE = new Statistics();

	private final ArrayList<CallTracker> calls = new ArrayList<CallTracker>();

	public static Statistics getInstance()
	{
		return INSTANCE;
	}

	/** Starts tracking a call; the caller reports its outcome on the tracker. */
	public CallTracker startNewCall(UserContext context, String callerClassName, String callName, String manufacturerID)
	{
		CallTracker call = new CallTracker(callerClassName, callName, manufacturerID);
		synchronized (calls)
		{
			calls.add(call);
		}
		return call;
	}

	/** Every call started so far, in order (a copy). */
	public ArrayList<CallTracker> getCalls()
	{
		synchronized (calls)
		{
			return new ArrayList<CallTracker>(calls);
		}
	}

	/** The most recent call; null when none. */
	public CallTracker getLastCall()
	{
		synchronized (calls)
		{
			return calls.isEmpty() ? null : calls.get(calls.size() - 1);
		}
	}

	/** Forgets every call (for tests). */
	public void clear()
	{
		synchronized (calls)
		{
			calls.clear();
		}
	}
}
