/*
 * Boots the app's launcher activity under Robolectric with StubBackend running, then prints the
 * visible texts of its window and of any dialog fragment it is showing. It then tries to reach the
 * next screen through the start intent Robolectric records. It first lets the main looper run four
 * seconds of timed work. If nothing has started by then, it jumps a welcome ViewPager to its last
 * page and clicks that page's clickable children. show idles the looper before printing so that
 * pending layout and posted work land, and print walks each view tree depth first.
 */
package cn.net.evvotor.bcapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stand-in server, boots BCApp and the manifest's launcher activity in Robolectric, goes on
 * the way a person would (taps the last welcome page, or waits out the ad) to the next screen, and prints
 * the texts on screen. Not a test: surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubBackend.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the activity the manifest marks as launcher for this package; get(0) throws if
        // nothing matches.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(first, main).setup().get();
        show(activity);

        // Lets four seconds of posted and delayed main-thread work run, so a timed screen such as
        // an ad countdown can start its successor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Reads and consumes the recorded start; null means the first screen still waits for a
        // user action.
        Intent next = shadowOf(activity).getNextStartedActivity();
        ViewPager welcome = activity.findViewById(R.id.viewPager);
        if (next == null && welcome != null && welcome.getAdapter() != null) {
            // Jumps straight to the last page without a smooth scroll, then idles so that page's
            // views are attached before their click listeners are fired.
            welcome.setCurrentItem(welcome.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < welcome.getChildCount(); i++)
                if (welcome.getChildAt(i).hasOnClickListeners())
                    welcome.getChildAt(i).performClick();
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next != null) {
            // The activity class comes from the recorded intent's component, and the intent itself
            // is passed so its extras reach the screen.
            Activity second = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            show(second);
        }
    }

    private static void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // Dialog fragments draw in their own window, so each showing dialog's decor view is
        // printed separately.
        if (activity instanceof FragmentActivity)
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    System.out.println("== " + fragment.getClass().getSimpleName());
                    print(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
