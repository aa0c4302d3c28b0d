/*
 * Builds a modal "Transaction completed" dialog that shows a message with an information icon, an
 * optional label and a row of buttons chosen by a bit mask. Every constructor funnels into the
 * four-argument one, which builds the window on the Swing event thread, waiting for that thread
 * when called from another one, and then centers the window. Callers may add extra components with
 * addSelectionComponent, which grows a single-column panel between the message and the buttons.
 * The Forward, View, Yes and Cancel buttons store their flag in option and dispose the dialog, and
 * getOption reports that choice afterwards.
 */
package un.adtcommons.client.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import so.kernel.client.DesktopMain;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KDialog;

public final class KEndOfTransactionDialog extends KDialog {

	private static final long serialVersionUID = -8958073860085493006L;
	
	/* ---------------------------------------------------------------------- */
	/*  Option Types                                                          */
	/* ---------------------------------------------------------------------- */
	public static final int YES     =  0x0001;
	/**
	 * Each option is a distinct bit, so several can be combined with | into the type mask. For
	 * example, YES | CANCEL is 0x0009 and shows only those two buttons.
	 */
	public static final int VIEW    =  0x0002;
	public static final int FORWARD =  0x0004;
	public static final int CANCEL  =  0x0008;
	public static final int PRINT   =  0x0010;
	public static final int HELP    =  0x0020;
	
	/* ---------------------------------------------------------------------- */
	/*  Borders                                                               */
	/* ---------------------------------------------------------------------- */
	public static final Border border = BorderFactory.createLoweredBevelBorder();
	public static final Border insetBorder = BorderFactory.createEmptyBorder( 5, 15, 5, 5 );
	
	/* ---------------------------------------------------------------------- */
	/*  Global Variables                                                      */
	/* ---------------------------------------------------------------------- */
	private int option;
	/**
	 * type is the button mask tested in createButtonPanel. option holds a single flag, or 0 while
	 * no storing button has been pressed.
	 */
	private int type;
	
	private JPanel selectionPanel;
	private JLabel labelInfo;
	private JTextArea wizardMessage;
	
	/* ---------------------------------------------------------------------- */
	/*  Constructors                                                          */
	/* ---------------------------------------------------------------------- */
	public KEndOfTransactionDialog( Frame parentFrame ) {
		// The shorter constructors default the mask to YES | VIEW | FORWARD | PRINT | HELP, which
		// leaves out Cancel.
		this( parentFrame, (String) null );
	} /* Constructor */
	
	public KEndOfTransactionDialog( Frame parentFrame, String message )
	{
		this( parentFrame, message, YES | VIEW | FORWARD |
			                        PRINT | HELP, (JLabel) null );
	} /* Constructor */
	
	public KEndOfTransactionDialog( Frame parentFrame, String message, JLabel labelInfo ) 
	{
		this( parentFrame, message, YES | VIEW | FORWARD |
                PRINT | HELP, labelInfo );
	} /* Constructor */
	
	public KEndOfTransactionDialog( Frame parentFrame, String message, int type ) {
		this( parentFrame, message, type, (JLabel) null );
	} /* Constructor */
	
