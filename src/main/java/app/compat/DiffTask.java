package app.compat;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Collections;
import java.util.List;

/**
 * Compares two file lists in the background and, on the main thread, applies the new one if no
 * newer list arrived meanwhile.
 */
public final class DiffTask implements Runnable {
    public final ListDiffer differ;
    public final List oldList;
    public final List newList;
    public final int generation;

    public DiffTask(ListDiffer differ, List oldList, List newList, int generation) {
        this.differ = differ;
        this.oldList = oldList;
        this.newList = newList;
        this.generation = generation;
    }

    @Override
    public void run() {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldList.get(oldPosition).equals(newList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return areItemsTheSame(oldPosition, newPosition);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            if (differ.generation != generation) return;
            differ.list = newList;
            differ.readOnlyList = Collections.unmodifiableList(newList);
            result.dispatchUpdatesTo(differ.updateCallback);
            differ.notifyListChanged();
        });
    }
}
