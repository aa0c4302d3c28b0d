/*
 * Configures a tree table with a fixed look: striped rows, padded cells, whole-row multiple
 * selection and a header that can't be resized or reordered. Each constructor passes the model to
 * the superclass and then calls an init variant, which sets the header height that correctHeader
 * later reads. prepareRenderer recolours each cell as it is painted, and customizeTable sets the
 * widths and alignment of the columns.
 */
package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import so.swing.tabletree.TableTreeModel;

public class KTableTree extends so.swing.tabletree.KTableTree{
	private static final long serialVersionUID = 1L;
	/**
	 * Row stripe colours used by colorForRow; the colours passed to the second constructor only
	 * style the header.
	 */
	private Color EVEN_LINE = new Color(237,243,254);
	private Color ODD_LINE = new Color(204,200,250);
	/**
	 * A cell whose renderer already has this background is left exactly as the superclass prepared
	 * it.
	 */
	private Color MARKED = new Color(61,128,223);
	private Color SELECTED_BACKGROUND = new Color(0, 0, 111);
    private Color SELECTED_FOREGROUND = new Color(255, 255, 255);
    private int headerHeight = 0;	
	
    public KTableTree(Font headerFont, int rowHeight, boolean resize,
			TableTreeModel model) {
		super(model);
		init(headerFont, rowHeight, resize);
		
	}
    
    public KTableTree(Font headerFont, int rowHeight, boolean resize, Color evenColor, Color oddColor,
			TableTreeModel model) {
		super(model);
		init(headerFont, rowHeight, resize, evenColor, oddColor);
		
	}
    
    protected void init(Font headerFont, int rowHeight, boolean resize) {

        setIntercellSpacing(new Dimension(0, 0));
        setOpaque(false);
        if (!resize)
            setAutoResizeMode(AUTO_RESIZE_OFF);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setRowHeight(rowHeight);
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setAutoscrolls(true);

        JTableHeader th = getTableHeader();
        // The header is 1.4 times the row height, truncated: a row height of 20 gives 28.
        headerHeight = (int)(rowHeight*1.4);

        th.setFont(headerFont);
        th.setResizingAllowed(false);
        th.setReorderingAllowed(false);
    }
    
    protected void init(Font headerFont, int rowHeight, boolean resize, Color evenColor, Color oddColor) {

        setIntercellSpacing(new Dimension(0, 0));
        setOpaque(false);
        if (!resize)
            setAutoResizeMode(AUTO_RESIZE_OFF);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setRowHeight(rowHeight);
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setAutoscrolls(true);

        JTableHeader th = getTableHeader();
        headerHeight = (int)(rowHeight*1.4);

        th.setFont(headerFont);
        th.setResizingAllowed(false);
        th.setReorderingAllowed(false);
        //custom for header
        th.setForeground(oddColor);
        th.setBackground(evenColor);
    }
    
    protected Color colorForRow(int row){

        // Even rows get ODD_LINE and odd rows EVEN_LINE, so row 0 is drawn in the darker stripe.
        return ((row%2)==0)?ODD_LINE:EVEN_LINE;
    }
    
    public void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
        correctHeader(preferredSize);
    }
    
    public void setSize(final Dimension d) {
        super.setSize(d);
        correctHeader(d);
    }
    private void correctHeader(final Dimension newSize) {
        // The header is widened only when it is not already wider than the new size: with a new
        // width of 500 and a header 400 wide, its preferred size becomes 600 by headerHeight.
        if (getTableHeader().getWidth() <= newSize.getWidth()) {
            Dimension d = new Dimension(newSize.width+100, headerHeight);
            getTableHeader().setPreferredSize(d);
        }
    }
    
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column){

    	 Component c = super.prepareRenderer(renderer, row, column);
    	    	 
         // The cast requires the renderer to return a JComponent; any other component type throws
         // ClassCastException here.
         JComponent jc = (JComponent)c;
         // If not marked as marked line.
         
         if (!c.getBackground().equals(this.MARKED)) {
	 		 if (!isCellSelected(row, column)) {
        	c.setBackground(colorForRow(row));
        	c.setForeground(UIManager.getColor("Table.foreground"));
        	if(column == 0){
        		// The matte border uses the cell's own background colour, so it acts as padding: 1
        		// pixel top and bottom, 5 at the sides, and 6 on the outer edge of the first and
        		// last columns.
        		jc.setBorder(BorderFactory.createMatteBorder(1,6,1,5,colorForRow(row)));
        	}
        	else if(column == (getColumnCount()-1) ){
        		jc.setBorder(BorderFactory.createMatteBorder(1,5,1,6,colorForRow(row)));
        	}
        	else{
        		jc.setBorder(BorderFactory.createMatteBorder(1,5,1,5,colorForRow(row)));
        	}
        } 
          	else {
          		if(column == 0){
          			// Selected cells get the same padding in the selection colour, so the padding
          			// blends into the selected row.
          			jc.setBorder(BorderFactory.createMatteBorder(1,6,1,5,this.SELECTED_BACKGROUND));
        		}
        		else if(column == (getColumnCount()-1) ){
        			jc.setBorder(BorderFactory.createMatteBorder(1,5,1,6,this.SELECTED_BACKGROUND));
        		}
        		else{
        			jc.setBorder(BorderFactory.createMatteBorder(1,5,1,5,this.SELECTED_BACKGROUND));
        		}

		        c.setBackground(this.SELECTED_BACKGROUND);
		        c.setForeground(this.SELECTED_FOREGROUND);
        	}
         }
         return c;
    }
    
    /**
     * Both arrays need at least getColumnCount() entries, or indexing them throws
     * ArrayIndexOutOfBoundsException; cols_align may be null.
     */
    public void customizeTable(int[] cols_width, int[] cols_align){
        TableColumnModel cm = getColumnModel();

		for (int i = 0; i < getColumnCount(); i++) {
			cm.getColumn(i).setResizable(false);
			// setMaxWidth stops at the minimum width, so it is lowered first for a column to hide.
			cm.getColumn(i).setMinWidth(0);
			cm.getColumn(i).setMaxWidth(cols_width[i]);
			// A width of 0 hides the column by pinning its minimum, maximum and width to 0; any
			// other width caps the maximum at that value with a minimum of 10.
			if(cols_width[i] == 0 ){
				cm.getColumn(i).setWidth(0);
			}
			else{
				cm.getColumn(i).setMinWidth(10);
			}
			if(cols_align != null){
		   		 // Each column gets a new renderer that replaces its current one; the same
		   		 // alignment value sets both the text alignment and the text position.
		   		 DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		   		 tcr.setHorizontalAlignment(cols_align[i]);
		   		 tcr.setHorizontalTextPosition(cols_align[i]);
		   		 cm.getColumn(i).setCellRenderer(tcr);
		   	}			
		}
    }
}
