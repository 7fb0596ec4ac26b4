/*
 * Checks both sign-in paths against the sign-in service and the served drive. The QR test builds
 * the welcome activity and polls for the next started activity while advancing the main looper. It
 * then checks the account state, the stored account rows and the activation report that the
 * drive's server received. The SMS test drives LoginViewModel directly, with no screen, through
 * its states: number entry, code request, a refused code and an accepted one. System properties
 * set before each test pick the account and the valid code; tearDown clears them and signs out.
 */
package com.baidu.netdisk.welcome.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.provider.LoginRegister;
import com.baidu.netdisk.account.storage.AccountDao;
import com.baidu.netdisk.home.HomeActivity;
import com.baidu.netdisk.welcome.WelcomeActivity;
import com.baidu.netdisk.welcome.agreement.AgreementState;
import com.baidu.netdisk.welcome.login.view.states.SmsCodeLengthState;
import com.baidu.netdisk.welcome.login.view.states.SmsInitialState;
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel;
import com.baidu.sapi2.SapiAccountManager;

import java.time.Duration;

import localserver.ServedDrive;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Sign-in as the user does it: the welcome screen shows login, a QR scan confirmed for the account
 * this machine names signs it in, stores it, reports the activation and opens home; a wrong SMS
 * code is refused with the sign-in service's message and code entry reopens empty, the right one
 * signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Uid "7" and no sign-in: these tests start signed out and sign in themselves.
     */
    @Rule
    public ServedDrive drive = new ServedDrive("7", false);

    @Before
    public void setUp() throws Exception {
        // Names the account that the QR sign-in confirms; the next line sets the code that the SMS
        // sign-in accepts, used again in the second test.
        System.setProperty("sapi.standin.account", "tester");
        System.setProperty("sapi.standin.smscode", "246810");
    }

    @After
    public void tearDown() {
        System.clearProperty("sapi.standin.account");
        System.clearProperty("sapi.standin.smscode");
        // the account singleton outlives the test's application: sign out for the next test
        new LoginRegister().startLogout();
    }

    @Test
    public void qrLoginStoresAccountAndOpensHome() throws Exception {
        // Set before the welcome screen is built, so it starts with the agreement already
        // accepted.
        AgreementState.INSTANCE.acceptAgreement();
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // the stand-in reports the scan after a second and the sign-in a second later; the app
        // stores the account, reports the activation to the server and, given the session key it
        // answers, opens home
        Intent next = null;
        // At most 200 passes, each 20 ms of real time and 100 ms of looper time, about 20 seconds
        // of looper clock; the two one-second delays need about 20 passes.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(welcome.get()).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AccountUtils.getInstance().isLogin());
        // The cursor is closed by try-with-resources; exactly one account row must be stored.
        try (Cursor stored = new AccountDao().queryAllAccounts()) {
            assertEquals(1, stored.getCount());
        }
        assertEquals("ANDROID_ACTIVE_FRONTDESK", drive.server.posted("/api/report/user").get(0).get("action"));
    }

    @Test
    public void smsLoginRefusesWrongCodeThenSignsIn() throws Exception {
        LoginViewModel vm = new LoginViewModel();
        vm.getSmsLoginState().setCurrentState(new SmsInitialState());
        vm.appendDigit("1");
        vm.appendDigit("3");
        assertFalse(vm.getSubmitEnabled().getValue());   // a number shorter than 3 digits is refused
        vm.appendDigit("8");
        assertTrue(vm.getSubmitEnabled().getValue());
        // Requesting a code moves the state to SmsCodeLengthState, with a code length of six
        // digits.
        vm.requestSmsCode("13800000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vm.getSmsLoginState().getCurrentState() instanceof SmsCodeLengthState);
        assertEquals(6, vm.getSmsCodeLength());

        vm.loginBySmsCode("13800000000", "000000");
        shadowOf(Looper.getMainLooper()).idle();
        // A refused code empties the entered code and keeps the code-entry state, so entry starts
        // again from nothing.
        assertEquals("", vm.getSmsCode().getValue());
        assertTrue(vm.getSmsLoginState().getCurrentState() instanceof SmsCodeLengthState);
        assertEquals("wrong code", vm.getErrorMessage().getValue());
        assertFalse(SapiAccountManager.getInstance().isLogin());

        // the right code signs in; the activation answer then tells the login screen to go home
        vm.loginBySmsCode("13800000000", "246810");
        // Loops until loginSuccess turns true, with the same pass limits as the QR test.
        for (int i = 0; i < 200 && !vm.getLoginSuccess().getValue(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(vm.getLoginSuccess().getValue());
        assertTrue(AccountUtils.getInstance().isLogin());
    }
}
