package app.compat;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes list changes on to its adapter.
 */
public final class ListUpdateNotifier implements ListUpdateCallback {
    public final RecyclerView.Adapter<?> adapter;

    public ListUpdateNotifier(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public final void notifyInserted(int position, int count) {
        onInserted(position, count);
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position, count, payload);
    }
}
