// Stand-in for the ad SDK's activity boilerplate, called only beside BroadcastProcess's start in
// the two entry screens. It does nothing.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class ActivityGuard {
    public ActivityGuard(Activity activity) {
    }

    public void attach(Activity activity) {
    }

    public void verify(Activity activity) {
    }

    public void attachContext(Context context) {
    }
}
