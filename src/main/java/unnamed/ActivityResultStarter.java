/*
 * Task that, on start, launches its stored intent from its GoogleApiActivity to get a result back;
 * a null intent makes start do nothing.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ActivityResultStarter extends BaseTask
{
    public final Intent   intent;
    public final GoogleApiActivity activity;

    public ActivityResultStarter(Intent intent, GoogleApiActivity activity)
    {
        this.intent   = intent;
        this.activity   = activity;
    }

    @Override
    public final void start()
    {
      Intent intent = this.intent;
      if (intent != null)
      {
        // The activity's onActivityResult receives request code 2 for this launch.
        this.activity.startActivityForResult(intent, 2);
      }

    }
}
