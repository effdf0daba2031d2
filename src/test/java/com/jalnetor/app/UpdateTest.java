/*
 * Checks the update dialog that HomeActivity shows after its version check: the optional dialog
 * can be dismissed, while the forced one hides its No button and Back finishes the home screen.
 * Some tests build an UpAppPopWindow from a VersionUpdateBean parsed from JSON, and others take
 * the one shown at start. Pressing Update swaps the button layout for the progress bar, and a
 * failed download swaps them back. One test grants storage through PermissionActivity and waits
 * for the download's file to reach the length of Media.updateApk().
 */
package com.jalnetor.app;

import static com.jalnetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.jalnetor.app.activity.HomeActivity;
import com.jalnetor.app.bean.VersionUpdateBean;
import com.jalnetor.app.utils.Constants;
import com.jalnetor.app.utils.PermissionActivity;
import com.jalnetor.app.widgets.UpAppPopWindow;
import com.jalnetor.stub.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The version check's update dialog, the download and the refused install. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UpdateTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test, so that the version check and the downloads have a server to
        // answer them.
        TestSupport.startServer();
    }

    /** The version check's dialog, once it shows. */
    private static UpAppPopWindow updateDialog() throws InterruptedException {
        // Checks both the type and isShowing, because the latest dialog may be a different one, or
        // this one may not be showing yet.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpAppPopWindow && ShadowDialog.getLatestDialog().isShowing());
        return (UpAppPopWindow) ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalAndForcedDialogs() throws Exception {
        HomeActivity h = HomeTest.home();
        UpAppPopWindow optional = updateDialog();
        assertEquals("检查到新版本1.7.0", optional.version_title.getText().toString());
        // In the optional dialog No is visible, and clicking it closes the dialog while
        // HomeActivity stays open.
        assertEquals(View.VISIBLE, optional.dialog_updateapp_no.getVisibility());
        optional.dialog_updateapp_no.performClick();
        // Runs the looper for 100 ms so that anything the click posted has run before isShowing is
        // read.
        TestSupport.run(100);
        assertFalse(optional.isShowing());
        assertFalse(h.isFinishing());

        // Status 2 gives the forced dialog: No is gone, and Back finishes HomeActivity.
        VersionUpdateBean bean = new Gson().fromJson("{\"status\":2,\"version\":\"1.7.0\",\"url\":\"\"}", VersionUpdateBean.class);
        UpAppPopWindow forced = new UpAppPopWindow(h, 400, 400, bean);
        forced.show();
        assertEquals(View.GONE, forced.dialog_updateapp_no.getVisibility());
        forced.onBackPressed();
        waitFor(h::isFinishing);
    }

    @Test
    public void failedDownloadGivesTheUpdateButtonBack() throws Exception {
        // Storage is granted up front, so Update goes straight to the download without starting
        // PermissionActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity h = HomeTest.home();
        // The URL joins server_url and download/missing.apk, and the test expects this download to
        // fail.
        VersionUpdateBean bean = new Gson().fromJson("{\"status\":2,\"version\":\"1.7.0\",\"url\":\""
                + h.getString(R.string.server_url) + "download/missing.apk\"}", VersionUpdateBean.class);
        UpAppPopWindow d = new UpAppPopWindow(h, 400, 400, bean);
        d.show();
        d.dialog_updateapp_yes.performClick();
        // The buttons hide as soon as Update is pressed, then come back with the progress bar
        // hidden once the failure toast shows.
        assertEquals(View.GONE, d.dialog_updateapp_layout.getVisibility());
        waitFor(() -> d.dialog_updateapp_layout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.materialSeekBar.getVisibility());
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDownloadsAndRefusesForeignSignature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Install requests are allowed, so no grant dialog covers the install step.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Constants keeps the first test's storage path: make sure it exists, as storage does on a device
        new File(Constants.EXTERNAL_FILE_PATH).mkdirs();
        File apk = new File(Constants.EXTERNAL_FILE_UPDATE_APK_PATH);
        // Deleting a file left by an earlier run makes the length check wait for this download.
        apk.delete();
        HomeActivity h = HomeTest.home();
        UpAppPopWindow d = updateDialog();
        d.dialog_updateapp_yes.performClick();
        // Without storage permission, Update first starts PermissionActivity.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The activity is built from that intent; the grant and the result call with two
        // PERMISSION_GRANTED (0) entries are what start the download.
        PermissionActivity pa = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        shadowOf(app).grantPermissions(storage);
        pa.onRequestPermissionsResult(64, storage, new int[]{0, 0});
        // While the download runs, the progress bar shows and the buttons stay hidden.
        assertEquals(View.VISIBLE, d.materialSeekBar.getVisibility());
        assertEquals(View.GONE, d.dialog_updateapp_layout.getVisibility());
        long size = Media.updateApk().length;
        // The download is done when the file has exactly as many bytes as Media.updateApk()
        // returns.
        waitFor(() -> apk.length() == size);
        // 500 ms more lets the install step run.
        TestSupport.run(500);
        // the install step ran (no grant dialog over it) and started no installer
        assertSame(d, ShadowDialog.getLatestDialog());
        // Drains every started activity, and none may be an ACTION_VIEW, so no installer was
        // opened.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
    }
}
