/*
 * Collects dialog settings in public fields and copies them onto an AlertController in one apply
 * call. apply sets the title area, message and the three buttons, then builds a list when items, a
 * cursor or an adapter is set, and finally installs the content view. createListView inflates the
 * list view, picks an adapter through the create*Adapter methods, wires click listeners that call
 * back into this object, sets the choice mode and hands the list to the controller last. Fields
 * must be filled before apply, because the adapters and listeners keep reading them afterwards;
 * for example, the multi-choice listener keeps checkedItems updated.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.qihoo360.launcher.dialog.AlertController;

public class AlertDialogParams {
    /**
     * Copied to the list view's recycleEnabled at the end of createListView, so it has no effect
     * when no list is built.
     */
    public boolean recycleOnMeasure = true;

    public final Context context;
    public final LayoutInflater inflater;

    public boolean cancelable;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnKeyListener keyListener;

    public Drawable icon;
    public int titleResId = 0;
    public CharSequence title;
    public View customTitleView;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;

    public boolean fullScreen;

    public CharSequence[] items;
    public DialogInterface.OnClickListener itemClickListener;

    public Cursor cursor;
    public String labelColumn;
    public String checkedColumn;
    public boolean isSingleChoice;

    public boolean isMultiChoice;

    public ListAdapter adapter;

    public boolean[] checkedItems;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public ListViewCustomizer listViewCustomizer;

    public View contentView;

    public boolean hasContentPadding = false;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    /**
     * Passed to the controller unchanged in createListView; it defaults to -1.
     */
    public int checkedItem = -1;
    
    public AlertDialogParams(Context context) {
        this.context = context;
        this.cancelable = true;
        // Looked up once here; createListView and the multi-choice cursor adapter's newView both
        // inflate with it.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Apply the supplied arguments to the given
     * {@link AlertController}.
     * 
     * @param controller the {@link AlertController}
     */
    public void apply(AlertController controller) {
        // A custom title view takes the whole title area, so title, icon and titleResId are
        // ignored when it is set.
        if (customTitleView != null) {
            controller.setCustomTitle(customTitleView);
        } else {
            if (title != null) {
                controller.setTitle(title);
            }
            if (icon != null) {
                controller.setIcon(icon);
            }
            // titleResId defaults to 0, which means no title resource.
            if (titleResId > 0) {
                controller.setTitleRes(titleResId);
            }
        }

        if (message != null) {
            controller.setMessage(message);
        }
        if (positiveText != null) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                    positiveListener, null);
        }
        if (negativeText != null) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                    negativeListener, null);
        }
        if (neutralText != null) {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText,
                    neutralListener, null);
        }
        if (fullScreen) {
            controller.setFullScreen(true);
        }
        // Any one of items, cursor or adapter is enough to build a list; with all three null no
        // list view is created, and checkedItem, the list listeners and the choice flags go
        // unused.
        if ((items != null) || (cursor != null) || (adapter != null)) {
            createListView(controller);
        }
        // The content view is installed after the list; the padding fields are used only when
        // hasContentPadding is true.
        if (contentView != null) {
            if (hasContentPadding) {
                controller.setViewWithPadding(contentView, paddingLeft, paddingTop,
                        paddingRight, paddingBottom);
            } else {
                controller.setView(contentView);
            }
        }
    }

    protected void createListView(final AlertController controller) {
        final AlertController.RecycleListView lv = (AlertController.RecycleListView) inflater
                .inflate(LayoutRes.dialog_select_dialog, null);
        // This local shadows the adapter field, so the field is read below as this.adapter.
        ListAdapter adapter;

        // Multi-choice never uses the adapter field: it builds an array adapter from items unless
        // a cursor is set. In the other two modes a cursor wins over the adapter field, which wins
        // over items; for example, single choice with both cursor and adapter set uses the cursor.
        if (isMultiChoice) {
            if (cursor == null) {
                adapter = createMultiChoiceArrayAdapter(lv);
            } else {
                adapter = createMultiChoiceCursorAdapter(lv);
            }
        } else {
            if (isSingleChoice) {
                if (cursor == null) {
                    if (this.adapter != null) {
                        adapter = this.adapter;
                    } else {
                        adapter = createSingleChoiceArrayAdapter();
                    }
                } else {
                    adapter = createSingleChoiceCursorAdapter();
                }
            } else {
                if (cursor == null) {
                    if (this.adapter != null) {
                        adapter = this.adapter;
                    } else {
                        adapter = createArrayAdapter();
                    }
                } else {
                    adapter = createCursorAdapter();
                }
            }
        }

        if (listViewCustomizer != null) {
            listViewCustomizer.customize(lv);
        }

        AlertController.setListAdapter(controller, adapter);
        AlertController.setCheckedItem(controller, checkedItem);
        // Only one click listener is installed: when both itemClickListener and
        // multiChoiceListener are set, the single-choice one is used and multi-choice clicks are
        // not reported.
        if (itemClickListener != null) {
            lv.setOnItemClickListener(new SingleChoiceItemClickListener(this, controller));
        } else if (multiChoiceListener != null) {
            lv.setOnItemClickListener(new MultiChoiceItemClickListener(this, lv, controller));
        }

        if (itemSelectedListener != null) {
            lv.setOnItemSelectedListener(itemSelectedListener);
        }

        // isSingleChoice is checked first, so with both flags set the list gets single choice mode
        // even though a multi-choice adapter was built above.
        if (isSingleChoice) {
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (isMultiChoice) {
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        lv.recycleEnabled = recycleOnMeasure;
        AlertController.setListView(controller, lv);
    }

    /**
     * Maps labelColumn of each cursor row to the text1 view of the plain item layout.
     */
    protected SimpleCursorAdapter createCursorAdapter() {
        return new SimpleCursorAdapter(context, LayoutRes.dialog_select_item,
                cursor, new String[] {labelColumn},
                new int[] {IdRes.text1});
    }

    protected ArrayAdapter createArrayAdapter() {
        return new ArrayAdapter(context, LayoutRes.dialog_select_item,
                IdRes.text1, items);
    }

    protected SimpleCursorAdapter createSingleChoiceCursorAdapter() {
        return new SimpleCursorAdapter(context,
                LayoutRes.dialog_select_item_single_choice, cursor,
                new String[] {labelColumn},
                new int[] {IdRes.text1});
    }

    protected ArrayAdapter createSingleChoiceArrayAdapter() {
        return new ArrayAdapter(context,
                LayoutRes.dialog_select_item_single_choice, IdRes.text1,
                items);
    }

    /**
     * The list view is passed in so the adapter can set each row's checked state as rows are
     * bound.
     */
    protected CursorAdapter createMultiChoiceCursorAdapter(
            final AlertController.RecycleListView lv) {
        return new AlertMultiChoiceCursorAdapter(this, context, cursor,
                false, lv);
    }

    protected ArrayAdapter createMultiChoiceArrayAdapter(
            final AlertController.RecycleListView lv) {
        return new AlertMultiChoiceArrayAdapter(this, context,
                LayoutRes.dialog_select_item_multi_choice,
                IdRes.text1, items, lv);
    }

}
