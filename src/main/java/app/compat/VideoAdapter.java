package app.compat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.diberplus.app.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of the dashcam list: the clip's date, its resolution, and share and delete buttons.
 */
public final class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Row> {
    public final UnaryFunction resolution;
    public final UnaryFunction share;
    public final UnaryFunction delete;
    public final ListDiffer differ = new ListDiffer(new ListUpdateNotifier(this));
    private final Map<File, Object> resolutions = new HashMap<>();

    public VideoAdapter(UnaryFunction resolution, UnaryFunction share, UnaryFunction delete) {
        this.resolution = resolution;
        this.share = share;
        this.delete = delete;
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView size;

        public Row(View view) {
            super(view);
            name = view.findViewById(R.id.tvNombreVideo);
            size = view.findViewById(R.id.tvResolucionVideo);
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        File clip = (File) differ.readOnlyList.get(position);
        row.name.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(clip.lastModified())));
        // The resolution needs the clip decrypted, so it is worked out once per file.
        Object size = resolutions.get(clip);
        if (size == null) {
            size = resolution.invoke(clip);
            resolutions.put(clip, size);
        }
        row.size.setText((String) size);
        row.itemView.findViewById(R.id.btnCompartirVideo).setOnClickListener(v -> share.invoke(clip));
        row.itemView.findViewById(R.id.btnBorrarVideo).setOnClickListener(v -> delete.invoke(clip));
    }

    @Override
    public int getItemCount() {
        return differ.readOnlyList.size();
    }
}
