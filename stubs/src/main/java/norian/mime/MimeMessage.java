// Stand-in for the maker's MIME message (not the real library; only used as a parameter type).
package norian.mime;

/** A MIME message; no members are used. */
public class MimeMessage
{
}
