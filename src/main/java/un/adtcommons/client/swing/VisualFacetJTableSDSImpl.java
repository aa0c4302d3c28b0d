package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.util.TableSorter;
import so.util.WeakCollection;

/**
 * T only types the component argument of the constructors. The superclass is always bound to
 * JTable.
 */
public class VisualFacetJTableSDSImpl <T extends JTable>extends VisualFacetJTableSDS<JTable>{

	private final Map<Integer, String> numericFormatPatterns;
	private Map<Integer, String> dateFormatPatterns=null;
	private Map<Integer, String> textFormatPatterns=null;
	private Map<Integer, List<String>> fieldConcatenationMap = null;

	
	/**
	 * The SubDataSet currently shown. It is null until updateComponent receives one.
	 */
	private SubDataSet sds;
	private final PropertyChangeListener sdsListener;
	/**
	 * The current rows, in display order, used to find a row's index on removal.
	 */
	private final List<DataSet> allElements;
	private final WeakCollection<DataSet> installedListeners;
	private final PropertyChangeListener pclUpdateData;
	/**
	 * Kept for the concatenating table model built in initImpl.
	 */
	Object[] dataNames = null;
	
	private int numberOfColumns;
	
	/**
	 * Constructor for <code>JTable</code> components.
	 * @param data The data element connected to the visual facet.
	 * @param component JTable Component. Must not be <code>null</code>.
	 * @param columnNames Column headers. This parameter might be not suppiled if
	 *  column headers are set on JTable component.
	 * @param dataNames Names of facets in a <code>DataSet</code>. For using 
	 *  embedded 
	 *  columns a <code>Vector</code> of data names is expected.
	 */
	public VisualFacetJTableSDSImpl(Data data, final T component, String [] 
	  columnNames, Object[] dataNames) {
		this(data, component, columnNames, dataNames, null, false, false,null);
	}
	
	public VisualFacetJTableSDSImpl(Data data, final T component, String [] 
       columnNames, Object[] dataNames, HashMap<Integer, String> formatPatterns) {
         this(data, component, columnNames, dataNames, null, false, false,formatPatterns);
      }
	
	public VisualFacetJTableSDSImpl(Data data, final T component, String [] 
	       columnNames, Object[] dataNames, VisualFacet[] facets, Map<Integer, String> formatPatterns) {
		this(data, component, columnNames, dataNames, facets, false, false,formatPatterns);
	}
	
	
	/**
	 * Constructor for <code>JTable</code> components where the content can be
	 * edited. 
	 * @param data The data element connected to the visual facet.
	 * @param component JTable Component. Must not be <code>null</code>.
	 * @param columnNames Column headers. This parameter might be not suppiled if
	 *  column headers are set on JTable component.
	 * @param dataNames Names of facets in a <code>DataSet</code>. For using 
	 *  embedded 
	 *  columns a <code>Vector</code> of data names is expected.
	 * @param facets Visual facets (optional).
	 * @param editables
	 * @param formatPatterns
	 */
	public VisualFacetJTableSDSImpl(Data data, final T component, String [] 
       columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables, Map<Integer, String> formatPatterns) {
		// Sorting is off for this variant.
		this(data, component, columnNames, dataNames, facets, editables,false, formatPatterns);
	}

    /**
     * Constructor for <code>JTable</code> components where the content can be
     * edited or sorted. 
     * @param data The data element connected to the visual facet.
     * @param component JTable Component. Must not be <code>null</code>.
     * @param columnNames Column headers. This parameter might be not suppiled if
     *  column headers are set on JTable component.
     * @param dataNames Names of facets in a <code>DataSet</code>. For using 
     *  embedded 
     *  columns a <code>Vector</code> of data names is expected.
     * @param facets Visual facets (optional).
     * @param editables
     * @param sort
     * @param formatPatterns  the format pattern for the column to be rendered according
     */
	public VisualFacetJTableSDSImpl(Data data, final T component, String [] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables, boolean sort, Map<Integer, String> formatPatterns) {
		this(data, component, columnNames, dataNames, facets, editables,sort,formatPatterns, null, null, null);
	}

