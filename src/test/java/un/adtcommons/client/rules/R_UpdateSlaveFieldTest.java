/*
 * Checks the rule that looks the master code up in a CSV table when the master is verified and
 * writes the code's description into a slave field. The rule judges the code's validity at the
 * date held in a third field. The table file is written once to a temporary directory named by the
 * ht.dir property. rule() builds a fresh document with master, slave and date fields on each call,
 * so the loops can test both values of each flag.
 */
package un.adtcommons.client.rules;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEventConstants;

class R_UpdateSlaveFieldTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void table() throws Exception {
		Files.writeString(dir.resolve("NAT.csv"),
				"CODE,DESC,VALID_FROM,VALID_TO\nIT,Italy,,\nYU,Yugoslavia,1950-01-01,1991-12-31\n");
		System.setProperty("ht.dir", dir.toString());
	}

	/** master, slave, date */
	static DataField[] rule(boolean flipFlop, boolean clear) {
		KDocument doc = new KDocument("D");
		DataField[] f = { new DataField("M"), new DataField("S"), new DataField("DT") };
		for (DataField d : f) {
			doc.add(d);
		}
		// flipFlop controls re-enabling the slave when the master is emptied; clear controls
		// emptying the slave on an unknown code.
		f[0].addRule(new R_UpdateSlaveField(f[1], "NAT", "CODE", "DESC", f[2], flipFlop, clear),
				KernelEventConstants.DATA_VERIFY);
		return f;
	}

	@Test
	void knownCodeSetsDescriptionAndLocksSlave() {
		DataField[] f = rule(false, false);
		f[0].tryToSetContent("IT");
		assertEquals("Italy", f[1].getContent());
		assertFalse(f[1].isEnabled());
		assertEquals(DataField.OK, f[0].getErrorStatus());
	}

	@Test
	void codeIsJudgedAtTheDateOfTheDateField() throws Exception {
		DataField[] f = rule(false, false);
		f[2].tryToSetContent(new SimpleDateFormat("yyyy-MM-dd").parse("1980-06-01"));
		f[0].tryToSetContent("YU");
		assertEquals("Yugoslavia", f[1].getContent());
		// A date past the end of YU's window makes the same code fail.
		f[2].tryToSetContent(new SimpleDateFormat("yyyy-MM-dd").parse("2020-06-01"));
		f[0].tryToSetContent("YU");
		assertEquals(DataField.ERROR, f[0].getErrorStatus());
	}

	@Test
	void unknownCodeFlagsMasterAndClearsSlaveOnlyWhenAsked() {
		for (boolean clear : new boolean[] { true, false }) {
			DataField[] f = rule(false, clear);
			f[1].tryToSetContent("old");
			f[0].tryToSetContent("ZZ");
			assertEquals(DataField.ERROR, f[0].getErrorStatus());
			assertEquals("Code incorrect", f[0].getErrorMessage());
			// With clear set, the slave becomes an empty string; without it, the old text stays.
			assertEquals(clear ? "" : "old", f[1].getContent());
		}
	}

	@Test
	void emptyMasterUnlocksSlaveOnlyWithFlipFlop() {
		for (boolean flipFlop : new boolean[] { true, false }) {
			DataField[] f = rule(flipFlop, false);
			f[0].tryToSetContent("IT");
			// A blank string counts as an empty master here.
			f[0].tryToSetContent(" ");
			assertEquals(flipFlop, f[1].isEnabled());
		}
	}
}
