// Stand-in for the maker's table cipher (not the real library; a protocol encoding, nothing hidden).
package norian.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * A reversible substitution of the printable ASCII characters (32..126) over a table shuffled by
 * new Random(seed). Other characters pass through unchanged.
 */
public class BasicTableEncryption
{
	static final int FIRST = 32;
	static final int LAST = 126;

	final char[] encode = new char[LAST - FIRST + 1];
	final char[] decode = new char[LAST - FIRST + 1];

	public BasicTableEncryption(int seed)
	{
		ArrayList<Character> table = new ArrayList<Character>();
		for (int c = FIRST; c <= LAST; c++)
		{
			table.add(Character.valueOf((char) c));
		}
		Collections.shuffle(table, new Random(seed));
		for (int n = 0; n < table.size(); n++)
		{
			char cTo = table.get(n).charValue();
			encode[n] = cTo;
			decode[cTo - FIRST] = (char) (n + FIRST);
		}
	}

	/** Null stays null. */
	public String encrypt(String str)
	{
		return map(str, encode);
	}

	/** The exact inverse of encrypt. */
	public String decrypt(String str)
	{
		return map(str, decode);
	}

	static String map(String str, char[] table)
	{
		if (str == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int n = 0; n < str.length(); n++)
		{
			char c = str.charAt(n);
			sb.append((c >= FIRST && c <= LAST) ? table[c - FIRST] : c);
		}
		return sb.toString();
	}
}