	 /**
     * Constructor for <code>JTable</code> components where the content can be
     * edited or sorted. 
     * @param data The data element connected to the visual facet.
     * @param component JTable Component. Must not be <code>null</code>.
     * @param columnNames Column headers. This parameter might be not suppiled if
     *  column headers are set on JTable component.
     * @param dataNames Names of facets in a <code>DataSet</code>. For using 
     *  embedded 
     *  columns a <code>Vector</code> of data names is expected.
     * @param facets Visual facets (optional).
     * @param editables
     * @param sort
     * @param formatPatterns  the format pattern for the column to be rendered according
     * @param dateFormatPatterns the format pattern for the column of date type to be rendered according
     * @param textFormatPatterns the format pattern for the column of text type to be rendered according
     */
    public VisualFacetJTableSDSImpl(Data data, final T component, String [] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables, boolean sort, Map<Integer, String> formatPatterns, Map<Integer, String> dateFormatPatterns, Map<Integer, String> textFormatPatterns) {
        this(data, component, columnNames, dataNames, facets, editables,sort,formatPatterns, dateFormatPatterns, textFormatPatterns, null);
    }
	
	
    public VisualFacetJTableSDSImpl(Data data, final T component, String [] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables, boolean sort, Map<Integer, String> formatPatterns, Map<Integer, String> dateFormatPatterns, Map<Integer, String> textFormatPatterns, Map<Integer, List<String>> concatenatedFields) {
        super(data, component, columnNames, dataNames, facets, editables,sort);
		this.numericFormatPatterns = formatPatterns;
		this.dateFormatPatterns = dateFormatPatterns;
		this.textFormatPatterns = textFormatPatterns;
		this.dataNames = dataNames;
		sdsListener = new PropertyChangeListener() {

			// For "ModifySubDataSet" events, the old value carries the operation ("add" or
			// "delete") and the new value carries the affected row DataSet. Other property names
			// and operations are ignored.
			public void propertyChange(PropertyChangeEvent event) {
				if ("ModifySubDataSet".equals(event.getPropertyName())) {
					if ("add".equals(event.getOldValue())) {
						DataSet ds = (DataSet)event.getNewValue();
						addedRow(ds);
					}
					else if ("delete".equals(event.getOldValue())) {
						DataSet ds = (DataSet)event.getNewValue();
						removedRow(ds);
					}
				} 
			}

		};
		pclUpdateData = new PropertyChangeListener() {
		    
            /**
             * The action to be performed when the property is changed.
             * @param evt The event containing the changed property.
             */
            public void propertyChange(PropertyChangeEvent evt) {
                Object source = evt.getSource();
                if (source instanceof Data) {
                    if ("Content".equals(evt.getPropertyName())) {
                        modifyRow();
                    } else if (evt.getPropertyName().equals("ModifySubDataSet")) {
						modifyRow();
					}
                }
            }

        };
		installedListeners = new WeakCollection<DataSet>();
		allElements = new ArrayList<DataSet>();
		this.fieldConcatenationMap = concatenatedFields;
		this.determineNumberOfColumns(columnNames, dataNames, facets);
		
	}
	
	private synchronized void modifyRow() {
		JTable table = (JTable)component;
		// The table model must be an AbstractTableModel, or the cast throws ClassCastException.
		AbstractTableModel model = (AbstractTableModel) table.getModel();
		TableModelEvent e = new TableModelEvent(model);
		// A TableSorter gets the event directly so it can rebuild its row mapping before it
		// notifies the table. A one-argument TableModelEvent marks every row as changed.
		if (model instanceof TableSorter) {
			TableSorter ts = (TableSorter)model;
			ts.tableChanged(e);
		} else {
			model.fireTableChanged(e);
		}
		
	}
	
