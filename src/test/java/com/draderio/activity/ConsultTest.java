/*
 * Tests that the online-consult entry on each of three screens starts ConversionActivity with a
 * targetId naming a service account. chatTarget takes the intent the tapping screen started,
 * builds the chat from it and checks the chat's title. It then returns the target, so that each
 * test can compare it with its expected account: kf8001 for the introduction, kf8002 for fault
 * reports and for technical support.
 */
package com.draderio.activity;

import android.app.Activity;

import com.draderio.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.draderio.activity.IntroSteps.next;
import static com.draderio.activity.IntroSteps.text;
import static org.junit.Assert.assertEquals;

/** The online consult's three entry points open the chat with the stand-in's service account. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    /**
     * Runs before every test and points the app's HTTP at StandIn's web service.
     */
    @Before
    public void standIn() {
        StandIn.start();
    }

    private static String chatTarget(Activity from) {
        ConversionActivity chat = next(from, ConversionActivity.class);
        String target = chat.getIntent().getStringExtra("targetId");
        // The title is built from the same targetId the intent carried, so a wrong target passes
        // this check and is caught only by the caller's comparison.
        assertEquals("与" + target + "的会话", text(chat, R.id.text_title));
        return target;
    }

    @Test
    public void consultFromTheIntroductionChatsWithTheSalesAccount() {
        ZXZXActivity consult = Robolectric.buildActivity(ZXZXActivity.class).setup().get();
        consult.findViewById(R.id.ll_online).performClick();
        assertEquals("kf8001", chatTarget(consult));
    }

    @Test
    public void consultFromFaultReportsChatsWithTheSupportAccount() {
        GZSBActivity faults = Robolectric.buildActivity(GZSBActivity.class).setup().get();
        faults.findViewById(R.id.yxcb_layout).performClick();
        // On GZSBActivity the consult view exists only after yxcb_layout's click has been
        // answered; waiting for it to appear lets the next click find it.
        StandIn.await(() -> faults.findViewById(R.id.ll_online) != null);
        faults.findViewById(R.id.ll_online).performClick();
        assertEquals("kf8002", chatTarget(faults));
    }

    @Test
    public void consultFromTechnicalSupportChatsWithTheSupportAccount() {
        JSZCActivity support = Robolectric.buildActivity(JSZCActivity.class).setup().get();
        support.findViewById(R.id.ll_zxzx).performClick();
        assertEquals("kf8002", chatTarget(support));
    }
}
