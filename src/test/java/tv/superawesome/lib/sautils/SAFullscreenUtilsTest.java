/*
 * Tests SAFullscreenUtils in a Robolectric environment targeting SDK 35. enterImmersive is
 * expected to switch the window to short-edges cutout mode and swipe-to-show bars, and to do
 * nothing when the app's target drops to 34. The safe-area margin and padding helpers install
 * inset handling that the tests trigger by dispatching the shared INSETS value, a 40px cutout and
 * a 60px status bar, twice.
 */
package tv.superawesome.lib.sautils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Insets;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests for SAFullscreenUtils where the app targets SDK 35 on an SDK 35 device
 */
@RunWith(RobolectricTestRunner.class)
public class SAFullscreenUtilsTest {

    /** A 40px top cutout under a 60px status bar. */
    private static final WindowInsets INSETS = new WindowInsets.Builder()
            .setInsetsIgnoringVisibility(WindowInsets.Type.displayCutout(), Insets.of(0, 40, 0, 0))
            .setInsetsIgnoringVisibility(WindowInsets.Type.statusBars(), Insets.of(0, 60, 0, 0))
            .build();

    @Test
    public void enterImmersiveUsesCutoutsAndSwipeBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SAFullscreenUtils.enterImmersive(activity);
        Window window = activity.getWindow();

        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                window.getAttributes().layoutInDisplayCutoutMode);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
                window.getInsetsController().getSystemBarsBehavior());
    }

    @Test
    public void enterImmersiveChangesNothingBelowTarget35() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Lowering the target after setup checks that enterImmersive reads the target at call time
        // and leaves the cutout mode and the bar behavior recorded beforehand unchanged.
        activity.getApplicationInfo().targetSdkVersion = 34;
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        int behavior = controller.getSystemBarsBehavior();

        SAFullscreenUtils.enterImmersive(activity);

        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals(behavior, controller.getSystemBarsBehavior());
    }

    private static View childWithTopMargin(int topMargin) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(parent.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(10, 10);
        lp.topMargin = topMargin;
        parent.addView(view, lp);
        return view;
    }

    /**
     * Dispatching the same insets twice checks that each pass starts from the original margin
     * instead of stacking: a second addition would give 88 rather than 48.
     */
    private static int topMarginAfterTwoPasses(boolean includeSystemBars) {
        View view = childWithTopMargin(8);
        SAFullscreenUtils.applySafeAreaMargins(view, includeSystemBars);
        view.dispatchApplyWindowInsets(INSETS);
        view.dispatchApplyWindowInsets(INSETS);
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin;
    }

    @Test
    public void marginsAddTheInsetsOnceToTheOriginalMargin() {
        // Cutout only gives 8 + 40 = 48; adding system bars gives 8 + 60 = 68, not 8 + 40 + 60, so
        // the two insets overlap at the top instead of being summed.
        assertEquals(48, topMarginAfterTwoPasses(false));
        assertEquals(68, topMarginAfterTwoPasses(true));
    }

    @Test
    public void paddingAddsTheInsetsOnceToTheOriginalPadding() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setPadding(0, 8, 0, 0);
        SAFullscreenUtils.applySafeAreaPadding(view, true);
        view.dispatchApplyWindowInsets(INSETS);
        view.dispatchApplyWindowInsets(INSETS);

        // The same rule applies to padding: the original 8 plus the larger 60px top inset, applied
        // once despite two passes.
        assertEquals(68, view.getPaddingTop());
    }
}