	/**
	 * Walks the row tree depth first. Nested DataSets are handled by recursion, so each DataSet
	 * and each leaf Data gets pclUpdateData exactly once per call.
	 */
	private void installListener(DataSet root) {
		
		root.addPropertyChangeListener(pclUpdateData);
		
		Enumeration<Data> enumeration = root.elements();
		while (enumeration.hasMoreElements()) {
			Data d = enumeration.nextElement();
			if (d instanceof DataSet) {
				installListener((DataSet)d);
			} else {
				d.addPropertyChangeListener(pclUpdateData);
			}
		}
	}
	
    private synchronized void addedRow(DataSet ds) {
		// The row is appended even if it is already present, so a repeated "add" shows the row
		// twice.
		allElements.add(ds);
		installListener(ds);
		installedListeners.add(ds);
		
		JTable table = (JTable)component;
		AbstractTableModel model = (AbstractTableModel) table.getModel();
		TableModelEvent e = new TableModelEvent(model);
		if (model instanceof TableSorter) {
			TableSorter ts = (TableSorter)model;
			ts.tableChanged(e);
		} else {
			model.fireTableChanged(e);
		}
	}
	
	/**
	 * A DataSet that is not among the current rows is ignored, and no event is fired.
	 */
	private synchronized void removedRow(DataSet ds) {
		int row = allElements.indexOf(ds);
		
		if (row!=-1) {
			// Only the first occurrence equal to ds is removed.
			allElements.remove(ds);
			
			JTable table = (JTable)component;
			AbstractTableModel model = (AbstractTableModel) table.getModel();
			TableModelEvent e = new TableModelEvent(model);
			if (model instanceof TableSorter) {
				TableSorter ts = (TableSorter)model;
				ts.tableChanged(e);
			} else {
				model.fireTableChanged(e);
			}
		}
	}
	
	/**
	 * Only a change of reference triggers a switch. Passing the current SubDataSet again does
	 * nothing.
	 */
	protected void updateComponent(Object value) {
		if (value!=sds) {
			try {
				if (sds != null) {
					// The listener is detached from the old SubDataSet before the rows are
					// cleared, so late events from it cannot add rows to the new content.
					sds.removePropertyChangeListener(sdsListener);
				}
				sds = null;
				allElements.clear();

				// A value that is not a SubDataSet, including null, leaves the row list empty and
				// sds null, and fires no table event.
				if (value instanceof SubDataSet) {
					sds = (SubDataSet)value;
					
					sds.addPropertyChangeListener(sdsListener);
					initElements();
					JTable table = (JTable)component;
					TableModel model = table.getModel();
					
					if (model instanceof TableSorter) {
						((TableSorter)model).tableChanged(new TableModelEvent(model));
					} else {
						table.tableChanged(new TableModelEvent(model));
					
					}
					
				}
			} catch (Exception ex) {
				return;
			}
		}
	}

	/**
	 * Rows are gathered in a fixed order: the "all" set, then the modified set, then the added
	 * set. Each basic element must be a DataSet.
	 */
	private void initElements() {
		allElements.clear();
		
		DataSet ds = sds.getAll();
		Enumeration<Data> enumeration = ds.basicElements();
		while (enumeration.hasMoreElements()) {
			allElements.add((DataSet)enumeration.nextElement());
		} 
		
		ds = sds.getModify();
		enumeration = ds.basicElements();
		while (enumeration.hasMoreElements()) {
			allElements.add((DataSet)enumeration.nextElement());
		}

		ds = sds.getAdd();
		enumeration = ds.basicElements();
		while (enumeration.hasMoreElements()) {
			allElements.add((DataSet)enumeration.nextElement());
		}
		// Rows already loaded get the row listener that addedRow gives new ones.
		for (DataSet row : allElements) {
			installListener(row);
			installedListeners.add(row);
		}
	}
	
