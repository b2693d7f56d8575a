/*
 * Receives playback callbacks and applies them to a VideoPlayer. Events are passed to the player's
 * V0, the fields w and x receive duration and live status from the ExoPlayer, and status changes
 * go through J0 with a status from I0. onTracksChanged and onCuesChanged read the subtitle and
 * audio track states before and after handing the event to V0, then report differences as change
 * events. onTracksChanged also rebuilds the video track list from the track groups, tagging each
 * track with a playlist URI when one matches, and stores it in H without duplicate format ids.
 */
package unnamed;

import android.net.Uri;

import expo.modules.video.enums.PlayerStatus;
import expo.modules.video.player.VideoPlayer;
import expo.modules.video.records.AudioTrack;
import expo.modules.video.records.SubtitleTrack;
import expo.modules.video.records.VideoRange;
import expo.modules.video.records.VideoSize;
import expo.modules.video.records.VideoSource;
import expo.modules.video.records.VideoTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class VideoPlayerListener implements VideoPlayerEvents {

    public final VideoPlayer player;

    public VideoPlayerListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void setVolume(float volume) {
        VideoPlayer player = this.player;
        // The volume is passed to X0 only while P0() returns false.
        if (!player.P0()) {
            player.X0(volume);
        }
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState, EventTime eventTime) {
        VideoPlayer player = this.player;
        // State 0 sends a PlayerStateEvent; any other state zeroes w and clears x. The subtitle
        // state is updated with false either way.
        if (playbackState == 0) {
            player.V0(new PlayerStateEvent());
        } else {
            player.w = 0.0f;
            player.x = false;
        }
        TrackState subtitleTrackState = player.g;
        subtitleTrackState.update(false);
    }

    @Override
    public final void onTracksChanged(TrackGroups trackGroups) {
        trackGroups.getClass();
        VideoPlayer player = this.player;

        TrackState subtitleTrackState = player.g;
        // Copies, not references: if V0 changes these lists in place, the comparisons at the end
        // still see the old contents.
        ArrayList previousSubtitleTracks = new ArrayList(subtitleTrackState.tracks);
        TrackState audioTrackState = player.h;
        ArrayList previousAudioTracks = new ArrayList(audioTrackState.tracks);

        SubtitleTrack.Companion.getClass();
        Format previousSubtitleFormat = subtitleTrackState.selectedFormat;
        // These are the selections before the event; they are compared with those read after V0 to
        // decide which selection events fire.
        SubtitleTrack previousSelectedSubtitleTrack = SubtitleTrack.Companion.fromFormat(previousSubtitleFormat);

        AudioTrack.Companion.getClass();
        Format previousAudioFormat = audioTrackState.selectedFormat;
        AudioTrack previousSelectedAudioTrack = AudioTrack.Companion.fromFormat(previousAudioFormat);

        // Passing the event on first lets the track states reflect it before they are read again
        // below.
        player.V0(new TracksChangedEvent(trackGroups));

        ArrayList subtitleTracks = subtitleTrackState.tracks;
        ArrayList audioTracks = audioTrackState.tracks;

        Format selectedSubtitleFormat = subtitleTrackState.selectedFormat;
        SubtitleTrack.Companion.getClass();
        SubtitleTrack selectedSubtitleTrack = SubtitleTrack.Companion.fromFormat(selectedSubtitleFormat);

        Format selectedAudioFormat = audioTrackState.selectedFormat;
        AudioTrack.Companion.getClass();
        AudioTrack selectedAudioTrack = AudioTrack.Companion.fromFormat(selectedAudioFormat);

        ExoPlayer exoPlayer = player.i;
        // The timeline and the current item index pick the window whose manifest is checked for
        // playlist info.
        Timeline currentTimeline = exoPlayer.getCurrentTimeline();

        Object mediaItemTag = null;
        // An empty timeline leaves the tag null, so no playlist lookup runs and every video track
        // gets a null URI.
        if (!currentTimeline.isEmpty()) {
            int windowIndex = exoPlayer.getCurrentMediaItemIndex();
            mediaItemTag = currentTimeline.getWindow(windowIndex, exoPlayer.window, 0L).manifest;
        }

        PlaylistTag playlistTag = mediaItemTag instanceof PlaylistTag ? (PlaylistTag) mediaItemTag : null;

        List newVideoTracks = new ArrayList();
        Iterator groupIterator = trackGroups.groups.listIterator(0);
        groupIterator.getClass();

        while (groupIterator.hasNext()) {
            TrackGroup group = (TrackGroup) groupIterator.next();
            // Each format in each group is visited, and isTrackSelected records whether that track
            // is currently selected.
            int length = group.length;
            for (int i = 0; i < length; i++) {
                Format f = group.getTrackFormat(i);
                f.getClass();
                String id = f.id;
                boolean isSelected = group.isTrackSelected(i);

                // The first playlist entry whose format id equals this track's id, compared
                // null-aware, supplies the URI.
                PlaylistEntry playlistEntry = null;
                if (playlistTag != null) {
                    PlaylistInfo playlistInfo = playlistTag.playlist;
                    if (playlistInfo != null) {
                        List entries = playlistInfo.entries;
                        if (entries != null) {
                            Iterator entryIterator = ((Iterable) entries).iterator();
                            while (entryIterator.hasNext()) {
                                Object entry = entryIterator.next();
                                if (AnimatorUtils.equal(((PlaylistEntry) entry).format.id, id)) {
                                    playlistEntry = (PlaylistEntry) entry;
                                    break;
                                }
                            }
                        }
                    }
                }
                Uri videoSource = playlistEntry != null ? playlistEntry.uri : null;

                // Only video MIME types become tracks, and a format without an id yields none.
                if (MimeUtils.isVideo(f.sampleMimeType)) {
                    VideoTrack videoTrack = null;
                    VideoTrack.Companion.getClass();
                    if (id != null) {
                        VideoSize size = new VideoSize(f);
                        // -1 marks an unset value in the format
                        Integer averageBitrate = f.averageBitrate != -1 ? f.averageBitrate : null;
                        // For example, averageBitrate -1 and peakBitrate 5000000 give a null
                        // average and a bitrate argument of 5000000, since the average is
                        // preferred only when set.
                        Integer peakBitrate = f.peakBitrate != -1 ? f.peakBitrate : null;
                        Float frameRate = f.frameRate != -1.0f ? f.frameRate : null;

                        VideoRange videoRange = VideoRange.SDR;
                        // Transfer 6 maps to PQ and 7 to HLG; any other value, or no colour info,
                        // stays SDR.
                        if (f.colorInfo != null) {
                            Integer colorTransfer = f.colorInfo.colorTransfer;
                            if (colorTransfer != null) {
                                if (colorTransfer == 6) {
                                    videoRange = VideoRange.PQ;
                                } else if (colorTransfer == 7) {
                                    videoRange = VideoRange.HLG;
                                }
                            }
                        }
                        videoTrack = new VideoTrack(
                                id,
                                videoSource,
                                size,
                                f.sampleMimeType,
                                isSelected,
                                averageBitrate == null ? peakBitrate : averageBitrate,
                                averageBitrate,
                                peakBitrate,
                                frameRate,
                                videoRange,
                                f
                        );
                    }
                    if (videoTrack != null) {
                        newVideoTracks.add(videoTrack);
                    }
                }
            }
        }

        // Keeps the first track for each format id: ids a, b, a give a, b. Tracks without a format
        // share the null key, so only the first of them survives.
        Iterable list = CollectionUtils.toList(newVideoTracks);
        HashSet seenIds = new HashSet();
        ArrayList filteredList = new ArrayList();
        Iterator filterIterator = list.iterator();
        while (filterIterator.hasNext()) {
            Object element = filterIterator.next();
            String formatId = null;
            VideoTrack videoTrack = (VideoTrack) element;
            Format format = videoTrack.getFormat();
            if (format != null) {
                formatId = format.id;
            }
            if (seenIds.add(formatId)) {
                filteredList.add(element);
            }
        }
        // The deduplicated list replaces H wholesale before the loaded event reads it.
        player.H = filteredList;

        // ExoPlayer reports duration in milliseconds; dividing by 1000 stores seconds in w, so
        // 90500 becomes 90.5.
        player.w = (float) exoPlayer.getDuration() / 1000.0f;
        player.x = exoPlayer.isCurrentMediaItemLive();

        // While D is set, one VideoLoadedEvent is sent with the new lists; D is then cleared, so
        // later track changes skip it.
        if (player.D) {
            VideoSource source = (VideoSource) player.p.value;
            player.V0(new VideoLoadedEvent(
                    source,
                    player.w,
                    player.H,
                    subtitleTracks,
                    audioTracks
            ));
            player.D = false;
        }

        // Arrays.equals compares element by element, so an event fires only when the contents or
        // their order change.
        if (!Arrays.equals(previousSubtitleTracks.toArray(), subtitleTracks.toArray())) {
            player.V0(new SubtitleTracksChangedEvent(subtitleTracks, previousSubtitleTracks));
        }
        if (!Arrays.equals(previousAudioTracks.toArray(), audioTracks.toArray())) {
            player.V0(new AudioTracksChangedEvent(audioTracks, previousAudioTracks));
        }

        // Kotlin's equals is used here for comparing nullable objects
        if (!AnimatorUtils.equal(previousSelectedSubtitleTrack, selectedSubtitleTrack)) {
            player.V0(new SelectedSubtitleEvent(selectedSubtitleTrack, previousSelectedSubtitleTrack));
        }
        // Each selection event fires only when the selection differs from the one before the
        // event.
        if (!AnimatorUtils.equal(previousSelectedAudioTrack, selectedAudioTrack)) {
            player.V0(new SelectedAudioEvent(selectedAudioTrack, previousSelectedAudioTrack));
        }
    }

    @Override
    public final void onPlayerError(PlaybackError playbackError) {
        VideoPlayer player = this.player;

        // A non-null error zeroes w, clears x and sets ERROR; a null error recomputes the status
        // from the ExoPlayer's current playback state.
        if (playbackError != null) {
            player.w = 0.0f;
            player.x = false;
            VideoPlayer.J0(player, PlayerStatus.ERROR, playbackError);
            return;
        }
        VideoPlayer.J0(player, VideoPlayer.I0(player, player.i.getPlaybackState()), null);
    }

    @Override
    public final void onVideoSizeChanged(VideoSizeChange videoSize) {
        videoSize.getClass();
        VideoPlayer player = this.player;
        player.A.update(VideoPlayer.M[5], videoSize);
    }

    @Override
    public final void setLooping(boolean isLooping) {
        VideoPlayer player = this.player;
        player.n.update(VideoPlayer.M[1], isLooping);
    }

    @Override
    public final void onPlayerStateChanged(int playbackState) {
        VideoPlayer player = this.player;
        ExoPlayer exoPlayer = player.i;

        // State 1 with an error in the playback info returns early and leaves the status
        // unchanged; verifyApplicationThread runs before playbackInfo is read.
        if (playbackState == 1) {
            exoPlayer.verifyApplicationThread();
            if (exoPlayer.playbackInfo.playbackError != null) {
                return;
            }
        }

        // State 3 refreshes w and x from the ExoPlayer before the status is set.
        if (playbackState == 3) {
            player.w = (float) exoPlayer.getDuration() / 1000.0f;
            player.x = exoPlayer.isCurrentMediaItemLive();
        }

        // Every other path, including state 1 without an error, maps the raw state through I0 and
        // hands the result to J0 with no error.
        VideoPlayer.J0(player, VideoPlayer.I0(player, playbackState), null);
    }

    @Override
    public final void onCuesChanged(Cues cues) {
        cues.getClass();
        VideoPlayer player = this.player;

        TrackState subtitleTrackState = player.g;
        Format subtitleFormat = subtitleTrackState.selectedFormat;
        SubtitleTrack.Companion.getClass();
        SubtitleTrack previousSelectedSubtitleTrack = SubtitleTrack.Companion.fromFormat(subtitleFormat);

        TrackState audioTrackState = player.h;
        Format audioFormat = audioTrackState.selectedFormat;
        AudioTrack.Companion.getClass();
        AudioTrack previousSelectedAudioTrack = AudioTrack.Companion.fromFormat(audioFormat);

        player.V0(new CuesEvent(cues));

        Format selectedSubtitleFormat = subtitleTrackState.selectedFormat;
        Format audioFormatForSelected = audioTrackState.selectedFormat;

        SubtitleTrack.Companion.getClass();
        SubtitleTrack selectedSubtitleTrack = SubtitleTrack.Companion.fromFormat(selectedSubtitleFormat);

        AudioTrack.Companion.getClass();
        AudioTrack selectedAudioTrack = AudioTrack.Companion.fromFormat(audioFormatForSelected);

        // Unlike onTracksChanged, both selection events are sent on every cue change, even when
        // the selection is unchanged.
        player.V0(new SelectedSubtitleEvent(selectedSubtitleTrack, previousSelectedSubtitleTrack));
        player.V0(new SelectedAudioEvent(selectedAudioTrack, previousSelectedAudioTrack));
    }
}
