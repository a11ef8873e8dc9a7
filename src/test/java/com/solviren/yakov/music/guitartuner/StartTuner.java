/*
 * It asserts nothing, so it passes whatever the screen shows; its printed output is the point.
 * Each press is isolated by clearing the sound pool's record and the toasts first, and the sounds
 * that played are named by scanning every R.raw resource.
 */
package com.solviren.yakov.music.guitartuner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Starts the tuner under Robolectric, its host, as a launcher (no extras) or another app (the int
 * extra instrument_index) would, sets the music volume, presses strings and prints what a person meets.
 * Run: mvn -q test -Dtest=StartTuner [-Dinstrument_index=0] [-Dvolume=5] [-Dpress=0,1,4,5]
 */
@RunWith(RobolectricTestRunner.class)
public class StartTuner {

    @Test
    public void start() throws IllegalAccessException {
        Intent intent = new Intent();
        // Left out when the property is absent, as on a launcher start; a non-numeric value makes
        // parseInt throw and the run fail.
        if (System.getProperty("instrument_index") != null) {
            intent.putExtra("instrument_index", Integer.parseInt(System.getProperty("instrument_index")));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Set after setup(), so the volume takes effect for the presses below.
        if (System.getProperty("volume") != null) {
            ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                    .setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(System.getProperty("volume")), 0);
        }
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.Main_Heading_view)).getText());
        System.out.println("Sub-heading: " + ((TextView) activity.findViewById(R.id.Secondary_Heading_view)).getText());
        View content = activity.findViewById(android.R.id.content);
        for (int tag = 0; tag < MainActivity.NUM_OF_STRINGS; tag++) {
            TextView button = content.findViewWithTag(String.valueOf(tag));
            System.out.println("String " + tag + ": " + button.getText()
                    + (button.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        }
        ShadowSoundPool pool = shadowOf(activity.sp);
        // With no press property, the default "" splits into one empty token, which is skipped
        // next; "0,1,4,5" gives four presses.
        for (String tag : System.getProperty("press", "").split(",")) {
            if (tag.isEmpty()) {
                continue;
            }
            // trim() lets "0, 1" work; an unknown tag gives null and a hidden button is refused,
            // and both are reported rather than clicked.
            View button = content.findViewWithTag(tag.trim());
            if (button == null || button.getVisibility() != View.VISIBLE) {
                System.out.println("Press " + tag + ": no such string is shown");
                continue;
            }
            pool.clearPlayed();
            ShadowToast.reset();
            button.performClick();
            // To name each sound, every field of R.raw is tried and its static id read with
            // getInt(null); only ids that played are printed.
            for (Field sound : R.raw.class.getFields()) {
                for (ShadowSoundPool.Playback played : pool.getResourcePlaybacks(sound.getInt(null))) {
                    System.out.println("Press " + tag + ": plays " + sound.getName() + ", loop " + played.loop);
                }
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
