// The start command's launcher (host side, not a test of the suite): starts the backend stand-in,
// launches the app under Robolectric the way Android does, prints what the home screen shows and
// writes target/home.png.
package com.zalranex.haidouyc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    /** Runs the main looper until the condition holds or 20 s have passed; returns the condition. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.call();
    }

    /** The texts of the TextViews on screen, in layout order. */
    public static List<String> shownTexts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Splash, then home as the splash starts it. */
    public static HomeActivity startApp() throws Exception {
        stub.backend.Server.start();
        final Activity splash = Robolectric.buildActivity(WelcomActivity2.class).setup().get();
        idleUntil(() -> splash.isFinishing() || ((TextView) splash.findViewById(R.id.tv_num)).length() > 0);
        System.out.println("splash: " + shownTexts(splash.getWindow().getDecorView(), new ArrayList<>()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent home = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    @Test
    public void start() throws Exception {
        final HomeActivity home = startApp();
        idleUntil(() -> ((TextView) home.findViewById(R.id.tv_hot)).length() > 0);
        long settle = System.currentTimeMillis() + 3000;
        idleUntil(() -> System.currentTimeMillis() > settle);
        View decor = home.getWindow().getDecorView();
        System.out.println("home: " + shownTexts(decor, new ArrayList<>()));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/home.png");
    }
}
