// Stand-in for the host framework's so.swing.filelist.KFileList.
package so.swing.filelist;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

/**
 * Panel with a list of files, an Add button and a drop target on the list.
 */
public class KFileList extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DefaultListModel<File> files = new DefaultListModel<>();

	private final JList<File> list = new JList<>(files);

	private KFileFilter filter;

	public KFileList() {
		super(new BorderLayout());
		add(new JScrollPane(list), BorderLayout.CENTER);
		JButton addButton = new JButton("Add");
		addButton.addActionListener(this::actionAddFile);
		add(addButton, BorderLayout.SOUTH);
		// A headless environment has no drag and drop.
		if (!GraphicsEnvironment.isHeadless()) {
			new DropTarget(list, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
				@SuppressWarnings("unchecked")
				public void drop(DropTargetDropEvent event) {
					event.acceptDrop(DnDConstants.ACTION_COPY);
					try {
						KFileList.this.drop((List<File>) event.getTransferable()
								.getTransferData(DataFlavor.javaFileListFlavor));
						event.dropComplete(true);
					} catch (UnsupportedFlavorException | IOException e) {
						event.dropComplete(false);
					}
				}
			});
		}
	}

	public void setFileFilter(KFileFilter filter) {
		this.filter = filter;
	}

	public Controler getControler() {
		return new Controler();
	}

	/**
	 * Called by the Add button; does nothing here.
	 */
	protected void actionAddFile(ActionEvent event) {
	}

	/**
	 * Adds each file whose size the filter accepts.
	 */
	protected void addFiles(List<File> files) {
		for (File file : files) {
			if (sizeAccepted(file)) {
				this.files.addElement(file);
			}
		}
	}

	/**
	 * Adds the dropped files whose type and size the filter accepts. The type check reaches the
	 * chooser filter's accept three calls below this method.
	 */
	public void drop(List<File> files) {
		for (File file : files) {
			dropFile(file);
		}
	}

	private void dropFile(File file) {
		if (typeAccepted(file) && sizeAccepted(file)) {
			files.addElement(file);
		}
	}

	private boolean typeAccepted(File file) {
		return filter == null || chooserAccepts(filter.getFileChooserFilter(), file);
	}

	private boolean chooserAccepts(FileFilter chooserFilter, File file) {
		return chooserFilter == null || chooserFilter.accept(file);
	}

	private boolean sizeAccepted(File file) {
		return filter == null || filter.isFileSizeAccepted(file.length());
	}

	/**
	 * Prepares the dialogs of the file list.
	 */
	public class Controler {

		/**
		 * Puts the filter's chooser filter on the chooser, when a filter is set.
		 */
		public void initOpenFileChooser(JFileChooser chooser) {
			if (filter != null) {
				chooser.setFileFilter(filter.getFileChooserFilter());
			}
		}
	}
}
