// Stand-in for the Android Support Library's v7 AppCompatActivity: only the members this app calls.
// It is a plain framework Activity whose "support" fragment manager is the framework one, which
// hosts android.support.v4.app.Fragment (a framework Fragment).
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

@SuppressWarnings("deprecation")
public class AppCompatActivity extends Activity {
    /**
     * The support library returns its own FragmentManager here, not the framework one.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
