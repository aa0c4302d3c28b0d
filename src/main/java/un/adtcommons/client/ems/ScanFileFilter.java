/*
 * Filters files for scanned-document attachments. The chooser filter accepts directories, plus
 * files whose extension appears in the Client.fileTypeAccepted property, which falls back to a
 * fixed list. The size check rejects files under one byte and files above the .maxfilesize client
 * property, with a dialog for each. The MIME and content checks always pass, and the content check
 * is reported as unsupported.
 */
package un.adtcommons.client.ems;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.Document;
import so.swing.KOptionPane;
import so.swing.filelist.KFileFilter;

import un.kernel.client.FormatDictionary;
import un.kernel.core.PropertyLoader;

public  class ScanFileFilter implements KFileFilter {

	private FileFilter fileFilter = new FileFilter() {
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;

			PropertyLoader instance= PropertyLoader.getInstance();
			String strTmp = instance.getProperty("Client.fileTypeAccepted");
			
			// A missing or blank property falls back to the built-in list; entries are split on
			// commas and are not trimmed one by one.
			if(strTmp ==null || (strTmp = strTmp.trim()).equals("")){ //Default types will be allowed
				strTmp = "doc,pdf,xls,jpeg,jpg,png,gif";
			}
		
			String []fileTypes = strTmp.split(",");
			boolean found = false;
			for (String fileType : fileTypes) {

				// found keeps the result of the last comparison; for example "Scan.PDF" is
				// lowercased to "scan.pdf" and matches "pdf", so entries must be written in
				// lowercase.
				if (found = f.getName().toLowerCase().endsWith("." + fileType))
					break;

			}
			if (!found){
				// Only warn the user when the check comes from a drag and drop
				StackTraceElement [] e = Thread.currentThread().getStackTrace();
				// Checks whether the sixth stack frame is a method named "drop", so the warning
				// shows only for drag and drop and not while browsing in the chooser.
				if(e.length> 6 && e[5].getMethodName().equals("drop")){
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Unsupported file type"));
				} 
				return false;
			}

			return true;
		}

		public String getDescription() {
			return lng("Corresponding files for scan document");
		}
	};

	public boolean isMimeTypeAccepted(List<String> mimeTypes) {
		return true;
	}

	public boolean isFileSizeAccepted(long size) {

		// Zero or negative sizes are rejected before the size limit is looked up.
		if (size < 1) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					lng("The file is invalid - File size : ") + getFormatNumber(size));
			return false;
		}

		String maxSizeS = Document.getClientProperty(".maxfilesize");

		if (maxSizeS != null && !maxSizeS.equals("")) {
			Long maxSize = 0L;
			try {
				// Long.decode also reads hex ("0x400") and leading-zero octal ("010" gives 8); a
				// value it cannot parse lets the file through.
				maxSize = Long.decode(maxSizeS);
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
			// A limit of zero or less is treated as having no limit.
			if (maxSize > 0 && size > maxSize) {
				String readableSize = convertFromLong(size, true);
				String readableMaxSize = convertFromLong(maxSize, true);

				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
						lng("The file is too large (File size : ") + readableSize
								+ lng(", maximum size authorised : ") + readableMaxSize + ").");

				return false;
			} else if (size <= 0) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
						lng("The file is empty (File size : ") + getFormatNumber(size) + " )");
				return false;
			}

			return true;
		}

		return true;
	}

	public static String getFormatNumber(Long number) {
		Double number_ = number / 1.0;
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		DecimalFormat numberFormatObj=FormatDictionary.getInstance().getNumericFormat("NMU");
		DecimalFormatSymbols symbols=numberFormatObj.getDecimalFormatSymbols();
		char groupSeparator=symbols.getGroupingSeparator();

		// The grouping separator follows the NMU number format: a comma if it uses one, otherwise
		// a dot, so 1234567 prints as "1,234,567" or "1.234.567".
		if(groupSeparator==',') {
			unusualSymbols.setGroupingSeparator(',');
		}else {
			unusualSymbols.setGroupingSeparator('.');
		}

		DecimalFormat numericFormat = new DecimalFormat("###,###,###",unusualSymbols);

		if (number_ == null) {
			return null;
		}

		if (numericFormat == null) {
			return number_.toString();
		}

		return numericFormat.format(number);

	}

	public boolean isContentSupported(InputStream content) {
		return true;
	}

	public FileFilter getFileChooserFilter() {
		return fileFilter;
	}

	public boolean canSupportContentCheck() {
		return false;
	}

	private static String convertFromLong(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
			return bytes + " B";
		// exp is the whole-number power of the unit; for 1,500,000 with si, log(1.5e6)/log(1000)
		// is about 2.06, which gives exp 2, prefix 'M' and "1.5 MB".
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	private static String lng(String property) {
		return  IntlObj.createMessage("un.adtcommons", property);
	}

}
