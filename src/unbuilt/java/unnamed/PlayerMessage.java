/*
 * A message for a player's internal handler that can be sent only once. send marks it delivered;
 * if the player is released or its playback thread has died, it logs, wakes any waiters and drops
 * the message, and otherwise it posts itself to the player's handler with what code 14.
 */
package unnamed;

import android.os.Looper;

public final class PlayerMessage {
    public final Target target;
    public final PlayerInternal player;
    public final Looper looper;
    public boolean delivered;
    public int type;
    public Object payload;

    /**
     * clock and defaultType are not stored, and type and payload keep their Java defaults.
     */
    public PlayerMessage(PlayerInternal sender, Target target, TimeSource clock, int defaultType, Looper defaultLooper) {
        this.player = sender;
        this.target = target;
        this.looper = defaultLooper;
    }

    public synchronized void notifyWaiters(boolean processed) {
        notifyAll();
    }

    public void send() {
        // A second send fails this state check because delivered is already true.
        Checks.checkState(!this.delivered);
        this.delivered = true;
        if (this.player.released || !this.player.playbackThread.getThread().isAlive()) {
            PlayerLog.w("ExoPlayerImplInternal", "Ignoring messages sent after release.");
            this.notifyWaiters(false);
        } else {
            this.player.handler.obtainMessage(14, this).send();
        }
    }
}
