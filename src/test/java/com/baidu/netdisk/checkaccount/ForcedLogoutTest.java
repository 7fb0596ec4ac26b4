/*
 * Signs a test account in by saving an auth bean, then opens the account-check screen and presses
 * its dialog's left button. The test expects the login state to be cleared and the welcome screen
 * to be the next activity started on the application. Each main-looper idle lets posted work, the
 * dialog and then the logout, run before the following step reads its effects.
 */
package com.baidu.netdisk.checkaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.model.AuthBean;
import com.baidu.netdisk.callback.AccountCallbackRegistry;
import com.baidu.netdisk.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A session that the server rejected: the check screen tells the user, its button logs the account
 * out, and the logout broadcast brings the login screen back.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    @Test
    public void rejectedSessionLogsOutAndReturnsToLogin() {
        AuthBean bean = new AuthBean();
        bean.bduss = "bduss-of-tester";
        bean.bduid = "1001";
        // Saving the bean is what makes isLogin true here, and the assertion makes sure the later
        // false check starts from a signed-in state.
        AccountCallbackRegistry.getInstance().saveAuthBean(bean);
        assertTrue(AccountUtils.getInstance().isLogin());

        Robolectric.buildActivity(CheckAccountActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(com.baidu.netdisk.tv.uiframework.R.id.button_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AccountUtils.getInstance().isLogin());
        // Read from the application's shadow rather than the check activity's, since the login
        // screen comes from the logout broadcast.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
