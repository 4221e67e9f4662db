package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;


import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric with the stub server. It opens MainActivity (on the tab
 * named by -Dtab=name), or the outlink given as -Dopen=sign/Name?id=1, writes a screenshot to target/screens/ and prints the
 * texts on screen. Not a test: mvn test leaves it out (see the README for its command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        String open = System.getProperty("open", "");
        Activity activity;
        if (open.isEmpty()) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (View tab : activity.getWindow().getDecorView().getTouchables()) {
                if (tab instanceof TextView && ((TextView) tab).getText().toString().equals(System.getProperty("tab"))) {
                    tab.performClick();
                }
            }
        } else {
            Go2Util.goTo(RuntimeEnvironment.getApplication(), open, "", "", null);
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                throw new IllegalArgumentException("no screen in this app for " + open);
            }
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
        long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
        // the clock runs too, for answers that the screens load after a delay
        TestSupport.waitFor(() -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return System.currentTimeMillis() > end;
        });
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, (open.isEmpty() ? "MainActivity" + System.getProperty("tab", "") : open.replaceAll("[^A-Za-z0-9]+", "_")) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
        for (String text : TestSupport.texts(root)) {
            System.out.println("text: " + text);
        }
    }
}
