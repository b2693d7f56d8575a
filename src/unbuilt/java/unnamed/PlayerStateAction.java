/*
 * Parameterless action on an audio session module, with the behaviour chosen by mode. Mode 0
 * launches an AudioSessionTask on the app context's h unless the module has been released. Other
 * modes bring the audio session in line with its players. When nothing is playing, or an update is
 * forced, the players are filtered with PlayerFilter mode 2; the session is updated, every
 * player's state is synced, and the interruption behaviour is applied to the filtered players.
 * While playing without force, the session is updated if no persistent source exists and no player
 * is flagged or active; otherwise isPaused is recomputed.
 */
package unnamed;

import expo.modules.audio.BaseAudioPlayer;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;

public final class PlayerStateAction implements ValueProvider {
    public final int mode;
    public final AudioSessionModule player;

    public PlayerStateAction(AudioSessionModule audioPlayer, int mode) {
        this.mode = mode;
        this.player = audioPlayer;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // A released module gets no new task.
                if (player.isReleased) {
                    return Unit.INSTANCE;
                } else {
                    WidgetRunner.launch(
                            player.getAppContext().h,
                            null, null,
                            new AudioSessionTask(1, player, null),
                            3
                    );
                }
                return Unit.INSTANCE;
            }
            default: {
                boolean isPlaying = player.isPlaying;
                LinkedHashSet persistentSources = player.persistentSources;
                // The full update runs when the module is idle or forceUpdate is set; a playing
                // module without force takes the lighter path below.
                if (!isPlaying || player.forceUpdate) {
                    PlayerSequence allSources = player.getPlayers();
                    PlayerFilter onSourceFinished = new PlayerFilter(player, 2);
                    // Collected into a list because it is tested for emptiness and then walked
                    // again; getPlayers is called afresh for each walk.
                    List finishedSources = SequenceUtils.toList(new FilteringSequence(allSources, true, onSourceFinished));
                    // With no filtered players, no persistent sources and no force, nothing is
                    // updated.
                    if (!finishedSources.isEmpty() || !persistentSources.isEmpty() || player.forceUpdate) {
                        player.updateAudioSession();
                        // A forced update with both collections empty refreshes the session but
                        // leaves player state alone.
                        if (!((Collection) finishedSources).isEmpty() || !persistentSources.isEmpty()) {
                            InterruptionBehavior behavior = player.getInterruptionBehavior();
                            SequenceIterator iterator = new SequenceIterator(player.getPlayers());
                            while (iterator.hasNext()) {
                                SharedPlayer source = (SharedPlayer) iterator.next();
                                // Every player is synced with its own j value, not only the
                                // filtered ones.
                                SharedPlayer.syncState(source, ((BaseAudioPlayer) source).j);
                            }
                            // Ordinals 0 and 3 leave the players as they are; 1 sets h to true and
                            // 2 sets it to false on each filtered player, each followed by Q0.
                            switch (behavior.ordinal()) {
                                case 0:
                                case 3:
                                    break;
                                case 1:
                                    for (Object source : finishedSources) {
                                        ((BaseAudioPlayer) source).h = true;
                                        ((BaseAudioPlayer) source).Q0();
                                    }
                                    break;
                                case 2:
                                    for (Object source : finishedSources) {
                                        ((BaseAudioPlayer) source).h = false;
                                        ((BaseAudioPlayer) source).Q0();
                                    }
                                    break;
                                default:
                                    // Any other ordinal is reported as unreachable and returns
                                    // null instead of Unit.
                                    Logger2.unreachable();
                                    return null;
                            }
                        }
                        return Unit.INSTANCE;
                    } else {
                        return Unit.INSTANCE;
                    }
                } else {
                    // A non-empty persistent set skips the activity check and goes straight to
                    // recomputing isPaused.
                    if (persistentSources.isEmpty()) {
                        boolean anyActive = false;
                        SequenceIterator iterator = new SequenceIterator(player.getPlayers());
                        while (iterator.hasNext()) {
                            SharedPlayer source = (SharedPlayer) iterator.next();
                            if (((BaseAudioPlayer) source).h || AudioSessionModule.isActive(source)) {
                                anyActive = true;
                                break;
                            }
                        }
                        // No source is flagged or active: update the session and stop here
                        if (!anyActive) {
                            player.updateAudioSession();
                            return Unit.INSTANCE;
                        }
                    }
                    // isPaused is true whenever the active mode differs from the resolved
                    // requested mode.
                    boolean isPaused = !AnimatorUtils.areEqual(player.activeMode, AudioSessionModule.resolveMode(player.requestedMode));
                    player.isPaused = isPaused;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
