// Stand-in for the host program's unit-of-quantity lookup (not the real host).
package istad.chs.plu;

import java.util.Map;

public class CHSC_UNIT_QUANTITY
{
	static final Map<String, Integer> COUNTS = Map.of("EA", 1, "PR", 2, "DZ", 12, "C", 100, "M", 1000);

	final int count;

	CHSC_UNIT_QUANTITY(int count)
	{
		this.count = count;
	}

	public static CHSC_UNIT_QUANTITY getByCode(String code)
	{
		Integer count = code == null ? null : COUNTS.get(code.toUpperCase());
		return count == null ? null : new CHSC_UNIT_QUANTITY(count);
	}

	public int getCount()
	{
		return count;
	}
}
