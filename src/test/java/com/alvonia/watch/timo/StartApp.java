package com.alvonia.watch.timo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonia.watch.timo.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in servers, then TntApplication and SplashActivity
 * under Robolectric with the permissions granted, follows the screens the app opens until it
 * settles, and prints that screen: the activity, then each visible view's id and text.
 */
public class StartApp extends StandInTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = launch(SplashActivity.class, null);
        // Follows at most 10 screens, giving each 3 s of fake clock to move on.
        for (int hops = 0; hops < 10; hops++) {
            settle(3000);
            Intent next = null;
            // The last started Intent with a component wins; Intents with no component are
            // skipped.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    next = i;
                }
            }
            if (next == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Not recorded in mLaunched, so drainMainLooper does not destroy these activities.
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or off-screen view is skipped together with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Ids above 0x7f000000 lie in the app's own resource package; framework and generated ids
        // are not printed.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
