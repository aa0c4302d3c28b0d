/*
 * Builds a Component whose common setters report their changes and which draws with a chosen
 * transparency and dash style. Each overridden setter reads the old value, applies the change
 * through the superclass, then fires a property change. A listener registered in the constructor
 * records every fired value by property name, and getChangedProperties walks that record.
 */
package un.asydev.ve.controls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import un.asydev.ve.AdtGraphicComponent;

/**
 * Classe de base pour les composants graphiques
 * Redéfinit les setters principaux pour le déclenchement de events de PropertyChange
 *
 */
public abstract class AdtGraphicsBase extends Component implements AdtGraphicComponent {

	public AdtGraphicsBase(){
		// Only the newest value per property name is kept, so two background changes leave one
		// entry holding the second colour. Component fires nothing when old and new values are
		// equal and non-null, so unchanged values are never recorded.
		addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				propertyChanges.put(evt.getPropertyName(),evt.getNewValue());
			}
		});
	}

	@Override
	public void setBackground(Color color) {
		Color oldValue = getBackground();
		super.setBackground(color);
		firePropertyChange("background", oldValue, color);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		Rectangle oldValue = getBounds();
		super.setBounds(x, y, width, height);
		firePropertyChange("bounds", oldValue, getBounds());

	}

	@Override
	public void setForeground(Color color) {
		Color oldValue = getForeground();
		super.setForeground(color);
		firePropertyChange("foreground", oldValue, color);
	}

	@Override
	public void setLocation(int x, int y) {
		Point oldValue = getLocation();
		super.setLocation(x, y);
		firePropertyChange("location", oldValue, getLocation());
	}

	@Override
	public void setSize(int width, int height) {
		Dimension oldValue = getSize();
		super.setSize(width, height);
		firePropertyChange("size", oldValue, getSize());
	}

	@Override
	public void setVisible(boolean b) {
		boolean oldValue = isVisible();
		super.setVisible(b);
		firePropertyChange("visible", oldValue, isVisible());
	}

	@Override
	public Iterator<?> getChangedProperties(){
		return propertyChanges.entrySet().iterator();
	}

	public int getOpacity(){
		return opacity;
	}

	public void setOpacity(int opacity){
		// Opacity becomes the alpha channel in getPenColor, so only 0 to 255 is accepted. The
		// event fires before the field changes, so a listener calling getOpacity during it still
		// sees the old value.
		if(opacity>=0&&opacity<=255){
			firePropertyChange("opacity", this.opacity, opacity);
			this.opacity = opacity;
		} else
			throw new RuntimeException("Invalid opacity, should be [0-255]");
	}

	protected Stroke getPenStroke(float thickness,int dashed){
		BasicStroke stroke;
		// Zero gives a solid line. Indexes 1 to 4 pick a row of dashes as the dash pattern, with a
		// 2.0 phase. Any other index throws an index-out-of-bounds exception.
		if(dashed == 0)
			stroke = new BasicStroke(thickness);
		else
			stroke  = new BasicStroke(thickness,
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, dashes[dashed], 2.0f);
		return stroke;
	}

	protected Color getPenColor(Color rgbColor){
		return new Color(rgbColor.getRed(),rgbColor.getGreen(),rgbColor.getBlue(),opacity);
	}


	private float[][] dashes = new float[][] {{0.0f,0.0f,0.0f},{2.0f,0.0f,2.0f},{1.0f,1.0f,1.0f},{4.0f,0.0f,2.0f},{4.0f,4.0f,1.0f}};
	protected int opacity = 255;

	private static final long serialVersionUID = 1L;
	private Map<String,Object> propertyChanges = new HashMap<String, Object>();

}
