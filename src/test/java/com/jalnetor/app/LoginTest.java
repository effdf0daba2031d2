/*
 * Robolectric tests of login. The first calls the login-by-type request directly through
 * RequestManager and checks the user it answers with. The second sets the device ID before three
 * screens are built, and each must show the login-check error dialog and finish once it is
 * confirmed.
 */
package com.jalnetor.app;

import static com.jalnetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.jalnetor.app.activity.AlbumActivity;
import com.jalnetor.app.activity.HomeActivity;
import com.jalnetor.app.activity.RankActivity;
import com.jalnetor.app.bean.UserBean;
import com.jalnetor.app.network.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Login by type, and the login-check error on the screens that check it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void loginByTypeAnswersUser() throws Exception {
        HashMap<String, String> info = new HashMap<>();
        info.put("openid", "o-7");
        info.put("nickname", "小K");
        // Holds either the body or the failure, whichever the callback delivers; a failure makes
        // the cast below fail the test.
        Object[] got = new Object[1];
        RequestManager.getInstance().getLoginByType(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                got[0] = response.body();
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                got[0] = t;
            }
        }, 2, info);
        waitFor(() -> got[0] != null);
        UserBean user = (UserBean) got[0];
        assertEquals(0, user.getError());
        assertEquals(2, user.getLogin_type());
        // The user id joins the login type and openid with a hyphen: 2 and "o-7" give "2-o-7".
        assertEquals("2-o-7", user.getUser_id());
        assertEquals("小K", user.getName());
    }

    @Test
    public void loginCheckErrorClosesScreens() throws Exception {
        // Set before any screen is built, so every screen's login check runs with this ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "refused-device-0001");
        for (Class<? extends Activity> screen : Arrays.asList(HomeActivity.class, RankActivity.class, AlbumActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            AlertDialog[] shown = new AlertDialog[1];
            // Scans all dialogs shown so far for one still showing that carries the login-check
            // message.
            waitFor(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    TextView m = d.findViewById(android.R.id.message);
                    if (d.isShowing() && m != null && "登录校验失败，无法使用".contentEquals(m.getText())) shown[0] = (AlertDialog) d;
                }
                return shown[0] != null;
            });
            // Confirming the dialog must finish the screen before the next one is tried.
            shown[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(a::isFinishing);
        }
    }
}
