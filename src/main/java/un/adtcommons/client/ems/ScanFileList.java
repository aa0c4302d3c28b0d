/*
 * Keeps a list of attachment files whose add action opens a multi-select file chooser. The chooser
 * reopens in the folder of the first file picked last time. The whole selection is rejected with a
 * dialog if any file's extension is not accepted, or if any name fails chkFileName. Only when both
 * checks pass are all the files added.
 */
package un.adtcommons.client.ems;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JFileChooser;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.swing.KOptionPane;
import so.swing.filelist.KFileList;

import un.kernel.core.PropertyLoader;

public class ScanFileList extends KFileList {

	private JFileChooser fileChooser = new JFileChooser();

	/**
	 * Remembered between add actions so the chooser reopens in the same folder.
	 */
	File lastSelectedFolder;
	private static final long serialVersionUID = 1L;

	public ScanFileList() {

	}

	protected void actionAddFile(ActionEvent event) {

		fileChooser.setMultiSelectionEnabled(true);

		// Removes the "All files" choice, so only the filters the controller sets up can be
		// picked.
		fileChooser.setAcceptAllFileFilterUsed(false);
		if (lastSelectedFolder != null) {
			fileChooser.setCurrentDirectory(lastSelectedFolder);
		}
		getControler().initOpenFileChooser(fileChooser);
		// These settings come after the controller's setup, so they take the place of any dialog
		// type or selection mode it chose.
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File[] files = fileChooser.getSelectedFiles();

			lastSelectedFolder = files[0] != null ? files[0].getParentFile() : null;

			PropertyLoader instance= PropertyLoader.getInstance();
			String strTmp = instance.getProperty("Client.fileTypeAccepted");
			// Uses the same accepted-type rule and default list as ScanFileFilter.
			if(strTmp ==null || (strTmp = strTmp.trim()).equals("")){ //Default types will be allowed
				strTmp = "doc,pdf,xls,jpeg,jpg,png,gif";
			}

			String []fileTypes = strTmp.split(",");
			boolean found = false;
			// Every selected file's extension is checked against the accepted types.
			for (final File file : files) {
				for (String fileType : fileTypes) {

					if (found = file.getName().toLowerCase().endsWith("." + fileType))
						break;

				}
				if (!found)
					break;
			}
			if (!found){
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Unsupported file type"));
				return;
			} 

			// Reject the selection if any file name contains special characters
			boolean blockFile = false;
			// Stops at the first blocked name and shows one message; when a name is blocked, no
			// file from the selection is added.
			for (final File file : files) {
				blockFile = chkFileName(file.getName());
				if (blockFile) {
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
							lng("The file contains special caracters, only alpha numeric caracters are accepted.") + "\n"
									+ lng("Kindly rename your file and try to attached again. Thank you"));
					break;
				}
			}

			if (!blockFile) {
				addFiles(Arrays.asList(files));
			}

		}
	}

	public static String[] forbiddenChars = new String[] { ",", "|", "\\", "^", ":", ";", "-", "=", "/", "+", "-", "*",
			"?", "<", ">", "[", "]", "(", ")", "{", "}", "~", "#", "@", "'" };

	/**
	 * @return true if the file name contains a forbidden character or more than one dot
	 */
	private boolean chkFileName(String fileName) {
		boolean nameChk = false;
		// An empty name is never blocked.
		if (fileName.length()>0) {

			for (String forbiddenChar : forbiddenChars) {

				if (fileName.contains(forbiddenChar)) {
					nameChk = true;
					break;
				}
			}

			// Dots are counted only when no forbidden character was found; "scan.v2.pdf" has two
			// dots and is blocked, while "scan_2.pdf" passes because '_' is not in the list.
			if (!nameChk) {
				char[] fileChar = fileName.toCharArray();
				int countDots = 0;
				Character dot = new Character('.');
				if (fileChar != null && fileChar.length > 0) {

					for (char element : fileChar) {
						Character c = new Character(element);
						if (c.equals(dot)) {
							countDots++;
						}
					}
					if (countDots > 1) {
						nameChk = true;

					}
				}
			}
		}
		return nameChk;
	}

	private static String lng(String property) {
		return  IntlObj.createMessage("un.adtcommons", property);
	}
}
