/*
 * Runs the example app as a Robolectric test from a plain main method. JUnitCore runs the nested
 * Host test, failures print their traces, and the exit code is 0 only on success. Host builds
 * ExampleActivity, starts the popup service it asked for, runs ten seconds of looper and
 * wall-clock time together, then prints each window's title, whether it sits at the bottom, and
 * its text.
 */
package com.bralezo.popuplib.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.bralezo.adlib.TestApp;
import com.bralezo.popuplib.PopupService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example app with Robolectric as the host, and prints the log: mvn -q test-compile exec:java
 */
public class ExampleApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void run() throws InterruptedException {
            // Log lines go straight to standard output, so the printed run shows each step the
            // library takes.
            ShadowLog.stream = System.out;
            Robolectric.buildActivity(ExampleActivity.class).setup();

            // Android starts the service that the activity asked for.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(PopupService.class, service).create().startCommand(0, 1);

            // Ten seconds of the main looper, in step with the library's timers, which run on
            // the wall clock.
            for (int i = 0; i < 100; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }

            System.out.println("On screen:");
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                // Masking out the horizontal bits lets BOTTOM | CENTER_HORIZONTAL still count as
                // bottom.
                boolean bottom = (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
                System.out.println("  " + params.getTitle() + (bottom ? " at the bottom" : "") + ": " + TestApp.Text(window));
            }
        }
    }
}