	/**
	 * Constructor for <code>JTable</code> components where the content can be
	 * edited or sorted. 
	 * @param data The data element connected to the visual facet.
	 * @param component JTable Component. Must not be <code>null</code>.
	 * @param columnNames Column headers. This parameter might be not suppiled if
	 *  column headers are set on JTable component.
	 * @param dataNames Names of facets in a <code>DataSet</code>. For using 
	 *  embedded 
	 *  columns a <code>Vector</code> of data names is expected.
	 * @param facets Visual facets (optional).
	 * @param editable
	 * @param sort
	 * @param formatPatterns  the format pattern for the column to be rendered according
	 */
	public VisualFacetJTableSDSImpl(Data data, final T component, String [] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editable, boolean sort, Map<Integer, String> formatPatterns) {
		this(data, component, columnNames, dataNames, facets, editable,sort,formatPatterns, null, null, null);
	}
	
	/**
	 * Constructor for <code>JTable</code> components where the content can be
	 * edited or sorted. 
	 * @param data The data element connected to the visual facet.
	 * @param component JTable Component. Must not be <code>null</code>.
	 * @param columnNames Column headers. This parameter might be not suppiled if
	 *  column headers are set on JTable component.
	 * @param dataNames Names of facets in a <code>DataSet</code>. For using 
	 *  embedded 
	 *  columns a <code>Vector</code> of data names is expected.
	 * @param facets Visual facets (optional).
	 * @param editables
	 * @param sort
	 * @param formatPatterns  the format pattern for the column to be rendered according
	 * @param dateFormatPatterns the format pattern for the column of date type to be rendered according
	 * @param textFormatPatterns the format pattern for the column of text type to be rendered according
	 */
	public VisualFacetJTableSDSImpl(Data data, final T component, String [] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editables, boolean sort, Map<Integer, String> formatPatterns, Map<Integer, String> dateFormatPatterns, Map<Integer, String> textFormatPatterns) {
		this(data, component, columnNames, dataNames, facets, editables,sort,formatPatterns, dateFormatPatterns, textFormatPatterns, null);
	}
	
	
	/**
	 * Constructor for <code>JTable</code> components where the content can be
	 * edited or sorted. 
	 * @param data The data element connected to the visual facet.
	 * @param component JTable Component. Must not be <code>null</code>.
	 * @param columnNames Column headers. This parameter might be not suppiled if
	 *  column headers are set on JTable component.
	 * @param dataNames Names of facets in a <code>DataSet</code>. For using 
	 *  embedded 
	 *  columns a <code>Vector</code> of data names is expected.
	 * @param facets Visual facets (optional).
	 * @param editable
	 * @param sort
	 * @param formatPatterns  the format pattern for the column to be rendered according
	 * @param dateFormatPatterns the format pattern for the column of date type to be rendered according
	 * @param textFormatPatterns the format pattern for the column of text type to be rendered according
	 */
	public VisualFacetJTableSDSImpl(Data data, final T component, String[] columnNames,
			Object[] dataNames, VisualFacet[] facets, boolean editable,
			boolean sort, Map<Integer, String> formatPatterns,
			Map<Integer, String> dateFormatPatterns,
			Map<Integer, String> textFormatPatterns, Map<Integer, List<String>> concatenatedFields) {
		super(data, component, columnNames, dataNames, facets, editable, sort);
		this.numericFormatPatterns = formatPatterns;
		this.dateFormatPatterns = dateFormatPatterns;
		this.textFormatPatterns = textFormatPatterns;
		this.dataNames = dataNames;
		sdsListener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent event) {
				if ("ModifySubDataSet".equals(event.getPropertyName())) {
					if ("add".equals(event.getOldValue())) {
						DataSet ds = (DataSet)event.getNewValue();
						addedRow(ds);
					}
					else if ("delete".equals(event.getOldValue())) {
						DataSet ds = (DataSet)event.getNewValue();
						removedRow(ds);
					}
				} 
			}

		};
		pclUpdateData = new PropertyChangeListener() {
		    
            /**
             * The action to be performed when the property is changed.
             * @param evt The event containing the changed property.
             */
            public void propertyChange(PropertyChangeEvent evt) {
                Object source = evt.getSource();
                if (source instanceof Data) {
                    if ("Content".equals(evt.getPropertyName())) {
                        modifyRow();
                    } else if (evt.getPropertyName().equals("ModifySubDataSet")) {
						modifyRow();
					}
                }
            }

        };
		allElements = new ArrayList<DataSet>();
		installedListeners = new WeakCollection<DataSet>();
		this.fieldConcatenationMap = concatenatedFields;
		this.determineNumberOfColumns(columnNames, dataNames, facets);
	}

	public Map<Integer, String> getNumericFormatPatterns() {
		return numericFormatPatterns;
	}
	public Map<Integer, String> getDateFormatPatterns() {
		return dateFormatPatterns;
	}
	public Map<Integer, String> getTextFormatPatterns() {
		return textFormatPatterns;
	}

	
	private void determineNumberOfColumns(String [] columnNames, Object[] 
	         dataNames, VisualFacet[] facets ) {
		// The last non-null array wins: the facets count overrides the data names count, which
		// overrides the column names count. If all three are null, the previous value stays, which
		// is 0 on first use.
		numberOfColumns = columnNames!=null?columnNames.length:numberOfColumns;
		numberOfColumns = dataNames!=null?dataNames.length:numberOfColumns;
		numberOfColumns = facets!=null?facets.length:numberOfColumns;
         // This runs last in the constructor, after the format maps and the concatenation map are
         // assigned, so initImpl sees them. Moving those assignments below this call would leave
         // the table without the concatenating model and the pattern renderers.
         this.initImpl();
	}
	
   @Override
   protected void initImpl() {
	   super.initImpl();
	   
	   // install a customized table model concatenating fields
	   if ((fieldConcatenationMap!=null)&&(fieldConcatenationMap.size()>0)){
	       // The concatenating model wraps the table's current model. The data content must be a
	       // KNumberedSubDataSet, or the cast throws ClassCastException.
	       TableModel model = new AsycudaTableModel(((JTable)getComponent()).getModel(),(KNumberedSubDataSet)getData().getContent(), this.dataNames, fieldConcatenationMap);
	       ((JTable)component).setModel(model);
	   }
       
       // Renderers are set after the model swap because setModel can rebuild the columns when
       // auto-creation is on, which would discard renderers set earlier. The column model must
       // hold at least numberOfColumns columns, or getColumn fails.
       for (int i = 0; i < numberOfColumns; i++) {
           // Each column gets at most one renderer. A numeric pattern beats a date pattern, and a
           // date pattern beats a text pattern, for the same column index.
           if ((numericFormatPatterns!=null)&&(numericFormatPatterns.get(i)!=null)){
               final PatternTableCellRenderer renderer = RendererFactory.getNumberRenderer(numericFormatPatterns.get(i));
               JTable tableComponent = ((JTable)this.getComponent());
               TableColumn column = tableComponent.getColumnModel().getColumn(i);
               column.setCellRenderer(renderer);
           }else if ((dateFormatPatterns!=null)&&(dateFormatPatterns.get(i)!=null)){
               final PatternTableCellRenderer renderer = RendererFactory.getDateRenderer(dateFormatPatterns.get(i));
               JTable tableComponent = ((JTable)this.getComponent());
               TableColumn column = tableComponent.getColumnModel().getColumn(i);
               column.setCellRenderer(renderer);
           }else if ((textFormatPatterns!=null)&&(textFormatPatterns.get(i)!=null)){
               final PatternTableCellRenderer renderer = RendererFactory.getTextRenderer(textFormatPatterns.get(i));
               JTable tableComponent = ((JTable)this.getComponent());
               TableColumn column = tableComponent.getColumnModel().getColumn(i);
               column.setCellRenderer(renderer);
           }
       }
   }
	
	/**
	 * One JLabel is reused for every cell it paints, so each call must reset colours, font and
	 * border.
	 */
	class CustomizedCellRenderer implements TableCellRenderer {

		private final Border noFocusBorder;
		private Color unselectedForeground;
	    private Color unselectedBackground;
	   
		protected Component component=null;
		protected VisualFacet<?> facet;
		
		/**
		 * The 5-pixel empty border is the border used for cells without focus.
		 */
		public CustomizedCellRenderer() {
			noFocusBorder = new EmptyBorder(5, 5, 5, 5);
            component = new JLabel();
            ((JComponent)component).setOpaque(true);
            ((JComponent)component).setBorder(noFocusBorder);
		}
		
	    /**
	     * A colour set here applies to unselected cells only. When it is null, the table's own
	     * colour is used.
	     */
	    public void setForeground(Color c) {
	        if (component != null) {
	            component.setForeground(c);
	        }
	        unselectedForeground = c;
	    }

	    /**
	     * Sets the <code>background</code> color of the table cell renderer.
	     * @param c the new background color
	     */
	    public void setBackground(Color c) {
	        if (component != null) {
	            component.setBackground(c);
	        }
	        unselectedBackground = c;
	    }

	    /**
	     * Returns the component rendering the given cell.
	     * @param table
	     * @param value
	     * @param isSelected
	     * @param hasFocus
	     * @param row
	     * @param column
	     * @return the component rendering the cell
	     */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
	        setValue(value);

	        if (isSelected) {
	            component.setForeground(table.getSelectionForeground());
	            component.setBackground(table.getSelectionBackground());
	        }
	        else {
	            component.setForeground((unselectedForeground != null) ? unselectedForeground
	                    : table.getForeground());
	            component.setBackground((unselectedBackground != null) ? unselectedBackground
	                    : table.getBackground());
	        }

	        component.setFont(table.getFont());

	        if (hasFocus) {
	            if (component instanceof JComponent) {
	                ((JComponent)component).setBorder(UIManager.getBorder(
	                        "Table.focusCellHighlightBorder"));
	            }
	            // A focused editable cell takes the look-and-feel focus colours, even if it is
	            // selected.
	            if (table.isCellEditable(row, column)) {
	                component.setForeground(UIManager.getColor(
	                        "Table.focusCellForeground"));
	                component.setBackground(UIManager.getColor(
	                        "Table.focusCellBackground"));
	            }
	        } 
	        else {
	            if (component instanceof JComponent) {
	                ((JComponent)component).setBorder(noFocusBorder);
	            }
	        }

	        return component;
		}
		
		/**
		 * A null value is shown as an empty string.
		 */
		protected void setValue(Object value) {
			((JLabel)component).setText((value != null) ? value.toString() : 
				"");
		}
		 
	}
	/**
	 * Handles the creation of table cell renderers for cells of the asycuda table model.
	 *
	 */
	private static class RendererFactory {
	    /**
	     * The cell renders which have been configured.
	     */
	    private static HashMap<String,PatternTableCellRenderer> configuredRenderers = new HashMap<String, PatternTableCellRenderer>();

	    public static PatternTableCellRenderer getNumberRenderer(String pattern){
	        String key = "number:" + pattern;
	        if (configuredRenderers.get(key) == null)
	        {
	            NumberTableCellRenderer renderer = new NumberTableCellRenderer(pattern);
	            configuredRenderers.put(key, renderer);
	            return renderer;
	        }
	        else
	        return configuredRenderers.get(key);
	    }
	    
	    public static PatternTableCellRenderer getDateRenderer(String pattern){
	        String key = "date:" + pattern;
	        if (configuredRenderers.get(key) == null)
	        {
	            DateTableCellRenderer renderer = new DateTableCellRenderer(pattern);
	            configuredRenderers.put(key, renderer);
	            return renderer;
	        }
	        else
	        return configuredRenderers.get(key);
	    }
	    
	    public static PatternTableCellRenderer getTextRenderer(String pattern){
	        String key = "text:" + pattern;
	        if (configuredRenderers.get(key) == null)
	        {
	            TextTableCellRenderer renderer = new TextTableCellRenderer(pattern);
	            configuredRenderers.put(key, renderer);
	            return renderer;
	        }
	        else
	        return configuredRenderers.get(key);
	    }
	    
	}
}
