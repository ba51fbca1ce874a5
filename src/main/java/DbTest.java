/*
 * Inserts two books through DbObject, corrects one author by ISBN, then prints each BOOKS row and
 * closes the connection; DbObject ends the process on any SQL failure.
 */
import java.sql.ResultSet;
import java.sql.SQLException;

public class DbTest {
	public static void main(String args[]) {
		DbObject dbo = new DbObject();
		dbo.execUpdate("INSERT INTO BOOKS VALUES(" +
				"'Hypothesis Physica Nova','Gotfried Wilhelm Leibniz',4529763955,'16-APR-1682'" +
				")");

		dbo.execUpdate("INSERT INTO BOOKS VALUES('Leo Tolstoy','War and Peace',2588522589,'12-MAR-1895')");
		// The ISBN matches the first insert, so only that row's author changes.
		dbo.execUpdate("UPDATE BOOKS SET author='Gottfried Wilhelm Leibniz' WHERE isbn=4529763955");
	
		ResultSet rs = dbo.execQuery("SELECT * FROM books");
		try {
			while( rs.next() ) System.out.println(rs.getString(1)+", "+rs.getString(2)+", "+rs.getLong(3)+", "+rs.getDate(4));
		} catch(SQLException e) {
			System.err.println("Exception occurred while processing ResultSet.");
		}
	
		dbo.close();
	}
}
