/*
 * Builds a small Activity that sets up immersive fullscreen and applies safe-area insets to its
 * views, then prints what each library call produced. The run method starts the activity and feeds
 * its layout one insets pass. It then registers and releases a listener in
 * SAActivityListenerRegistry and lets an SALoadTimeout fire by advancing Robolectric's main looper
 * clock, all in that order.
 */
package tv.superawesome.lib.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import tv.superawesome.lib.satiming.SALoadTimeout;
import tv.superawesome.lib.sautils.SAActivityListenerRegistry;
import tv.superawesome.lib.sautils.SAFullscreenUtils;
import tv.superawesome.sdk.publisher.SAInterface;

/**
 * Example app that uses the library, with Robolectric as the Android host.
 * Not a test: run it with mvn -B -q test -Dtest=SAExampleApp
 */
@RunWith(RobolectricTestRunner.class)
public class SAExampleApp {

    /**
     * The app's activity: a FrameLayout holding one view with a margin.
     */
    public static class ExampleActivity extends Activity {
        /**
         * Package-private so run() can read the same instances onCreate built and inspect their
         * margins and padding.
         */
        FrameLayout layout;
        View view;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            layout = new FrameLayout(this);
            view = new View(this);
            // The 8px margin on every side is the base value the safe-area insets are added to, so
            // the printed top margin shows the original 8 plus whatever inset was applied.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 100);
            lp.setMargins(8, 8, 8, 8);
            layout.addView(view, lp);
            setContentView(layout);

            // Runs after setContentView, so the window and its insets controller belong to the
            // shown content; the two safe-area calls pick cutout-only margins for the child and
            // cutout-plus-system-bar padding for the container.
            SAFullscreenUtils.enterImmersive(this);
            SAFullscreenUtils.applySafeAreaMargins(view, false);
            SAFullscreenUtils.applySafeAreaPadding(layout, true);
        }
    }

    @Test
    public void run() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The mode printed here is the one enterImmersive chose; SAFullscreenUtilsTest expects
        // short-edges when targeting 35 and the default value below that.
        System.out.println("cutout mode: " + activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

        // One insets pass standing in for a device with a 40px top cutout and a 60px status bar.
        activity.layout.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsetsIgnoringVisibility(WindowInsets.Type.displayCutout(), Insets.of(0, 40, 0, 0))
                .setInsetsIgnoringVisibility(WindowInsets.Type.statusBars(), Insets.of(0, 60, 0, 0))
                .build());
        ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) activity.view.getLayoutParams();
        System.out.println("view margins (l,t,r,b): " + m.leftMargin + "," + m.topMargin + ","
                + m.rightMargin + "," + m.bottomMargin);
        FrameLayout l = activity.layout;
        System.out.println("layout padding (l,t,r,b): " + l.getPaddingLeft() + "," + l.getPaddingTop() + ","
                + l.getPaddingRight() + "," + l.getPaddingBottom());

        // SAInterface declares no methods, so an empty anonymous class is enough to make an
        // instance.
        SAInterface listener = new SAInterface() { };
        long token = SAActivityListenerRegistry.register(listener);
        // Compared by identity to show that the registry hands back the exact object registered
        // under the token.
        System.out.println("token: " + token + ", get: " + (SAActivityListenerRegistry.get(token) == listener
                ? "the listener" : "null"));
        SAActivityListenerRegistry.release(token);
        // After release the same token looks up nothing, so this prints null.
        System.out.println("after release, get: " + SAActivityListenerRegistry.get(token));

        new SALoadTimeout(500).start(() -> System.out.println("load timeout fired after 500 ms"));
        // Robolectric's main looper is paused, so the callback only runs once this advances the
        // virtual clock by the full 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
