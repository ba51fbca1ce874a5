// Stand-in for Oracle's JDBC driver, since no Oracle server can be had here: registers itself with
// DriverManager when loaded and hands jdbc:oracle: URLs on to PostgreSQL's JDBC driver,
// thin:@host:port:sid as jdbc:postgresql://host:port/sid and oci8:@sid as jdbc:postgresql:sid.
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {
	private static final Driver PG = new org.postgresql.Driver();

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch(SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	// PostgreSQL URL for an Oracle URL, null for any other
	private static String pgUrl(String url) {
		if( url.startsWith("jdbc:oracle:thin:@") ) {
			String[] p = url.substring(18).split(":");
			return "jdbc:postgresql://"+p[0]+":"+p[1]+"/"+p[2];
		}
		return url.startsWith("jdbc:oracle:oci8:@") ? "jdbc:postgresql:"+url.substring(18) : null;
	}

	public Connection connect(String url, Properties info) throws SQLException {
		String pg = pgUrl(url);
		return pg == null ? null : PG.connect(pg, info);
	}

	public boolean acceptsURL(String url) { return pgUrl(url) != null; }
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException { return PG.getPropertyInfo(pgUrl(url), info); }
	/**
	 * Reports PostgreSQL's driver version, unlike Oracle's driver, which reports its own.
	 */
	public int getMajorVersion() { return PG.getMajorVersion(); }
	public int getMinorVersion() { return PG.getMinorVersion(); }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { return PG.getParentLogger(); }
}
