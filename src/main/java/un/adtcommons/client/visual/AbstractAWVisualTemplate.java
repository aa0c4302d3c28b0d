package un.adtcommons.client.visual;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.ImageIcon;

import so.kernel.core.KDocument;
import so.swing.KPanel;

/**
 * Stamp panels hold images read from the "normal" data set and are laid over the background chosen
 * by getBackgroundIndex().
 */
public abstract class AbstractAWVisualTemplate extends AWVisualTemplate {

	/**
	 * Displaying document picture on top of original picture with given
	 * position in a rectangle
	 * 
	 * The structure of generated image
	 * consist of 3 levels:
	 * 
	 * 1-Background of the new generated image.
	 * 
	 * 2-Encoded document member which is KnowledgePoint of it's on kind.
	 * 
	 * 3-The body of the Document.
	 * 
	 * Each level lays on the top of the other, so
	 * one can see the border of the white background.
	 * 
	 * The level of the Encoded document member could be resized depending of
	 * desired scale that developers should provide.
	 * 
	 * The level of the body of document is located normally on the background
	 * of the document but we need to stamp it's data on a whatsoever given
	 * specified rectangle.
	 * 
	 * 3rd level data should be stamped with clear background so it does not
	 * interfere with underneath layers.
	 * 
	 * Facet parameters should be given as 2 dimensional array of possible
	 * string.
	 * 
	 * Refer to
	 * {@link AW#PRM_ALIGN_FACIET ,
	 * {@link AW#PRM_BACKGROUND_TABLE ,
	 * {@link AW#PRM_STAMP_TABLE ,
	 * {@link AW#PRM_START_STAMP_DATA_X ,
	 * {@link AW#PRM_START_STAMP_DATA_Y ,
	 * {@link AW#PRM_STAMP_DATA_WIDTH ,
	 * {@link AW#PRM_STAMP_DATA_HEIGHT ,
	 * {@link AW#PRM_TEMPLATE_PRESENTATION_WIDTH ,
     * {@link AW#PRM_TEMPLATE_PRESENTATION_HEIGHT ,
     * {@link AW#PRM_TEMPLATE_PRESENTATION_X ,
     * {@link AW#PRM_TEMPLATE_PRESENTATION_Y ,
	 * @param backgroundFile -
	 *            string array, sharing the image(s) of all the background(s) of
	 *            this visual template.
	 * @param withStamp
	 *            boolean for stamping.
	 * @param stampData
	 *            string array containing normal column name for stamping data.
	 * @param stampRec
	 *            Rectangle array containing all desired stamping data across
	 *            each given column name.
	 */
	private static final long serialVersionUID = 1L;
	String[] template = null;
	String[] stampData = null;
	Rectangle[] stampRec = null;
	/**
	 * Stamp i is kept in slot i; addStampDataPanel grows the array for more than 10 stamp entries.
	 */
	KPanel[] contentPane = new KPanel[10];
	boolean withStamp = false;

	/**
	 * Initialize all parameters includes template, stamping data, stamps
	 * rectangles, presentation size & dimensions.
	 * 
	 * @param template
	 *            all desired background of any document.
	 * @param width
	 *            template presentation width.
	 * @param height
	 *            template presentation height.
	 * @param withStamp
	 *            boolean for stamping.
	 * @param stampData
	 *            string array containing normal column name for stamping data.
	 * @param stampRec
	 *            Rectangle array containing all desired stamping data across
	 *            each given column name.
	 */
	public AbstractAWVisualTemplate(String[] template, int width, int height,
			boolean withStamp, String[] stampData, Rectangle[] stampRec) {
		// template must be non-null and non-empty, since element 0 becomes the initial background.
		super(template[0], width, height);
		this.template = template;
		this.stampData = stampData;
		this.stampRec = stampRec;
		this.withStamp = withStamp;
	}

	/**
	 * Initialize template and presentation size, without stamping.
	 * 
	 * @param template
	 *            all desired background of any document.
	 * @param width
	 *            template presentation width.
	 * @param height
	 *            template presentation height.
	 */
	public AbstractAWVisualTemplate(String[] template, int width, int height) {
		super(template[0], width, height);
		this.withStamp = false;
		this.template = template;
		this.stampData = null;
		this.stampRec = null;
	}

