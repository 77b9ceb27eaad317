/*
 * Binds one list position to a row click, so a tap on the row calls
 * ChooseAddTypeAdapter.openSelectedType with that position.
 */
package unnamed;

import android.view.View;

class ChooseAddTypeClickListener implements View.OnClickListener {
    final ChooseAddTypeAdapter adapter;
    private final int position;

    ChooseAddTypeClickListener(ChooseAddTypeAdapter host, int position) {
        adapter = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.openSelectedType(position);
    }
}
