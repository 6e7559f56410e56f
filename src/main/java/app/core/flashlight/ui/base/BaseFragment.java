package app.core.flashlight.ui.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the four tab fragments.
 */
public class BaseFragment extends Fragment {
}
