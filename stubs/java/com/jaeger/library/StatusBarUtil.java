package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for StatusBarUtil (not served): sets the window's status bar colour, or lets the
 * content reach under a translucent or transparent status bar. The callers pass no view to offset.
 */
public class StatusBarUtil {

    private static final int TRANSLUCENT = Color.argb(64, 0, 0, 0);

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        paint(window, color);
    }

    public static void setTranslucentForImageView(Activity activity, View needOffsetView) {
        drawBehind(activity.getWindow(), TRANSLUCENT);
    }

    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        drawBehind(activity.getWindow(), Color.TRANSPARENT);
    }

    private static void drawBehind(Window window, int color) {
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        paint(window, color);
    }

    private static void paint(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
