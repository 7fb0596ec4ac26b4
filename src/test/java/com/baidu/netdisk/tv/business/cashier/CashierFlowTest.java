/*
 * Signs an account in through the SMS login view model, with the code set by system properties
 * before each test, then opens CashierActivity from a caller and checks it against the served
 * membership products. The first test waits for the QR bitmap, then checks the two product rows,
 * the chosen product's price, and that polling leaves the account without SVIP and the cashier
 * open. The second checks that the coupon popup answer arrives again after the activity is
 * recreated. tearDown clears the properties and logs out the account each test signed in.
 */
package com.baidu.netdisk.tv.business.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.account.AccountInfo;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.provider.LoginRegister;
import com.baidu.netdisk.tv.business.payment.PayMemberViewModel;
import com.baidu.netdisk.tv.personalcenter.R;
import com.baidu.netdisk.welcome.login.view.states.SmsInitialState;
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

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
 * The cashier as the personal center opens it, for a signed-in account: it lists the products the
 * server offers, shows the payment QR of the first one and polls its order, which stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierFlowTest {

    @Rule
    public ServedDrive drive = new ServedDrive("7", false);

    @Before
    public void setUp() throws Exception {
        // Both properties must be set before signIn, which sends 246810 as the code; tearDown
        // removes them.
        System.setProperty("sapi.standin.account", "tester");
        System.setProperty("sapi.standin.smscode", "246810");
        // Prices are in hundredths: the year product's 24800 is expected to show as 248, and the
        // month one is 3000.
        drive.server.putConfig("membership_products", "{\"product_infos\":["
                + "{\"product_id\":\"p-1y\",\"product_name\":\"vip2_1y\",\"cluster\":\"svip\",\"price\":24800,"
                + "\"original_price\":29800,\"pay_info\":{\"real_pay\":24800}},"
                + "{\"product_id\":\"p-1m\",\"product_name\":\"vip2_1m\",\"cluster\":\"svip\",\"price\":3000,"
                + "\"original_price\":3000,\"pay_info\":{\"real_pay\":3000}}]}");
    }

    @After
    public void tearDown() {
        System.clearProperty("sapi.standin.account");
        System.clearProperty("sapi.standin.smscode");
        new LoginRegister().startLogout();
    }

    /**
     * Polls up to 300 rounds, each sleeping 20 ms of real time and running the main looper 100 ms
     * ahead, so up to about 30 s of looper time can pass; it returns without failing, so callers
     * assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void signIn() throws InterruptedException {
        LoginViewModel login = new LoginViewModel();
        // The SMS login state is set to its initial state before a code is requested.
        login.getSmsLoginState().setCurrentState(new SmsInitialState());
        login.requestSmsCode("13800000000");
        // Idling runs the code request's main-thread work before the login is sent.
        shadowOf(Looper.getMainLooper()).idle();
        login.loginBySmsCode("13800000000", "246810");
        // Waits for the login LiveData to turn true; isLogin then confirms the account was stored.
        waitFor(() -> Boolean.TRUE.equals(login.getLoginSuccess().getValue()));
        assertTrue(AccountUtils.getInstance().isLogin());
    }

    @Test
    public void listsServedProductsShowsQrAndStaysUnpaid() throws Exception {
        signIn();

        // started from a screen, as the personal center does (Kotlin defaults for the rest)
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CashierActivity.startCashierActivity(caller, "personal_profile", false, "", 0L, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        // The started intent is read back from the caller's shadow and must target CashierActivity
        // before it is built.
        assertEquals(CashierActivity.class.getName(), started.getComponent().getClassName());
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, started).setup().get();

        RecyclerView prices = cashier.findViewById(R.id.cashier_price_list);
        ImageView qr = cashier.findViewById(R.id.cashier_qr_image);
        // The QR turning into a BitmapDrawable is the sign that the products and the chosen
        // order's image arrived, so the checks below run after it.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);

        // the server's two products, in the cashier's order (year before month), the first one chosen
        assertNotNull(prices.getAdapter());
        assertEquals(2, prices.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = prices.findViewHolderForAdapterPosition(0);
        // Row 0 must be the year product.
        assertEquals("1年", ((TextView) first.itemView.findViewById(R.id.price_title)).getText().toString());
        // 248 is the chosen year product's 24800 divided by 100.
        assertEquals("\u00a5\u200a248", ((TextView) cashier.findViewById(R.id.cashier_qr_price)).getText().toString());
        // a real QR image, fetched from the server for the order of the chosen product
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

        // polling answers unpaid: no account turns VIP, the cashier stays open
        waitFor(() -> false);
        assertFalse(AccountInfo.isSVip());
        assertFalse(cashier.isFinishing());
        assertEquals("[]", drive.server.unanswered().toString());
    }

    /** The cashier recreated (a configuration change) asks for its coupon popup again and gets the answer. */
    @Test
    public void recreatedCashierStillGetsItsCouponAnswer() throws Exception {
        signIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CashierActivity.startCashierActivity(caller, "personal_profile", false, "", 0L, null);
        ActivityController<CashierActivity> cashier =
                Robolectric.buildActivity(CashierActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // The view model comes from the activity's provider and is observed forever, so the
        // counter keeps counting across recreation.
        PayMemberViewModel viewModel = new ViewModelProvider(cashier.get()).get(PayMemberViewModel.class);
        AtomicInteger answers = new AtomicInteger();
        viewModel.getCouponPopup().observeForever(info -> answers.incrementAndGet());
        waitFor(() -> answers.get() == 1);
        assertEquals(1, answers.get());

        cashier.recreate();
        assertTrue(viewModel == new ViewModelProvider(cashier.get()).get(PayMemberViewModel.class));
        // The same view model survives recreation, so a second answer shows that the recreated
        // cashier asked for the popup again.
        waitFor(() -> answers.get() == 2);
        assertEquals(2, answers.get());
    }
}
