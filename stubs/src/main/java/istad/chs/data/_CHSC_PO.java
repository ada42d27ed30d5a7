// Stand-in for the host program's generated PO table class (not the real host).
package istad.chs.data;

import istad.chs.dba.HeaderRecord;

public abstract class _CHSC_PO extends HeaderRecord
{
}
