/*
 * Runs TailActivity under Robolectric and checks its starting state, paging, the music and
 * narration buttons, both ways back, and the players across the lifecycle. Before each test every
 * media source gets a 60000 ms duration so the players can prepare and play, and the activity is
 * built, set up and left to run its pending main-thread work. The helpers image and clip read back
 * the resource ids that views and players were given, and page jumps the pager to a position.
 * Tests then read the activity's players, buttons and layouts directly through their fields.
 */
package com.dalvomex.pandakopanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Jobs 1 to 6: the story screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class TailActivityTest {

    /**
     * Kept so the lifecycle test can drive pause, stop, restart, resume and destroy on the same
     * activity.
     */
    ActivityController<TailActivity> controller;
    TailActivity activity;

    @Before
    public void launch() {
        // The host's media player: every clip is known to it and lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // setup() takes the activity through create, start and resume, so the players are already
        // running when a test begins.
        controller = Robolectric.buildActivity(TailActivity.class).setup();
        activity = controller.get();
        // Idling the main looper runs work posted during startup before any assertion looks at the
        // pager or the players.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the drawable resource the ImageView's picture was made from; the view must be an
     * ImageView, or the cast fails.
     */
    static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static int clip(MediaPlayer player) {
        return shadowOf(player).getSourceResId();
    }

    /**
     * With smoothScroll false the pager jumps at once, with no animation to wait out.
     */
    void page(int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
    }

    @Test
    public void startsWithNarrationMusicAndFirstPicture() {
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(R.raw.story_1, clip(activity.talkPlayer));
        assertTrue(activity.talkPlayer.isPlaying());
        assertEquals(R.raw.fleyta, clip(activity.musicPlayer));
        assertTrue(activity.musicPlayer.isPlaying());
        assertTrue(activity.musicPlayer.isLooping());
        // The music plays at a tenth of full volume, and the zero delta demands an exact match.
        assertEquals(0.1f, shadowOf(activity.musicPlayer).getLeftVolume(), 0f);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Twenty pages, so positions run from 0 to 19 and page(19) reaches the last one.
        assertEquals(20, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.screen1, image(pager.getChildAt(0)));
        assertEquals(R.drawable.musiconbutton, image(activity.musicButton));
        assertEquals(R.drawable.soundonbutton, image(activity.talkButton));
        assertEquals(View.INVISIBLE, activity.lastPageLayout.getVisibility());
    }

    @Test
    public void pagingPlaysEachPageClipAndTheLastPageShowsItsButtons() {
        MediaPlayer first = activity.talkPlayer;
        page(1);
        // END shows the old narration player was released, not just stopped, once a new page was
        // chosen.
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(R.raw.story_2, clip(activity.talkPlayer));
        assertTrue(activity.talkPlayer.isPlaying());

        page(19);
        assertEquals(View.VISIBLE, activity.lastPageLayout.getVisibility());
        // The last-page buttons sit at 0.7 alpha while the narration buttons are hidden.
        assertEquals(0.7f, activity.lastPageLayout.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, activity.soundButtonLayout.getVisibility());

        page(18);
        assertEquals(View.INVISIBLE, activity.lastPageLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.soundButtonLayout.getVisibility());
        // Clips are numbered from 1: position 18 plays story_19, just as position 0 plays story_1.
        assertEquals(R.raw.story_19, clip(activity.talkPlayer));
        assertTrue(activity.talkPlayer.isPlaying());
    }

    @Test
    public void musicButtonPausesAndResumesTheMusic() {
        activity.musicButton.performClick();
        assertFalse(activity.musicPlayer.isPlaying());
        assertEquals(R.drawable.musicoffbutton, image(activity.musicButton));
        activity.musicButton.performClick();
        assertTrue(activity.musicPlayer.isPlaying());
        assertEquals(R.drawable.musiconbutton, image(activity.musicButton));
    }

    @Test
    public void mutedNarrationLeavesLaterPagesSilentUntilUnmuted() {
        activity.talkButton.performClick();
        assertFalse(activity.talkPlayer.isPlaying());
        assertEquals(R.drawable.soundoffbutton, image(activity.talkButton));

        // The old player is kept so the test can check that it is released when the page changes.
        MediaPlayer paused = activity.talkPlayer;
        page(2);
        assertEquals(State.END, shadowOf(paused).getState());
        assertEquals(R.raw.story_3, clip(activity.talkPlayer));
        // The muted state carries over: page 2's new player is loaded with story_3 but stays
        // silent.
        assertFalse(activity.talkPlayer.isPlaying());

        activity.talkButton.performClick();
        assertTrue(activity.talkPlayer.isPlaying());
        assertEquals(R.drawable.soundonbutton, image(activity.talkButton));
        page(3);
        assertTrue(activity.talkPlayer.isPlaying());
    }

    @Test
    public void backButtonClosesTheActivity() {
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemBackClosesTheActivity() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingPausesThePlayersComingBackResumesThemAndDestroyReleasesThem() {
        controller.pause();
        assertEquals(State.PAUSED, shadowOf(activity.musicPlayer).getState());
        assertEquals(State.PAUSED, shadowOf(activity.talkPlayer).getState());
        // This is the path back from a stopped activity: restart, then start and resume.
        controller.stop().restart().start().resume();
        assertTrue(activity.musicPlayer.isPlaying());
        assertTrue(activity.talkPlayer.isPlaying());
        // The user turns the music off, while narration on page 1 still plays.
        activity.musicButton.performClick();
        assertFalse(activity.musicPlayer.isPlaying());
        page(1);
        assertTrue(activity.talkPlayer.isPlaying());

        // A pause and resume must not start music the user turned off.
        controller.pause().resume();
        assertFalse(activity.musicPlayer.isPlaying());
        controller.pause().stop().destroy();
        // Destroying the activity releases both players.
        assertEquals(State.END, shadowOf(activity.musicPlayer).getState());
        assertEquals(State.END, shadowOf(activity.talkPlayer).getState());
    }
}
