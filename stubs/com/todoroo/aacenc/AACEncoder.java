/*
 * Replacement for the native AAC encoder library (libaacenc): hands 16-bit PCM to FFmpeg's AAC encoder
 * (org.bytedeco:ffmpeg) and writes ADTS AAC to the file through FFmpeg's "adts" muxer. crash_test fails on
 * purpose, as the native library's test crash does.
 */
package com.todoroo.aacenc;

import static org.bytedeco.ffmpeg.global.avcodec.*;
import static org.bytedeco.ffmpeg.global.avformat.*;
import static org.bytedeco.ffmpeg.global.avutil.*;

import org.bytedeco.ffmpeg.avcodec.AVCodec;
import org.bytedeco.ffmpeg.avcodec.AVCodecContext;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVIOContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avutil.AVDictionary;
import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.avutil.AVRational;
import org.bytedeco.javacpp.FloatPointer;

public class AACEncoder {
	private AVFormatContext oc;
	private AVCodecContext ctx;
	private AVStream stream;
	private AVFrame frame;
	private AVPacket pkt;
	private int channels;
	private float[] pending = new float[0];
	private int pendingSamples;
	private long pts;

	/** Takes 16-bit samples (interleaved, little-endian), as every caller gives. */
	public void init(int bitRate, int channels, int sampleRate, int bitsPerSample, String outFile) {
		this.channels = channels;
		av_log_set_level(AV_LOG_ERROR);
		AVCodec codec = avcodec_find_encoder(AV_CODEC_ID_AAC);
		ctx = avcodec_alloc_context3(codec);
		ctx.sample_fmt(AV_SAMPLE_FMT_FLTP).bit_rate(bitRate).sample_rate(sampleRate);
		av_channel_layout_default(ctx.ch_layout(), channels);
		ctx.time_base(new AVRational().num(1).den(sampleRate));
		oc = new AVFormatContext(null);
		check(avformat_alloc_output_context2(oc, null, "adts", outFile), "alloc adts output");
		check(avcodec_open2(ctx, codec, (AVDictionary) null), "open AAC encoder");
		stream = avformat_new_stream(oc, null);
		check(avcodec_parameters_from_context(stream.codecpar(), ctx), "stream parameters");
		stream.time_base(ctx.time_base());
		AVIOContext pb = new AVIOContext(null);
		check(avio_open(pb, outFile, AVIO_FLAG_WRITE), "open " + outFile);
		oc.pb(pb);
		check(avformat_write_header(oc, (AVDictionary) null), "write header");
		frame = av_frame_alloc();
		pkt = av_packet_alloc();
		pending = new float[ctx.frame_size() * channels];
		pendingSamples = 0;
		pts = 0;
	}

	public void encode(byte[] data) {
		int frameSize = ctx.frame_size();
		for (int i = 0; i + 1 < data.length; i += 2) {
			pending[pendingSamples++] = (short) ((data[i] & 0xff) | (data[i + 1] << 8)) / 32768f;
			if (pendingSamples == frameSize * channels) {
				sendFrame(frameSize);
			}
		}
	}

	public void uninit() {
		if (pendingSamples > 0) {
			sendFrame(pendingSamples / channels);
		}
		drain(null);
		check(av_write_trailer(oc), "write trailer");
		avio_closep(oc.pb());
		avformat_free_context(oc);
		av_frame_free(frame);
		av_packet_free(pkt);
		avcodec_free_context(ctx);
		oc = null;
		ctx = null;
	}

	public void crash_test() {
		throw new RuntimeException("AACEncoder crash_test: deliberate crash");
	}

	private void sendFrame(int samples) {
		frame.nb_samples(samples).format(AV_SAMPLE_FMT_FLTP).sample_rate(ctx.sample_rate());
		av_channel_layout_copy(frame.ch_layout(), ctx.ch_layout());
		check(av_frame_get_buffer(frame, 0), "frame buffer");
		float[] plane = new float[samples];
		for (int c = 0; c < channels; c++) {
			for (int s = 0; s < samples; s++) {
				plane[s] = pending[s * channels + c];
			}
			new FloatPointer(frame.data(c)).put(plane, 0, samples);
		}
		frame.pts(pts);
		pts += samples;
		pendingSamples = 0;
		drain(frame);
		av_frame_unref(frame);
	}

	private void drain(AVFrame f) {
		check(avcodec_send_frame(ctx, f), "send frame");
		int ret;
		while ((ret = avcodec_receive_packet(ctx, pkt)) >= 0) {
			av_packet_rescale_ts(pkt, ctx.time_base(), stream.time_base());
			pkt.stream_index(stream.index());
			check(av_interleaved_write_frame(oc, pkt), "write packet");
		}
		if (ret != AVERROR_EAGAIN() && ret != AVERROR_EOF) {
			check(ret, "receive packet");
		}
	}

	private static void check(int ret, String what) {
		if (ret < 0) {
			byte[] buf = new byte[256];
			av_strerror(ret, buf, buf.length);
			throw new IllegalStateException("AACEncoder: " + what + " failed: " + new String(buf).trim());
		}
	}
}
