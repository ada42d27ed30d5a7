// Stand-in for the host program's BigDecimal arithmetic helper (not the real host).
package istad.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BDMath
{
	/**
	 * a * b rounded half-up to scale places; null when either operand is null.
	 */
	public static BigDecimal multiply(BigDecimal a, BigDecimal b, int scale)
	{
		if (a == null || b == null)
		{
			return null;
		}
		return a.multiply(b).setScale(scale, RoundingMode.HALF_UP);
	}
}
