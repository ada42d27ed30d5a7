// Stand-in for the maker's file helpers (not the real library).
package norian.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Reads files. */
public class RWFile
{
	public static byte[] readBytes(File file) throws IOException
	{
		return Files.readAllBytes(file.toPath());
	}
}