	public KEndOfTransactionDialog( Frame parentFrame,
            String message,
            int type,
            JLabel labelInfo )
	{
		super( parentFrame );
		// All field and component work is done inside this runnable so that it runs on the event
		// thread. wizardMessage is created first because setMessage and createDialogPanel both use
		// it.
		final Runnable init = () -> {
			option      = 0;
			this.type   = 0;
			selectionPanel = null;
			this.labelInfo = null;
			// Overriding isOpaque keeps the text area transparent whatever setOpaque later sets,
			// so the panel background shows behind the message.
			wizardMessage = new JTextArea() {
				public boolean isOpaque() {
					return false;
				};
			};
			
			this.type = type;
			this.labelInfo = labelInfo;
			
			setModal( true );
			setVisible(false);
			setTitle( DesktopMain.lng( "Transaction completed" ) );
			setLocation( 300, 300 );
			
			setMessage( message );
			
			Container mainPanel = getContentPane();
			((JComponent)mainPanel).setBorder(insetBorder);
			mainPanel.setLayout( new BorderLayout( 5,5 ) );
			// "First" and "Last" are BorderLayout's page start and page end constraints, putting
			// the message panel above and the buttons below. The center is left for the selection
			// panel.
			mainPanel.add("First",  createDialogPanel());
			mainPanel.add("Last",   createButtonPanel());
			
			pack();
			setResizable( false );
			
			final Dimension
				screenSize = DesktopMain.sharedInstance().getSize(),
				size = getSize();
			// Centers the packed dialog over the size of the DesktopMain instance, replacing the
			// earlier fixed location. For example, a 1280x1024 size and a 400x200 dialog give
			// (440, 412).
			setLocation( (screenSize.width >> 1) - (size.width >> 1),
				         (screenSize.height >> 1) - (size.height >> 1) );
		};
		
		// On the event thread the setup runs directly, since invokeAndWait called from that thread
		// throws an Error. Otherwise the constructor blocks until the setup is done. An interrupt
		// is re-flagged, and both failures surface as RuntimeException.
		if (SwingUtilities.isEventDispatchThread()) {
			init.run();
		}  else {
			try {
				SwingUtilities.invokeAndWait(init);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			}
		}
	} /* Constructor */
	
