/*
 * Starts the app the way its start intent does and follows it through the agreement to login. The
 * agreement activity is built from AppStart's intent and its dialog is accepted with the
 * right-hand button. The welcome activity is then built from the intent the agreement activity
 * started, so each screen gets exactly the intent the one before it sent. The main looper is idled
 * after each action so that work posted to it has run before the next check.
 */
package com.baidu.netdisk.welcome.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.baidu.netdisk.AppStart;
import com.baidu.netdisk.tv.TvApplication;
import com.baidu.netdisk.welcome.R;
import com.baidu.netdisk.welcome.WelcomeActivity;
import com.baidu.netdisk.welcome.login.LoginFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app starts as the start command starts it: the Application from the manifest has put its
 * modules' services into the registry, the launcher shows the agreement, accepting it goes on to
 * the welcome screen, which shows login to a user who is not signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementStartTest {

    @Test
    public void acceptingTheAgreementReachesLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TvApplication);

        Intent launcher = AppStart.startIntent(app);
        assertEquals(AgreementActivity.class.getName(), launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(AgreementActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The flag starts unset, so only the dialog's button can set it.
        assertFalse(AgreementState.INSTANCE.isAgreementAllowed());

        dialog.findViewById(R.id.button_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AgreementState.INSTANCE.isAgreementAllowed());
        // Accepting both finishes the agreement screen and starts the welcome screen.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup();
        // Advances the main looper's clock 1.6 seconds so that work the welcome screen delays has
        // run before its fragment is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(welcome.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);

        // leaving the screen ends its QR status polling (started once the QR image has loaded)
        Thread.sleep(300);
        // The real-time sleep above lets threads other than the main one progress; this idle then
        // runs whatever they posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        welcome.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
