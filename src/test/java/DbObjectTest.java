import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class DbObjectTest {
	private static final String CP = System.getProperty("java.class.path");

	// Drives DbObject where DbTest does not: runs each argument as an update, "close" closes twice, then queries
	public static void main(String args[]) {
		DbObject dbo = new DbObject();
		for( String sql : args ) {
			if( sql.equals("close") ) { dbo.close(); dbo.close(); }
			else dbo.execUpdate(sql);
		}
		dbo.execQuery("SELECT * FROM books");
		dbo.close();
	}

	// Runs a class in a child JVM, checks its exit code and returns its output
	private String run(int code, String cp, String... args) throws Exception {
		String cmd[] = new String[args.length+3];
		cmd[0] = System.getProperty("java.home")+"/bin/java";
		cmd[1] = "-cp";
		cmd[2] = cp;
		System.arraycopy(args,0,cmd,3,args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Output is read to its end before waitFor, since a child that fills the pipe would
		// otherwise block and never exit.
		String out = new String(p.getInputStream().readAllBytes());
		// The child's output is the failure message, so a wrong exit code shows what the child
		// printed.
		assertEquals(out, code, p.waitFor());
		return out;
	}

	// This class path with a folder in front whose DbObject.conf has the keys given changed
	private String conf(String... keyValues) throws Exception {
		Path dir = Files.createTempDirectory("conf");
		String conf = Files.readString(Path.of("target/classes/DbObject.conf"));
		for( int i = 0; i < keyValues.length; i += 2 )
			conf = conf.replaceAll("DbObject\\."+keyValues[i]+"=.*", "DbObject."+keyValues[i]+"="+keyValues[i+1]);
		Files.writeString(dir.resolve("DbObject.conf"), conf);
		// The new folder goes first, so its DbObject.conf comes before the one in target/classes.
		return dir+File.pathSeparator+CP;
	}

	@Test
	public void dbTestPrintsTheCorrectedBooks() throws Exception {
		// The table is emptied first so rows left by earlier runs cannot satisfy the checks.
		run(0, CP, "DbObjectTest", "DELETE FROM BOOKS");
		String out = run(0, CP, "DbTest");
		assertTrue(out, out.contains("Hypothesis Physica Nova, Gottfried Wilhelm Leibniz, 4529763955, 1682-04-16\n"));
		assertTrue(out, out.contains("Leo Tolstoy, War and Peace, 2588522589, 1895-03-12\n"));
	}

	@Test
	public void failuresEndTheJvmWithTheirCode() throws Exception {
		// DbObject and DbTest alone: first no config, then a config but no driver class
		Path dir = Files.createTempDirectory("classes");
		for( String f : new String[] {"DbObject.class", "DbTest.class"} )
			Files.copy(Path.of("target/classes", f), dir.resolve(f));
		run(1, dir.toString(), "DbTest");
		Files.copy(Path.of("target/classes/DbObject.conf"), dir.resolve("DbObject.conf"));
		run(2, dir.toString(), "DbTest");
		run(3, conf("Password", "wrong"), "DbObjectTest");
		// oci8 needs only the SID, so a wrong port does not matter
		run(0, conf("DriverType", "oci8", "Port", "1"), "DbObjectTest");
		run(4, CP, "DbObjectTest", "close");
		run(5, CP, "DbObjectTest", "no such statement");
	}
}
