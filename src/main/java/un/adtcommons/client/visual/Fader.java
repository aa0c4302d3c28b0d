package un.adtcommons.client.visual;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Meant to run repeatedly from a Timer. Each run lowers opacity by 0.01, so a dialog at 0.99 fades
 * out in about 99 runs before it is disposed and the task cancelled.
 */
public class Fader extends TimerTask {

	private JDialog  jDialog=null;
	private boolean  translucencySupported=false;
	
	public Fader(JDialog jDialog) {
		this.jDialog=jDialog;
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gd = ge.getDefaultScreenDevice();
		translucencySupported = gd
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);

	}

	@Override
	public void run() {
		if (jDialog != null) {
			// The dialog is changed on the event dispatch thread.
			if (translucencySupported) {
				final float opacity = jDialog.getOpacity();
				if (opacity >= 0.01f) {
					SwingUtilities.invokeLater(() -> jDialog.setOpacity(opacity-0.01f));
					
				}else{
					SwingUtilities.invokeLater(jDialog::dispose);
					cancel();
				}
			} else {
				// Without translucency there is no fade. The dialog is disposed after a 5 s wait,
				// and the finally block disposes it on interrupt too; the task then ends.
				try {
					synchronized (this) {
						wait(5000);
					}
				} catch (Exception e) {
					return;
				}finally{
					 SwingUtilities.invokeLater(jDialog::dispose);
					 cancel();
				}
			}
		}
	}

}
