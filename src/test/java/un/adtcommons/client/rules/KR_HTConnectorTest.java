/*
 * Checks that the project connector, attached beside a kernel table connector on the same field,
 * replaces that kernel connector with a new one when the default locale changes. As a result, a
 * code looked up in the CSV table fills the target with the description column for the current
 * language. The static setup writes the table into a temporary directory and sets system
 * properties that map each language to a description column. Each test then attaches both rules,
 * changes the default locale and sets the field content to trigger DATA_VERIFY.
 */
package un.adtcommons.client.rules;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.RuleInterface;

class KR_HTConnectorTest {

	@TempDir
	static Path dir;

	final KDocument doc = new KDocument("D");
	final DataField field = new DataField("NAT");
	final DataField target = new DataField("DESC");

	@BeforeAll
	static void table() throws Exception {
		Files.writeString(dir.resolve("NAT.csv"), "CODE,DESC,DESC_FR,DESC_DE\nIT,Italy,Italie,Italien\n");
		System.setProperty("ht.dir", dir.toString());
		System.setProperty("Client.NAT.DESC_fr", "DESC_FR");
		System.setProperty("Client.NAT.DESC_de", "DESC_DE");
		// A sort column value that is not a column number; the German test checks that the
		// connector is still replaced with it in place.
		System.setProperty("Client.NAT.CODE.SORTCOLUMN_de", "second");
	}

	/** Attaches a kernel connector and the project's one to the field, as the host does. */
	RuleInterface attach() {
		doc.add(field);
		doc.add(target);
		RuleInterface kernel = new so.kernel.core.rules.KR_HTConnector(doc, "NAT", 0, "CODE",
				new Data[] { target }, new String[] { "DESC" });
		field.addRule(kernel, KernelEventConstants.DATA_VERIFY);
		field.addRule(new KR_HTConnector(doc, "NAT", 0, "CODE", target, "DESC"), KernelEventConstants.DATA_VERIFY);
		return kernel;
	}

	/** The only kernel connector on the field. */
	RuleInterface kernelRule() {
		List<RuleInterface> found = new ArrayList<>();
		for (RuleInterface r : Collections.list(field.getRules())) {
			if (r instanceof so.kernel.core.rules.KR_HTConnector) {
				found.add(r);
			}
		}
		// Exactly one kernel connector must remain after a swap, so the old instance is removed
		// rather than kept beside the new one.
		assertEquals(1, found.size());
		return found.get(0);
	}

	@Test
	void languageChangeReplacesKernelConnector() {
		RuleInterface first = attach();
		Locale.setDefault(Locale.FRENCH);
		field.tryToSetContent("IT");
		RuleInterface fr = kernelRule();
		assertNotSame(first, fr);
		assertEquals("Italie", target.getContent());
		field.tryToSetContent("IT");
		// Same locale again, so no new connector is built and the same instance stays on the
		// field.
		assertSame(fr, kernelRule());
		Locale.setDefault(Locale.ENGLISH);
		field.tryToSetContent("IT");
		assertNotSame(fr, kernelRule());
		assertEquals("Italy", target.getContent());
	}

	@Test
	void unparsableSortColumnStillReplacesConnector() {
		RuleInterface first = attach();
		Locale.setDefault(Locale.GERMAN);
		field.tryToSetContent("IT");
		assertNotSame(first, kernelRule());
		assertEquals("Italien", target.getContent());
	}
}
