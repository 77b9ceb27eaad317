/*
 * Binds one two-column row of the skin grid: row r shows skins 2r and 2r+1 from the overview's
 * list. Each filled cell shows the skin's preview, its label or package name, and a marker if it
 * is the current skin. Tapping a cell asks the overview to select that skin.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.skin.SkinOverview;

import java.util.List;

/**
 * One row of the skin list: the skins 2*row and 2*row+1 side by side.
 */
public class SkinViewHolder {

	private final SkinOverviewAdapter adapter;

	private final View[] cells;

	public SkinViewHolder(SkinOverviewAdapter adapter, View row) {
		this.adapter = adapter;
		this.cells = new View[] { row.findViewById(R.id.skin_cell_left),
				row.findViewById(R.id.skin_cell_right) };
	}

	public void bind(int row) {
		final List<?> skins = SkinOverview.getSkins(adapter.overview);
		for (int i = 0; i < cells.length; i++) {
			int index = row * 2 + i;
			// With an odd skin count, the right cell of the last row has no skin. INVISIBLE keeps
			// that cell's layout space, whereas GONE would give the space up.
			if (index >= skins.size()) {
				cells[i].setVisibility(View.INVISIBLE);
				continue;
			}
			final ClockWeatherSkin skin = (ClockWeatherSkin) skins.get(index);
			View cell = cells[i];
			cell.setVisibility(View.VISIBLE);
			((ImageView) cell.findViewById(R.id.skin_preview)).setImageBitmap(skin.getBitmap());
			// Built-in skins are no installed package and have no label; their id names them.
			String label = skin.getLabel();
			((TextView) cell.findViewById(R.id.skin_name)).setText(label != null ? label : skin.getPackageName());
			cell.findViewById(R.id.skin_current).setVisibility(skin.isCurrent() ? View.VISIBLE : View.GONE);
			// A new listener is made on each bind and captures this skin, so a reused row selects
			// the skin it shows now.
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SkinOverview.selectSkinFor(adapter.overview, skin);
				}
			});
		}
	}
}
