package app.compat;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

/**
 * The views of the dashcam list (layout diseno_camara).
 */
public final class DisenoCamaraBinding {
    public final ConstraintLayout root;
    public final RecyclerView rvVideos;
    public final TextView tvSinVideos;

    public DisenoCamaraBinding(ConstraintLayout root, RecyclerView rvVideos, TextView tvSinVideos) {
        this.root = root;
        this.rvVideos = rvVideos;
        this.tvSinVideos = tvSinVideos;
    }
}
