/*
 * Starts a Swing desktop client on the event thread, signs the user in and then builds one page
 * bound to a document whose ITEMS rows appear in a table. Text fields, the table and an e-mail
 * field are tied to the document's data elements through facets. The Add and Delete buttons fire
 * kernel events on the document, and one R_ManageTableActions rule registered for both codes
 * handles them. Finish shows an end-of-transaction dialog with the row count and the e-mail text.
 * Sign-in must succeed before any document is built; otherwise the program exits.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.client.LoginDialog;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.client.facets.VisualFacetJTextComponent;
import so.swing.KTextField;

import un.adtcommons.client.desktop.EnhancedLoginDialogSkin;
import un.adtcommons.client.rules.R_ManageTableActions;
import un.adtcommons.client.swing.KEndOfTransactionDialog;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetEmailText;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.desktop.factories.AsycudaDesktopFactory;

/**
 * The start: does the host's part (look and feel, desktop frame, sign-in, one page bound to a
 * document) and no more.
 */
public class Example {

	/**
	 * The same two constants are passed to R_ManageTableActions, registered with addRule and fired
	 * by the Add and Delete buttons, so all three uses must stay in step.
	 */
	private static final int ADD_EVENT = 100;
	private static final int DELETE_EVENT = 101;

	/**
	 * The page of the items; R_ManageTableActions reads its table through getItemsTable.
	 */
	public static class ItemsPage extends KVisualPage {

		private static final long serialVersionUID = 1L;

		/**
		 * The table is created with the page, so getItemsTable returns the same instance on every
		 * call; the table facet, the rule and the scroll pane all share it.
		 */
		private final KTable itemsTable = new KTable(new Font("Roboto", Font.BOLD, 12), 20, true);

		public JTable getItemsTable() {
			return itemsTable;
		}
	}

	/**
	 * Everything in start creates or shows Swing components, so it is handed to the event dispatch
	 * thread.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(Example::start);
	}

	private static void start() {
		// Created before the shared desktop frame is fetched; the instance itself is not kept.
		new AsycudaDesktopFactory();
		DesktopMain frame = DesktopMain.sharedInstance();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);

		// The sign-in result is read as soon as setVisible returns; when it is false the program
		// exits before any document exists.
		LoginDialog login = new LoginDialog(frame, new EnhancedLoginDialogSkin());
		login.setVisible(true);
		if (!login.isLoggedIn()) {
			System.exit(0);
		}

		// The human names are set only after the fields are added, because de looks a field up by
		// name in the document.
		KDocument doc = new KDocument("ITEMS_DOC");
		doc.add(new DataField("CODE"));
		doc.add(new DataField("DESC"));
		doc.add(new DataField("EMAIL"));
		doc.de("CODE").setHumanName("Code");
		doc.de("DESC").setHumanName("Description");
		doc.de("EMAIL").setHumanName("E-mail");
		// The ITEMS sub-dataset carries its own CODE and DESC fields, which the table and the rule
		// address by those names.
		KNumberedSubDataSet items = new KNumberedSubDataSet("ITEMS", "CODE", "DESC");
		doc.add(items);

		ItemsPage page = new ItemsPage();
		VisualForm form = new VisualForm();
		form.addPage("Items", page);
		KVisualDocument visualDocument = new KVisualDocument(doc);
		visualDocument.addVisualForm(form);
		// Binding happens once the form and the visual document are wired together.
		page.bind(doc, doc);

		// Sub-dataset fields map to headers by position: CODE to "Code" and DESC to "Description".
		new VisualFacetJTableSDSImpl<JTable>(items, page.getItemsTable(), new String[] { "Code", "Description" },
				new Object[] { "CODE", "DESC" });
		// These fields edit the top-level CODE, DESC and EMAIL elements, not the table rows.
		KTextField code = new KTextField(8);
		new VisualFacetJTextComponent(doc.de("CODE"), code);
		KTextField desc = new KTextField(20);
		new VisualFacetJTextComponent(doc.de("DESC"), desc);
		KTextField email = new KTextField(20);
		new VisualFacetEmailText(doc.de("EMAIL"), email);

		R_ManageTableActions actions = new R_ManageTableActions(visualDocument, ADD_EVENT, DELETE_EVENT, false, "ITEMS",
				new String[] { "CODE", "DESC" }, new String[] { "CODE", "DESC" }, new boolean[] { true, false },
				"getItemsTable");
		actions.setShowWarningAddMessage(true);
		// One rule instance is registered for both codes, so adding and deleting share its state.
		doc.addRule(actions, ADD_EVENT);
		doc.addRule(actions, DELETE_EVENT);

		JButton add = new JButton("Add");
		add.addActionListener(e -> doc.fire(new KernelEvent(doc, ADD_EVENT)));
		JButton delete = new JButton("Delete");
		delete.addActionListener(e -> doc.fire(new KernelEvent(doc, DELETE_EVENT)));
		JButton finish = new JButton("Finish");
		// The text is built at click time; for example, with 3 rows and an empty e-mail field it
		// reads "3 item(s) entered for ".
		finish.addActionListener(e -> KEndOfTransactionDialogDisplayer.showKEndOfTransaction(
				KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(frame,
						items.countAll() + " item(s) entered for " + email.getText(), KEndOfTransactionDialog.YES)));

		JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fields.add(new JLabel("Code"));
		fields.add(code);
		fields.add(new JLabel("Description"));
		fields.add(desc);
		fields.add(add);
		fields.add(delete);
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bottom.add(new JLabel("E-mail"));
		bottom.add(email);
		bottom.add(finish);

		// Input fields and buttons go at the top, the scrolling table in the centre, and the
		// e-mail field and Finish at the bottom.
		page.setLayout(new BorderLayout());
		page.add(fields, BorderLayout.NORTH);
		page.add(new JScrollPane(page.getItemsTable()), BorderLayout.CENTER);
		page.add(bottom, BorderLayout.SOUTH);
		// The frame was already visible when the form was added, so revalidate is needed to lay it
		// out.
		frame.getContentPane().add(form);
		frame.revalidate();
	}
}
