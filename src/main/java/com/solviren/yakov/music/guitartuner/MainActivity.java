package com.solviren.yakov.music.guitartuner;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    /**
     * the loop count used when we play the sound of a pushed button
     */
    static final int NUMBER_OF_PLAYED_NOTES = 10;
    /**
     * the number of strings or bass_strings on the instrument
     */
    static final int NUM_OF_STRINGS = 6;

    Button low_E_string_button, A_string_button, D_string_button, G_string_button, B_string_button, High_E_string_button;
    SoundPool sp;

    private AudioManager myAudioManager;
    /**
     * This integer identifies the sound's stream we last played.
     */
    int stream_id;
    /**
     * array with id for all the sounds we are using in the app
     */
    int[] soundIds = new int[NUM_OF_STRINGS];

    /**
     * Variable needed for AdMob
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_main);

        /* get the instrument index from the starting intent - for not rotated phone */
        int instrument_index;
        // A saved index wins over the intent so the chosen instrument survives a rotation. The
        // intent is read only on a first start or when nothing was saved.
        if (savedInstanceState == null || savedInstanceState.getSerializable("instrument_index") == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                // With no extras at all the index is -1, which falls into the default branch.
                instrument_index = -1;
            } else {
                // getInt returns 0 when the key is missing, so extras without "instrument_index"
                // select the ukulele branch.
                instrument_index = extras.getInt("instrument_index");
            }
        } else {
            /* get the instrument index when phone is rotated*/
            instrument_index = (Integer) savedInstanceState.getSerializable("instrument_index");
        }

        /* AdView for out app!!! */
        Bundle adExtras = new Bundle();
        // "G" asks AdMob to serve only ads rated for general audiences.
        adExtras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, adExtras).build();

        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // This check and the next one are exact complements, so sp is set on every API level
        // before the loads below use it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //deprecated method of SoundPool, we can use it for older versions
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /** from API 26 (Oreo) and on we build soundPool using SoundPool.Builder()
             * with audioAttributes
             */
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            // With a single stream, each new play() takes over that stream, so pressing another
            // string cuts off the note still ringing.
            sp = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttributes)
                    .build();
        }


        TextView Secondary_Heading_view = findViewById(R.id.Secondary_Heading_view);
        low_E_string_button = findViewById(R.id.button_low_E);
        A_string_button = findViewById(R.id.button_A);
        D_string_button = findViewById(R.id.button_D);
        G_string_button = findViewById(R.id.button_G);
        B_string_button = findViewById(R.id.button_B);
        High_E_string_button = findViewById(R.id.button_high_E);

        // The index picks the instrument, and each soundIds slot matches the tag of the button
        // that plays it.
        switch (instrument_index) {
            case 0: //ukulele

                /* hide the D+G strings */
                G_string_button.setVisibility(View.INVISIBLE);
                D_string_button.setVisibility(View.INVISIBLE);

                /* Musical notes for ukulele strings */
                A_string_button.setText(getString(R.string.C_Musical_Note));
                low_E_string_button.setText(getString(R.string.G_Musical_Note));
                B_string_button.setText(getString(R.string.High_E_Musical_Note));
                High_E_string_button.setText(getString(R.string.A_Musical_Note));

                /* Sub Heading for ukulele */
                Secondary_Heading_view.setText(getString(R.string.Ukulele));

                /* loading our sounds for ukulele */
                //we using the same index as in the button tag
                soundIds[0] = sp.load(this, R.raw.ukulele_g, 1); //G
                // The priority argument of load() has no effect, and 1 is the usual value.
                soundIds[1] = sp.load(this, R.raw.ukulele_c, 1); //C
                //there is no ukulele_d
                //there is no ukulele_b
                soundIds[4] = sp.load(this, R.raw.ukulele_e, 1); //E
                // Slots 2 and 3 keep the value 0 here. Their D and G buttons are made invisible
                // above, so they cannot be clicked.
                soundIds[5] = sp.load(this, R.raw.ukulele_a, 1); //A
                break;

            case 1: //Classical Guitar

                /* Sub Heading for CLassical guitar */
                Secondary_Heading_view.setText(getString(R.string.Classical_Guitar));

                /* loading our sounds for classical guitar*/
                //we using the same index as in the button tag
                soundIds[0] = sp.load(this, R.raw.low_e_string_sound_short, 1); //low e
                soundIds[1] = sp.load(this, R.raw.a_string_sound_short, 1); //A
                soundIds[2] = sp.load(this, R.raw.d_string_sound_short, 1); //D
                soundIds[3] = sp.load(this, R.raw.g_string_sound_short, 1); //G
                soundIds[4] = sp.load(this, R.raw.b_string_sound_short, 1); //B
                soundIds[5] = sp.load(this, R.raw.high_e_string_sound_short, 1); // high e
                break;
            case 2: //acoustic guitar

                /* Sub Heading for Acoustic Guitar*/
                Secondary_Heading_view.setText(getString(R.string.Acoustic_Guitar));

                /* loading our sounds*/
                //we using the same index as in the button tag
                soundIds[0] = sp.load(this, R.raw.acoustic_low_e_strong, 1); //low e
                soundIds[1] = sp.load(this, R.raw.acoustic_a_strong, 1); //A
                soundIds[2] = sp.load(this, R.raw.acoustic_d_strong, 1); //D
                soundIds[3] = sp.load(this, R.raw.acoustic_g_strong, 1); //G
                soundIds[4] = sp.load(this, R.raw.acoustic_b_strong, 1); //B
                soundIds[5] = sp.load(this, R.raw.acoustic_high_e_strong, 1); //high e
                break;

            case 3: //Electric Guitar

                /* Sub Heading for Electric Guitar*/
                Secondary_Heading_view.setText(getString(R.string.Electric_Guitar));

                /* loading our sounds*/
                //we using the same index as in the button tag
                soundIds[0] = sp.load(this, R.raw.d_string_sound_short, 1);
                soundIds[1] = sp.load(this, R.raw.d_string_sound_short, 1);
                soundIds[2] = sp.load(this, R.raw.d_string_sound_short, 1);
                soundIds[3] = sp.load(this, R.raw.d_string_sound_short, 1);
                soundIds[4] = sp.load(this, R.raw.d_string_sound_short, 1);
                soundIds[5] = sp.load(this, R.raw.d_string_sound_short, 1);
                break;

            case 4: //Bass Guitar
                /* hide the G+D strings */
                D_string_button.setVisibility(View.INVISIBLE);
                G_string_button.setVisibility(View.INVISIBLE);

                /* Musical notes for bass_guitar strings */
                B_string_button.setText(getString(R.string.D_Musical_Note));
                High_E_string_button.setText(getString(R.string.G_Musical_Note));

                /* Sub Heading for Bass Guitar*/
                Secondary_Heading_view.setText(getString(R.string.Bass_Guitar));

                /* loading our sounds*/
                soundIds[0] = sp.load(this, R.raw.high_e_string_sound_short, 1);
                soundIds[1] = sp.load(this, R.raw.high_e_string_sound_short, 1);
                soundIds[2] = sp.load(this, R.raw.high_e_string_sound_short, 1);
                soundIds[3] = sp.load(this, R.raw.high_e_string_sound_short, 1);
                soundIds[4] = sp.load(this, R.raw.high_e_string_sound_short, 1);
                soundIds[5] = sp.load(this, R.raw.high_e_string_sound_short, 1);
                break;

            default: //any other index loads the B string sound for every string
                /* loading our sounds*/
                soundIds[0] = sp.load(this, R.raw.b_string_sound_short, 1);
                soundIds[1] = sp.load(this, R.raw.b_string_sound_short, 1);
                soundIds[2] = sp.load(this, R.raw.b_string_sound_short, 1);
                soundIds[3] = sp.load(this, R.raw.b_string_sound_short, 1);
                soundIds[4] = sp.load(this, R.raw.b_string_sound_short, 1);
                soundIds[5] = sp.load(this, R.raw.b_string_sound_short, 1);
        }


        // the hardware volume keys control the music stream while this activity is shown
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        /** adding color to the main Heading with two different colors */
        String main_heading_string = getString(R.string.Main_Heading);
        SpannableString main_heading_with_color = new SpannableString(main_heading_string);
        int word_length = main_heading_with_color.length();
        //enlarging the first letter of the main heading
        main_heading_with_color.setSpan(new RelativeSizeSpan(1.5f),
                0, 1, 0);
        //enlarging and coloring the eighth letter as well
        if (word_length >= 8) {
            // Indices 7 to 8 cover only the eighth character. The length check keeps setSpan from
            // throwing IndexOutOfBoundsException on a heading shorter than eight characters.
            main_heading_with_color.setSpan(new RelativeSizeSpan(1.5f),
                    7, 8, 0);
            main_heading_with_color.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.colorButton, null)),
                    7, 8, 0); //first index is inclusive, second is  not inclusive
        }
        //changing the first letter of the main heading to the same color as the string buttons
        main_heading_with_color.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.colorButton, null)),
                0, 1, 0); //first index is inclusive, second is  not inclusive

        TextView main_heading_view = findViewById(R.id.Main_Heading_view);
        main_heading_view.setText(main_heading_with_color);
    }

    /**
     * auto pause method, we use it to stop running sounds
     */
    @Override
    protected void onStop() {
        super.onStop();
        // This pauses every stream the pool is playing, so sound stops once the activity is no
        // longer visible.
        sp.autoPause();
    }

    /**
     * We release the SP resources
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release() the pool and its loaded sounds can no longer be used, so nothing may
        // touch sp after this.
        sp.release();
    }


    /**
     * when we press a string we play it's sound
     *
     * @param view - the string we pressed
     */
    public void stringClicked(View view) {

        /** if our volume sound is on 0 , display a toast message */
        if (myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            // The warning does not return early, so the note is still played below at the current
            // volume.
            CharSequence text = "Your volume level is too low ,\nplease increase it.";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(
                    getApplicationContext(),
                    text, duration);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            // A text toast has no view on Android 11 and later, so the message is centered only
            // where a view and its message TextView exist.
            TextView v = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            if (v != null) {
                v.setGravity(Gravity.CENTER);
            }
            toast.show();
        }

        /** receiving the strings tag which is its index*/
        int string_index = Integer.parseInt(view.getTag().toString());

        // loop counts repeats after the first play, so NUMBER_OF_PLAYED_NOTES = 10 sounds the note
        // 11 times. Volumes of 1 and a rate of 1 mean full volume at normal pitch. load() works
        // asynchronously, so a press before loading finishes can get stream id 0 and play nothing.
        stream_id = sp.play(soundIds[string_index], 1, 1, 1, NUMBER_OF_PLAYED_NOTES, 1);
    }
}
