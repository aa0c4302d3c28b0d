/*
 * Tests ScanFileFilter with a client.properties in a temporary folder that accepts only pdf and
 * tif, and with a maximum size set per call through the .maxfilesize system property.
 * Dialogs.messageOf captures each message dialog, answers it, and gives null when none opens. The
 * tests cover dropping mixed files on a KFileList, the file chooser filter, the size limit with
 * its unusual limit texts, and locale grouping of numbers.
 */
package un.adtcommons.client.ems;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import javax.swing.JList;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.swing.filelist.KFileList;
import testsupport.Dialogs;

class ScanFileFilterTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void clientProperties() throws Exception {
		Path props = dir.resolve("client.properties");
		Files.writeString(props, "Client.fileTypeAccepted=pdf,tif\n");
		// Set before any ScanFileFilter is created, so every filter in this class reads this file.
		System.setProperty("client.properties", props.toString());
	}

	@BeforeEach
	void english() {
		// Messages and number grouping follow the default locale, and one test switches it to
		// German, so each test starts from English.
		Locale.setDefault(Locale.ENGLISH);
		System.clearProperty(".maxfilesize");
	}

	@Test
	void onlyConfiguredTypesPassAndADroppedOtherOneIsReported() throws Exception {
		// The png is dropped together with the pdf; only the pdf may be kept, and the refusal must
		// be reported.
		File pdf = Files.write(dir.resolve("scan.pdf"), new byte[10]).toFile();
		File png = Files.write(dir.resolve("photo.png"), new byte[10]).toFile();
		KFileList list = new KFileList();
		list.setFileFilter(new ScanFileFilter());
		String message = Dialogs.messageOf(() -> list.drop(List.of(pdf, png)));
		assertTrue(message.contains("Unsupported file type"), message);
		assertEquals(1, Dialogs.find(list, JList.class).getModel().getSize());
		assertEquals(pdf, Dialogs.find(list, JList.class).getModel().getElementAt(0));

		FileFilter filter = new ScanFileFilter().getFileChooserFilter();
		assertNull(Dialogs.messageOf(() -> {
			assertFalse(filter.accept(png));
			assertTrue(filter.accept(new File("SCAN.TIF")));
			// Folders must pass so that the chooser can still be browsed, and extension case is
			// ignored, as "SCAN.TIF" shows.
			assertTrue(filter.accept(dir.toFile()));
		}));
	}

	@Test
	void sizeOverTheMaximumIsRefusedWithReadableSizes() throws Exception {
		String message = size("1000000", 2_000_000, false);
		// 2,000,000 bytes against a limit of 1,000,000 must be refused, and both sizes must appear
		// as "2.0 MB" and "1.0 MB".
		assertTrue(message.contains("2.0 MB") && message.contains("1.0 MB"), message);
		assertNull(size("1000000", 1_000_000, true));
	}

	@Test
	void sizeFaults() throws Exception {
		// A zero limit is reported as invalid. "0x10" is read as 16 and "010" as 8, so 17 and 9
		// bytes are refused. An unreadable limit refuses nothing, even 1L << 40 bytes.
		assertTrue(size("1000000", 0, false).contains("invalid"));
		assertTrue(size("0x10", 17, false).contains("16 B"));
		assertNull(size("0x10", 16, true));
		assertTrue(size("010", 9, false).contains("8 B"));
		assertNull(size("010", 8, true));
		assertNull(size("ten", 1L << 40, true));
	}

	@Test
	void numbersAreGroupedAsTheLocaleDoes() {
		assertEquals("1,234,567", ScanFileFilter.getFormatNumber(1234567L));
		Locale.setDefault(Locale.GERMAN);
		assertEquals("1.234.567", ScanFileFilter.getFormatNumber(1234567L));
	}

	private static String size(String max, long bytes, boolean accepted) throws Exception {
		System.setProperty(".maxfilesize", max);
		// The array lets the action, which runs on the event thread, hand back the filter's
		// answer.
		boolean[] result = new boolean[1];
		String message = Dialogs.messageOf(() -> result[0] = new ScanFileFilter().isFileSizeAccepted(bytes));
		assertEquals(accepted, result[0]);
		return message;
	}
}
