// Stand-in for the host program's customer-with-role interface (not the real host).
package ingen.oasis.interapp.supervisor;

import java.sql.SQLException;

/** A customer (distributor) named on a quote in some role, such as a specifier. */
public interface ICustomerWithRole
{
	String getDistributorID() throws SQLException;

	String getRole() throws SQLException;
}
