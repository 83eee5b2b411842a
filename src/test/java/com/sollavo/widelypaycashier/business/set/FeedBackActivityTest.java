/*
 * Tests the feedback screen, reached through home → me → about → feedback on a fresh install with
 * a local gateway. feedback() walks there and waits until the type list has rows, so both tests
 * start from a loaded screen. submit() finds its button by visible text. One test picks the last
 * type, writes a description and hands back a picture as a picker result, then expects a success
 * toast and the screen to finish. The other sends a blank description and expects a refusal with
 * the screen left open.
 */
package com.sollavo.widelypaycashier.business.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.set.feedback.FJEditTextCount;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        Session.freshInstall();
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    private Activity feedback(String mobile) throws Exception {
        Activity home = Session.ownerWithShop(gateway, mobile, "反馈小店");
        home.findViewById(R.id.iv_set).performClick();
        Activity me = Screens.start(Screens.next(home));
        me.findViewById(R.id.rl_about).performClick();
        Activity about = Screens.start(Screens.next(me));
        about.findViewById(R.id.rl_suggest).performClick();
        Activity feedback = Screens.start(Screens.next(about));
        RecyclerView types = feedback.findViewById(R.id.rec_feel);
        // The types arrive after the screen starts; without this wait the list has no children to
        // tap.
        Screens.waitFor(() -> types.getAdapter().getItemCount() > 0, 10000);
        return feedback;
    }

    private static void submit(Activity feedback) {
        // The button is looked up by its text under the decor view, not by id.
        Screens.withText(feedback.getWindow().getDecorView(), "提交").performClick();
    }

    @Test
    public void theOwnerSendsFeedbackWithAPicture() throws Exception {
        Activity feedback = feedback("13800000131");
        RecyclerView types = feedback.findViewById(R.id.rec_feel);
        // The last laid-out child is tapped, so the chosen type depends on how many rows are laid
        // out.
        types.getChildAt(types.getChildCount() - 1).findViewById(R.id.btn_type).performClick();
        ((FJEditTextCount) feedback.findViewById(R.id.fjEdit)).setText("收款到账提示太慢");

        RecyclerView pics = feedback.findViewById(R.id.rv_rec_addfile);
        // With no picture yet, the first tile is the one that starts the picker intent read next.
        pics.getChildAt(0).performClick();
        Intent picker = Screens.next(feedback);
        // A real 64×64 PNG is written to a temp file, so the Uri handed back points at a readable
        // image.
        File picture = File.createTempFile("feedback", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(picture));
        // The picker's answer is delivered by hand: RESULT_OK with the file's Uri under Matisse's
        // selection key, the extra the screen reads picked items from.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
        Screens.waitFor(() -> true, 0);
        // With one picture added, the counter reads 1/4.
        assertTrue(Screens.texts(feedback).contains("1/4"));

        submit(feedback);
        Screens.waitFor(feedback::isFinishing, 10000);
        // The success toast is checked only after the screen has finished.
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyDescriptionIsRefused() throws Exception {
        Activity feedback = feedback("13800000132");
        ((FJEditTextCount) feedback.findViewById(R.id.fjEdit)).setText("   ");
        submit(feedback);
        assertEquals("请添加描述内容", ShadowToast.getTextOfLatestToast());
        // A refused submit keeps the screen open.
        assertFalse(feedback.isFinishing());
    }
}