	public void addSelectionComponent( JComponent component ) {
		final Runnable r = () -> {
    	    JComponent c = component;
    		// A component that is not already a JPanel is wrapped at the panel's line start, so it
    		// keeps its preferred width instead of stretching across the grid cell. The inset
    		// border then goes on the wrapper.
    		if( !(c instanceof JPanel) ) {
    			final JPanel panel = new JPanel();
    			panel.setLayout( new BorderLayout() );
    			panel.add( "Before", c );
    			c = panel;
    		} /* If */
    		c.setBorder( insetBorder );
    		// The selection panel is created on the first call only and placed in the center,
    		// between the message and the buttons.
    		if( selectionPanel == null ) {
    			selectionPanel = createSelectionPanel();
    			getContentPane().add( "Center", selectionPanel );
    		} /* If */
    		
    		/* ------------------------------------------------------ */
    		/*  Increment selection Panel Layout row count            */
    		/* ------------------------------------------------------ */
    		final GridLayout layout = (GridLayout)selectionPanel.getLayout();
    		// With a nonzero row count, GridLayout derives the columns from the component count,
    		// so keeping rows equal to the number of components holds a single column. For
    		// example, the third component raises rows from 2 to 3 and gives one column of three.
    		layout.setRows( layout.getRows() + 1 );
    		selectionPanel.add( c );
    		
    		// Repacking resizes the dialog to fit the new row, but the dialog is not recentered.
    		pack();
		};
		
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			}
		}		
	} /* addSelectionComponent */
	
    protected JPanel createSelectionPanel() {
    	JPanel panel = new JPanel();
    	// Zero rows with one column lets addSelectionComponent start counting rows from zero.
    	panel.setLayout( new GridLayout( 0, 1 ) );
    	panel.setBorder( border );
    	return( panel );
    } /* createSelectionPanel */
    
    protected JPanel createDialogPanel() {
    	final JPanel dialogPanel = new JPanel();
    	dialogPanel.setLayout( new BorderLayout( 5 , 5 ) );
    	dialogPanel.setBorder( border );
    	
    	// The icon sits at the line start, the wrapping message in the center, and labelInfo, when
    	// given, at the line end.
    	ImageIcon wizardImage = IconResourcer.getIcon("img/Icon_Information.gif");
		JLabel imageLabel = new JLabel( wizardImage );
		imageLabel.setOpaque( false );
		imageLabel.setBorder( insetBorder );
		dialogPanel.add( "Before", imageLabel );
		
		// Setting a size before pack gives the wrapping text area a width to wrap against.
		wizardMessage.setSize( 450, 50 );
		wizardMessage.setLineWrap( true );
		wizardMessage.setWrapStyleWord( true );
		wizardMessage.setEditable( false );
		wizardMessage.setOpaque( false );
		wizardMessage.setBorder( insetBorder );
		dialogPanel.add( "Center", wizardMessage );
		
		if( labelInfo != null ) {
			dialogPanel.add( "After", labelInfo );
		} /* If */
		
    	return( dialogPanel );
    } /* createDialogPanel() */
    
    protected JPanel createButtonPanel() {
    	final JPanel buttonPanel = new JPanel();
    	buttonPanel.setLayout( new BorderLayout() );
    	
    	/* -------------------------------------------------------------- */
    	/*  Add Optional Buttons                                          */
    	/* -------------------------------------------------------------- */
    	final JPanel westPanel = new JPanel();
    	westPanel.setLayout( new FlowLayout() );
    	buttonPanel.add( "Before", westPanel );
    	// Help and Print go on the west side. Their actionPerformed leaves option unchanged and
    	// does not close the dialog.
    	if( (type & HELP) == HELP ) {
    		westPanel.add(
    				new KButton( "Help" ) {
    					public void actionPerformed() {
    					} /* actionPerformed() */
    				} );
    	} /* If */
    	if( (type & PRINT) == PRINT ) {
    		westPanel.add(
    				new KButton( "Print" ) {
    					public void actionPerformed() {
    					} /* actionPerformed() */
    				} );
    	} /* If */
    	
    	/* -------------------------------------------------------------- */
    	/*  Add Required Buttons                                          */
    	/* -------------------------------------------------------------- */
    	final JPanel eastPanel = new JPanel();
    	eastPanel.setLayout( new FlowLayout() );
    	buttonPanel.add( "After", eastPanel );
    	// Required buttons are added on the east side in the order Forward, View, Yes, Cancel,
    	// each only when its bit is set in type.
    	if( (type & FORWARD) == FORWARD ) {
    		eastPanel.add(
    				new KButton( "Forward" ) {
    					public void actionPerformed() {
    						// The flag is stored before dispose, so getOption already holds this
    						// choice once the dialog is gone.
    						option = FORWARD;
    						dispose();
    					} /* actionPerformed() */
    				} );
    	} /* If */
    	if( (type & VIEW) == VIEW ) {
    		eastPanel.add(
    				new KButton( "View" ) {
    					public void actionPerformed() {
    						option = VIEW;
    						dispose();
    					} /* actionPerformed() */
    				} );
    	} /* If */
    	if( (type & YES) == YES ) {
    		eastPanel.add(
    				new KButton( "Yes" ) {
    					public void actionPerformed() {
    						option = YES;
    						dispose();
    					} /* actionPerformed() */
    				} );
		} /* If */
    	if( (type & CANCEL) == CANCEL ) {
    		eastPanel.add(
    				new KButton( "Cancel" ) {
    					public void actionPerformed() {
    						option = CANCEL;
    						dispose();
    					} /* actionPerformed() */
    				} );
    	} /* If */    	
    	
    	return( buttonPanel );
    } /* createButtonPanel() */
    
    public void setMessage( final String message ) {
    	// Off the event thread the text is set later through invokeLater, so it may not be visible
    	// yet when this returns. During construction the call is already on the event thread and
    	// takes effect at once.
    	if( SwingUtilities.isEventDispatchThread() ) {
    		wizardMessage.setText( message );
    	}
    	else {
    		SwingUtilities.invokeLater( () -> wizardMessage.setText( message ) );
    	}
	} /* setMessage() */
	
    /**
     * Returns 0 when the dialog was closed any way other than through Forward, View, Yes or
     * Cancel.
     */
    public int getOption() {
    	return( option );
    } /* getOption */

}
