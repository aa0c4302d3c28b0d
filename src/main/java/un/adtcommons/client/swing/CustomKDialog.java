/*
 * Builds a borderless modal dialog that asks whether a printout goes out as a hard copy or by
 * email, with an address field for the email case. The constructor only sets window properties.
 * initKDialog must run afterwards to create the checkboxes, field and buttons, so the component
 * getters return null and the option queries fail until it has run. The two checkboxes share a
 * ButtonGroup, and an item listener on the email box enables or clears the address field as the
 * choice changes. The ActionListener given to initKDialog handles both OK and Cancel, and the
 * caller reads the choice and the address back through the getters.
 */
package un.adtcommons.client.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import so.swing.KButton;
import so.swing.KDialog;

public class CustomKDialog extends KDialog {
	
	private static final long serialVersionUID = -5413432932459024737L;
	
	/**
	 * Kept from the constructor until initKDialog draws it as a label, because the undecorated
	 * window has no native title bar.
	 */
	private String title;
	
	private JCheckBox hardCopyCheckBox, emailCheckBox;
	private JTextField fld_email_address;
	
	/**
	 * Both buttons share the listener passed to initKDialog, which can tell them apart by
	 * comparing the event source with getOkButton() and getCancelButton().
	 */
	private KButton ok, cancel;
	
	public boolean isHardCopyOption() {
		return hardCopyCheckBox.isSelected();
	}
	
	public boolean isEmailOption() {
		return emailCheckBox.isSelected();
	}
	
	/**
	 * Returns the trimmed text. After the email box is deselected the listener has emptied the
	 * field, so this returns "".
	 */
	public String getEmailAddress() {
		return fld_email_address.getText().trim();
	}
	
	public JTextField getEmailAddressField() {
		return fld_email_address;
	}
	
	public JCheckBox getEmailCheckBox() {
		return emailCheckBox;
	}
	
	public KButton getOkButton() {
		return ok;
	};
	
	public KButton getCancelButton() {
		return cancel;
	};
	
	
	public CustomKDialog( String title ) {
		this.title = title;
		// Removing the native decoration hides the window title, which is why initKDialog renders
		// the title string itself. Size and location are fixed pixels and resizing is off,
		// matching the absolute bounds used for the content.
		setUndecorated( true );
		setModal( true );
		setDefaultCloseOperation(
				WindowConstants.DISPOSE_ON_CLOSE );
		setSize( 500, 220 );
		setLocation( 600, 400 );
		setResizable( false );
		
	}
	
	public ItemListener getEmailCheckBoxListener() {
		return emailCheckBoxListener;
	}
	
