// Stand-in for the Android Support Library's v4 Fragment: only what this app uses. It is the
// framework android.app.Fragment, so the framework FragmentManager (see AppCompatActivity's
// getSupportFragmentManager) hosts it; onCreateView, onViewCreated, getActivity and startActivity
// are the framework's own.
package android.support.v4.app;

/**
 * The support library's v4 Fragment is its own class with its own FragmentManager; it does not
 * extend android.app.Fragment as this one does.
 */
@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
}
