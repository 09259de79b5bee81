/*
 * Encodes camera preview frames to H.264 and microphone PCM to AAC, and interleaves both encoded
 * streams into one MP4 file through a single MediaMuxer. The constructor configures and starts
 * each codec. When audio is on, it also starts a background thread that reads the microphone and
 * pushes each chunk into the audio encoder, while the caller pushes video through encodeFrame.
 * Each Encoder stamps its input against the recorder's shared start time, less its own paused
 * time, and then drains whatever output is ready. The muxer starts only after every expected track
 * has reported its format, and samples produced before that are dropped. stop must come last: it
 * ends the audio thread, sends end-of-stream to each encoder, releases them and closes the muxer.
 */
package com.camera.function.main.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records an MP4 file through the host's MediaCodec and MediaMuxer: a video encoder fed with the camera's preview
 * frames and an audio encoder fed from the microphone. Each encoder pauses and resumes on its own; a paused span
 * is left out of the file's time line.
 */
public class DualRecorder {
    /**
     * Microphone sample rate in Hz, shared by the AudioRecord and the AAC format so the two agree;
     * mono 16-bit PCM at this rate is 88200 bytes a second.
     */
    private static final int SAMPLE_RATE = 44100;

    /** One encoder writing its track into the shared muxer. */
    public class Encoder {
        final MediaCodec codec;
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        /**
         * Volatile so a pause or resume made on another thread is seen by the next encode on the
         * feeding thread.
         */
        private volatile boolean paused;
        /**
         * pausedNs sums the length of every finished pause and pauseStartNs marks when the current
         * one began; encode subtracts pausedNs so a paused span leaves no gap in the time line.
         */
        private long pausedNs, pauseStartNs;
        /**
         * Muxer track index, -1 until addTrack assigns it when the codec first reports its output
         * format.
         */
        private int track = -1;

        /**
         * Configured for encoding with no surface and no crypto, then started at once, so it
         * accepts input as soon as construction returns.
         */
        Encoder(MediaFormat format) throws IOException {
            codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        }

        public void pause() {
            pauseStartNs = System.nanoTime();
            paused = true;
        }

        public void resume() {
            // Adds the pause just ended, e.g. paused at 5.0 s and resumed at 7.5 s adds 2.5 s, so
            // every later timestamp is shifted back by that much.
            pausedNs += System.nanoTime() - pauseStartNs;
            paused = false;
        }

        /** Queues one input (null data ends the stream) and writes what the codec has ready. */
        synchronized void encode(byte[] data, int length) {
            // While paused the input is discarded and no output is drained either.
            if (paused) {
                return;
            }
            // Waits up to 10 ms (10000 µs) for a free input buffer; if none frees in time this
            // input is lost, but drain below still runs.
            int index = codec.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                // Input larger than the codec's buffer is cut to fit it, and null data queues an
                // empty buffer.
                int size = data == null ? 0 : Math.min(length, input.remaining());
                if (size > 0) {
                    input.put(data, 0, size);
                }
                // Presentation time in microseconds is the nanoseconds since the recorder was
                // built, less paused time, divided by 1000: e.g. 3.2 s after start with 1 s paused
                // gives 2200000 µs. A null input carries the end-of-stream flag.
                codec.queueInputBuffer(index, 0, size, (System.nanoTime() - startNs - pausedNs) / 1000,
                        data == null ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
            }
            // Draining after every input hands output buffers back to the codec, so it keeps room
            // for further input.
            drain();
        }

        private void drain() {
            // Polls with a zero timeout until the codec has nothing ready; negative codes other
            // than a format change are skipped.
            for (int index; (index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER; ) {
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The format change comes before the first encoded sample and carries the
                    // codec set-up data the muxer needs to add the track.
                    addTrack(this, codec.getOutputFormat());
                } else if (index >= 0) {
                    // writeSample drops the sample while the muxer has not started, but the buffer
                    // is released to the codec either way.
                    writeSample(track, codec.getOutputBuffer(index), info);
                    codec.releaseOutputBuffer(index, false);
                }
            }
        }

        void release() {
            // stop comes before release; the codec cannot be used after this.
            codec.stop();
            codec.release();
        }
    }

    public final Encoder videoEncoder;
    public final Encoder audioEncoder;
    public final int width, height;
    private final MediaMuxer muxer;
    /**
     * One time base for both encoders, taken when the instance is built, so audio and video
     * timestamps share the same zero.
     */
    private final long startNs = System.nanoTime();
    /**
     * Number of tracks the muxer waits for before starting: 1 for video only, 2 with audio.
     */
    private final int trackCount;
    /**
     * Guarded by the muxer lock, as muxing is.
     */
    private int tracksAdded;
    /**
     * Set once muxer.start has run; MediaMuxer rejects samples before start and stop without
     * start, so writeSample and stop check it.
     */
    private boolean muxing;
    private AudioRecord audioRecord;
    private Thread audioThread;
    /**
     * Cleared by stop; ends the audio loop and makes encodeFrame ignore later frames.
     */
    private volatile boolean running = true;
    /**
     * Reused NV12 buffer of width*height*3/2 bytes, allocated on the first frame.
     */
    private byte[] frame;

