/*
 * Checks under Robolectric that a page built on TvBaseActivity picks up the dark skin from shared
 * preferences, that ImageLoader puts a PNG written to the cache directory into the page's avatar
 * ImageView, and that the generated binding for the same layout has the same nesting and colour.
 * The skin choice is written before the activity is built, so it is already stored when the page
 * inflates. The image decodes off the test thread, so the test alternates main-looper idling with
 * short sleeps until a bitmap arrives.
 */
package com.baidu.netdisk.tv.uiframework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.netdisk.tv.uiframework.R;
import com.baidu.netdisk.tv.uiframework.databinding.CommonInfoBarBinding;
import com.baidu.netdisk.base.imageloader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A page on TvBaseActivity inflates its layout through the skin factory, so in the dark skin the
 * skinned attributes take the dark resources; an image from a local file reaches a view of it
 * through the app's image loader over Glide.
 */
@RunWith(RobolectricTestRunner.class)
public class TvBaseActivityTest {

    /** A 2x3 red PNG. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGP4z8AARAwoFABE0AX7pM/egAAAAABJRU5ErkJggg==";

    /** The info bar page the app's screens put on top. */
    public static class InfoBarPage extends TvBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setContentView runs after super.onCreate, so the layout inflates through whatever
            // the base activity set up in its own onCreate.
            setContentView(R.layout.common_info_bar);
        }
    }

    @Test
    public void darkSkinAppliesAndLocalImageLoads() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // commit() writes synchronously where apply() would not, so the dark theme is stored
        // before buildActivity below inflates the layout.
        context.getSharedPreferences("skin_config", Context.MODE_PRIVATE).edit()
                .putString("skin_theme", "dark").commit();

        // setup() drives create, start, postCreate, resume and visible in order, so the
        // resume-time dialog check below has already had its chance to run.
        InfoBarPage page = Robolectric.buildActivity(InfoBarPage.class).setup().get();

        // the app's data is there, so no "data cleared" dialog comes up on resume
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TextView vipGuide = page.findViewById(R.id.vip_guide);
        // The comparison is on packed ARGB ints, so a light-skin colour or any tint other than the
        // dark resource fails it.
        assertEquals(context.getColor(R.color.common_info_bar_vip_guide_text_dark), vipGuide.getCurrentTextColor());

        File file = new File(context.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes the stream before displayFile runs, so the loader reads a
            // complete file.
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        ImageView avatar = page.findViewById(R.id.avatar);
        // displayFile returns before decoding finishes; the result reaches the view later through
        // main-thread callbacks.
        ImageLoader.getInstance().displayFile(file, avatar);

        Drawable drawable = null;
        // At most 200 rounds of idle plus 25 ms sleep, about 5 s in all. Each idle runs callbacks
        // the loader posted from its background work, and the loop stops only on a BitmapDrawable,
        // so a placeholder of another drawable type keeps it going.
        for (int i = 0; i < 200 && !(drawable instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            drawable = avatar.getDrawable();
        }
        assertNotNull(drawable);
        assertTrue("image not loaded: " + drawable, drawable instanceof BitmapDrawable);
        // Glide fits the 2x3 picture into the square avatar: the 2:3 shape is kept
        int width = ((BitmapDrawable) drawable).getBitmap().getWidth();
        int height = ((BitmapDrawable) drawable).getBitmap().getHeight();
        // The height matches the avatar's layout height and width*3 equals height*2. For example,
        // a 90 px avatar would give a 60x90 bitmap, since 60*3 = 90*2 = 180.
        assertEquals(avatar.getLayoutParams().height, height);
        assertEquals(height * 2, width * 3);

        // the same layout bound through the data binding runtime: the binding holds its real views
        CommonInfoBarBinding binding = CommonInfoBarBinding.inflate(page.getLayoutInflater(), null, false);
        // With a null parent and attach false, the tree is detached. The parent checks pin the
        // layout's nesting of avatar, account info and focus container.
        assertSame(binding.accountInfo, binding.avatar.getParent());
        assertSame(binding.accountFocusContainer, binding.accountInfo.getParent());
        assertEquals(R.id.vip_guide, binding.vipGuide.getId());
        // The binding inflates through the page's own inflater, so the dark colour is expected
        // here as well.
        assertEquals(context.getColor(R.color.common_info_bar_vip_guide_text_dark), binding.vipGuide.getCurrentTextColor());
    }
}
