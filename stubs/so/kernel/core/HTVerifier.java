// Stand-in for the host framework's so.kernel.core.HTVerifier.
package so.kernel.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Looks codes up in the reference tables: CSV files {@code <table>.csv} with a header row, in the
 * folder named by the system property {@code ht.dir}.
 */
public class HTVerifier {

	/**
	 * The values of dataColumn in the rows whose keyColumn equals the key; rows with VALID_FROM /
	 * VALID_TO (yyyy-MM-dd) count only where the date falls inside, a null date skips that check.
	 */
	public Iterator<Object> find(String table, Date date, String dataColumn, String keyColumn, Object key) {
		List<Object> found = new ArrayList<Object>();
		Path file = Paths.get(System.getProperty("ht.dir", "."), table + ".csv");
		try {
			List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
			List<String> header = Arrays.asList(lines.get(0).split(",", -1));
			String day = date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
			for (String line : lines.subList(1, lines.size())) {
				String[] row = line.split(",", -1);
				if (String.valueOf(key).equals(cell(header, row, keyColumn)) && valid(header, row, day)) {
					found.add(cell(header, row, dataColumn));
				}
			}
		} catch (IOException e) {
			so.util.DebugOutput.error("Reference table not readable: " + file + " " + e);
		}
		return found.iterator();
	}

	private static boolean valid(List<String> header, String[] row, String day) {
		String from = cell(header, row, "VALID_FROM");
		String to = cell(header, row, "VALID_TO");
		return day == null || ((from == null || from.isEmpty() || from.compareTo(day) <= 0)
				&& (to == null || to.isEmpty() || to.compareTo(day) >= 0));
	}

	private static String cell(List<String> header, String[] row, String column) {
		int i = header.indexOf(column);
		return i < 0 || i >= row.length ? null : row[i];
	}

	/**
	 * Hands out the verifier of a document.
	 */
	public static class HTVerifierFactory {

		private static final HTVerifierFactory current = new HTVerifierFactory();

		public static HTVerifierFactory getCurrentFactory() {
			return current;
		}

		public HTVerifier getVerifier(Document document) {
			return new HTVerifier();
		}
	}
}
