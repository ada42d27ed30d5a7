// Stand-in for the host program's common base of the feature specializations (not the real host).
package istad.chs.supervisor;

/** The manufacturer the host sets on a feature before it calls one of the feature's hooks. */
public class Feature
{
	private String manufacturerID;

	/** The manufacturer the host is using this feature for. */
	public void setManufacturerID(String manufacturerID)
	{
		this.manufacturerID = manufacturerID;
	}

	public String getManufacturerID()
	{
		return manufacturerID;
	}
}
