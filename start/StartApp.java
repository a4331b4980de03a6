import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenix.superfan.Constants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the server replacement on a free loopback port, the app's
 * server setting pointed at it, then the launcher activity (or, with -Dlink=URL, the activity that
 * a VIEW intent of that link reaches) in Robolectric. Prints each screen the app reaches with its
 * visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Runs the test class outside a JUnit launcher and turns the result into the exit code, 0 on
     * success and 1 otherwise, after printing each failure's trace.
     */
    public static void main(String[] args) {
        // Set before runClasses, because Robolectric reads this property when the runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        Constants.setServerUrl(server.url());
        String link = System.getProperty("link");
        // setPackage keeps a link from resolving to another app's activity; without a link the
        // launcher intent of the package is used.
        Intent first = link == null
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lormenix.superfan")
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage("com.lormenix.superfan");
        Deque<Intent> pending = new ArrayDeque<>();
        pending.add(first);
        Dialog shown = null;
        // The cap of ten screens ends the walk even if activities keep starting one another.
        for (int screens = 0; !pending.isEmpty() && screens < 10; screens++) {
            Intent intent = pending.poll();
            // If no activity matches, resolveActivity returns null and this line fails the test.
            String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            // Setting the class explicitly gives the built activity an intent with its component
            // filled in, as a real start would.
            intent.setClassName(RuntimeEnvironment.getApplication(), name);
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
            // 100 rounds of idling with 20 ms sleeps, about two seconds, let work from other
            // threads, such as server replies, post back and run on the main looper before the
            // screen is read.
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // Only the simple class name is printed, e.g. "com.lormenix.superfan.MainActivity"
            // becomes "MainActivity".
            System.out.println("== " + name.substring(name.lastIndexOf('.') + 1) + ": " + texts(activity.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // shown keeps a dialog that stays the latest across later screens from being printed
            // again.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            Intent next;
            List<Intent> started = new ArrayList<>();
            // Inserting each at the front reverses the order in which getNextStartedActivity hands
            // them out before they join the queue.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                started.add(0, next);
            }
            // The queue is first in, first out, so screens are visited level by level.
            pending.addAll(started);
        }
        server.stop();
    }

    /**
     * Collects texts depth first in layout order, skipping whole subtrees that are INVISIBLE or
     * GONE and TextViews with empty text; newlines become spaces so each screen prints on one
     * line. Example: a visible layout with a TextView "Log\nin" and a GONE Button gives ["Log
     * in"].
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
