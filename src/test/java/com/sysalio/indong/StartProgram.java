/*
 * Runs the app's real start sequence under Robolectric as a program: main runs the single test
 * through JUnitCore. The test walks from screen to screen by taking the intent the previous screen
 * started and building that activity from it. Once the main screen has had time to load, it prints
 * the visible texts and draws the decor view into a PNG. The drawing needs the native graphics
 * mode set on the class.
 */
package com.sysalio.indong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (not a test): the backend stand-in and the launcher the manifest names, then guide ->
 * splash (consent accepted) -> sex choice -> MainActivity; prints the texts shown and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends WithBackend {
    public static void main(String[] args) {
        // The properties are only defaulted, so values passed with -D on the command line take
        // precedence.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (System.getProperty("maven.repo.local") == null) {
            System.setProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository");
        }
        Result result = JUnitCore.runClasses(StartProgram.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when the run succeeded, so a calling script can tell that the
        // start failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ((ViewPager) screen.findViewById(R.id.vp_guide_pages)).setCurrentItem(2);
        screen.findViewById(R.id.tv_enter).performClick();
        screen = open(shadowOf(screen).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Advances the main looper clock by 3 s so the splash screen's delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen = open(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.tv_confirm).performClick();
        screen = open(shadowOf(screen).getNextStartedActivity());
        // The condition turns true on its 101st check, so await idles the looper about 100 times
        // with 20 ms sleeps, about 2 s, giving the main screen's loads time to finish; it never
        // times out.
        int[] polls = {0};
        await(() -> ++polls[0] > 100);
        View root = screen.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "main-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, and the cast fails at once if that class is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("-> " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree; texts are printed depth-first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
