import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Every failure (missing config, missing driver, failed connect, bad SQL) ends the JVM with a
 * distinct exit code 1 to 5 instead of throwing, so callers never see an exception.
 */
public class DbObject {
    // Name of config file
	private static final String CONF_FILE = "DbObject.conf";
    // Name of the only supported database driver
	private static final String DRIVER_CLASS = "oracle.jdbc.driver.OracleDriver";

    // The following data is read from the config file
    private String host;		// database server host name
	private String port;		// database host port
	private String oraSid;		// Oracle SID
	private boolean isThinDriver;	// thin == true, oci8 == false
	private String user;		// user name
	private String password;

    private ResourceBundle res;
	private InputStream in;

	private String dbUrl;		// database URL
	private Connection con;		// database connection object
	private Statement stmt;

	/**
	 * All calls share the single Statement, so executing again closes any ResultSet returned
	 * earlier. Returns null for updates.
	 */
	private ResultSet execSQL(String sql,boolean isUpdate) {
        // Check if database connection is closed
        if( con == null ){
            System.err.println("Database connection is closed.");
            // Reached after close(); exit code 4 marks use of a closed object.
            System.exit(4);
        }

		ResultSet rs = null;
		try {
			if(isUpdate) {
				stmt.execute(sql);
			} else {
				rs = stmt.executeQuery(sql);
			}
		} catch( SQLException e ) {
			System.err.println("Check your SQL statement:" );
			e.printStackTrace();
			// Closes the connection before exiting so the server session is released.
			close();
			System.exit(5);
		}
		return rs;
	}

	// Constructor
	public DbObject() {

		// Read config file
		try {
			in = ClassLoader.getSystemResourceAsStream(CONF_FILE);
			// getSystemResourceAsStream returns null rather than throwing when the file is absent
			// on the classpath.
			if (in == null) throw new IOException(CONF_FILE + " not found");
			res = new PropertyResourceBundle(in);
			in.close();
		} catch (IOException ioe) {
			System.err.println("Could not find "+CONF_FILE );
			System.exit(1);
		}

		host = res.getString("DbObject.Host");
		port = res.getString("DbObject.Port");
		oraSid = res.getString("DbObject.OraSID");
		user = res.getString("DbObject.User");
		password = res.getString("DbObject.Password");
		// Any value other than exactly "thin" selects oci8, which needs only the SID.
		isThinDriver = res.getString("DbObject.DriverType").equals("thin");

		// Build database URL
		dbUrl = "jdbc:oracle:"+
			(isThinDriver ? "thin:@"+host+":"+port+":"+oraSid:"oci8:@"+oraSid);

		// Load Oracle driver class
		try {
			Class.forName(DRIVER_CLASS);
		} catch(ClassNotFoundException e) {
			System.err.println("Could not find the Oracle driver. Check your CLASSPATH.");
			System.exit(2);
		}

		// Connect to database server
		try {
			con = DriverManager.getConnection(dbUrl,user,password);
			stmt = con.createStatement();
		} catch (SQLException e) {
			System.err.println("Could not connect to database:");
			e.printStackTrace();
			System.exit(3);
		}
	}

	// Execute statement and return a ResultSet object
	public ResultSet execQuery(String sql) {
		return execSQL(sql,false);
	}

	// Execute an UPDATE, DELETE, INSERT or DDL statement
	public void execUpdate(String sql) {
		execSQL(sql,true);
	}

	// Shutdown database connection
	public void close() {
		// Safe to call twice; the second call is a no-op.
		if( con == null ) return;
		// Close errors are ignored because the reference is cleared either way.
		try { con.close(); } catch(SQLException e) {} // ignore
		con = null;
	}
}
