/*
 * Handles clicks on an alert dialog's buttons by comparing the clicked view with the controller's
 * positive, negative and neutral buttons and sending a copy of the matching button's stored
 * message to its target. Afterwards, on every click, even when nothing matched, it sends message 1
 * with the dialog as its object to the controller's handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.qihoo360.launcher.dialog.AlertController;

public class AlertButtonClickListener implements View.OnClickListener {
	
	final AlertController controller;

	public AlertButtonClickListener(AlertController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		Message msg = null; 
		if(view == AlertController.getPositiveButton(controller) && AlertController.getPositiveMessage(controller) != null)
        	msg = Message.obtain(AlertController.getPositiveMessage(controller));
		else if(view == AlertController.getNegativeButton(controller) && AlertController.getNegativeMessage(controller) != null)
        	msg = Message.obtain(AlertController.getNegativeMessage(controller));
		else if(view == AlertController.getNeutralButton(controller) && AlertController.getNeutralMessage(controller) != null)
        	msg = Message.obtain(AlertController.getNeutralMessage(controller));
		
        if(msg != null)
        	msg.sendToTarget();
        AlertController.getHandler(controller).obtainMessage(1, AlertController.getDialog(controller)).sendToTarget();
	}
}
