package com.valsalio.xasq.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;


import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.valsalio.xasq.server.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * The start: does the phone's part for the app under Robolectric. It grants the permissions the
 * manifest asks for, launches the launcher activity as the phone's launcher would, follows the
 * activities the app starts and finishes (with their results), and takes a person's commands from
 * standard input or from -Dapp.script="cmd; cmd; ...":
 * tree | click ID[:N] | text ID VALUE | touch ID FX FY | drag ID FY1 FY2 | swipe ID N | page ID JSON | back | picture [COLOR] | wait MS | shot [NAME] | quit.
 * ID is a view's resource name; ID:N is child or list row N of that view. Tests drive the app
 * through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Phone {

    /** One started activity, and how it was started. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    /** What each web view has loaded so far: its last URL and its reload count. */
    private final Map<View, Object[]> pages = new WeakHashMap<>();
    private int toastsSeen;
    private long lastFrame;
    /** What the app sent outside itself (a share sheet, a camera, an album, a browser), until the person comes back. */
    private Intent outside;
    private int outsideCode;
    private Activity outsideFrom;
    private Bitmap screen;
    /** The server the app talks to (through the JVM's proxy settings). */
    public Backend backend;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Phone.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Phone phone = start(Backend.start());
        String script = System.getProperty("app.script", "");
        List<String> commands = new ArrayList<>(Arrays.asList(script.split(";")));
        BufferedReader in = script.trim().isEmpty() ? new BufferedReader(new InputStreamReader(System.in)) : null;
        System.out.println(phone.tree());
        while (!phone.stack.isEmpty()) {
            String line;
            if (in == null) {
                if (commands.isEmpty()) {
                    break;
                }
                line = commands.remove(0).trim();
            } else {
                System.out.print("> ");
                System.out.flush();
                line = in.readLine();
                if (line == null) {
                    break;
                }
            }
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("> " + line);
            try {
                System.out.print(phone.command(line));
            } catch (RuntimeException e) {
                System.out.println("! " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
            }
        }
    }

    /** Starts the app from the launcher; its requests go to the backend replacement. */
    public static Phone start(Backend backend) throws Exception {
        Phone phone = new Phone();
        phone.backend = backend;
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // View animations advance as frames are drawn, and end through their view, as on a phone.
        ShadowView.setUseRealViewAnimations(true);
        String[] permissions = phone.app.getPackageManager()
                .getPackageInfo(phone.app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(phone.app).grantPermissions(permissions);
        // Installed apps are signed; Robolectric's install of this one isn't until it is given a signature.
        shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName()).signatures =
                new Signature[] {new Signature(phone.app.getPackageName().getBytes())};
        Intent launch = phone.app.getPackageManager().getLaunchIntentForPackage(phone.app.getPackageName());
        phone.open(launch, -1);
        phone.settle();
        return phone;
    }

    /** Runs one command and returns what the person sees of it. */
    public String command(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 3);
        StringBuilder out = new StringBuilder();
        if (outside != null && !words[0].matches("back|picture|wait|quit")) {
            return outsideText();
        }
        switch (words[0]) {
            case "page":
                out.append(page(words[1], words[2])).append('\n');
                break;
            case "picture":
                picture(words.length > 1 ? Color.parseColor(words[1]) : Color.GRAY);
                break;
            case "tree":
                return tree();
            case "click":
                click(words[1]);
                break;
            case "text":
                text(words[1], words.length > 2 ? words[2] : "");
                break;
            case "drag":
                String[] along = words[2].split("\\s+");
                drag(words[1], Float.parseFloat(along[0]), Float.parseFloat(along[1]));
                break;
            case "touch":
                String[] at = words[2].split("\\s+");
                touch(words[1], Float.parseFloat(at[0]), Float.parseFloat(at[1]));
                break;
            case "swipe": {
                // As a person waits for the pages to show before turning to one.
                ViewPager pager = pager(find(words[1]));
                int page = Integer.parseInt(words[2]);
                until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > page, 5000);
                pager.setCurrentItem(page, false);
                break;
            }
            case "back":
                back();
                break;
            case "wait":
                waitMs(Long.parseLong(words[1]));
                break;
            case "shot":
                return "saved " + shot(words.length > 1 ? words[1] : "screen") + "\n";
            default:
                return "? commands: tree | click ID[:N] | text ID VALUE | touch ID FX FY | drag ID FY1 FY2 | swipe ID N | page ID JSON | back | picture [COLOR] | wait MS | shot [NAME] | quit\n";
        }
        settle();
        out.append(toasts());
        out.append(stack.isEmpty() ? "(the app has closed)\n" : "[" + top().getClass().getSimpleName() + "]\n");
        return out.toString();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** A tap on a view already found, e.g. one that has no id of its own. */
    public void click(View view) {
        view.performClick();
        settle();
    }

    public void click(String target) {
        int colon = target.lastIndexOf(':');
        if (colon < 0) {
            // A finger on the middle of a view lands on the deepest view there that takes clicks,
            // or else on the nearest parent that does.
            View view = find(target);
            View inside = clickableAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
            if (inside != null) {
                view = inside;
            }
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else {
            View view = find(target.substring(0, colon));
            int n = Integer.parseInt(target.substring(colon + 1));
            if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
            } else {
                ((ViewGroup) view).getChildAt(n).performClick();
            }
        }
        settle();
    }

    private static View clickableAt(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    View found = clickableAt(child, cx, cy);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private String outsideText() {
        Intent inner = outside.getParcelableExtra(Intent.EXTRA_INTENT);
        return "(outside the app: " + outside.getAction() + (outside.getDataString() == null ? "" : " " + outside.getDataString())
                + (inner == null ? "" : " " + inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT))
                + "; back returns to the app, picture answers a camera, album or crop)\n";
    }

    /** The person comes back from outside the app, with this result for the screen that asked. */
    private void answer(int resultCode, Intent data) {
        Intent asked = outside;
        outside = null;
        ActivityController<? extends Activity> caller = stack.get(stack.size() - 1).controller.restart();
        if (outsideCode >= 0) {
            shadowOf(outsideFrom).receiveResult(asked, resultCode, data);
        }
        caller.resume();
        settle();
    }

    /**
     * The phone's camera, album or crop screen hands back a picture of one colour: written where
     * the app asked (its FileProvider shares the Download folder), or for the album as a file.
     */
    public void picture(int color) throws Exception {
        Uri output = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(app.getCacheDir(), "album.png");
        Intent result = new Intent();
        if (output == null) {
            result.setData(Uri.fromFile(file));
        } else {
            file = new File(new File(Environment.getExternalStorageDirectory(), "Download"), output.getLastPathSegment());
        }
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(Activity.RESULT_OK, result);
    }

    /** A finger drawn down or up the middle of the view, between these fractions of its height. */
    public void drag(String id, float fromY, float toY) throws InterruptedException {
        View view = find(id);
        float x = view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY * view.getHeight(), 0));
        for (int step = 1; step <= 10; step++) {
            waitMs(16);
            float y = (fromY + (toY - fromY) * step / 10) * view.getHeight();
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY * view.getHeight(), 0));
        waitMs(500);
    }

    /** A finger down and up on the view, at these fractions of its width and height. */
    public void touch(String id, float fx, float fy) {
        View view = find(id);
        float x = fx * view.getWidth();
        float y = fy * view.getHeight();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    public void text(String id, String value) {
        ((EditText) find(id)).setText(value);
        settle();
    }

    /** Back goes to the topmost window: a dialog or popup if one shows, else the activity. */
    public void back() {
        if (outside != null) {
            answer(Activity.RESULT_CANCELED, null);
            return;
        }
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Lets time pass on the phone while background work (network) goes on. */
    public void waitMs(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(1);
            tick();
        }
        settle();
    }

    /** Ten milliseconds of phone time, with a frame drawn when one is due. */
    private void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        follow();
        if (!stack.isEmpty() && SystemClock.uptimeMillis() - lastFrame >= 16) {
            frame();
        }
    }

    /** Draws the windows as the screen does each frame: view animations advance only when drawn. */
    private void frame() {
        lastFrame = SystemClock.uptimeMillis();
        try {
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            for (View root : roots()) {
                Object info = attachInfo.get(root);
                if (info != null && root.getWidth() > 0 && root.getHeight() > 0) {
                    Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
                    drawingTime.setAccessible(true);
                    drawingTime.setLong(info, lastFrame);
                    if (screen == null || screen.getWidth() < root.getWidth() || screen.getHeight() < root.getHeight()) {
                        screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    root.draw(new Canvas(screen));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits, up to maxMs of phone time and as much real time (replies come on real threads),
     * until the condition holds; says whether it did.
     */
    public boolean until(BooleanSupplier condition, long maxMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + maxMs;
        for (long t = 0; (t < maxMs || System.currentTimeMillis() < deadline) && !holds(condition); t += 10) {
            Thread.sleep(2);
            tick();
        }
        settle();
        return holds(condition);
    }

    /** A condition about a view that isn't shown yet doesn't hold yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    /** The pager that is this view or lies inside it. */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager inside = pager(((ViewGroup) view).getChildAt(i));
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    /** The view with this resource name, looked up from the topmost window down. */
    public View find(String id) {
        int resId = app.getResources().getIdentifier(id, "id", app.getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = resId == 0 ? null : shown(roots.get(i), resId);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view #" + id + " shown on " + top().getClass().getSimpleName());
    }

    /** The first view with this id that is shown, as a person sees it (pages and rows repeat ids). */
    private static View shown(View view, int resId) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == resId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = onScreen(group, group.getChildAt(i)) ? shown(group.getChildAt(i), resId) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A pager shows one page (two while it turns); the others wait off screen. */
    private static boolean onScreen(ViewGroup parent, View child) {
        return !(parent instanceof ViewPager)
                || child.getLeft() < parent.getScrollX() + parent.getWidth() && child.getRight() > parent.getScrollX();
    }

    /** The windows of the top activity: its own, then its dialogs and popups in the order shown. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity top = top();
        roots.add(top.getWindow().getDecorView());
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)))) {
                if (view != roots.get(0) && view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE
                        && activityOf(view.getContext()) == top) {
                    roots.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The screen as text: each shown view with its id, text and state. */
    public String tree() {
        StringBuilder out = new StringBuilder();
        out.append("[").append(top().getClass().getSimpleName()).append("]\n");
        for (View root : roots()) {
            print(root, 0, out);
        }
        return out.toString();
    }

    private void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            line.append(" :").append(list.getFirstVisiblePosition() + list.indexOfChild(view));
        }
        if (view.getId() != View.NO_ID && view.getId() >>> 24 != 0) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof WebView) {
            line.append(" url=").append(((WebView) view).getUrl());
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            line.append(" \"").append(textView.getText()).append('"');
            if (textView.getText().length() == 0 && textView.getHint() != null) {
                line.append(" hint=\"").append(textView.getHint()).append('"');
            }
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
        }
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" (invisible)");
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        if (view.isSelected() && !(view.getParent() instanceof View && ((View) view.getParent()).isSelected())) {
            line.append(" (selected)");
        }
        boolean plain = view.getClass().getName().startsWith("android.widget.")
                && (view.getClass() == android.widget.LinearLayout.class || view.getClass() == android.widget.FrameLayout.class)
                && view.getId() == View.NO_ID && !(view.getParent() instanceof AdapterView);
        if (!plain) {
            out.append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (onScreen(group, child)) {
                    print(child, plain ? depth : depth + 1, out);
                }
            }
        }
    }

    /** Draws the top activity and its dialogs into target/app-shots/NAME.png. */
    public File shot(String name) throws Exception {
        List<View> roots = roots();
        View decor = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            canvas.save();
            if (root != decor) {
                canvas.drawColor(0x66000000);
                canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/app-shots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private String toasts() {
        String text = "";
        if (ShadowToast.shownToastCount() > toastsSeen) {
            text = "(toast) " + ShadowToast.getTextOfLatestToast() + "\n";
        }
        toastsSeen = ShadowToast.shownToastCount();
        return text;
    }

    /** Runs what is due on the main thread, and follows the activities started and finished. */
    private void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (follow());
    }

    private boolean follow() {
        if (stack.isEmpty()) {
            return false;
        }
        web(top().getWindow().getDecorView());
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult start : started) {
            open(start.intent, start.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.controller.get().isFinishing()) {
                close(i);
                changed = true;
            }
        }
        return changed;
    }

    /** The page in web view ID posts a message to the app's "nativeBridge"; says what the page got back. */
    public String page(String id, String message) throws Exception {
        WebView view = (WebView) find(id);
        String before = shadowOf(view).getLastEvaluatedJavascript();
        Object bridge = shadowOf(view).getJavascriptInterface("nativeBridge");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        Object value = post.invoke(bridge, message);
        settle();
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        return "(page got) " + value + (answer != null && answer != before ? ", then " + answer : "");
    }

    /** The web engine's part: each page the app asks for loads, and goes into its view's history. */
    private void web(View view) {
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            Object[] seen = pages.get(view);
            String url = web.getLastLoadedUrl();
            if (url != null && (seen == null || seen[0] != url || (int) seen[1] != web.getReloadInvocations())) {
                if (seen == null || seen[0] != url) {
                    web.pushEntryToHistory(url);
                }
                pages.put(view, new Object[] {url, web.getReloadInvocations()});
                if (web.getWebViewClient() != null) {
                    web.getWebViewClient().onPageStarted((WebView) view, url, null);
                }
                if (web.getWebChromeClient() != null) {
                    web.getWebChromeClient().onProgressChanged((WebView) view, 100);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            web(((ViewGroup) view).getChildAt(i));
        }
    }

    private void open(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            outside = intent;
            outsideCode = requestCode;
            outsideFrom = top();
            stack.get(stack.size() - 1).controller.pause().stop();
            System.out.println(outsideText());
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // With CLEAR_TOP, a screen of this type and those above it close; a new one takes its place.
        for (int i = stack.size() - 1; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i >= 0; i--) {
            if (stack.get(i).controller.get().getClass() == type) {
                while (stack.size() > i) {
                    close(stack.size() - 1);
                }
                break;
            }
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        place(controller.get());
        stack.add(new Screen(controller.setup(), intent, requestCode));
        if (below != null) {
            below.controller.stop();
        }
    }

    /**
     * The phone's position (-Dapp.location=LAT,LON, empty for none) on the GPS and network
     * providers of a new screen: Robolectric gives each screen a LocationManager of its own.
     */
    private static void place(Activity activity) {
        String[] at = System.getProperty("app.location", "1.332,103.850").split(",");
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (at.length == 2) {
                Location location = new Location(provider);
                location.setLatitude(Double.parseDouble(at[0]));
                location.setLongitude(Double.parseDouble(at[1]));
                location.setTime(System.currentTimeMillis());
                shadowOf(manager).setProviderEnabled(provider, true);
                shadowOf(manager).setLastKnownLocation(provider, location);
            }
        }
    }

    /** Closes every screen, top first, as when the app's task is removed: none of them hears the app's events any more. */
    public void end() {
        if (outside == null && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        outside = null;
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).controller.stop().destroy();
        }
    }

    private void close(int index) {
        Screen screen = stack.remove(index);
        Activity activity = screen.controller.get();
        boolean wasTop = index == stack.size();
        if (wasTop) {
            screen.controller.pause();
        }
        if (wasTop && !stack.isEmpty()) {
            Screen below = stack.get(stack.size() - 1);
            if (screen.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(below.controller.get()).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            below.controller.restart().resume();
        }
        screen.controller.stop().destroy();
    }
}
