/*
 * Stand-in for the iFlytek cloud speech service (nothing served recognises Mandarin offline): a
 * recognizer that keeps the audio written to it, reports its volume, and on stopListening answers one
 * last dictation result ({"ws":[{"cw":[{"w":...}]}]}) whose text says how many audio bytes it received.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.io.ByteArrayOutputStream;

public class SpeechRecognizer {
	private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
	private RecognizerListener listener;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (initListener != null) {
			initListener.onInit(ErrorCode.SUCCESS);
		}
		return recognizer;
	}

	/** Nothing here reads the engine parameters. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startListening(RecognizerListener l) {
		audio.reset();
		listener = l;
		l.onBeginOfSpeech();
		return ErrorCode.SUCCESS;
	}

	public boolean isListening() {
		return listener != null;
	}

	/** Keeps the bytes and reports their volume: RMS of the 16-bit little-endian samples, 0 to 30. */
	public int writeAudio(byte[] buffer, int offset, int length) {
		audio.write(buffer, offset, length);
		double sum = 0;
		int n = length / 2;
		for (int i = 0; i < n; i++) {
			int s = (short) ((buffer[offset + 2 * i] & 0xff) | (buffer[offset + 2 * i + 1] << 8));
			sum += (double) s * s;
		}
		int volume = n == 0 ? 0 : (int) Math.round(Math.sqrt(sum / n) * 30 / 32768);
		if (listener != null) {
			listener.onVolumeChanged(volume);
		}
		return ErrorCode.SUCCESS;
	}

	public void stopListening() {
		RecognizerListener l = listener;
		listener = null;
		if (l == null) {
			return;
		}
		l.onEndOfSpeech();
		String text = "received " + audio.size() + " bytes";
		l.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\""
				+ text + "\"}]}]}"), true);
		audio.reset();
	}

	public void cancel() {
		listener = null;
		audio.reset();
	}

	public boolean destroy() {
		cancel();
		return true;
	}
}
