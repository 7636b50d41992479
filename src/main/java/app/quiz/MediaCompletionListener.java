/*
 * Releases a media player when playback ends, and clears the holder's second slot only if it still
 * refers to that player, so a player stored there later is kept.
 */
package app.quiz;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final androidx.activity.result.ValueHolder holder;

    public MediaCompletionListener(androidx.activity.result.ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        androidx.activity.result.ValueHolder holder = this.holder;
        if (holder.second == mediaPlayer) {
            holder.second = null;
        }
    }
}
