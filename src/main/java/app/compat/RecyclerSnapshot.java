package app.compat;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerSnapshot {
    public RecyclerView recycler;
    public int offset;
    public int lastPosition;
    public int scrollY;
    public boolean hasPending;
}
