/*
 * Stand-in for the old support library's activity, under the name MainActivity extends. No registry
 * reachable here serves it; MainActivity calls only what android.app.Activity has.
 */
package android.support.v7.app;

import android.app.Activity;

public class t extends Activity {
}
