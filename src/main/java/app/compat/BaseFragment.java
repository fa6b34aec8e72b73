package app.compat;

import androidx.fragment.app.Fragment;

/**
 * The app's screens are AndroidX fragments; this is the name they extend.
 */
public abstract class BaseFragment extends Fragment {
}
