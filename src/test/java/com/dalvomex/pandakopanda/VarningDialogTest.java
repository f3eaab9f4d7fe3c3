/*
 * Checks the sum check that guards the last-page buttons, what a right answer unlocks, and the
 * info dialog, all under Robolectric. Every test starts on page 19, where open taps a button and
 * returns the check it opened. solve reads the two numbers from the check's text, types their sum
 * on the keypad and presses button13 to submit, while button15 closes the check. Ads are counted
 * through the log lines that InterstitialAd.show writes under its own tag, and store links through
 * the activity's next started intent.
 */
package com.dalvomex.pandakopanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 7 to 11: the parental check on the last page, what it unlocks, and the info dialog. */
@RunWith(RobolectricTestRunner.class)
public class VarningDialogTest {

    // The keys that type 0 to 9.
    static final int[] KEYS = {R.id.button14, R.id.button4, R.id.button5, R.id.button6, R.id.button7,
            R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12};
    /**
     * The store link the rate button is expected to open for this app's package.
     */
    static final String MARKET = "market://details?id=com.dalvomex.pandakopanda";

    TailActivity activity;

    @Before
    public void launchOnLastPage() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(TailActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(19, false);
    }

    /** Taps a last-page button and returns the check it opens. */
    Dialog open(int button) {
        activity.findViewById(button).performClick();
        // Showing a dialog fragment commits a transaction that runs later, so the looper is idled
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((VarningDialog) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The sum that the check asks for, read off its text. */
    static int sum(Dialog dialog) {
        // For a text such as "3 + 4 = ?", tokens 0 and 2 add up to 7; token 3 must be "=" and
        // token 1 is not checked.
        String[] text = ((TextView) dialog.findViewById(R.id.varning_text_view)).getText().toString().split(" ");
        assertEquals("=", text[3]);
        return Integer.parseInt(text[0]) + Integer.parseInt(text[2]);
    }

    static void type(Dialog dialog, int number) {
        // Each decimal digit picks its key: '7' - '0' is 7, so KEYS[7] is pressed. The number must
        // not be negative, since a '-' would give a negative index.
        for (char digit : String.valueOf(number).toCharArray()) {
            dialog.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    static void tap(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Idling lets any dismissal or activity start set off by the click run before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the check from a last-page button and answers it right. */
    Dialog solve(int button) {
        Dialog dialog = open(button);
        type(dialog, sum(dialog));
        tap(dialog, R.id.button13);
        return dialog;
    }

    int adsShown() {
        // Each show() of a loaded ad writes one line under this tag, so the count is the number of
        // ads shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void keypadTypesItsLabels() {
        Dialog dialog = open(R.id.full_screen_ad);
        // Typing 0 to 9 in turn must build "0123456789", which proves each key in KEYS types its
        // own digit.
        for (int digit = 0; digit < 10; digit++) type(dialog, digit);
        assertEquals("0123456789", ((TextView) dialog.findViewById(R.id.edit_text_dialog)).getText().toString());
    }

    @Test
    public void solvedCheckShowsEachAdAndLoadsItAgain() {
        // The expected ad unit for each button, in the same order as buttons.
        String[] units = {"ca-app-pub-0000000000000000/0000000000", "ca-app-pub-0000000000000000/1111111111"};
        int[] buttons = {R.id.full_screen_ad, R.id.video_ad};
        for (int i = 0; i < 2; i++) {
            assertFalse(solve(buttons[i]).isShowing());
            // Log entry i belongs to the i-th ad, since each pass shows exactly one.
            assertEquals("shown: " + units[i], ShadowLog.getLogsForTag("InterstitialAd").get(i).msg);
        }
        // Showing clears an ad's loaded flag, so these pass only if each ad is loaded again after
        // it closes.
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertTrue(activity.videoInterstitialAd.isLoaded());
    }

    @Test
    public void solvedCheckOpensTheStorePage() {
        solve(R.id.rate_app);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MARKET, intent.getDataString());
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        // With activity checking on, starting an intent that nothing resolves fails. Only the web
        // link is registered, so the market link cannot open and the web page is expected instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        String web = "https://play.google.com/store/apps/details?id=com.dalvomex.pandakopanda";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        solve(R.id.rate_app);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void wrongOrEmptyAnswerKeepsTheCheckOpenAndClosingUnlocksNothing() {
        Dialog dialog = open(R.id.rate_app);
        // An empty answer is rejected just like a wrong one.
        tap(dialog, R.id.button13);
        assertTrue(dialog.isShowing());
        type(dialog, sum(dialog) + 1);
        tap(dialog, R.id.button13);
        assertTrue(dialog.isShowing());
        // A ten-digit entry is also rejected, and the check stays open.
        type(dialog, 1234567890);
        tap(dialog, R.id.button13);
        assertTrue(dialog.isShowing());
        tap(dialog, R.id.button15);
        assertFalse(dialog.isShowing());
        // Closing an unsolved rate check starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog = open(R.id.full_screen_ad);
        tap(dialog, R.id.button15);
        assertFalse(dialog.isShowing());
        // Closing an unsolved ad check shows no ad.
        assertEquals(0, adsShown());
    }

    @Test
    public void informDialogOpensItsTextView() {
        InformDialog inform = new InformDialog();
        // The info dialog is shown on its own here, not from a last-page button.
        inform.show(activity.getSupportFragmentManager(), "inform");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inform.getDialog().isShowing());
        // informText must be the very view from the dialog's layout, not a copy.
        assertSame(inform.getDialog().findViewById(R.id.inform_textview), inform.informText);
    }
}
