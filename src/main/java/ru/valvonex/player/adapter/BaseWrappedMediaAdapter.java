/*
 * Decorates another MediaAdapter by forwarding playback control and the duration, position and
 * size queries to the wrapped instance. Each listener setter first passes its listener through a
 * protected get…Listener hook and then registers the result on the wrapped adapter. The hooks
 * return their argument unchanged, so a subclass overrides only the hook whose events it wants to
 * substitute or wrap. Video size listeners, the player view, surface scaling and the bitrate and
 * dropped-frame updates are dropped. The statistics getters return -1 instead of asking the
 * wrapped adapter.
 */
package ru.valvonex.player.adapter;

import ru.valvonex.player.adapter.adaptermodel.PlayerContentData;
import ru.valvonex.player.model.PlayerView;
import ru.valvonex.utils.Assert;

public abstract class BaseWrappedMediaAdapter<A extends MediaAdapter> implements MediaAdapter {

    /**
     * Wrapped adapter. It is final and set once in the constructor after Assert.assertNotNull
     * checks it.
     */
    protected final A mMediaAdapter;

    protected BaseWrappedMediaAdapter(A mediaAdapter) {
        Assert.assertNotNull(mediaAdapter);
        this.mMediaAdapter = mediaAdapter;
    }

    /**
     * Returns the wrapped adapter with its concrete type A, so callers can reach methods beyond
     * MediaAdapter.
     */
    public A getMediaAdapter() {
        return mMediaAdapter;
    }

    @Override
    public boolean isRemote() {
        return mMediaAdapter.isRemote();
    }

    @Override
    public void setOnStartPreparingListener(MediaPlayerProxy.OnStartPreparingListener listener) {
        // The hook runs once, when the listener is set, not on each event. The wrapped adapter
        // receives whatever getOnStartPreparingListener returns.
        mMediaAdapter.setOnStartPreparingListener(getOnStartPreparingListener(listener));
    }

    @Override
    public void setOnPreparedListener(MediaPlayerProxy.OnPreparedListener listener) {
        mMediaAdapter.setOnPreparedListener(getOnPreparedListener(listener));
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayerProxy.OnBufferingUpdateListener listener) {
        mMediaAdapter.setOnBufferingUpdateListener(getOnBufferingUpdateListener(listener));
    }

    @Override
    public void setOnCompletionListener(MediaPlayerProxy.OnCompletionListener listener) {
        mMediaAdapter.setOnCompletionListener(getOnCompletionListener(listener));
    }

    @Override
    public void setOnErrorListener(MediaPlayerProxy.OnErrorListener listener) {
        mMediaAdapter.setOnErrorListener(getOnErrorListener(listener));
    }

    @Override
    public void setBufferingListener(MediaPlayerProxy.BufferingListener listener) {
        mMediaAdapter.setBufferingListener(getBufferingListener(listener));
    }

    @Override
    public void setPlaybackListener(MediaPlayerProxy.PlaybackListener listener) {
        mMediaAdapter.setPlaybackListener(getPlaybackListener(listener));
    }

    @Override
    public void setSeekListener(MediaPlayerProxy.SeekListener listener) {
        mMediaAdapter.setSeekListener(getSeekListener(listener));
    }

    /**
     * The listener is not passed on, so the wrapped adapter never gets a video size listener
     * through this wrapper.
     */
    @Override
    public void setOnVideoSizeUpdateListener(MediaPlayerProxy.OnVideoSizeUpdateListener listener) {
        // Do nothing in adapters.
    }

    /**
     * The player view is not passed to the wrapped adapter.
     */
    @Override
    public void setPlayerView(PlayerView playerView) {
        // Do nothing in adapters.
    }

    /**
     * Forwards the content data and player id unchanged. The wrapper keeps no copy of either.
     */
    @Override
    public void init(final PlayerContentData adapterData, final int finalPlayerId) {
        mMediaAdapter.init(adapterData, finalPlayerId);
    }

