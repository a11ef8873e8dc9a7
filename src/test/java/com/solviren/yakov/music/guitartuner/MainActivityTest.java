/*
 * Robolectric tests that launch MainActivity with an instrument_index extra, set the music stream
 * volume, then either read the headings and the six string buttons or click buttons and inspect
 * the shadowed SoundPool and toasts. Every test goes through start(), which fully sets up the
 * activity before changing the volume, and finds buttons by their string tags through button().
 * screen() flattens what a user sees into one line, so each instrument's layout is checked with
 * one assertion. assertPressesPlay() pairs each tag with the raw sound resource that a click on it
 * must play.
 */
package com.solviren.yakov.music.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds the intent the activity is launched with; the index is passed through unchecked, so
     * tests can also use out-of-range values such as 7 and -1.
     */
    private static Intent instrument(int index) {
        return new Intent().putExtra("instrument_index", index);
    }

    private static ActivityController<MainActivity> start(Intent intent, int volume) {
        // setup() runs create, start and resume, so the volume below is set only after the
        // activity is showing; the volume test therefore depends on the volume being read when a
        // string is pressed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ((AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        return controller;
    }

    private static View button(MainActivity activity, int tag) {
        // Buttons carry String tags "0", "1" and so on; findViewWithTag compares tags with equals,
        // so passing an Integer would find nothing.
        return activity.findViewById(android.R.id.content).findViewWithTag(String.valueOf(tag));
    }

    /** The sub-heading, then each string button's label, or "-" where the button is hidden. */
    private static String screen(MainActivity activity) {
        StringBuilder screen = new StringBuilder(
                ((TextView) activity.findViewById(R.id.Secondary_Heading_view)).getText());
        // For the ukulele this gives "Ukulele G C - - E A", with the two middle buttons hidden; an
        // empty sub-heading leaves a leading space, as in " E A D G B E".
        for (int tag = 0; tag < MainActivity.NUM_OF_STRINGS; tag++) {
            TextView button = (TextView) button(activity, tag);
            screen.append(' ').append(button.getVisibility() == View.VISIBLE ? button.getText() : "-");
        }
        return screen.toString();
    }

    @Test
    public void opensTheTunerForTheInstrumentInTheIntent() {
        assertEquals("Ukulele G C - - E A", screen(start(instrument(0), 5).get()));
        assertEquals("Classical Guitar E A D G B E", screen(start(instrument(1), 5).get()));
        assertEquals("Acoustic Guitar E A D G B E", screen(start(instrument(2), 5).get()));
        assertEquals("Electric Guitar E A D G B E", screen(start(instrument(3), 5).get()));
        assertEquals("Bass Guitar E A - - D G", screen(start(instrument(4), 5).get()));
        // Index 7 and a missing extra both fall back to the guitar strings with an empty
        // sub-heading.
        assertEquals(" E A D G B E", screen(start(instrument(7), 5).get()));
        MainActivity launched = start(new Intent(), 5).get();
        assertEquals(" E A D G B E", screen(launched));

        Spanned title = (Spanned) ((TextView) launched.findViewById(R.id.Main_Heading_view)).getText();
        assertEquals("Guitar Tuner", title.toString());
        int colorButton = launched.getResources().getColor(R.color.colorButton, null);
        // Letters 0 and 7 are the G of Guitar and the T of Tuner; each must carry exactly one size
        // span and the button colour, while letters 1 to 6 carry no colour span.
        for (int letter : new int[] {0, 7}) {
            assertEquals(1, title.getSpans(letter, letter + 1, RelativeSizeSpan.class).length);
            ForegroundColorSpan[] colors = title.getSpans(letter, letter + 1, ForegroundColorSpan.class);
            assertEquals(colorButton, colors[0].getForegroundColor());
        }
        assertEquals(0, title.getSpans(1, 7, ForegroundColorSpan.class).length);
    }

    /** Presses every visible string and checks that the sound loaded for its tag plays, looped. */
    private static void assertPressesPlay(int index, int... sounds) {
        MainActivity activity = start(instrument(index), 5).get();
        ShadowSoundPool pool = shadowOf(activity.sp);
        for (int tag = 0; tag < sounds.length; tag++) {
            // A 0 marks a hidden string to skip; Android resource ids are never 0, so no real
            // sound is mistaken for it.
            if (sounds[tag] == 0) {
                continue;
            }
            // Clearing first makes the count cover only this click, so where several strings share
            // one resource, as with instruments 3, 4 and -1, earlier clicks are not counted again.
            pool.clearPlayed();
            button(activity, tag).performClick();
            List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(sounds[tag]);
            assertEquals("instrument " + index + ", string " + tag, 1, played.size());
            // The loop count must equal NUMBER_OF_PLAYED_NOTES, so the note repeats rather than
            // playing once.
            assertEquals(MainActivity.NUMBER_OF_PLAYED_NOTES, played.get(0).loop);
        }
    }

    @Test
    public void pressingAStringPlaysItsSoundLooped() {
        assertPressesPlay(0, R.raw.ukulele_g, R.raw.ukulele_c, 0, 0, R.raw.ukulele_e, R.raw.ukulele_a);
        assertPressesPlay(1, R.raw.low_e_string_sound_short, R.raw.a_string_sound_short,
                R.raw.d_string_sound_short, R.raw.g_string_sound_short, R.raw.b_string_sound_short,
                R.raw.high_e_string_sound_short);
        assertPressesPlay(2, R.raw.acoustic_low_e_strong, R.raw.acoustic_a_strong, R.raw.acoustic_d_strong,
                R.raw.acoustic_g_strong, R.raw.acoustic_b_strong, R.raw.acoustic_high_e_strong);
        // Instrument 3 must play the D sound on every string, 4 the high E sound on its four shown
        // strings, and index -1 the B sound on all six.
        int d = R.raw.d_string_sound_short, e = R.raw.high_e_string_sound_short, b = R.raw.b_string_sound_short;
        assertPressesPlay(3, d, d, d, d, d, d);
        assertPressesPlay(4, e, e, 0, 0, e, e);
        assertPressesPlay(-1, b, b, b, b, b, b);
    }

    @Test
    public void pressingAtVolumeZeroWarnsAndStillPlays() {
        MainActivity activity = start(instrument(1), 0).get();
        button(activity, 1).performClick();
        assertEquals("Your volume level is too low ,\nplease increase it.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(activity.sp).getResourcePlaybacks(R.raw.a_string_sound_short).size());
        // the note plays with media usage, on the music stream whose volume was checked
        AudioAttributes attributes = ReflectionHelpers.getField(activity.sp, "mAttributes");
        assertEquals(AudioAttributes.USAGE_MEDIA, attributes.getUsage());

        // Without the reset, the toast from the silent activity would still be the latest and the
        // assertion below would fail.
        ShadowToast.reset();
        MainActivity audible = start(instrument(1), 5).get();
        button(audible, 1).performClick();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void rotationKeepsTheInstrument() {
        ActivityController<MainActivity> controller = start(instrument(4), 5);
        // recreate() destroys and rebuilds the activity as a configuration change would; the bass
        // layout must still be shown afterwards.
        controller.recreate();
        assertEquals("Bass Guitar E A - - D G", screen(controller.get()));
    }

    @Test
    public void leavingAndClosingTheScreenRunWithoutError() {
        ActivityController<MainActivity> controller = start(instrument(1), 5);
        // A string is pressed first, so teardown runs after a sound has been started.
        button(controller.get(), 0).performClick();
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
