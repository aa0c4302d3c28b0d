/*
 * Tests ScanFileList's Add action by driving the real file chooser. add starts Add on the event
 * thread and, until that call returns, polls the open windows. It points any chooser at the
 * temporary folder, types the file names once the folder is listed, approves them, and answers any
 * option pane, returning that pane's message. client.properties names a file that does not exist.
 * The tests check that chosen pdf and jpg files are added in typed order under the filter's own
 * chooser filter. They also check that a selection with a refused type or with a '-' or an extra
 * dot in a name adds nothing.
 */
package un.adtcommons.client.ems;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Dialogs;

class ScanFileListTest {

	@TempDir
	static Path dir;

	private ScanFileList list;
	private ScanFileFilter filter;
	private FileFilter chooserFilter;

	@BeforeAll
	static void files() throws Exception {
		// Points the client properties at a file that does not exist.
		System.setProperty("client.properties", dir.resolve("absent.properties").toString());
		// All exist before the chooser first reads the folder.
		for (String name : new String[] { "scan.pdf", "photo.jpg", "readme.txt", "ok.pdf", "scan-1.pdf", "scan.v2.pdf" }) {
			Files.write(dir.resolve(name), new byte[10]);
		}
	}

	@BeforeEach
	void create() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			list = new ScanFileList();
			filter = new ScanFileFilter();
			list.setFileFilter(filter);
		});
	}

	@Test
	void addTakesTheChosenFiles() throws Exception {
		File pdf = file("scan.pdf");
		File jpg = file("photo.jpg");
		assertNull(add(jpg, pdf));
		assertSame(filter.getFileChooserFilter(), chooserFilter);
		ListModel<?> model = Dialogs.find(list, JList.class).getModel();
		assertEquals(2, model.getSize());
		// The names are typed jpg first, so the pdf must be the second entry.
		assertEquals(pdf, model.getElementAt(1));
	}

	@Test
	void refusedSelectionsAddNothing() throws Exception {
		assertEquals("Unsupported file type", add(file("readme.txt")));
		// One refused file rejects the whole selection, so even ok.pdf is not added.
		assertEquals("Unsupported file type", add(file("ok.pdf"), file("readme.txt")));
		assertTrue(add(file("ok.pdf"), file("scan-1.pdf")).contains("special caracters"));
		assertTrue(add(file("scan.v2.pdf")).contains("special caracters"));
		assertEquals(0, Dialogs.find(list, JList.class).getModel().getSize());
	}

	private static File file(String name) {
		return dir.resolve(name).toFile();
	}

	/**
	 * Presses Add, types the files' names into the chooser once it lists their folder (a file the
	 * filter hides can only be typed), opens them and answers the message shown after; returns that message.
	 */
	private String add(File... files) throws Exception {
		// The latch is counted down in finally, so the polling loop ends even when actionAddFile
		// throws.
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				list.actionAddFile(null);
			} finally {
				done.countDown();
			}
		});
		String[] message = new String[1];
		// Each round waits up to 20 ms for Add to finish, then inspects the windows on the event
		// thread; after 10 seconds the test fails.
		for (long end = System.currentTimeMillis() + 10_000; !done.await(20, TimeUnit.MILLISECONDS);) {
			assertTrue(System.currentTimeMillis() < end, "Add did not end");
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					JFileChooser chooser = w.isShowing() ? Dialogs.find(w, JFileChooser.class) : null;
					JOptionPane pane = w.isShowing() ? Dialogs.find(w, JOptionPane.class) : null;
					// A chooser that is not yet listing the folder is pointed at it, and the next
					// round checks it again.
					if (chooser != null && !loaded(chooser)) {
						chooser.setCurrentDirectory(dir.toFile());
					} else if (chooser != null) {
						chooserFilter = chooser.getFileFilter();
						// Names are quoted and separated by a space, for example "photo.jpg"
						// "scan.pdf", the form in which the chooser's text field takes several
						// files.
						StringJoiner names = new StringJoiner("\" \"", "\"", "\"");
						for (File f : files) {
							names.add(f.getName());
						}
						Dialogs.find(chooser, JTextField.class).setText(names.toString());
						((BasicFileChooserUI) chooser.getUI()).getApproveSelectionAction().actionPerformed(null);
					} else if (pane != null) {
						// The message is kept and the pane is closed with OK, which lets
						// actionAddFile return.
						message[0] = String.valueOf(pane.getMessage());
						pane.setValue(JOptionPane.OK_OPTION);
					}
				}
			});
		}
		return message[0];
	}

	/**
	 * Whether the chooser lists the files' folder: a selection made while it still loads is
	 * replaced by the list's own once the folder is read.
	 */
	private static boolean loaded(JFileChooser chooser) {
		ListModel<?> shown = Dialogs.find(chooser, JList.class).getModel();
		// An empty list means the folder is still loading; otherwise the first entry's parent must
		// be the temporary folder.
		return shown.getSize() > 0 && dir.toFile().equals(((File) shown.getElementAt(0)).getParentFile());
	}
}
