/*
 * Shows the video files kept in the app's private dashcam folder as a list, or a no-videos message
 * when there are none. onCreateView builds the binding, then onViewCreated fixes the folder,
 * builds the adapter with three item actions and loads once, and onResume reloads whenever the
 * screen returns. loadVideos reads and sorts the files and hands the new list to the adapter's
 * differ. The differ takes the first list directly and diffs every later one on a background
 * executor. loadVideos also toggles which of the two views is visible.
 */
package app.compat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diberplus.app.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;

// Fragmento que lista los videos de la dashcam


public final class DashcamFragment extends BaseFragment {
    public final Handler mainHandler;
    public DisenoCamaraBinding binding;
    public File dashcamDir;
    public VideoAdapter adapter;

    public DashcamFragment() {
        // Inicializar handler
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diseno_camara, container, false);
        // Identificador de la vista que falta, para el mensaje de error
        int resourceId = R.id.rvVideos;
        RecyclerView rvVideos = (RecyclerView) ViewBindingUtils.findChildViewById(view, R.id.rvVideos);

        if (rvVideos != null) {
            resourceId = R.id.tvSinVideos;
            TextView tvSinVideos = (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvSinVideos);

            if (tvSinVideos != null) {
                ConstraintLayout layout = (ConstraintLayout) view;
                this.binding = new DisenoCamaraBinding(layout, rvVideos, tvSinVideos);
                return layout;
            }
        }

        // Reached only when a required child is absent; resourceId then names rvVideos or
        // tvSinVideos, whichever failed first.
        String resourceName = view.getResources().getResourceName(resourceId);
        ExceptionHelper.fail("Missing required view with ID: ".concat(resourceName));

        return null;
    }

    @Override
    public final void onDestroyView() {
        // The binding is usable only between onCreateView and onDestroyView, and loadVideos reads
        // it, so loads must happen while the view exists.
        super.onDestroyView();
        // Limpiar binding
        this.binding = null;
    }

    @Override
    public final void onResume() {
        // On first display onViewCreated has already loaded once, so this call sends a fresh list
        // to the background diff, or is skipped when both loads found no videos.
        super.onResume();
        // Recargar videos al volver al fragmento
        loadVideos();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Usar directorio interno de la app
        Context context = requireContext();
        // dashcamDir must be set before loadVideos runs, since loadVideos fails when it is null;
        // it is set here, ahead of the first load below.
        File dir = new File(context.getFilesDir(), "dashcam");
        this.dashcamDir = dir;

        // Three actions bound to this fragment with codes 0, 1 and 2, passed to the adapter in
        // that order.
        VideoItemAction getResolution = new VideoItemAction(this, 0);

        VideoItemAction shareVideo = new VideoItemAction(this, 1);

        VideoItemAction deleteVideo = new VideoItemAction(this, 2);

        this.adapter = new VideoAdapter(getResolution, shareVideo, deleteVideo);
        RecyclerView recyclerView = this.binding.rvVideos;

        // Configurar RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        VideoAdapter adapter = this.adapter;
        // adapter was assigned just above, so the uninitialized branch is not taken on this path.
        if (adapter != null) {
            // Asignar adaptador al RecyclerView
            recyclerView.setAdapter(adapter);
            // Cargar lista inicial de videos
            loadVideos();
        } else {
            AppUtils.throwUninitialized("adaptador");
            throw null;
        }
    }

    public final void loadVideos() {
        List videoList;
        File dir = this.dashcamDir;
        // The method never continues past this point: if the helper returns, throw null raises a
        // NullPointerException.
        if (dir == null) {
            AppUtils.throwUninitialized("directorioDashcam");
            throw null;
        }
        // A missing path or a plain file yields the empty list rather than an error.
        if (!dir.exists() || !dir.isDirectory()) {
            dir = null;
        }

        // Obtener lista de archivos de video
        if (dir != null) {
            File[] listFiles = dir.listFiles(new DashcamFileFilter(0));
            // listFiles returns null on an I/O error, which is also shown as no videos.
            if (listFiles != null) {
                Comparator comparator = new FileComparator(2);

                int length = listFiles.length;
                File[] arr;
                if (length == 0) {
                    arr = listFiles;
                } else {
                    // Sorting works on a copy, and arrays of 0 or 1 files skip the sort;
                    // Arrays.asList then wraps arr as a fixed-size list.
                    arr = Arrays.copyOf(listFiles, listFiles.length);

                    if (arr.length > 1) {
                        Arrays.sort(arr, comparator);
                    }
                }

                videoList = Arrays.asList(arr);
            } else {
                videoList = EmptyListImpl.INSTANCE;
            }
        } else {
            videoList = EmptyListImpl.INSTANCE;
        }

        // Obtener adaptador RecyclerView
        VideoAdapter adapter = this.adapter;
        if (adapter != null) {
            // Enviar nueva lista de videos al adaptador
            ListDiffer differ = adapter.differ;
            ListUpdateNotifier updateCallback = differ.updateCallback;
            // Each submission bumps generation, and the value taken here travels to the DiffTask
            // together with the old and new lists.
            int generation = ++differ.generation;
            List currentList = differ.list;
            // Compared by identity: every non-empty load builds a new list and always passes,
            // while two empty loads share EmptyListImpl.INSTANCE and are skipped.
            if (videoList != currentList) {
                // First submission: store the list and a read-only view and report every row as
                // inserted, with no diff. For example, 3 files gives notifyInserted(0, 3).
                if (currentList == null) {
                    differ.list = videoList;
                    differ.readOnlyList = Collections.unmodifiableList(videoList);
                    updateCallback.notifyInserted(0, videoList.size());
                    differ.notifyListChanged();
                } else {
                    // Calcular las diferencias en segundo plano
                    ((Executor) differ.config.backgroundExecutor).execute(new DiffTask(differ, currentList, videoList, generation));
                }
            }
            // Obtener ViewBinding
            DisenoCamaraBinding binding = this.binding;

            // Mostrar mensaje si no hay videos
            TextView tvSinVideos = binding.tvSinVideos;
            // Visibility follows the new list at once, even while a background diff is still
            // pending: 0 files shows the message and hides the list, any other count does the
            // reverse.
            tvSinVideos.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
            // Ocultar RecyclerView si no hay videos
            RecyclerView recyclerView = this.binding.rvVideos;

            recyclerView.setVisibility(videoList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            AppUtils.throwUninitialized("adaptador");
            throw null;
        }
    }
}
