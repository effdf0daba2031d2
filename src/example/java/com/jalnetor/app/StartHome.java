/*
 * Runs the app under Robolectric as a TV launcher would. It starts ContentServer, then resolves
 * and builds the package's leanback launcher activity. It then polls the main looper until
 * HomeActivity has tabs and laid-out tab views, or until 20 seconds pass. After two more seconds
 * of polling it prints the tab count and every visible text, and draws the decor view into a PNG
 * under target.
 */
package com.jalnetor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetor.app.activity.HomeActivity;
import com.jalnetor.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start example (not part of the test suite): starts the content server's stand-in, launches the
 * leanback launcher activity, waits for the home tabs, prints the visible texts and saves
 * target/home.png. Run with: mvn -B -ntp -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

    @Test
    public void start() throws Exception {
        ContentServer.start();

        // As the launcher: resolve the package's MAIN / LEANBACK_LAUNCHER activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage("com.jalnetor.app");
        // Only the manifest's intent filters decide the match, and get(0) throws
        // IndexOutOfBoundsException if no activity declares MAIN with LEANBACK_LAUNCHER.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        String name = found.get(0).activityInfo.name;
        intent.setClassName("com.jalnetor.app", name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the window has a laid-out decor view; the cast below fails if the launcher activity is
        // not HomeActivity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        System.out.println("launched " + name);

        HomeActivity home = (HomeActivity) activity;
        long deadline = System.currentTimeMillis() + 20000;
        // Stops only when the adapter holds tab entries and the grid has created child views; at
        // the deadline the loop ends anyway and the capture shows whatever has loaded.
        while (System.currentTimeMillis() < deadline
                && (home.getArrayObjectAdapter().size() == 0 || home.getHorizontalGridView().getChildCount() == 0)) {
            idle();
        }
        // a little longer for the first tab's pictures
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            idle();
        }

        System.out.println("tabs: " + home.getArrayObjectAdapter().size());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);

        // The qualifiers give a 960x540 dp screen at xhdpi's scale of 2, so the bitmap comes out
        // at about 1920x1080 pixels; NATIVE graphics mode makes draw paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/home.png");
        // FileOutputStream throws FileNotFoundException if there is no target directory under the
        // working directory; PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    /**
     * Runs every task that is due on the main looper, then sleeps so work on other threads can
     * post its results before the next pass.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped; texts print in depth-first order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
