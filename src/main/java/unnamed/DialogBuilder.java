/*
 * Collects dialog settings into an AlertDialogParams object through chained setters; create() then
 * builds an AlertDialog and apply() copies those settings onto it. Setters that take a resource id
 * resolve the text at once through the params' context. show() is create() followed by showing the
 * dialog. Each create() call applies the same params object, so dialogs from one builder share its
 * settings.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogBuilder {
	/**
	 * Stays -1, since nothing in this class changes it; apply sets a theme only when the value is
	 * positive.
	 */
	private int themeResId = -1;
	protected final AlertDialogParams params;
	
	/**
	 * Called from the constructor, before a subclass's own fields are assigned, so an override
	 * must not read them.
	 */
	protected AlertDialogParams createParams(Context context) {
		return new AlertDialogParams(context);
	}

	public DialogBuilder(Context context) {
		params = createParams(context);
	}
	
	public DialogBuilder setMessage(int textResId) {
		params.message = params.context.getText(textResId);
		return this;
	}

	public DialogBuilder setMessage(CharSequence text) {
		params.message = text;
		return this;
	}

	public DialogBuilder setTitle(int textResId) {
		params.title = params.context.getText(textResId);
		return this;
	}

	public DialogBuilder setTitle(CharSequence text) {
		params.title = text;
		return this;
	}

	public DialogBuilder setIcon(Drawable icon) {
		params.icon = icon;
		return this;
	}

	public DialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
		params.positiveText = params.context.getText(textId);
		params.positiveListener = listener;
		return this;
	}

	public DialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		params.positiveText = text;
		params.positiveListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
		params.negativeText = params.context.getText(textId);
		params.negativeListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		params.negativeText = text;
		params.negativeListener = listener;
		return this;
	}

	public DialogBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
		params.neutralText = params.context.getText(textId);
		params.neutralListener = listener;
		return this;
	}

	public DialogBuilder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		params.neutralText = text;
		params.neutralListener = listener;
		return this;
	}

	public DialogBuilder setOnCancelListener(final DialogInterface.OnCancelListener onCancelListener) {
		params.cancelListener = onCancelListener;
		return this;
	}

	public DialogBuilder setOnKeyListener(final DialogInterface.OnKeyListener onKeyListener) {
		params.keyListener = onKeyListener;
		return this;
	}

	public DialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
		params.items = items;
		params.itemClickListener = listener;
		return this;
	}

	/**
	 * Marks the list multi-choice; checkedItems holds one flag per item and is read by the adapter
	 * as rows are drawn.
	 */
	public DialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
		params.items = items;
		params.multiChoiceListener = listener;
		params.checkedItems = checkedItems;
		params.isMultiChoice = true;
		return this;
	}

	/**
	 * checkedItem is the index of the preselected row; the click listener goes to the same field
	 * that setItems fills.
	 */
	public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
		params.items = items;
		params.itemClickListener = listener;
		params.checkedItem = checkedItem;
		params.isSingleChoice = true;
		return this;
	}

	/**
	 * A custom view also turns off content padding.
	 */
	public DialogBuilder setView(View view) {
		params.contentView = view;
		params.hasContentPadding = false;
		return this;
	}

	public AlertDialog create() {
		final AlertDialog dialog = new AlertDialog(params.context);
		apply(dialog);
		return dialog;
	}

	/**
	 * The theme is set before the params are applied, so controller setup sees it. The cancel
	 * listener is set even when null, but the key listener only when one was given.
	 */
	protected void apply(final AlertDialog dialog) {
		if (themeResId > 0) {
			dialog.controller.setTheme(themeResId);
		}
		params.apply(dialog.controller);
		dialog.setCancelable(params.cancelable);
		dialog.setOnCancelListener(params.cancelListener);
		if (params.keyListener != null) {
			dialog.setOnKeyListener(params.keyListener);
		}
	}

	public AlertDialog show() {
		AlertDialog dialog = create();
		dialog.show();
		return dialog;
	}
}
