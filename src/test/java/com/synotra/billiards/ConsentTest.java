/*
 * Robolectric tests of the consent dialog that InjectActivity shows at launch. Agreeing stores the
 * flag, starts UnityPlayerActivity, finishes the launcher, and a later launch skips the dialog.
 * Declining stores false, is expected to end the process and starts nothing. Tapping the agreement
 * link opens WebReqActivity on TipDialog.agreementUrl, and its back bar closes it. Each test
 * clicks the real views by id and reads the results from Robolectric shadows.
 */
package com.synotra.billiards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.dailoglib.R;
import com.game.dailoglib.SPUtils;
import com.game.dailoglib.TipDialog;
import com.game.dailoglib.WebReqActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest extends AppTestBase {

    @Test
    public void agreeingStartsTheGameAndIsRemembered() {
        // Checks that Robolectric built FishingHunterApplication as the Application before any
        // activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FishingHunterApplication);
        InjectActivity first = Robolectric.setupActivity(InjectActivity.class);
        // setupActivity runs onCreate through onResume, so the dialog shown during startup is
        // already the latest dialog here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog, R.id.tv_content).contains("《用户协议》"));
        assertEquals("不同意", text(dialog, R.id.tv_cancel));
        assertEquals("同意", text(dialog, R.id.tv_sure));

        // One click must dismiss the dialog, store the flag and launch the game activity.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getInstance(first).getBoolean(SPUtils.PREF_KEY_AGREE));
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // With the flag stored, no new dialog appears: the latest dialog is still the first
        // launch's, and the game starts at once.
        InjectActivity later = Robolectric.setupActivity(InjectActivity.class);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningIsStoredAndEndsTheProcess() {
        InjectActivity activity = Robolectric.setupActivity(InjectActivity.class);
        View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        // The click runs inside expectExit because declining is expected to end the process.
        expectExit(cancel::performClick);
        // contains() proves a value was written under the flag key in the DeviceUtils file, so the
        // false read next is a stored refusal and not an absent key.
        assertTrue(activity.getSharedPreferences("DeviceUtils", 0).contains(SPUtils.PREF_KEY_AGREE));
        assertFalse(SPUtils.getInstance(activity).getBoolean(SPUtils.PREF_KEY_AGREE));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementLinkOpensItsPageAndBackClosesIt() {
        InjectActivity activity = Robolectric.setupActivity(InjectActivity.class);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Clicks only the span covering exactly the link text, so no other span in the content
        // fires.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals("《用户协议》")) {
                link.onClick(content);
            }
        }
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TipDialog.agreementUrl, page.getStringExtra("url"));

        // Replays the captured intent, so WebReqActivity reads the same url extra that the link
        // set.
        WebReqActivity web = Robolectric.buildActivity(WebReqActivity.class, page).setup().get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.top).getVisibility());
        WebView webView = web.findViewById(R.id.webview);
        assertEquals(TipDialog.agreementUrl, shadowOf(webView).getLastLoadedUrl());
        // NEVER_ALLOW stops an HTTPS page in this WebView from loading HTTP resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        web.findViewById(R.id.view_back_layout).performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * A view that is not a TextView throws ClassCastException, and an id the dialog lacks gives a
     * NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
