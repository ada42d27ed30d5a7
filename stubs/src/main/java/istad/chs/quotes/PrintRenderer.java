// Stand-in for the host program's quote print renderer (not the real host): prints the quote as plain text.
package istad.chs.quotes;

import java.awt.Component;
import java.util.Vector;

import istad.chs.UserContext;
import istad.chs.swing.PrintDocuments;
import istad.chs.swing.PrinterJob;

/** Prints a quote's header fields, the print parms and its lines as plain text to the printer target. */
public class PrintRenderer
{
	final Component cmp;
	final UserContext context;
	final CHSC_QUOTE quote;
	final String printerTarget;
	final Vector<String> parmsV;
	final String parmsS;
	boolean launch = true;

	public PrintRenderer(Component cmp, UserContext context, CHSC_QUOTE quote, String printerTarget, Vector<String> parmsV, String parmsS)
	{
		this.cmp = cmp;
		this.context = context;
		this.quote = quote;
		this.printerTarget = printerTarget;
		this.parmsV = parmsV;
		this.parmsS = parmsS;
	}

	public void setLaunch(boolean launch)
	{
		this.launch = launch;
	}

	public void print() throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append("QUOTE ").append(quote.getString("QuoteNumber")).append('\n');
		sb.append("Print parms: ").append(parmsV == null ? "" : String.join(", ", parmsV)).append('\n');
		sb.append(PrintDocuments.fieldsText(quote, "  "));
		sb.append("Lines:\n");
		int n = 0;
		for (CHSC_QUOTELINE line : quote.getLines())
		{
			sb.append("  Line ").append(++n).append('\n');
			sb.append(PrintDocuments.fieldsText(line, "    "));
		}
		PrintDocuments documents = new PrintDocuments();
		documents.add(sb.toString());
		PrinterJob job = new PrinterJob(context, cmp, printerTarget);
		job.setLaunch(launch);
		job.print(documents);
		job.closePrinter();
	}
}
