// Stand-in for the host program's quote print parameters (not the real host).
package istad.chs.quotes.printrenderer;

import java.util.ArrayList;
import java.util.Vector;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

/**
 * What the host's RFQ send dialog hands a feature: the manufacturer, the print parms (text such as
 * "QUOTE_OPTIONS:Y;SELL_PRICE:Y", parms separated by ';'), a stamp, the selected manufacturers with
 * their remarks, and whether zero-quantity lines are left out.
 */
public class Data
{
	/** A manufacturer selected in the send dialog, with the remarks typed for it. */
	public static class SelectedMFG
	{
		final String manufacturerID;
		String remarks;

		public SelectedMFG(String manufacturerID, String remarks)
		{
			this.manufacturerID = manufacturerID;
			this.remarks = remarks;
		}

		public String getManufacturerID()
		{
			return manufacturerID;
		}

		public String getRemarks()
		{
			return remarks;
		}

		public void setRemarks(String remarks)
		{
			this.remarks = remarks;
		}
	}

	final CHSC_MANUFACTURERS mfg;
	final String parmsS;
	final ArrayList<SelectedMFG> selected = new ArrayList<>();
	String stamp;
	boolean suppressZeros;

	/** Selects the manufacturer (remarks ""); parmsS may be null (no parms). */
	public Data(CHSC_MANUFACTURERS mfg, String parmsS)
	{
		this.mfg = mfg;
		this.parmsS = parmsS == null ? "" : parmsS;
		if (mfg != null)
			selected.add(new SelectedMFG(mfg.getManufacturerID(), ""));
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		return mfg;
	}

	public String getParmsS()
	{
		return parmsS;
	}

	/** The parms, one element each. */
	public Vector<String> getParmsV()
	{
		Vector<String> v = new Vector<>();
		for (String parm : parmsS.split(";"))
			if (!parm.isBlank())
				v.add(parm.trim());
		return v;
	}

	public String getStamp()
	{
		return stamp;
	}

	public void setStamp(String stamp)
	{
		this.stamp = stamp;
	}

	public void addSelectedMFG(String manufacturerID, String remarks)
	{
		selected.add(new SelectedMFG(manufacturerID, remarks));
	}

	public SelectedMFG getSelectedMFG(int index)
	{
		return selected.get(index);
	}

	public boolean isSelectedMFG(String manufacturerID)
	{
		for (SelectedMFG s : selected)
			if (s.getManufacturerID() != null && s.getManufacturerID().equalsIgnoreCase(manufacturerID))
				return true;
		return false;
	}

	public boolean suppressZeros()
	{
		return suppressZeros;
	}

	public void setSuppressZeros(boolean suppressZeros)
	{
		this.suppressZeros = suppressZeros;
	}
}
