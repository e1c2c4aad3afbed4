package tv.superawesome.lib.sautils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

/**
 * Edge-to-edge enforcement handling for fullscreen content.
 * Android 15 (API 35) forces apps targeting SDK 35 to render edge-to-edge,
 * so views can be inset from the status/nav bars and display cutouts.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class SAFullscreenUtils {

    private SAFullscreenUtils() {

    }

    /**
     * Whether edge-to-edge is enforced (API 35+ device and API 35+ targetSdk).
     */
    static boolean isEdgeToEdgeEnforced(@NonNull Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    /**
     * Makes the Activity's content render edge-to-edge and hides the system bars
     * (immersive, swipe to reveal). Only applies when edge-to-edge is enforced.
     */
    public static void enterImmersive(@NonNull Activity activity) {
        // The R-only helpers below are only reached past this check, which requires API 35.
        if (!isEdgeToEdgeEnforced(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams attrs = window.getAttributes();
        // Lets content extend into cutouts on the short edges; the safe-area helpers then move
        // views clear of them.
        attrs.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(attrs);
        // Content now draws behind the system bars, so nothing is inset unless a view installs a
        // listener below.
        window.setDecorFitsSystemWindows(false);

        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsets.Type.systemBars());
        }
    }

    /**
     * Insets a view from the display cutouts (and optionally the status/navigation bars)
     * by adding the insets on top of the view's existing margins.
     *
     * @param includeSystemBars true to also inset from the system bars;
     *                          false to inset from display cutouts only.
     */
    public static void applySafeAreaMargins(@NonNull View view, boolean includeSystemBars) {
        if (!isEdgeToEdgeEnforced(view.getContext())) {
            return;
        }
        installMarginListener(view, includeSystemBars);
    }

    /**
     * Insets a view via padding, added on top of the view's existing padding.
     */
    public static void applySafeAreaPadding(@NonNull View view, boolean includeSystemBars) {
        if (!isEdgeToEdgeEnforced(view.getContext())) {
            return;
        }
        installPaddingListener(view, includeSystemBars);
    }

    @RequiresApi(Build.VERSION_CODES.R)
    static void installMarginListener(@NonNull View view, boolean includeSystemBars) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views whose parent gives no margin params get no listener and stay uninset.
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams base = (ViewGroup.MarginLayoutParams) lp;
        // Captured once so each insets pass adds to the original margins instead of stacking. A
        // top margin of 8 with a 40px cutout gives 48 on every pass, not 88 on the second.
        Rect baseMargins = new Rect(base.leftMargin, base.topMargin, base.rightMargin, base.bottomMargin);

        view.setOnApplyWindowInsetsListener((v, insets) -> {
            Rect s = safeInsets(insets, includeSystemBars);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(
                        baseMargins.left + s.left,
                        baseMargins.top + s.top,
                        baseMargins.right + s.right,
                        baseMargins.bottom + s.bottom
                );
                v.setLayoutParams(layoutParams);
            }
            // Returned unconsumed so children still receive the same insets.
            return insets;
        });
        // Triggers a fresh insets pass so the new listener runs even if insets were already
        // dispatched.
        view.requestApplyInsets();
    }

    @RequiresApi(Build.VERSION_CODES.R)
    static void installPaddingListener(@NonNull View view, boolean includeSystemBars) {
        // Captured once for the same reason as the margins, so repeated passes don't keep growing
        // the padding.
        Rect basePadding = new Rect(
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                view.getPaddingBottom()
        );

        view.setOnApplyWindowInsetsListener((v, insets) -> {
            Rect s = safeInsets(insets, includeSystemBars);
            v.setPadding(
                    basePadding.left + s.left,
                    basePadding.top + s.top,
                    basePadding.right + s.right,
                    basePadding.bottom + s.bottom
            );
            return insets;
        });
        view.requestApplyInsets();
    }

    @RequiresApi(Build.VERSION_CODES.R)
    static Rect safeInsets(@NonNull WindowInsets insets, boolean includeSystemBars) {
        // Cutouts are always included; system bars only when requested.
        int types = WindowInsets.Type.displayCutout();
        if (includeSystemBars) {
            types |= WindowInsets.Type.systemBars();
        }

        // getInsetsIgnoringVisibility returns insets independent of whether
        // the system bars are currently shown or hidden.
        Insets i = insets.getInsetsIgnoringVisibility(types);
        return new Rect(i.left, i.top, i.right, i.bottom);
    }
}
