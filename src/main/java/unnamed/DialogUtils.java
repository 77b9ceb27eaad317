/*
 * Builds AlertDialogs through DialogBuilder from an optional message, title, up to three labelled
 * buttons and a cancel listener. The shorter overloads pass null for unused parts and funnel into
 * the ten-argument createDialog or the eight-argument createListDialog. Both builders return null
 * when the context's activity is finished, and show() skips null, so the show helpers do nothing
 * in that case. The toast helpers share one static Toast, which they update and show again rather
 * than create a new one each time.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.util.Log;
import android.widget.Toast;

public class DialogUtils {
	
	/**
	 * Shared by both showToast overloads and by showMessage(Context, int). It is built on the
	 * application context, so it does not keep a caller's activity alive.
	 */
	private static Toast toast;


	public static AlertDialog createDialog(final Context context,
			final CharSequence message, final CharSequence title) {

		// Every button slot is null, so the dialog has only its message and title.
		return createDialog(context, message, title, null, null, null, null, null, null, null);
	}

	public static AlertDialog createDialog(final Context context, final CharSequence message,
			final CharSequence title, final CharSequence btnYes,
			final OnClickListener onClickListenerYes,
			final OnCancelListener onCancelListener) {

		// Only the positive button is set; the negative and neutral slots stay null.
		return createDialog(context, message, title, btnYes, onClickListenerYes, null, null, null, null, onCancelListener);

	}

	public static AlertDialog createDialog(final Context context, final CharSequence message,
			final CharSequence title, final CharSequence btnYes,
			final OnClickListener onClickListenerYes, final CharSequence btnNo,
			final OnClickListener onClickListenerNo) {

		// Sets positive and negative buttons, but no neutral button and no cancel listener.
		return createDialog(context, message, title, btnYes, onClickListenerYes, btnNo, onClickListenerNo, null, null, null);
	}

	/**
	 * Builds a dialog; returns null when the context's activity is finished.
	 */
	@SuppressWarnings({ "deprecation" })
	public static AlertDialog createDialog(final Context context,
			final CharSequence message, final CharSequence title,
			final CharSequence btnYes, final OnClickListener onClickListenerYes,
			final CharSequence btnNo, final OnClickListener onClickListenerNo,
			final CharSequence btnCancel,
			final OnClickListener onClickListenerCancel,
			final OnCancelListener onCancelListener) {
		
		// Returns null before building anything. Callers that use the result directly must check
		// for null.
		if (DensityUtils.isActivityFinished(context))
			return null;
		
		DialogBuilder builder = new DialogBuilder( context);

		// Each part is applied only when it is non-null. A button is added whenever its label is
		// non-null, even if its listener is null.
		if (message != null)
			builder.setMessage(message);
		if (title != null) 
			builder.setTitle(title);
		if (btnYes != null)
			builder.setPositiveButton(btnYes, onClickListenerYes);
		if (btnNo != null)
			builder.setNegativeButton(btnNo, onClickListenerNo);
		if (btnCancel != null)
			builder.setNeutralButton(btnCancel, onClickListenerCancel);
		if (onCancelListener != null)
			builder.setOnCancelListener(onCancelListener);

		// Swallow the search key.
		builder.setOnKeyListener(new SearchKeyListener2());

		return builder.create();

	}

	public static AlertDialog createListDialog(final Context context,
			final CharSequence message, final CharSequence[] items,
			final OnClickListener onClickListener) {

		return createListDialog(context, message, items, onClickListener, null, null, null, null);
		
	}

	public static AlertDialog createListDialog(final Context context,
			final CharSequence message, final CharSequence[] items,
			final OnClickListener onClickListener, final CharSequence btnYes,
			final OnClickListener onClickListenerYes,
			final CharSequence btnNo, final OnClickListener onClickListenerNo) {
		
		if (DensityUtils.isActivityFinished(context))
			return null;
				
		// Builds the same way as createDialog but sets items instead of a message, and has no
		// neutral button or cancel listener.
		DialogBuilder builder = new DialogBuilder( context);
		
		// A message would take the list's place, so a list dialog shows its text as the title.
		if (message != null)
			builder.setTitle(message);
		if (items != null)
			builder.setItems(items, onClickListener);
		if (btnYes != null)
			builder.setPositiveButton(btnYes, onClickListenerYes);
		if (btnNo != null)
			builder.setNegativeButton(btnNo, onClickListenerNo);
		// Uses SearchKeyListener, a different class from the SearchKeyListener2 used by
		// createDialog.
		builder.setOnKeyListener(new SearchKeyListener());
		
		return builder.create();
		
	}

	/**
	 * One-button dialog.
	 */
	public static void showMessage(final Context context, final String title, final String message) {
		// Uses the platform OK label for the single button and passes a null listener and a null
		// cancel listener.
		show(createDialog(context, message, title, context.getString(android.R.string.ok), null, null));
	}

	public static void showConfirmDialog(final Context context, final String title, final String message,
			final String btnYes, final OnClickListener onClickListenerYes,
			final OnCancelListener onCancelListener) {
		show(createDialog(context, message, title, btnYes, onClickListenerYes, onCancelListener));
	}

	public static void showTwoButtonDialog(final Context context, final String title, final String message,
			final String btnYes, final OnClickListener onClickListenerYes, final String btnNo,
			final OnClickListener onClickListenerNo) {
		show(createDialog(context, message, title, btnYes, onClickListenerYes, btnNo, onClickListenerNo));
	}

	public static void showListDialog(final Context context, final String title,
			final CharSequence[] items, final OnClickListener onClickListener) {
		// The title is passed in the message slot, which createListDialog shows as the dialog
		// title.
		show(createListDialog(context, title, items, onClickListener));
	}

	private static void show(final AlertDialog dialog) {
		if (dialog != null)
			dialog.show();
	}

	/**
	 * Shows a short toast, reusing the previous one when possible.
	 */
	public static void showToast(final Context context, final String message) {
		
		// The first call creates the shared toast; later calls update it.
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), 
					   				message, 
					   				Toast.LENGTH_SHORT);
		} else {
			// On devices where DeviceUtils reports that toasts cannot be reused, the old toast is
			// cancelled before it is updated.
			if (!DeviceUtils.isToastReusable())
				toast.cancel();
			// If updating the existing toast throws, a new toast replaces it, so the show below
			// always has a toast.
			try{
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setText(message);
			} catch (RuntimeException e) {
				toast = Toast.makeText(context.getApplicationContext(), 
						   				message, 
						   				Toast.LENGTH_SHORT);
			}
		}
		
		toast.show();
	}
	
	
	
	/**
	 * Despite the name, this shows a short toast, not a dialog.
	 */
	public static void showMessage(final Context context, final int messageId) {
		DialogUtils.showToast( context, messageId, Toast.LENGTH_SHORT);
		
	}
	
	public static void showToast(final Context context, final int messageId, final int duration) {
		
		if (toast == null) {
			// Any duration other than LENGTH_LONG becomes LENGTH_SHORT. For example, 5000 gives a
			// short toast.
			toast = Toast.makeText(context.getApplicationContext(), 
						   				messageId, 
						   				(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
		} else {
			if (!DeviceUtils.isToastReusable())
				toast.cancel();
			try{
				toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				toast.setText(messageId);
			} catch (RuntimeException e) {
				toast = Toast.makeText(context.getApplicationContext(), 
		   				messageId, 
		   				(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
			}
		}
		
		toast.show();
	}
	
	
	/**
	 * Dismiss progress dialog.
	 */
	public static void dismissDialog(final ProgressDialog progressDialog, final Context context) {
	
	    // When the activity is finished, this only logs and returns, and the dialog is left
	    // untouched.
	    if (DensityUtils.isActivityFinished(context)) {
	        Log.e("Launcher.Global", "[Silent Exception] Activity finished. No need to Dismiss progress dialog ");
	        return;
	    }       
	    // Only a dialog that is showing is dismissed. A RuntimeException from dismiss is logged
	    // and not rethrown.
	    if (progressDialog != null && progressDialog.isShowing()) {
	        try {               
	            progressDialog.dismiss();
	        } catch (RuntimeException e) {
	            Log.e("Launcher.Global", "[Silent Exception] Dismiss progress dialog failed. ", e);
	        }
	    }
	    
	}
	
}
