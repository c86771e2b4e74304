/*
 * Hosts the dictionary screen: on a fresh start it adds a Dictionary_frag filling the window's
 * content view, while after recreation the fragment manager restores the existing one.
 */
package selvibex.pronunciation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new Dictionary_frag())
                    .commit();
        }
    }
}
