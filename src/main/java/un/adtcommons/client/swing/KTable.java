/*
 * Extends the base table with striped rows, custom selection colors and borders, a header sized
 * from the row height, and column widths set by proportion. Each constructor except the model one
 * first runs KTable(RendererModifier) to install the Date renderer, then an init overload applies
 * the font, row height, selection mode and header settings. prepareRenderer restyles every cell as
 * it is painted, using colorForRow for the stripes. setSize and setPreferredSize pass the new size
 * to correctHeader so the header can be widened to match. customizeTable spreads the preferred
 * width over the columns present when it is called.
 */
package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class KTable extends so.swing.KTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stripe, marked and selection colors read by prepareRenderer. The two-color constructors
	 * replace the stripes after init.
	 */
	private Color 
	            evenColor = new Color( 237, 243, 254 ),
	              oddColor = new Color( 204, 200, 250 ),
	           markedColor = new Color( 61,   128, 223 ),
	     selectedBackground = new Color( 0,   0,   111 ),
	     selectedForeground = new Color( 255, 255, 255 );
	
	/**
	 * Derived from the row height in init and applied only through correctHeader. It stays 0 until
	 * init runs.
	 */
	private int headerHeight = 0;
	
	
	public KTable( 
            final Font     headerFont,
            final int      rowHeight,
            final boolean  resize ) {
		this( (RendererModifier)null );
		init( headerFont, rowHeight, resize );
	}
	
	public KTable( 
			final Font     headerFont,
		    final int      rowHeight,
		    final boolean  resize,
		    final TableModel model ) {
		// This constructor calls super(model) directly, so no Date renderer is installed for it.
		super( model );
		init( headerFont, rowHeight, resize );
	}	
	
	public KTable(
			final Font     headerFont,
			final int      rowHeight,
			final boolean  resize,
			final Color evenColor,
			final Color oddColor
			) {
		this((RendererModifier)null);
		// In this init overload the two colors become the header foreground and background, so
		// here the header text uses evenColor and the header background oddColor. The stripe
		// fields are assigned afterwards.
		init( headerFont, rowHeight, resize, evenColor, oddColor);
		this.evenColor = evenColor;
		this.oddColor = oddColor;
	}
	
	public KTable(
			final Font     headerFont,
			final int      rowHeight,
			final boolean  resize,
			final Color evenColor,
			final Color oddColor,
			final Color headerBgColor,
			final Color headerFgColor
			) {
		this((RendererModifier)null);
		// The header colors are passed in foreground, background order to fill init's last two
		// parameters, while the stripe colors go only into the fields.
		init( headerFont, rowHeight, resize, headerFgColor, headerBgColor );
		this.evenColor = evenColor;
		this.oddColor = oddColor;
	}
	
	public KTable( final RendererModifier rendererModifier ) {
		/* -------------------------------------------------------------- */	   
		/*  Apply Renderer for Column Type: Date                          */
		/* -------------------------------------------------------------- */	   
		setDefaultRenderer(
			Date.class,
			new DateTableCellRenderer( rendererModifier, "Date" ) );
	}
	
	/**
	 * The three-argument init leaves column resizing on and the header colors unchanged. The
	 * five-argument one also disables resizing and sets the header foreground and then the
	 * background from its last two arguments.
	 */
	protected void init(
			final Font      headerFont,
			final int       rowHeight,
			final boolean   resize ) 
	{		
		/* -------------------------------------------------------------- */
		/*  Initialize Global Properties                                  */
		/* -------------------------------------------------------------- */
		setIntercellSpacing( new Dimension( 0, 0 ) );
		// Zero spacing lets the matte borders from prepareRenderer meet with no grid gap. Turning
		// auto resize off when resize is false keeps the columns at their set widths instead of
		// fitting them to the view.
		setOpaque( false );
		
		/* -------------------------------------------------------------- */
		/*  Set Auto Resize Mode                                          */
		/* -------------------------------------------------------------- */  
		if( !resize )
			setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		
		/* -------------------------------------------------------------- */
		/*  Selection Properties                                          */
		/* -------------------------------------------------------------- */
		setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		setRowHeight( rowHeight );
		setCellSelectionEnabled( false );
		setRowSelectionAllowed( true );
		setAutoscrolls( true );
		setFocusable( true );
			
		/* -------------------------------------------------------------- */
		/*  Initialize Table Header                                       */
		/* -------------------------------------------------------------- */  
		JTableHeader th = getTableHeader();
		// 1.4 times the row height, truncated: a 20 pixel row gives 28, and a 22 pixel row gives
		// 30.
		headerHeight = (int)( rowHeight * 1.4 );
		th.setFont( headerFont );
		th.setReorderingAllowed( false );		
	}
	
	protected void init(
			final Font     headerFont,
			final int      rowHeight,
			final boolean  resize,
			final Color    evenColor,
			final Color    oddColor ) 
	{		
		/* -------------------------------------------------------------- */
		/*  Initialize Global Properties                                  */
		/* -------------------------------------------------------------- */
		setIntercellSpacing( new Dimension( 0, 0 ) );
		setOpaque( false );
		
		/* -------------------------------------------------------------- */
		/*  Set Auto Resize Mode                                          */
		/* -------------------------------------------------------------- */  
		if( !resize )
			setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		
		/* -------------------------------------------------------------- */
		/*  Selection Properties                                          */
		/* -------------------------------------------------------------- */
		setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		setRowHeight( rowHeight );
		setCellSelectionEnabled( false );
		setRowSelectionAllowed( true );
		setAutoscrolls( true );
		setFocusable( true );
			
		/* -------------------------------------------------------------- */
		/*  Initialize Table Header                                       */
		/* -------------------------------------------------------------- */  
		JTableHeader th = getTableHeader();
		headerHeight = (int)( rowHeight * 1.4 );
		th.setFont( headerFont );
		th.setResizingAllowed( false );
		th.setReorderingAllowed( false );
		th.setForeground( evenColor );
		th.setBackground( oddColor );
	}
	
	protected Color colorForRow( final int row ) {
		// Even indexes get oddColor and odd indexes get evenColor, so row 0 is drawn in (204, 200,
		// 250) unless a constructor replaced that color.
		return( row % 2 == 0 ? oddColor : evenColor );
	} /* colorForRow */

	public void setPreferredSize( final Dimension preferredSize )
	{
		super.setPreferredSize( preferredSize );
		correctHeader( preferredSize );
	} /* setPreferredSize */

	public void setSize( final Dimension d )
	{
		super.setSize( d );
		correctHeader( d );
	} /* setSize */
	
	private void correctHeader( final Dimension newSize )
    {
		// Runs only when the header is not wider than the new size. It then asks for 100 extra
		// pixels at headerHeight; for example, a 600 pixel wide table with 20 pixel rows gets a
		// 700 by 28 header.
		if( getTableHeader().getWidth() <= newSize.getWidth() ) {
			final Dimension headerSize = new Dimension(
	        		newSize.width + 100, headerHeight );
	        getTableHeader().setPreferredSize( headerSize );
		}  /* If */
    } /* correctHeader */
	
	public Component prepareRenderer( TableCellRenderer renderer,
			                          int row,
			                          int column )
	{
		try {
			Component c = super.prepareRenderer( renderer, row, column );
			JComponent jc = (JComponent)c;
			// A cell whose background is already markedColor after the renderer ran keeps its
			// colors and border untouched.
			if( !c.getBackground().equals( markedColor ) ) { 
				if( !isCellSelected( row, column ) ) {
					c.setBackground( colorForRow( row ) );
					c.setForeground(
							UIManager.getColor(
									"Table.foreground" ) );
					// The matte border in the row's own color acts as padding: 1 pixel top and
					// bottom, 5 at the sides, and 6 on the outer edge of the first and last
					// columns. A one-column table takes the first branch and gets 6 left and 5
					// right.
					if( column == 0 )
					{
						jc.setBorder( BorderFactory.createMatteBorder(
								1, 6, 1, 5, colorForRow( row ) ) );
					}
					else
					if( column == getColumnCount()-1 ) 
					{
						jc.setBorder( BorderFactory.createMatteBorder(
								1, 5, 1, 6, colorForRow( row ) ) );
					}
					else
					{
						jc.setBorder( BorderFactory.createMatteBorder(
								1, 5, 1, 5, colorForRow( row ) ) );
					}
				}
				else {
					// Selected cells get the same padding in the selection color, so the highlight
					// fills the whole cell.
					if( column == 0 )
					{
						jc.setBorder( BorderFactory.createMatteBorder(
								1, 6, 1, 5, selectedBackground ) );
					}
					else
					if( column == getColumnCount()-1 ) 
					{
						jc.setBorder( BorderFactory.createMatteBorder(
								1, 5, 1, 6, selectedBackground ) );
					}
					else
					{
						jc.setBorder( BorderFactory.createMatteBorder(
								1, 5, 1, 5, selectedBackground ) );
					}
					c.setBackground( selectedBackground );
					c.setForeground( selectedForeground );
				}
			}
			
			return( c );
		}
		catch( final Exception e ) {
			// If anything fails, such as a component that is not a JComponent, the cell is
			// rendered again by the superclass without this styling.
			return( super.prepareRenderer( renderer, row, column ) );
		}
	} /* prepareRenderer */	
	
	/*
	 * cols_width = percentuale x ogni colonna
	 * cols_align = usare SwingConstants.LEFT|CENTER|RIGHT
	 */	
	public void customizeTable( int[] cols_width, int[] cols_align )
	{
		TableColumnModel cm = getColumnModel();
		
		/* ---------------------------------------------------------- */
		/*  Get Total of Widths to Percentagize                       */
		/* ---------------------------------------------------------- */
		int totalPercentage = 0;
		// Widths are relative weights and need not total 100. A zero total throws
		// ArithmeticException in the division below.
		for( int p : cols_width ) {
			totalPercentage += p;
		}		
		
		
		// For example, weights {1, 2, 1} over a 400 pixel preferred width give 100, 200 and 100.
		// Integer division truncates, so the columns may sum to slightly less. cols_width needs at
		// least as many entries as the table has columns.
		int totalWidth = (int)getPreferredSize().getWidth();
		
		/* ----------------------------------------------- */
		/*  Preserve Percentage of Column Widths           */
		/* ----------------------------------------------- */
		for( int i = 0; i < getColumnCount(); i++ ) {
			// Column resizing is disabled so the user cannot change the computed proportions.
			cm.getColumn( i ).setResizable( false );
			cm.getColumn( i ).setWidth( totalWidth * cols_width[ i ] / totalPercentage );
			// The preferred width is what layout keeps; setWidth alone is redone at every layout.
			cm.getColumn( i ).setPreferredWidth( totalWidth * cols_width[ i ] / totalPercentage );
			
			// Alignment is set only on columns that carry their own DefaultTableCellRenderer.
			// Columns drawn by the table's default renderers return null here and keep their
			// alignment. When given, cols_align must cover every column.
			if( cols_align != null ) {
				if( this.getColumn( this.getColumnName( i ) ).getCellRenderer() != null ) {
					if( this.getColumn( this.getColumnName( i ) ).getCellRenderer() 
					    instanceof DefaultTableCellRenderer )
					{
						DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)cm.getColumn( i ).getCellRenderer();
						renderer.setHorizontalAlignment( cols_align[i] );
						renderer.setHorizontalTextPosition( cols_align[i] );						
					}					
				}
			}
		}
		setColumnModel( cm );
	}


}
