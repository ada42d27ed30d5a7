// Stand-in for the host program's print job (not the real host): writes plain text to the target file.
package istad.chs.swing;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import istad.chs.UserContext;

/**
 * Prints documents to a target. A target "file:pdf:PATH" (or "file:PATH") names a file, which
 * closePrinter() writes as plain text (this stand-in makes no real PDF); any other target is a
 * printer, and the text goes to standard output.
 */
public class PrinterJob
{
	final File file;
	final StringBuilder text = new StringBuilder();
	boolean frontAndBack;
	boolean launch;

	public PrinterJob(UserContext context, Component cmp, String printerTarget)
	{
		if (printerTarget != null && printerTarget.startsWith("file:pdf:"))
			file = new File(printerTarget.substring("file:pdf:".length()));
		else if (printerTarget != null && printerTarget.startsWith("file:"))
			file = new File(printerTarget.substring("file:".length()));
		else
			file = null;
	}

	public void setFrontAndBack(boolean frontAndBack)
	{
		this.frontAndBack = frontAndBack;
	}

	/** Whether the host would open the printed file afterwards; this stand-in never opens it. */
	public void setLaunch(boolean launch)
	{
		this.launch = launch;
	}

	public void print(PrintDocuments documents)
	{
		for (String document : documents.getDocuments())
		{
			if (text.length() > 0)
				text.append("\f\n");
			text.append(document);
		}
	}

	/** Writes what was printed to the target file (or standard output). */
	public void closePrinter() throws IOException
	{
		if (file == null)
			System.out.print(text);
		else
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}
}
