/*
 * Turns an arbitrary object into a JObject by reflection. Simple values are stored directly under
 * a given name, while other objects are walked through their public no-argument getters. Arrays
 * and collections become JArrays, and nested objects recurse. addValue decides what counts as a
 * simple value, and getJObjectFromObject calls it first for the object itself and again for each
 * getter's result.
 */
package ingen.oasis.p2p.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.Currency;
import norian.util.DateUtil;

public class Convert 
{
	public static JObject getJObjectFromObject(final String strName, final Object o) throws Exception
	{
		JObject jo = new JObject();
		if (o != null)
		{
			// A simple value becomes a one-key object, for example ("Name", "abc") gives
			// {"Name":"abc"}, and a null object gives an empty JObject.
			if (!addValue(jo, strName, o))
			{
				Method[] methods = o.getClass().getMethods();
				for (Method method : methods) 
				{
					// Getters are visited in the order getMethods returns them, which is not
					// guaranteed, so the key order of the output is not guaranteed either.
					if (!method.getName().equalsIgnoreCase("getClass"))
					{
						if (method.getName().startsWith("get") && method.getParameterCount() == 0)
						{
							// strip the "get" prefix to form the key
							String strKey = method.getName().substring(3);
							if (method.getReturnType().isArray())
							{
								Object ao = method.invoke(o);
								if (ao == null)
								{
									jo.set(strKey, (String)null);
								}
								else
								{
									JArray ja = new JArray();
									for(int nInner = 0; nInner < Array.getLength(ao); nInner++)
										ja.add(getJObjectFromObject(strKey, Array.get(ao, nInner)));
									jo.set(strKey, ja);
								}
							}
							else
							{
								Object oFromMethod = method.invoke(o);
								if (oFromMethod != null)
								{
									if (oFromMethod instanceof Collection)
									{
										Object[] ao = ((Collection)oFromMethod).toArray();
										JArray ja = new JArray();
										for(Object oInner : ao)
											ja.add(getJObjectFromObject(strKey, oInner));
										jo.set(strKey, ja);
									}
									else if (oFromMethod instanceof Map)
									{
										// maps are skipped
									}
									else if (!addValue(jo, strKey, oFromMethod))
									{
										// Any other object is nested through the same recursion.
										jo.set(strKey, getJObjectFromObject(strKey, oFromMethod));
									}
								}
								else
								{
									// A null getter result is stored as an explicit null rather
									// than left out.
									jo.set(strKey, (String)null);
								}
							}
						}
					}
				}
			}
		}
		return jo;
	}
	
	private static boolean addValue(final JObject jo, final String strKey, Object o)
	{
		if (o instanceof String)
		{
			jo.set(strKey, (String)o);
			return true;
		}
		else if (o instanceof Date)
		{
			jo.set(strKey, DateUtil.getOasisDateTimeStandard((Date)o));
			return true;
		}
		else if (o instanceof BigDecimal)
		{
			jo.set(strKey, (BigDecimal)o);
			return true;
		}
		else if (o instanceof Boolean)
		{
			jo.set(strKey, ((Boolean)o).booleanValue());
			return true;
		}
		else if (o instanceof Integer)
		{
			jo.set(strKey, ((Integer)o).intValue());
			return true;
		}
		else if (o instanceof Double)
		{
			jo.set(strKey, ((Double)o).doubleValue());
			return true;
		}
		else if (o instanceof Float)
		{
			jo.set(strKey, ((Float)o).floatValue());
			return true;
		}
		else if (o instanceof Currency)
		{
			jo.set(strKey, (Currency)o);
			return true;
		}
		else if (o instanceof Enum)
		{
			jo.set(strKey, ((Enum)o).toString());
			return true;
		}
		// Any other type, for example Long or a plain bean, returns false, so the caller walks its
		// getters instead.
		return false;
	}
}
