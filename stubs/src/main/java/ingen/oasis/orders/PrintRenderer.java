// Stand-in for the host program's PO print renderer (not the real host): renders the PO as plain text.
package ingen.oasis.orders;

import ingen.oasis.orders.printrenderer.Data;
import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.swing.PrintDocuments;

/** Renders a PO's header fields and lines as one plain-text document for a PrinterJob. */
public class PrintRenderer
{
	/** Print options. */
	public static class Control
	{
		boolean audienceManufacturer;

		public void setAudienceManufacturer(boolean audienceManufacturer)
		{
			this.audienceManufacturer = audienceManufacturer;
		}

		public boolean isAudienceManufacturer()
		{
			return audienceManufacturer;
		}
	}

	final UserContext context;
	final CHSC_PO po;
	final Data data;
	final Control control = new Control();

	/** The print data may be null. */
	public PrintRenderer(UserContext context, CHSC_PO po, Data data)
	{
		this.context = context;
		this.po = po;
		this.data = data;
	}

	public Control getControl()
	{
		return control;
	}

	public PrintDocuments getDocuments()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("PURCHASE ORDER ").append(po.getPONumber()).append('\n');
		sb.append("Copy for: ").append(control.isAudienceManufacturer() ? "manufacturer" : "customer").append('\n');
		sb.append(PrintDocuments.fieldsText(po, "  "));
		sb.append("Lines:\n");
		int n = 0;
		for (CHSC_POLINE line : po.getLines())
		{
			sb.append("  Line ").append(++n).append('\n');
			sb.append(PrintDocuments.fieldsText(line, "    "));
		}
		PrintDocuments documents = new PrintDocuments();
		documents.add(sb.toString());
		return documents;
	}
}
