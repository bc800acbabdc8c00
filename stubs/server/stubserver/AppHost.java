// The start command's host (Robolectric stands in for the device): it starts the server
// replacement, launches the manifest's launcher activity with the real Application, runs the main
// looper through the splash into MainActivity, and for each screen prints its name and visible
// texts and saves a PNG under target/screens. Run it with: mvn test -Dtest=AppHost
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hi.earthonline.livestreetview.liveworldwebcams.utils.CustomUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        System.out.println("Server replacement at " + StubServer.shared().address());
        Activity splash = launch();
        show("SplashActivity", splash);
        Activity main = next(splash);
        waitForContent(main);
        show(main.getClass().getSimpleName(), main);
    }

    /** Starts the manifest's launcher activity, as the device's launcher would. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return openFor(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Runs the looper until the activity starts another one, then starts that one. */
    public static Activity next(Activity from) {
        return openFor(nextIntent(from));
    }

    private static Activity openFor(Intent intent) {
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates, starts and resumes the activity, as the system would for the intent. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Pauses, stops and destroys every activity started here, as leaving the app would. */
    public static void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // an activity that finished or was recreated is gone already
            }
        }
        started.clear();
    }

    /** Runs the looper until the activity starts another one, and gives that one's intent. */
    public static Intent nextIntent(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, "an activity started by " + from);
        return started[0];
    }

    /** Runs the looper until the main screen shows its toolbar and its first tab's rows. */
    public static void waitForContent(Activity main) {
        View toolbar = main.findViewById(main.getResources().getIdentifier("toolbar", "id", main.getPackageName()));
        waitFor(() -> toolbar.getVisibility() == View.VISIBLE && texts(main.getWindow().getDecorView()).size() > 2, "the main screen's content");
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds; 20 s at most. */
    public static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    private static void show(String name, Activity activity) {
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        CustomUtils.savePic(CustomUtils.takeScreenShot(activity, null), png.getPath());
        System.out.println("== " + name + " (picture: " + png + ")");
        for (String text : texts(activity.getWindow().getDecorView())) System.out.println("  " + text);
    }
}
