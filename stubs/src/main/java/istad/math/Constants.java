// Stand-in for the host program's numeric constants (not the real host).
package istad.math;

import java.math.BigDecimal;

public class Constants
{
	public static final BigDecimal bd0 = BigDecimal.ZERO;
}
