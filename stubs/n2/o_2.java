// Stand-in for the Facebook app events logger start-up (a = activate the app): nothing to send.
package n2;

import android.app.Application;
import android.util.Log;

public class o_2 {

    public static void a(Application application) {
        Log.d("AppEventsLogger", "activated (stand-in)");
    }
}
