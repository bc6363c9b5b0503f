package app.applet;

import android.app.Activity;
import android.os.Bundle;

/**
 * Finishes itself as soon as it is created.
 */
public class FinishActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling finish() in onCreate closes the activity right away, so it never stays in front
        // of the user.
        finish();
    }

}