	/**
	 * Initialize stamping parameters only.
	 * 
	 * @param backgroundFile
	 *            - string array, sharing the image(s) of all the background(s)
	 *            of this visual template.
	 * @param withStamp
	 *            boolean for stamping.
	 * @param stampData
	 *            string array containing normal column name for stamping data.
	 * @param stampRec
	 *            Rectangle array containing all desired stamping data across
	 *            each given column name.
	 */
	public AbstractAWVisualTemplate(String[] backgroundFile,
			boolean withStamp, String[] stampData, Rectangle[] stampRec) {
		this.template = backgroundFile;
		this.stampData = stampData;
		this.stampRec = stampRec;
		this.withStamp = withStamp;
	}

	/**
	 * Should provide the index of the background template to be loaded, making
	 * the one which will be shown.
	 * 
	 * @return index of the background template
	 */
	public abstract int getBackgroundIndex();

	/**
	 * This method has default implementation and should not be overridden. It
	 * is called during initialization of the render procedure. 
	 * 
	 */
	@Override
	protected void initializeFacets() {

		// The background and stamps are applied before super.initializeFacets(), and only when the
		// document is a KDocument.
		if (getDocument() instanceof KDocument) {
			setbackground();
		}
		super.initializeFacets();
	}

	/**
	 * Getting data from specified columns in a string array.
	 * @return String array
	 */
	public String[] getStampData() {
		return stampData;
	}

	/**
	 * Setting the data which should be stamped.
	 * @param stampData A string array, each cell points to the column name to be stamped.
	 */
	public void setStampData(String[] stampData) {
		this.stampData = stampData;
	}

	/**
	 * Getting the rectangles in which the images will be stamped.
	 * @return In each cell of the array there is one stamp.
	 */
	public Rectangle[] getStampRec() {
		return stampRec;
	}

	/**
	 * Adding stamps rectangles array.
	 * @param stampRec.
	 */
	public void setStampRec(Rectangle[] stampRec) {
		this.stampRec = stampRec;
	}
	
	/**
	 * Getting stamping validation.
	 * @return boolean, default is false.
	 */
	public boolean isWithStamp() {
		return withStamp;
	}

	/**
	 * Setting the value for stamping validation.
	 * If it's value is TRUE then, stamping will be waked up.
	 * @param withStamp
	 */
	public void setWithStamp(boolean withStamp) {
		this.withStamp = withStamp;
	}
	
	/**
	 * Setting the background of the document depending of the background index.
	 * 
	 * In this method we get the template name of the document using the background index,
	 * and, when stamping is enabled, replace the stamp panels.
	 * 
	 */
	public void setbackground() {
		
		int index = getBackgroundIndex();
		// A negative index skips the whole refresh. An index must also be below template.length.
		if (index >= 0 && template != null) {
			setTemplate(template[index]);
			reinitVisualPage();
			if (withStamp) {

				// Panels added by an earlier call are removed by identity. Components are walked
				// backwards so that a removal does not shift ones not yet visited.
				for (int j = 0; j < contentPane.length; j++) {
					for (int i = this.getComponentCount() - 1; i >= 0; i--) {
						Component c = this.getComponent(i);
						if (c == contentPane[j]) {
							this.remove(c);
						}
					}
				}
				// stampRec needs at least as many entries as stampData, because stampRec[i] is
				// read for each stamp name.
				if (stampData != null) {
					addStampDataPanel(stampData, stampRec);
				}
			}
		}
	}

	private void addStampDataPanel(String[] stampData, Rectangle[] stampRec) {
		Object source = null;
		KPanel content;
		KDocument doc = (KDocument) this.getDocument();
		if (contentPane.length < stampData.length) {
			contentPane = Arrays.copyOf(contentPane, stampData.length);
		}
		for (int i = 0; i < stampData.length; i++) {
			// Each stamp name is a column of the "normal" data set. Only byte[] content gets a
			// panel; any other content is skipped.
			source = doc.ds("normal").getData(stampData[i]).getContent();
			if (source instanceof byte[]) {
				content = new KPanel();
				content.setLayout(null);
				content.setBackgroundImage(new ImageIcon((byte[]) source),
						false);
				// The panel is non-opaque so the layers underneath stay visible around the stamped
				// image.
				content.setOpaque(false);
				content.setBounds(stampRec[i]);
				this.add(content);
				contentPane[i] = content;
			}
		}
	}

	/**
	 * Refreshing the graphics if one of the components has been changed.
	 */
	public void refresh() {
		setbackground();
	}
}
