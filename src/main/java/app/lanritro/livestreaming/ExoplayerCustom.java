/*
 * Builds a fresh ExoPlayer in onStart from the stored video id and releases it in onStop, so each
 * return to the screen starts playback again with a new player.
 */
package app.lanritro.livestreaming;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays a recorded class: the JW Player video stored under jwplayer_video_id. The player lives
 * while the screen is started.
 */
public class ExoplayerCustom extends AppCompatActivity implements IConstants {
    PlayerView playerView;
    SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exoplayercustom_activity);
        playerView = findViewById(R.id.player_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start, so an id stored by another screen while this one was stopped is
        // picked up.
        String videoId = getSharedPreferences("sq_user", MODE_PRIVATE).getString("jwplayer_video_id", "");
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri("https://cdn.jwplayer.com/videos/" + videoId + ".mp4"));
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detach the view before release so it does not keep hold of a released player.
        playerView.setPlayer(null);
        player.release();
    }
}
