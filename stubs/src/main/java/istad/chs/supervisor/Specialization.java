// Stand-in for the host program's supervisor specialization registry (not the real host).
package istad.chs.supervisor;

import java.awt.Component;
import java.util.ArrayList;

/**
 * A plug-in's supervisor: the host keeps every registered one, and each keeps the feature
 * specializations the plug-in added under it (in the order they were added). The host finds the
 * features for a manufacturer through the supervisor whose getName() is the manufacturer's
 * SpecializationModule.
 */
public class Specialization
{
	static final ArrayList<Specialization> registered = new ArrayList<Specialization>();

	private final ArrayList<Object> features = new ArrayList<Object>();

	public Specialization()
	{
	}

	/** Keeps the supervisor and lets it add its features. */
	public static void register(Specialization s)
	{
		synchronized (registered)
		{
			registered.add(s);
		}
		s.register();
	}

	/** Every registered supervisor, in registration order (a copy). */
	public static ArrayList<Specialization> getRegistered()
	{
		synchronized (registered)
		{
			return new ArrayList<Specialization>(registered);
		}
	}

	/** The first registered supervisor with that name (e.g. "P2P"); null when none. */
	public static Specialization getRegistered(String name)
	{
		for (Specialization s : getRegistered())
		{
			if (name != null && name.equals(s.getName()))
			{
				return s;
			}
		}
		return null;
	}

	/** Forgets every registered supervisor (for tests that boot more than once). */
	public static void clearRegistered()
	{
		synchronized (registered)
		{
			registered.clear();
		}
	}

	/** Records a feature under a supervisor; the feature bases' add(supervisor, feature) call this. */
	public static void addFeature(Specialization owner, Object feature)
	{
		if (owner != null && feature != null)
		{
			synchronized (owner.features)
			{
				owner.features.add(feature);
			}
		}
	}

	/** Every feature added under this supervisor, in the order added (a copy). */
	public ArrayList<Object> getFeatures()
	{
		synchronized (features)
		{
			return new ArrayList<Object>(features);
		}
	}

	/** The features added under this supervisor that are of that type, in the order added. */
	public <T> ArrayList<T> getFeatures(Class<T> type)
	{
		ArrayList<T> al = new ArrayList<T>();
		for (Object feature : getFeatures())
		{
			if (type.isInstance(feature))
			{
				al.add(type.cast(feature));
			}
		}
		return al;
	}

	/** Called once by register(s): the plug-in adds its features here. */
	public void register()
	{
	}

	public String getName()
	{
		return null;
	}

	public String getReleaseTag()
	{
		return null;
	}

	/** Opens the plug-in's settings for a manufacturer. */
	public void configure(Component cmp, CHSC_MANUFACTURERS mfg)
	{
	}
}