	/**
	 * Because the checkboxes are in one ButtonGroup, choosing the hard copy box deselects the
	 * email box and fires DESELECTED here, which clears and disables the address field.
	 * Reselecting email re-enables the field and moves focus to it for typing.
	 */
	private ItemListener emailCheckBoxListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
			fld_email_address.setEnabled( selected );
			if( selected ) {
				fld_email_address.requestFocusInWindow();
			}
			else {
				fld_email_address.setText("");
				fld_email_address.setEnabled( false );
			}
		}
	}	;
	
	public void initKDialog( ActionListener buttonAction ) {
		JPanel outer = new JPanel( new BorderLayout() );
		outer.setBorder( BorderFactory.createLineBorder( Color.DARK_GRAY, 2 ) );
		outer.setBackground( Color.WHITE );
		/* ------------------------------------------------------------------ */
		/*  TITLE                                                             */
		/* ------------------------------------------------------------------ */
		JPanel titleBar = new JPanel();
		// With a null layout the label is placed by its setBounds values.
		titleBar.setLayout( null );
		titleBar.setBorder(
				BorderFactory.createEmptyBorder( 5, 15, 5, 5 ) );
		titleBar.setBackground(
				UIManager.getColor( "Panel.background" ) );
		titleBar.setPreferredSize(
				new Dimension( 500, 32 ) );		
		JLabel lbl_title = new JLabel( title );
		lbl_title.setFont( new Font( "Roboto", Font.BOLD, 17 ) );
		lbl_title.setBounds( 20, 5, 300, 30 );
		lbl_title.setForeground( Color.black );
		titleBar.add( lbl_title, BorderLayout.CENTER );
		
		/* ------------------------------------------------------------------ */
		/*  CONTENT                                                           */
		/* ------------------------------------------------------------------ */
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout( null );
		contentPanel.setBackground( Color.WHITE );		
		hardCopyCheckBox = new JCheckBox( "Would you like to print a hardcopy ?" );
		hardCopyCheckBox.setForeground( Color.black );
		hardCopyCheckBox.setOpaque( false );
		hardCopyCheckBox.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, Color.lightGray));
		// Absolute bounds place the rows 30 pixels apart at y 20, 50 and 80 inside the content
		// panel, with the address label and field sharing the third row.
		hardCopyCheckBox.setBounds( 20, 20, 600, 30 );
		hardCopyCheckBox.setFont( new Font( "Roboto", Font.PLAIN, 14 ) );
		
		emailCheckBox = new JCheckBox( "Would you like to send the printout to the client by email ?" );
		emailCheckBox.setForeground( Color.black );
		emailCheckBox.setOpaque( false );
		emailCheckBox.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, Color.lightGray));
		emailCheckBox.setFont( new Font( "Roboto", Font.PLAIN, 14 ) );		
		emailCheckBox.setBounds( 20, 50, 600, 30 );			
		
		JLabel lbl_email_address = new JLabel( "Email Address:" );
		lbl_email_address.setFont( new Font( "Roboto", Font.PLAIN, 14 ) );
		lbl_email_address.setBackground( new Color( 0, 0, 0 ) );
		lbl_email_address.setForeground( Color.black );
		lbl_email_address.setOpaque( false );
		lbl_email_address.setBorder(
			BorderFactory.createEmptyBorder() );
		lbl_email_address.setBounds( 20, 80, 100, 30 );
		
		fld_email_address = new JTextField();
		fld_email_address.setBackground(
				new Color( 235, 233, 237, 255 ) );
		fld_email_address.setForeground(
				new Color( 0, 0, 51, 255 ) );
		fld_email_address.setOpaque( false );
		fld_email_address.setBorder(
				BorderFactory.createMatteBorder( 0, 0, 1, 0, Color.lightGray ) );
		fld_email_address.setBounds( 130, 80, 320, 30 );
		fld_email_address.setFont( new Font( "Roboto", Font.PLAIN, 16 ) );

		
		// The group makes the two checkboxes mutually exclusive, and email starts selected.
		ButtonGroup group = new ButtonGroup();
		group.add( hardCopyCheckBox );
		group.add( emailCheckBox );
		// Email is selected before the listener is attached, so no event fires for this initial
		// state and the field keeps its default enabled state.
		emailCheckBox.setSelected( true );
		emailCheckBox.addItemListener( emailCheckBoxListener );
		
		contentPanel.add( hardCopyCheckBox );		
		contentPanel.add( emailCheckBox );
		contentPanel.add( lbl_email_address );
		contentPanel.add( fld_email_address );
		
		/* ------------------------------------------------------------------ */
		/*  BUTTONS                                                           */
		/* ------------------------------------------------------------------ */
		ok = new KButton();
		ok.setIcon( "OK" );
		ok.setToolTipText( "OK" );
		ok.setFont( new Font( "Roboto", Font.PLAIN, 12 ) );
		ok.setBackground( Color.white );
		ok.addActionListener( buttonAction );
		// Both buttons sit at y 120, below the address row, at the right of the content panel.
		ok.setBounds( 390, 120, 50, 50 );
		
		cancel = new KButton();
		cancel.setIcon( "Cancel" );
		cancel.setToolTipText( "Cancel" );
		cancel.setFont( new Font( "Roboto", Font.PLAIN, 12 ) );
		cancel.setBackground( Color.white );
		cancel.addActionListener( buttonAction );
		cancel.setBounds( 430, 120, 50, 50 );
		
		contentPanel.add( ok );
		contentPanel.add( cancel );

		/* ------------------------------------------------------------------ */
		
		outer.add( titleBar, BorderLayout.NORTH );
		outer.add( contentPanel, BorderLayout.CENTER );
		
		// The bordered panel forms the whole visible window, with its title bar on top and the
		// content below.
		add( outer );
	}
	

}
