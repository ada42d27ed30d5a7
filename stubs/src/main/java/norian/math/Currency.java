// Stand-in for the maker's currency amount (not the real library).
package norian.math;

import java.math.BigDecimal;

/** A money amount. */
public class Currency
{
	final BigDecimal value;

	public Currency(BigDecimal value)
	{
		this.value = value;
	}

	public BigDecimal getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return value == null ? "" : value.toPlainString();
	}
}
