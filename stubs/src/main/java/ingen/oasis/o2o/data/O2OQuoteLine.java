// Stand-in for the maker's O2O quote line (not the real library).
package ingen.oasis.o2o.data;

import java.math.BigDecimal;

import ingen.oasis.o2o.IQuoteLine;

/** One O2O-Item held in memory. */
public class O2OQuoteLine implements IQuoteLine
{
	private BigDecimal myLineUID;
	private BigDecimal sellPrice;
	private BigDecimal sellCommissionRate;
	private BigDecimal overageablePrice;
	private BigDecimal overageableCommissionRate;
	private BigDecimal overageableSplit;
	private BigDecimal quantity;
	private String fixtureType;
	private String myManufacturerID;
	private String catalogNumber;
	private String description;
	private String notes;

	public BigDecimal getMyLineUID()
	{
		return myLineUID;
	}

	public void setMyLineUID(BigDecimal lineUID)
	{
		this.myLineUID = lineUID;
	}

	public BigDecimal getSellPrice()
	{
		return sellPrice;
	}

	public void setSellPrice(BigDecimal price)
	{
		this.sellPrice = price;
	}

	public BigDecimal getSellCommissionRate()
	{
		return sellCommissionRate;
	}

	public void setSellCommissionRate(BigDecimal rate)
	{
		this.sellCommissionRate = rate;
	}

	public BigDecimal getOverageablePrice()
	{
		return overageablePrice;
	}

	public void setOverageablePrice(BigDecimal price)
	{
		this.overageablePrice = price;
	}

	public BigDecimal getOverageableCommissionRate()
	{
		return overageableCommissionRate;
	}

	public void setOverageableCommissionRate(BigDecimal rate)
	{
		this.overageableCommissionRate = rate;
	}

	public BigDecimal getOverageableSplit()
	{
		return overageableSplit;
	}

	public void setOverageableSplit(BigDecimal split)
	{
		this.overageableSplit = split;
	}

	public BigDecimal getQuantity()
	{
		return quantity;
	}

	public void setQuantity(BigDecimal quantity)
	{
		this.quantity = quantity;
	}

	public String getFixtureType()
	{
		return fixtureType;
	}

	public void setFixtureType(String fixtureType)
	{
		this.fixtureType = fixtureType;
	}

	public String getMyManufacturerID()
	{
		return myManufacturerID;
	}

	public void setMyManufacturerID(String manufacturerID)
	{
		this.myManufacturerID = manufacturerID;
	}

	public String getCatalogNumber()
	{
		return catalogNumber;
	}

	public void setCatalogNumber(String catalogNumber)
	{
		this.catalogNumber = catalogNumber;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getNotes()
	{
		return notes;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}
}
