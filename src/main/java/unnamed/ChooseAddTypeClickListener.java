package unnamed;

import android.view.View;

class ChooseAddTypeClickListener implements View.OnClickListener {
    final ChooseAddTypeAdapter adapter;
    private final int position;

    ChooseAddTypeClickListener(ChooseAddTypeAdapter host, int i) {
        adapter = host;
        position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.openSelectedType(position);
    }
}