    /** Starts recording a width x height video (and the microphone, when withAudio) into path. */
    public DualRecorder(String path, int width, int height, boolean withAudio) throws IOException {
        this.width = width;
        this.height = height;
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // Semi-planar 4:2:0 input, which encodeFrame builds from the NV21 preview.
        video.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // Four bits per pixel per second, e.g. 1920x1080 gives 8294400 bit/s.
        video.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // One key frame every second.
        video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        videoEncoder = new Encoder(video);
        trackCount = withAudio ? 2 : 1;
        if (withAudio) {
            // Mono AAC-LC at 44.1 kHz and 64 kbit/s.
            MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
            audio.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            audio.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            audioEncoder = new Encoder(audio);
            // At least 4096 bytes, so the recorder's buffer holds at least two of the 2048-byte
            // reads below.
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 4096);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            // Loops until stop clears running; each read of up to 2048 bytes (1024 mono samples,
            // about 23 ms) goes straight to the audio encoder, and reads returning 0 or an error
            // code are skipped.
            audioThread = new Thread(() -> {
                byte[] pcm = new byte[2048];
                while (running) {
                    int n = audioRecord.read(pcm, 0, pcm.length);
                    if (n > 0) {
                        audioEncoder.encode(pcm, n);
                    }
                }
            }, "audio-recorder");
            audioThread.start();
        } else {
            audioEncoder = null;
        }
    }

    /**
     * Encodes one NV21 preview frame of frameWidth x frameHeight: its centre, width x height, as the encoder's
     * NV12 (semi-planar Y, then interleaved U and V).
     */
    public synchronized void encodeFrame(byte[] nv21, int frameWidth, int frameHeight) {
        // Frames smaller than the target size, or frames arriving after stop, are ignored.
        if (!running || frameWidth < width || frameHeight < height) {
            return;
        }
        if (frame == null) {
            // A full Y plane plus a half-size interleaved chroma plane, e.g. 1280x720 gives
            // 1382400 bytes.
            frame = new byte[width * height * 3 / 2];
        }
        // Offsets of the centred crop, rounded down to even values so the crop starts on a chroma
        // sample; e.g. a 1920x1080 frame cropped to 1280x720 gives left 320 and top 180.
        int left = (frameWidth - width) / 2 & ~1, top = (frameHeight - height) / 2 & ~1;
        for (int y = 0; y < height; y++) {
            // Copies one luma row of the crop.
            System.arraycopy(nv21, (top + y) * frameWidth + left, frame, y * width, width);
        }
        for (int y = 0; y < height / 2; y++) {
            // from points into the interleaved chroma plane, which starts after
            // frameWidth*frameHeight luma bytes and has one row per two luma rows; to is the
            // matching row of the output chroma plane.
            int from = frameWidth * frameHeight + (top / 2 + y) * frameWidth + left, to = width * height + y * width;
            for (int x = 0; x < width; x += 2) {
                // NV21 stores each chroma pair as V then U; the swap gives NV12's U then V.
                frame[to + x] = nv21[from + x + 1];
                frame[to + x + 1] = nv21[from + x];
            }
        }
        videoEncoder.encode(frame, frame.length);
    }

    /** Ends both streams and closes the file. */
    public synchronized void stop() {
        // Cleared first so the audio loop ends after its current read and encodeFrame rejects new
        // frames.
        running = false;
        if (audioThread != null) {
            try {
                // Waits for the audio thread, so no read is in progress when the AudioRecord is
                // stopped and released.
                audioThread.join();
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller instead of swallowing it.
                Thread.currentThread().interrupt();
            }
            audioRecord.stop();
            audioRecord.release();
            // resume clears paused, so encode does not discard the end-of-stream input that
            // follows.
            audioEncoder.resume();
            // A null input queues the end-of-stream flag and drains what is ready.
            audioEncoder.encode(null, 0);
            audioEncoder.release();
        }
        videoEncoder.resume();
        videoEncoder.encode(null, 0);
        videoEncoder.release();
        synchronized (muxer) {
            // A recording stopped before every track reported its format never started the muxer,
            // so only release runs.
            if (muxing) {
                muxer.stop();
            }
            muxer.release();
        }
    }

    /**
     * Called from drain when an encoder's format arrives: assigns the track and, once the last
     * expected track is added, starts the muxer; with audio, the first encoder to report has its
     * samples dropped until the second one reports.
     */
    private void addTrack(Encoder encoder, MediaFormat format) {
        synchronized (muxer) {
            encoder.track = muxer.addTrack(format);
            if (++tracksAdded == trackCount) {
                muxer.start();
                muxing = true;
            }
        }
    }

    /** Samples before every track is known are dropped; codec set-up data travels in the track's format. */
    private void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        synchronized (muxer) {
            // Empty buffers, such as a bare end-of-stream buffer, are skipped as well.
            if (muxing && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                muxer.writeSampleData(track, data, info);
            }
        }
    }
}
