package backend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;

/** TEMPORARY (i46c): lists shown actionable views off a 360x640 dp screen. Not to be committed. */
final class Audit {
    static void run() {
        try {
            Collection<Activity> acts = new ArrayList<>();
            for (Stage st : new Stage[]{Stage.RESUMED, Stage.STARTED, Stage.PAUSED}) {
                acts.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(st));
            }
            String test = "?";
            for (StackTraceElement f : new Throwable().getStackTrace()) {
                if (f.getClassName().endsWith("Test")) { test = f.getClassName().replaceAll(".*\\\\.", "") + "." + f.getMethodName(); break; }
            }
            StringBuilder out = new StringBuilder();
            for (Activity a : acts) {
                if (a.isFinishing() || a.getWindow() == null) continue;
                try (FileWriter fw = new FileWriter("/tmp/i46c-seen.txt", true)) { fw.write(a.getClass().getName() + "\n"); }
                View root = a.getWindow().getDecorView();
                float d = a.getResources().getDisplayMetrics().density;
                int w = (int) (360 * d), h = (int) (640 * d);
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, w, h);
                int before = out.length();
                walk(a, root, false, false, w, h, out, test);
                if (out.length() > before) {
                    StringBuilder t = new StringBuilder(test + "\n");
                    tree(a, a.findViewById(android.R.id.content), 0, t);
                    try (FileWriter fw = new FileWriter("/tmp/i46c-tree/" + a.getClass().getSimpleName() + ".txt")) { fw.write(t.toString()); }
                }
                root.requestLayout();
            }
            if (out.length() > 0) {
                try (FileWriter fw = new FileWriter("/tmp/i46c-audit.txt", true)) { fw.write(out.toString()); }
            }
        } catch (Throwable t) {
            try (FileWriter fw = new FileWriter("/tmp/i46c-audit.txt", true)) { fw.write("ERR " + t + "\n"); } catch (Exception e) { }
        }
    }

    private static void walk(Activity a, View v, boolean inScroll, boolean inList, int w, int h, StringBuilder out, String test) {
        if (v.getVisibility() != View.VISIBLE) return;
        boolean interesting = v.isClickable() || v instanceof EditText || v instanceof RecyclerView || v instanceof AbsListView
                || v instanceof androidx.viewpager.widget.ViewPager || v instanceof androidx.viewpager2.widget.ViewPager2
                || v instanceof android.webkit.WebView || v instanceof ScrollView || v instanceof NestedScrollView;
        if (interesting && !inList && v.isShown()) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            String prob = null;
            if (at[0] >= w || at[0] + v.getWidth() <= 0) prob = null; // another page
            else if (v.getWidth() == 0 || v.getHeight() == 0) prob = "ZERO " + v.getWidth() + "x" + v.getHeight();
            else if (!inScroll && at[1] >= h) prob = "BELOW";
            else if (!inScroll && at[1] + v.getHeight() > h) prob = "PARTLY y=" + at[1] + " h=" + v.getHeight();
            if (prob != null) {
                String id = v.getId() == View.NO_ID ? "-" : safeName(a, v.getId());
                out.append(a.getClass().getName()).append(" | ").append(id).append(" | ").append(v.getClass().getSimpleName())
                        .append(" | ").append(prob).append(" | ").append(test).append(" | ").append(chain(a, v)).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            boolean list = inList || v instanceof RecyclerView || v instanceof AbsListView;
            boolean scroll = inScroll || v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                    || v.getClass().getSimpleName().contains("Scroll");
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(a, g.getChildAt(i), scroll, list, w, h, out, test);
        }
    }

    private static void tree(Activity a, View v, int depth, StringBuilder t) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        t.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(' ')
                .append(v.getId() == View.NO_ID ? "" : safeName(a, v.getId())).append(" y=").append(at[1]).append(" x=").append(at[0])
                .append(" ").append(v.getWidth()).append('x').append(v.getHeight())
                .append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE").append('\n');
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE && depth < 14 && !(v instanceof RecyclerView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(a, g.getChildAt(i), depth + 1, t);
        }
    }

    private static String chain(Activity a, View v) {
        StringBuilder s = new StringBuilder();
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            View pv = (View) p;
            if (pv.getId() != View.NO_ID) { s.append(safeName(a, pv.getId())).append('<'); }
            if (pv.getId() == android.R.id.content) break;
        }
        return s.toString();
    }

    private static String safeName(Activity a, int id) {
        try { return a.getResources().getResourceEntryName(id); } catch (Exception e) { return "#" + Integer.toHexString(id); }
    }
}
