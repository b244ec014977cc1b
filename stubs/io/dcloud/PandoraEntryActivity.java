package io.dcloud;

import android.app.Activity;

/**
 * Stand-in for the web-app runtime's entry activity, which the host app holds.
 */
public class PandoraEntryActivity extends Activity {
}
