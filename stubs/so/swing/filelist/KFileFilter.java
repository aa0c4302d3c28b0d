// Stand-in for the host framework's so.swing.filelist.KFileFilter.
package so.swing.filelist;

import java.io.InputStream;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Decides which files a {@link KFileList} takes.
 */
public interface KFileFilter {

	boolean isMimeTypeAccepted(List<String> mimeTypes);

	boolean isFileSizeAccepted(long size);

	boolean isContentSupported(InputStream content);

	/**
	 * @return the filter put on the file chooser, also used for the type of dropped files
	 */
	FileFilter getFileChooserFilter();

	boolean canSupportContentCheck();
}