    @Override
    public int getVideoWidth() {
        return mMediaAdapter.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaAdapter.getVideoHeight();
    }

    @Override
    public void start() {
        mMediaAdapter.start();
    }

    /**
     * The timestamp goes to the wrapped adapter as given, with no range check here.
     */
    @Override
    public void start(final int timestamp) {
        mMediaAdapter.start(timestamp);
    }

    @Override
    public void pause() {
        mMediaAdapter.pause();
    }

    @Override
    public void seekTo(final int timestamp) {
        mMediaAdapter.seekTo(timestamp);
    }

    @Override
    public void stop() {
        mMediaAdapter.stop();
    }

    @Override
    public void destroy() {
        mMediaAdapter.destroy();
    }

    @Override
    public void startBuffering() {
        mMediaAdapter.startBuffering();
    }

    @Override
    public int getDuration() {
        return mMediaAdapter.getDuration();
    }

    @Override
    public int getCurrentPositionMs() {
        return mMediaAdapter.getCurrentPositionMs();
    }

    /**
     * Scaling requests stop here. The wrapped adapter's surface scaling is never changed through
     * this wrapper.
     */
    @Override
    public void forceScaleSurface(boolean forceScale) {
        // Do nothing in adapters.
    }

    /**
     * This update and the next two are swallowed, so the wrapped adapter never sees format
     * bitrate, network bitrate or dropped-frame counts from this wrapper.
     */
    @Override
    public void updateFormatBitrates(long minFormatBitrate, long maxFormatBitrate) {
        // Do nothing in adapters.
    }

    @Override
    public void updateAvgNetworkBitrate(long currentNetworkBandwidth) {
        // Do nothing in adapters.
    }

    @Override
    public void updateDroppedFramesCount(int droppedFrames) {
        // Do nothing in adapters.
    }

    /**
     * Returns the fixed value -1 instead of delegating. The four statistics getters that follow do
     * the same, whatever the wrapped adapter tracks.
     */
    @Override
    public long getTotalBufferedDuration() {
        return -1;
    }

    @Override
    public long getLastFormatBitrate() {
        return -1;
    }

    @Override
    public long getAvgNetworkBitrate() {
        return -1;
    }

    @Override
    public int getTotalDroppedFramesCount() {
        return -1;
    }

    @Override
    public long getAvgFormatBitrate() {
        return -1;
    }

    /**
     * Identity hook used by setBufferingListener. A subclass can override it to return a wrapping
     * listener that sees events before they reach the original one. A null listener passes
     * straight through.
     */
    protected MediaPlayerProxy.BufferingListener getBufferingListener(MediaPlayerProxy.BufferingListener listener) {
        return listener;
    }

    /**
     * Identity hook for setOnPreparedListener. The hooks below work the same way for their own
     * setters.
     */
    protected MediaPlayerProxy.OnPreparedListener getOnPreparedListener(MediaPlayerProxy.OnPreparedListener listener) {
        return listener;
    }

    protected MediaPlayerProxy.PlaybackListener getPlaybackListener(MediaPlayerProxy.PlaybackListener listener) {
        return listener;
    }

    protected MediaPlayerProxy.SeekListener getSeekListener(MediaPlayerProxy.SeekListener listener) {
        return listener;
    }

    protected MediaPlayerProxy.OnStartPreparingListener getOnStartPreparingListener(MediaPlayerProxy.OnStartPreparingListener listener) {
        return listener;
    }

    protected MediaPlayerProxy.OnBufferingUpdateListener getOnBufferingUpdateListener(MediaPlayerProxy.OnBufferingUpdateListener listener) {
        return listener;
    }

    protected MediaPlayerProxy.OnErrorListener getOnErrorListener(MediaPlayerProxy.OnErrorListener listener) {
        return listener;
    }

    protected MediaPlayerProxy.OnCompletionListener getOnCompletionListener(MediaPlayerProxy.OnCompletionListener listener) {
        return listener;
    }
}
