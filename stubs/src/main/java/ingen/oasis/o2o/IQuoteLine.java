// Stand-in for the maker's O2O quote line (not the real library).
package ingen.oasis.o2o;

import java.math.BigDecimal;

/**
 * One O2O-Item of a quote. The sell price and commission rate are the Low prices; the overageable
 * price, commission rate and split are the Overageable ones.
 */
public interface IQuoteLine
{
	BigDecimal getMyLineUID();

	void setMyLineUID(BigDecimal lineUID);

	BigDecimal getSellPrice();

	void setSellPrice(BigDecimal price);

	BigDecimal getSellCommissionRate();

	void setSellCommissionRate(BigDecimal rate);

	BigDecimal getOverageablePrice();

	void setOverageablePrice(BigDecimal price);

	BigDecimal getOverageableCommissionRate();

	void setOverageableCommissionRate(BigDecimal rate);

	BigDecimal getOverageableSplit();

	void setOverageableSplit(BigDecimal split);

	BigDecimal getQuantity();

	void setQuantity(BigDecimal quantity);

	String getFixtureType();

	void setFixtureType(String fixtureType);

	String getMyManufacturerID();

	void setMyManufacturerID(String manufacturerID);

	String getCatalogNumber();

	void setCatalogNumber(String catalogNumber);

	String getDescription();

	void setDescription(String description);

	String getNotes();

	void setNotes(String notes);
}
