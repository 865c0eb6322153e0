/*
 * Stand-in for the Android host's launcher (this machine has no device): starts the backend
 * stand-in, launches the app under Robolectric (App, then MainActivity, the real classes) as a
 * user who allows location, and prints the visible texts of the first screen once the home data
 * has arrived. The README's start command runs it.
 */
package stubs.host;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.TestBackend;
import com.example.administrator.headpointclient.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getItemCount() > 0;
            }
        });
        System.out.println("=== " + activity.getClass().getSimpleName() + " (backend " + backend.server.baseUrl() + ") ===");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
