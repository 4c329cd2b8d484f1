/*
 * Robolectric tests of MainActivity's voice features: recording to PCM files, playback through
 * AudioTrack and MediaPlayer, PCM-to-ADTS AAC conversion, recognition of a file's text, JSON
 * result parsing and error codes for missing files. setUp gives the voice code a fresh temp root
 * and makes the recorder return a fixed byte pattern. It also captures every byte AudioTrack plays
 * and runs AsyncTask work inline. The helpers then drive a recording and read back the PCM file it
 * wrote.
 */
package com.beldelin.alita;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import android.media.AudioRecord;
import android.media.AudioTrack;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {
	MainActivity a;
	String vd;
	/**
	 * This is the fake microphone's state: each byte fed is level XOR the low bit of seq, and seq
	 * rises by one per byte, so with level 60 the bytes alternate 60, 61, 60, 61.
	 */
	byte level;
	int seq;
	/**
	 * This holds the last AudioTrack that delivered data, so a test can check its state after
	 * playback ends.
	 */
	AudioTrack track;
	/**
	 * fed collects every byte the fake recorder handed out; played collects every byte written to
	 * any AudioTrack, in order.
	 */
	ByteArrayOutputStream fed = new ByteArrayOutputStream(), played = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		File dir = Files.createTempDirectory("voice").toFile();
		a.initXunFei(dir.getPath());
		// Record and conversion files are read from the voicedata folder under the root passed to
		// initXunFei.
		vd = dir + "/voicedata/";
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
				// At most 300 bytes are returned per read, whatever size is asked for, so every
				// RecorderUpdate sees a short read.
				int n = Math.min(size, 300);
				for (int i = 0; i < n; i++) b[off + i] = (byte) (level ^ (seq++ & 1));
				fed.write(b, off, n);
				return n;
			}
		});
		ShadowAudioTrack.addAudioDataListener((t, data, f) -> {
			played.write(data, 0, data.length);
			track = t;
		});
		// AsyncTask work runs on the calling thread, so any task the calls under test start has
		// finished before they return.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Runs r on a fresh thread and blocks until it ends, so whatever r set up is visible to the
	 * test afterwards.
	 */
	void onGameThread(Runnable r) throws Exception {
		Thread t = new Thread(r);
		t.start();
		t.join();
	}

	/**
	 * Records under id for the given number of updates and returns the bytes of voicedata/id.pcm;
	 * with 3 updates of 300 bytes the file holds 900. The AudioRecord is read from the static
	 * mRecord before RecorderStop so that its state can be checked after the stop.
	 */
	byte[] record(String id, int updates) throws Exception {
		assertEquals(0, a.RecorderStart(id, 10, true));
		for (int i = 0; i < updates; i++) assertTrue(a.RecorderUpdate());
		AudioRecord r = ReflectionHelpers.getStaticField(Xunfei.class, "mRecord");
		a.RecorderStop();
		assertEquals(AudioRecord.STATE_UNINITIALIZED, r.getState());
		return Files.readAllBytes(new File(vd + id + ".pcm").toPath());
	}

	@Test
	public void recordsAndPlays() throws Exception {
		onGameThread(() -> a.EnableXunFei(true));
		level = 60;
		byte[] pcm = record("v1", 3);
		assertArrayEquals(fed.toByteArray(), pcm);
		assertEquals("short reads (300 of 8000 bytes) are kept whole", 900, a.m_xunfei.m_audiolen);
		// With the alternating 60/61 pattern, the recorder reports volume 3.
		assertEquals(3, a.getRecordVolume());
		assertEquals("received 900 bytes", a.getIatResultAll());
		// The 400-byte minimum buffer is below the 900-byte file, yet played must still equal the
		// whole file byte for byte.
		ShadowAudioTrack.setMinBufferSize(400);
		assertEquals(0, a.playAudioDataFile("v1", false));
		assertArrayEquals(pcm, played.toByteArray());
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
		// The MediaPlayer path needs media info for its data source: here a 1000 ms duration and
		// no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertEquals(0, a.playAudioDataFile("v1", true));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.m_xunfei.mediaPlayer).getState());
		a.ResetAudioDevice();
		assertNull(a.m_xunfei.mediaPlayer);
	}

	@Test
	public void convertsToAdtsAacAndCrashReachesHandler() throws Exception {
		byte[] pcm = new byte[32000];
		// Builds one second of 16-bit little-endian mono at 16 kHz: 32000 bytes, or 16000 samples.
		// Only each sample's high byte is set, to a sine of amplitude 40.
		for (int i = 0; i < pcm.length; i += 2) pcm[i + 1] = (byte) (40 * Math.sin(i / 20.0));
		Files.write(new File(vd + "v2.pcm").toPath(), pcm);
		assertEquals(0, a.pcm2AAC("v2"));
		// The AAC output is written to voicedata/v2, with no extension.
		byte[] aac = Files.readAllBytes(new File(vd + "/v2").toPath());
		int frames = 0, p = 0;
		while (p < aac.length) {
			// Walks the ADTS frames; each must start with the 12-bit sync word 0xFFF. Byte 2
			// masked with 0xfc gives 0x60, which is profile 1 (AAC-LC) and frequency index 8 (16
			// kHz). The channel count spans bit 0 of byte 2 and the top two bits of byte 3.
			assertEquals(0xFFF, ((aac[p] & 0xff) << 4) | ((aac[p + 1] & 0xff) >> 4));
			assertEquals("AAC-LC, 16 kHz", 0x60, aac[p + 2] & 0xfc);
			assertEquals("mono", 1, ((aac[p + 2] & 1) << 2) | ((aac[p + 3] & 0xc0) >> 6));
			// The frame length is 13 bits spread over bytes 3 to 5 and includes the header, so
			// adding it lands on the next sync word; p must end exactly at the file's end.
			p += ((aac[p + 3] & 3) << 11) | ((aac[p + 4] & 0xff) << 3) | ((aac[p + 5] & 0xff) >> 5);
			frames++;
		}
		assertEquals(aac.length, p);
		// 16000 samples at 1024 samples per AAC frame is about 15.6, so at least 16 frames are
		// expected.
		assertTrue(frames >= 16);
		Thread[] worker = new Thread[1];
		// The executor is swapped for a real worker thread so the crash happens off the test
		// thread. The CrashHandler log entry must then carry a cause whose message names
		// crash_test.
		ShadowPausedAsyncTask.overrideExecutor(r -> (worker[0] = new Thread(r)).start());
		a.crash_test();
		worker[0].join();
		assertTrue(ShadowLog.getLogsForTag("CrashHandler").get(0).throwable.getCause().getMessage().contains("crash_test"));
	}

	@Test
	public void recognisesFileText() throws Exception {
		onGameThread(() -> a.EnableXunFei(true));
		// A file of 1234 zero bytes; the result text reports the count of bytes received.
		Files.write(new File(vd + "v3.pcm").toPath(), new byte[1234]);
		assertEquals(0, a.pcm2Txt("v3"));
		assertTrue(a.isRecognizeFinished() && a.isAllRecognized());
		assertEquals("received 1234 bytes", a.getIatResultAll());
		// Starting a new recognition directly leaves isRecognizeFinished true but turns
		// isAllRecognized false.
		a.m_xunfei.m_XFVoice.IatStart(true);
		assertTrue(a.isRecognizeFinished());
		assertFalse(a.isAllRecognized());
	}

	@Test
	public void jsonParserJoinsWordsOfEachResult() {
		// Each element of ws contributes only its first cw candidate's w, so the result is 今天 plus
		// 好, and the second candidate 金天 is dropped.
		assertEquals("今天好", JsonParser.parseIatResult("{\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"今天\"},{\"w\":\"金天\"}]},{\"cw\":[{\"w\":\"好\"}]}]}"));
	}

	@Test
	public void missingFilesAnswerErrors() throws Exception {
		// Here EnableXunFei runs on the test thread itself. Each missing file answers a negative
		// code: -10 from pcm2AAC and -1 from the other two.
		a.EnableXunFei(true);
		assertEquals(-1, a.playAudioDataFile("none", false));
		assertEquals(-10, a.pcm2AAC("none"));
		assertEquals(-1, a.pcm2Txt("none"));
		assertTrue(a.isRecognizeFinished());
		assertFalse(a.isAllRecognized());
	}
}
