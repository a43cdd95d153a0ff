package app.lanritro.livestreaming;

import android.content.SharedPreferences;

/**
 * Plays a quiz's explanation video (vimeovideoidlive, stored by QuizResult) on its Vimeo page.
 */
public class VideoExplanation extends YoutubeVideoDemo {

    @Override
    String videoUrl(SharedPreferences sp) {
        return "https://player.vimeo.com/video/" + sp.getString("vimeovideoidlive", "");
    }
}
