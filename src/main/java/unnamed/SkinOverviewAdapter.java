/*
 * Lays out the skins of a SkinOverview in rows of two, recomputing the row count only inside
 * notifyDataSetChanged and letting a SkinViewHolder bind each row by its position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.skin.SkinOverview;

import java.util.List;

public class SkinOverviewAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	/**
	 * Stays 0 until notifyDataSetChanged first runs, so no rows show before that.
	 */
	private int count;

	final SkinOverview overview;

	private SkinOverviewAdapter(SkinOverview activity) {
		super();
		this.overview = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	public SkinOverviewAdapter(SkinOverview activity, SkinOverviewAdapter other) {
		this(activity);
	}

	@Override
	public void notifyDataSetChanged() {
		final List<?> providers = SkinOverview.getSkins(overview);
		// two skins per row
		count = (providers.size() / 2) + (providers.size() % 2 == 0 ? 0 : 1);
		// count is set before the super call so the refresh it triggers sees the new value; for
		// example, 5 skins give 2 + 1 = 3 rows.
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// subList is a view over the skins: row 2 of 5 skins is subList(4, 5).
		final List<?> providers = SkinOverview.getSkins(overview);
		// The row's skins: two per row, one in a last odd row.
		return providers.subList(position * 2, Math.min(providers.size(), position * 2 + 2));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRowView(position, convertView);
	}

	private View getRowView(int position, View convertView) {
		View view = null;
		SkinViewHolder holder = null;
		// A recycled view is reused only when its tag is a SkinViewHolder; otherwise a fresh row
		// is inflated and tagged.
		if (convertView == null || !(convertView.getTag() instanceof SkinViewHolder)) {
			view = inflater.inflate(R.layout.skinoverview_list_item, null);
			holder = new SkinViewHolder(this, view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SkinViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return view;
	}
}
