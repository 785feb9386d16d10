/*
 * A single test that boots the app, either through the package's launcher intent or at a named
 * ActivityType. It follows each screen the app starts until none starts for a second, then prints
 * the visible view tree and renders the decor view into a PNG under target. Native graphics mode
 * makes drawing to the Canvas produce real pixels.
 */
package com.evranor.icebreaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -B test -Dtest=StartScreen` starts the backend stand-in and the app from its
 * launcher, follows the screens it opens, prints the visible views of the last one (class, id,
 * text) and writes target/screen-NAME.png. `-Dscreen=NAME` (an ActivityType, such as `index` or
 * `login`) opens that screen instead.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen extends AppTest {

    @Test
    public void start() throws Exception {
        // The empty default chooses the launcher path.
        String name = System.getProperty("screen", "");
        Activity screen;
        if (name.isEmpty()) {
            Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
            assertNotNull("no launcher in the manifest", launch);
            screen = settle(Robolectric.buildActivity(launcher(launch), launch).setup().get());
        } else {
            // valueOf throws for a name that is not an ActivityType constant; the screen is opened
            // with a null FlowParam.
            screen = settle(open(ActivityType.valueOf(name), null));
        }
        System.out.println("SCREEN " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root, "");
        // createBitmap needs a width and height above zero, so the screen must have been laid out
        // by setup and settle.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + (name.isEmpty() ? "start" : name) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcher(Intent launch) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    }

    /** Follows the screens the app opens until none is opened for a second. */
    private static Activity settle(Activity screen) {
        // The one-second window restarts each time a new screen starts, so settle returns only
        // after a full quiet second.
        long quietUntil = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < quietUntil) {
            // With a condition that is already true, waitFor idles the main looper once and
            // returns.
            waitFor(() -> true);
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                // next consumes the started intent and builds that screen, so redirect chains are
                // followed one step per loop.
                screen = next(screen);
                quietUntil = System.currentTimeMillis() + 1000;
            } else {
                sleep();
            }
        }
        return screen;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id are skipped, and safeName gives "" when the id has no resource
        // entry, so such views print no #name.
        String id = view.getId() > 0 ? safeName(view) : "";
        // Any TextView prints its text in quotes, even when that text is empty.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
