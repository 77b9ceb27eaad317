/*
 * Adapts the activity's item list to an expandable list. Each item is a Pair whose first value is
 * the group header text and whose second value is a list of Reminder children. Group rows are
 * TextViews showing the header. Child rows are event list items showing the reminder's name, its
 * date and, when it should alert, its next date. Each child row carries its Reminder as a tag, so
 * a click opens that reminder's detail.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import net.renrira.launcher.widget.calendar.CalendarTypeListActivity;
import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.util.EventListItemLayout;

public class CalendarTypeExpandableAdapter extends BaseExpandableListAdapter
  implements View.OnClickListener
{
  final CalendarTypeListActivity activity;
  LayoutInflater inflater;

  public CalendarTypeExpandableAdapter(CalendarTypeListActivity activity, Context context)
  {
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * The item list is read from the activity on every call. The unchecked casts require the second
   * value of each Pair to be a List.
   */
  public Object getChild(int groupPosition, int childPosition) {
    return ((List)((Pair)CalendarTypeListActivity.getItems(this.activity).get(groupPosition)).second).get(childPosition);
  }

  public long getChildId(int groupPosition, int childPosition)
  {
    // Ids are plain positions, which is why hasStableIds returns false.
    return childPosition;
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    EventListItemLayout itemLayout;
    // Only newly inflated rows get the click listener; a recycled row already has it from when it
    // was inflated.
    if (convertView == null) {
      itemLayout = (EventListItemLayout)this.inflater.inflate(R.layout.event_list_item, null);
      itemLayout.setOnClickListener(this);
    } else {
      itemLayout = (EventListItemLayout)convertView;
    }
    // The tag lets onClick find the Reminder without knowing the row's position.
    itemLayout.setTag(getChild(groupPosition, childPosition));
    Reminder reminder = (Reminder)getChild(groupPosition, childPosition);
    Date eventDate = new Date(reminder.getTime());
    Date nextDate = null;
    // nextDate stays null unless the reminder should alert, and the row receives it as its third
    // value.
    if (reminder.shouldAlert(this.activity)) {
      nextDate = reminder.getNextDate(this.activity);
    }
    itemLayout.set(reminder.getName(), eventDate, nextDate);
    return itemLayout;
  }

  public int getChildrenCount(int groupPosition)
  {
    return ((List)((Pair)CalendarTypeListActivity.getItems(this.activity).get(groupPosition)).second).size();
  }

  public Object getGroup(int groupPosition)
  {
    return ((Pair)CalendarTypeListActivity.getItems(this.activity).get(groupPosition)).first;
  }

  public int getGroupCount()
  {
    return CalendarTypeListActivity.getItems(this.activity).size();
  }

  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    TextView header;
    if (convertView == null)
      header = (TextView)this.inflater.inflate(R.layout.event_list_group_header, null);
    else
      header = (TextView)convertView;
    // The first value of the group's Pair must be a CharSequence, or this cast fails.
    header.setText((CharSequence)((Pair)CalendarTypeListActivity.getItems(this.activity).get(groupPosition)).first);
    return header;
  }

  public boolean hasStableIds()
  {
    return false;
  }

  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }

  public void onClick(View view)
  {
    Object tag = view.getTag();
    // Views whose tag is null or not a Reminder are ignored.
    if ((tag != null) && ((tag instanceof Reminder)))
      ((Reminder)tag).openDetail(this.activity);
  }
}
