/*
 * Records 16 kHz mono 16-bit PCM from the microphone, plays it back, converts it to AAC and passes
 * it to m_XFVoice for recognition. The caller drives recording: RecorderStart opens the
 * AudioRecord and resets m_XFVoice. Each RecorderUpdate reads one buffer, updates a 0–4 volume
 * index and appends the data in memory, optionally also to a .pcm file and to m_XFVoice.
 * RecorderStop releases the recorder and, when audio was not streamed, asks m_XFVoice to recognize
 * the last voice id. setDataDir (via init) must run first, because every file path is built from
 * the directories it stores.
 */
package com.beldelin.alita;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.todoroo.aacenc.AACEncoder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Xunfei 
{	
	/**
	 * Tag used by the android.util.Log calls in setDataDir and init.
	 */
	private static String TAG = "";
	
	/**
	 * Receives the reset, start, cancel, write and recognition calls; destroy passes destroy on to
	 * it.
	 */
	XFVoice m_XFVoice = new XFVoice();
	/**
	 * When true, RecorderStart calls IatStart and each chunk read goes to writeAudio; when false,
	 * recognition happens after RecorderStop through pcm2txtAuto.
	 */
	boolean m_bWriteAudioOnRecording = false;
	
	/**
	 * Index from 0 to 4 set by updateVolume; reset to 0 whenever nothing was read.
	 */
	public int m_volume = 0;
	
	/**
	 * Set from getMinBufferSize in RecorderStart; also the size of each read in RecorderUpdate.
	 */
	private int bufSize = 0;// 缓冲区字节大小
	private static int sampleRateInHz = 16000;// 采样率
	private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;// 单通道
	private int audioSource = MediaRecorder.AudioSource.MIC;// 声音来源麦克风
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 音频格式
		
	String m_strDataDir;
	String m_strAudioRecordDir;
	String m_strLogsDir;
	
	int MAX_RECORD_SECONDS = 10;
	/**
	 * Whole seconds elapsed since RecorderStart, refreshed on every RecorderUpdate.
	 */
	int m_iRecordSeconds = 0;
	
	/**
	 * Cleared in RecorderStart and grown by one read chunk per RecorderUpdate.
	 */
	byte[] audiodataAll = null;//录音的所有数据
	int m_audiolen = 0;
	boolean m_bRecordNeeded = false;
	
	
	/**
	 * Static, so all instances share one recorder; every stop path stops, releases and nulls it,
	 * and RecorderUpdate treats null as nothing to read.
	 */
	private static AudioRecord mRecord;// 获取音频数据
	MediaPlayer mediaPlayer;
			
	PlayTask player = null;
	
	boolean m_bDebugVolume = false;
	
	
    String m_strLogFilePath;
    
    
	public void destroy()
	{
		LogWriter.writeLog2("xunfeiVoice destroying.");
		 
		m_XFVoice.destroy();
	}
	
	
	private void writeLog(String strCatalog, String strTxt)
	{
		LogWriter.writeLog2(String.format("", strCatalog, strTxt));
	}
	/**
	 * Returns len on success and 0 on failure, so RecorderUpdate can add the result to
	 * m_recorder_iWriteCnt as a count of bytes written.
	 */
	private int writeAudioData(String fileName, byte[] data, int len)
	{
		boolean bOk = LogWriter.writeBytes(fileName, data,len, false);
		if(!bOk)
		{
			return 0;
		}
		return len;
	}
		
	/**
	 * Takes a voice id, not a path, and maps it through getVoiceFilePath. Returns -1 if that file
	 * is missing. Otherwise it starts a new PlayTask with the recording's sample rate, channel and
	 * encoding, and returns 0 right after execute().
	 */
	public int playPCM(String strAudioFilePath)
	{
		int iRet = 0;
		
		
		String voice_id = strAudioFilePath;
		
		strAudioFilePath = getVoiceFilePath(strAudioFilePath);
		
		writeLog("debug", String.format("playPCM strAudioFilePath:%s",voice_id));
		
		File file=new File(strAudioFilePath);
	
		if(!file.exists())
		{//录制文件不存在
			
			writeLog("debug", String.format("playAudioDataFile not exites.strAudioFilePath:%s",strAudioFilePath));
			
			iRet = -1;
			
			return iRet;
		}
		
			
		player = new PlayTask();	  	  	  
		player.audioFile = strAudioFilePath;
		player.frequence = sampleRateInHz;
		player.channelConfig = channelConfig;
		player.audioEncoding = audioFormat;
		player.execute();
		
		return iRet;
	}
	
	
	/**
	 * Divides by 20 and caps at 4: 45 gives 2, while 128 (the largest mean from updateVolume)
	 * gives 6, capped to 4.
	 */
	int GetVolumeImageIndex(int iVolume)
	{
		int iA = iVolume/20;
		if(iA > 4)
		{
			iA = 4;
		}
		return iA;
	}
	
	public void EnableDebugVolume(boolean bDebugVolume)
	{
		m_bDebugVolume = bDebugVolume;
		m_XFVoice.EnableDebugVolume(bDebugVolume);
	}
	
	/**
	 * Measures loudness on single bytes, not 16-bit samples. Only the mean absolute byte (0–128)
	 * sets m_volume; volume2 and volume3 are just logged in debug mode. Example: every byte ±40
	 * gives volume 40, then index 2, volume2 = 10·log10(1600) = 32, and volume3 = (1600/10000)>>1
	 * = 0.
	 */
	void updateVolume(byte[] buf, int iLen)
	{
		m_volume = 0;
		// Also catches negative read results passed in from RecorderUpdate, leaving the volume at
		// 0.
		if(mRecord == null || iLen <= 0)
		{
			return;
		}
		long v = 0;
		for (int i = 0;i<iLen;i++)
		{
			v+=Math.abs(buf[i]); 
		}
		int volume = (int)(v/iLen);
		
		v = 0;
		int volume2;
		for (int i = 0;i<iLen;i++)
		{
				v+=buf[i]*buf[i]; 
	
		}
		// An all-zero buffer makes log10(0) negative infinity, which the int cast turns into
		// Integer.MIN_VALUE; this only affects the debug log.
		volume2 = (int)(10.0*Math.log10((double)v/iLen));
		
		
		int volume3;
		v = 0;
		for (int i = 0;i<iLen;i++)
		{
				v+=buf[i]*buf[i]; 

		}
		int iVol;
		iVol= (int) ((float)v / (float)iLen);
		volume3 = Math.abs(iVol/10000)>> 1;
		

		m_volume = GetVolumeImageIndex(volume);
		 
		if(m_bDebugVolume)
		{
			showDebugLog(String.format("volume:%d volume2:%d volume3:%d idx:%d.",
					volume, volume2, volume3, m_volume));
		}
	}

	public int getRecordVolume()
	{
		return m_volume;
	}
	
	
 	private int m_iRecordCnt = 0;
 	int m_recorder_iWriteCnt;
 	String m_recorder_strAudioFilePath = "";
 	
	/**
	 * Called repeatedly after RecorderStart. It returns true when no recorder is open or after a
	 * normal read. It returns false after a read error or exception, once OnRecordFinished has
	 * released the recorder.
	 */
	public boolean RecorderUpdate()
	{
		if( mRecord != null)
		{
		}
		else
		{
			return true;
		}
		
		long liNow = System.currentTimeMillis();
		// Example: 2500 ms after the start gives 2; the log line is written only when that second
		// changes.
		long liSecond = (liNow - m_recorderliTimeBegin)/1000;
		m_iRecordSeconds = (int)liSecond;
			
		if(liSecond != m_recorderliLastSec)
		{
			m_recorderliLastSec  = liSecond;
			showDebugLog(String.format("second:%d.", m_recorderliLastSec));
		}


		int readsize;
		int iRet = 0;
		try 
		{
			
			// Needs the recorder and m_recorder_audiodata that RecorderStart creates; RecorderStop
			// nulls the buffer only after nulling mRecord, so the early return above guards it.
			readsize  = mRecord.read(m_recorder_audiodata, 0, bufSize);
			
			updateVolume(m_recorder_audiodata, readsize);
		
			// Only this error code ends the recording; other negative results fall to the else
			// branch and are only logged.
			if(readsize == AudioRecord.ERROR_INVALID_OPERATION)
			{//读取出错
				
				showDebugLog(String.format("read error.readsize:%d state:%d iIdx:%d.", readsize, mRecord.getState(), m_iRecordCnt));
				OnRecordFinished(false);
				return false;
			}
			
			if(readsize > 0)
			{
				m_iRecordCnt++;
				//record to file
				if(m_recorder_bRecordToFile)
				{
					m_recorder_iWriteCnt += writeAudioData(m_recorder_strAudioFilePath, m_recorder_audiodata, readsize);
				}
				
				// The whole recording is also kept in memory, reallocated on every read.
				audiodataAll = AppendVoiceData(audiodataAll, m_recorder_audiodata, readsize);
				
				
				
				if(m_bWriteAudioOnRecording)
				{
					iRet = m_XFVoice.writeAudio(m_recorder_audiodata, readsize);
					showDebugLog(String.format("read readsize:%d state:%d iIdx:%d.writeAudio ret:%d.", readsize, mRecord.getState(), m_iRecordCnt, iRet));
				}		
			}
			else
			{
				showDebugLog(String.format("read readsize:%d state:%d iIdx:%d.", readsize, mRecord.getState(), m_iRecordCnt));
			}
		} 
		catch (Exception e) 
		{
			showErr("RecorderUpdate an error occured :" + e);
			
			OnRecordFinished(false);
			
			return false;
		}
		catch (Throwable e) 
		{
			showErr("RecorderUpdate read exception." + android.util.Log.getStackTraceString(e));
			
			OnRecordFinished(false);
			
			return false;
		}
	
		return true;
	}
	

	/**
	 * Creates voicedata and logs under the given directory if missing, stores both with a trailing
	 * slash, opens xunfeivoice.log through LogWriter and passes the original directory to
	 * m_XFVoice. bInit changes only the log text.
	 */
	public void setDataDir(String strDataDir, Boolean bInit)
	{
		
	m_strDataDir = strDataDir;
	
	if(bInit)
	{
		android.util.Log.i(TAG, "xunfeiVoice init setDataDir.strDataDir:" + strDataDir);
	}
	else
	{
		android.util.Log.i(TAG, "xunfeiVoice setDataDir.strDataDir:" + strDataDir);
	}
	
	
	m_strAudioRecordDir = m_strDataDir + "/voicedata";
	File ffAudio = new File(m_strAudioRecordDir);
	if (!ffAudio.exists()) 
	{
		 ffAudio.mkdirs();
	}
	 
	// getVoiceFilePath appends the id straight after this slash.
	m_strAudioRecordDir = m_strAudioRecordDir + "/";
	
	
	m_strLogsDir = m_strDataDir + "/logs";
	File ffLogs = new File(m_strLogsDir);
	if(!ffLogs.exists())
	{
		ffLogs.mkdirs();
	}
	
	m_strLogsDir = m_strLogsDir + "/";
	
	 
	m_strLogFilePath = m_strLogsDir + "xunfeivoice.log";
	LogWriter.open(m_strLogFilePath, true);
	
	if(bInit)
	{
		android.util.Log.i(TAG, "xunfeiVoice init setDataDir ok.strDataDir:" + strDataDir);
		LogWriter.writeLog2("xunfeiVoice init .setDataDir.dataDir:" + m_strDataDir);
	}
	else
	{
		android.util.Log.i(TAG, "xunfeiVoice  setDataDir ok.strDataDir:" + strDataDir);
		LogWriter.writeLog2("xunfeiVoice setDataDir.dataDir:" + m_strDataDir);
	}

	
	m_XFVoice.setDataDir(strDataDir);
		
	
	}
	
	/**
	 * m_XFVoice is initialised before the directories. The external cache is used, falling back to
	 * the internal cache when it is null. An exception is only logged, which leaves the directory
	 * fields unset.
	 */
	public void init(Activity view)
	{
		
		LogWriter.writeLog2("");
		m_XFVoice.init(view);
		
	 		
		try
		{	
			File ff = view.getExternalCacheDir();
			if (ff == null) ff = view.getCacheDir();
			String strDataDir = ff.getPath();
			
		
			if (!ff.exists()) 
			{
				 ff.mkdirs();
			}
			
			setDataDir(strDataDir, true);
		
			
		} 
        catch (Exception e) 
		{
			android.util.Log.i(TAG, "exception Exception e:" + e);
		}
		

	}
	
	public void EnableXunFei(Activity view, boolean bEnable)
	{
		m_XFVoice.EnableXunFei(view,bEnable);
	
	}

	/**
	 * Releases the recorder and cancels recognition; unlike RecorderStop it leaves m_audiolen
	 * alone and starts no recognition.
	 */
	public void RecorderCancel()
	{
		m_bRecordNeeded = false;
		showTip("RecordCancel");
		if(mRecord != null)
		{
			try
			{
				mRecord.stop();
				mRecord.release();
				mRecord = null;
			}
			catch(Exception e)
			{
			
				showErr("" + e);
			}
		}
		
		m_XFVoice.IatCancel();
		
	}

	/**
	 * Releases the recorder and resets m_XFVoice without cancelling recognition.
	 */
	public void resetAudio()
	{
		 writeLog("debug", "resetAudio");
		 
		 
		 if(mRecord != null)
		{
			try
			{
				mRecord.stop();
				mRecord.release();
				mRecord = null;
			}
			catch(Exception e)
			{
			
				showErr("" + e);
			}
		}
		
		m_XFVoice.reset();
		
		

		m_bRecordNeeded = false;
		
	
	}
		
	/**
	 * The recorder is released first so no further reads happen; the final length is then stored
	 * before pcm2txtAuto runs.
	 */
	public void RecorderStop()
	{
		m_bRecordNeeded = false;
		showTip("RecorderStop");
		if(mRecord != null)
		{
			try
			{
				mRecord.stop();
				mRecord.release();
				mRecord = null;
			}
			catch(Exception e)
			{
			
				showErr("" + e);
			}
		}
		
		showDebugLog(String.format("RecorderStop second:%d voiceLen:%d .", this.m_recorderliLastSec, audiodataAll == null ? 0:audiodataAll.length));
				
		m_recorder_audiodata = null;
		
		if(audiodataAll != null)
		{
			m_audiolen = audiodataAll.length;
		}
		else
		{
			m_audiolen = 0;
		}
		pcm2txtAuto();
	}

	/**
	 * Returns 0 on success, -10 if an exception occurs, or IatStart's negative code. In every
	 * failure case OnRecordFinished has released the recorder.
	 */
	public int RecorderStart(String strVoiceId, int iSeconds, boolean bRecordRoFile)
	{
		m_strLastStartVoiceId = strVoiceId;
		int ret = -10;
	
		try
		{
		
			m_recorder_bRecordToFile = bRecordRoFile;
			LogWriter.writeLog2("RecorderStart x1.");
			m_audiolen = 0;
			m_recorder_iWriteCnt = 0;
			m_iRecordCnt = 0;
		
			
			m_recorder_strAudioFilePath = getVoiceFilePath(strVoiceId);
			
			// Removes an older file for the same voice id before new chunks are written to it.
			if(bRecordRoFile)
			{
				File file=new File(m_recorder_strAudioFilePath);
				if(file.exists())
				{
					file.delete();
				}
			}
		
						
			showDebugLog("RecorderStart x2");

			m_iRecordSeconds = 0;
			MAX_RECORD_SECONDS = iSeconds;

			// mRecord is static, so a recorder left open by an earlier start is released before a
			// new one is created.
			if (mRecord != null) 
			{
				try
				{
					mRecord.stop();
					mRecord.release();

					mRecord = null;
				}
				catch(Exception e)
				{						
					showErr("" + e);
				}
			}

			

			m_XFVoice.reset();

			showDebugLog("RecorderStart x3");
						
	
			bufSize = AudioRecord.getMinBufferSize(
				sampleRateInHz,	// 采样率、音频通道、采样位数
				channelConfig, audioFormat);

			mRecord = new AudioRecord(audioSource, sampleRateInHz,
				channelConfig, audioFormat, bufSize);

			
			
			showDebugLog(String.format("RecorderStart bufSize:%d.",bufSize));
			
			
			
			
			audiodataAll = null;
			
			m_bRecordNeeded = true;
			// The timer starts before IatStart and startRecording, so their time counts as
			// recording time.
			m_recorderliTimeBegin = System.currentTimeMillis();// 计时开始
			m_recorderliLastSec = 0;
			m_iRecordCnt = 0;
			
			m_recorder_audiodata = new byte[bufSize];
			
			
			// If streaming recognition cannot start, recording is aborted before the microphone
			// starts.
			if(m_bWriteAudioOnRecording)
			{
				int i = m_XFVoice.IatStart(false);
				if(i < 0)
				{
					showErr("recorder failed iatstart.");
					OnRecordFinished(false);
					return i;
				}
			}
			
			
			mRecord.startRecording();// 开始录音	
			
			

			ret = 0;

			
		} 
		catch (Exception e) 
		{
			showErr("RecorderStart an error occured :" + e);
			
			OnRecordFinished(false);
		}
		
	return ret;
	}
	
	/**
	 * Example: directory "/cache/voicedata/" and id "abc" give "/cache/voicedata/abc.pcm".
	 */
	String getVoiceFilePath(String strVoiceId)
	{
		return m_strAudioRecordDir + strVoiceId + ".pcm";
	}

    private void showErr(String str)
	{
		LogWriter.writeLog2("showErr:" + str);
	}

	private void showDebugLog(String str)
	{
		LogWriter.writeLog2("showDebugLog:" + str);
	}

	private void showTip(String str)
	{
		LogWriter.writeLog2("" + str);
	}
	


	
	/**
	 * Returns a new array holding the old data followed by the first iLen bytes of audiodata.
	 * Example: 1280 + 640 gives 1920 bytes. iLen must not exceed audiodata.length. Each call
	 * copies everything recorded so far.
	 */
	byte[] AppendVoiceData(byte[] audiodataAll, byte[] audiodata, int iLen)
	{
		byte[] adNew;
		
		if(audiodataAll != null)
		{
				
			adNew = new byte[audiodataAll.length + iLen];

			for (int k = 0; k < audiodataAll.length; k++)
			{
				adNew[k] = audiodataAll[k];
			}

			for (int k = 0; k < iLen; k++) 
			{
				adNew[audiodataAll.length + k] = audiodata[k];
			}
		
		}
		else
		{
		
			adNew = java.util.Arrays.copyOf(audiodata, iLen);
			
		}
		
		return adNew;
	}
	
	/**
	 * Only releases the recorder; it neither stores m_audiolen nor starts recognition.
	 */
	void OnRecordFinished(boolean bOK)
	{
		showTip("OnRecordFinished.");
		
		try
		{
		
		if(mRecord != null)
		{
			mRecord.stop();
			mRecord.release();
			mRecord = null;
		}
		}
		 
		catch(Exception e)
		{			
			showErr("" + e);
		}
		
	
	}

	public void crash_test()
	{
		showTip("crash_test begin.");
		
		CrashTestTask pCrashTestTask = new CrashTestTask();
		 
		pCrashTestTask.execute();
		  
		 showTip("crash_test execute ed.");
	 
	}
	
	/**
	 * Reads the whole .pcm file named by the id into memory and encodes it with AACEncoder as one
	 * channel at the recording's sample rate and 16 bits. The output path is the same name without
	 * an extension. Returns -10 if the file is missing, -20 if reading fails, and 0 otherwise.
	 */
	public int pcm2AAC(Context ctx, String strAudioFilePath, int bitRate)
	{
		int iRet = 0;
		
		
		String pcmPath = m_strAudioRecordDir  + "/" +strAudioFilePath + ".pcm";
		String targetAAC = m_strAudioRecordDir + "/" +strAudioFilePath + "";
		
		File file=new File(pcmPath);
		if(!file.exists())
		{		
			return  -10;
		}
		
	     int p = 0;
	     byte[] data;
	     try
	     {
	    	 DataInputStream dis = new DataInputStream(
	               new BufferedInputStream(new FileInputStream(pcmPath)));
	           // available() serves as the file length, and the data is taken in a single read
	           // call.
	           p = dis.available(); 
	           data = new byte[dis.available()];
	           dis.read(data, 0, p);
	           dis.close();
	     }
	     catch (Exception e)
	     {
	    	 showErr("pcm2AAC Exception\u951b?" + e);
	    	 
	    	 return -20;
	     }

	     AACEncoder encoder = new AACEncoder(); 
	     encoder.init(bitRate, 1, sampleRateInHz, 16, targetAAC);
	     encoder.encode(data);
	     encoder.uninit();
		
	return iRet;
	
	}

	public String getAudioPostFix()
	{
		return "";
	}
	
	/**
	 * Releases the recorder and m_XFVoice state first, then the media player.
	 */
	public void ResetAudioDevice()
	{
		resetAudio();
		stopPlayer();
		
	}
	
	/**
	 * Returns 0 when stopped or when there is no player, -10 or -20 on the caught exceptions; only
	 * the success path nulls mediaPlayer.
	 */
	public int stopPlayer()
	{
		int iRet = 0;
		
		try
		{
			if(mediaPlayer != null)
			{	
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.pause();
				}

				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			
			}
			
		} 
		catch (IllegalArgumentException e) 
		{
			showErr("stopPlayer IllegalArgumentException:" + e);
			iRet = -10;
		} catch (IllegalStateException e) {
		
			showErr("stopPlayer IllegalStateException:" + e);
			iRet = -20;
		}
		return iRet;
	}
	
	/**
	 * Stops any earlier player, then prepares synchronously and starts. Returns 0, or -10, -20 or
	 * -30 by exception type, after which the new player is released.
	 */
	public int playAAC(String strAudioFilePath)
	{
		int iRet = 0;	
		
		String strPath = m_strAudioRecordDir  + "/"+ strAudioFilePath+ "." + "";
		
		writeLog("debug", String.format("playAAC voice_id:%s",strPath));
		
		stopPlayer();
		
		
		try 
	    {
	    	mediaPlayer = new MediaPlayer();
	    	
	    	mediaPlayer.setDataSource(strPath);
	    	
	    	mediaPlayer.prepare();
	       	mediaPlayer.start();// 播放
	    	
		} 
	    catch (IllegalArgumentException e)
	    {
	    	
	    	showErr("playAAC IllegalArgumentException:" + e);
	    	
	    	iRet = -10;
		} 
	    catch (IllegalStateException e) 
		{	    	
	    	showErr("playAAC IllegalStateException:" + e);
	    	
	    	iRet = -20;
		}
		catch (IOException e) 
		{	    	
	    	showErr("playAAC IOException:" + e);
	    	
	    	iRet = -30;
		}
		if (iRet != 0)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		return iRet;
	}
	

	public int pcm2Txt(String strAudioFilePath)
	{
		

		return m_XFVoice.pcm2Txt(strAudioFilePath);
		
	}
	/**
	 * Recognition text and status come straight from m_XFVoice.
	 */
	public String getIatResultAll()
	{
		return m_XFVoice.getIatResultAll();
	}
	
	public boolean isRecognizeFinished()
	{
		return m_XFVoice.isRecognizeFinished(); 
		
	}
	
	public boolean isAllRecognized()
	{
		return m_XFVoice.isAllRecognized(); 
	
	}
	
	boolean m_recorder_bRecordToFile = false;
	 long m_recorderliTimeBegin = 0;// 开始时间
	 long m_recorderliLastSec = 0;// 记录的时间
	/**
	 * Allocated with bufSize bytes in RecorderStart and nulled in RecorderStop.
	 */
	byte[] m_recorder_audiodata;// 录音的数据
	
	 
	/**
	 * Voice id from the last RecorderStart, used by pcm2txtAuto.
	 */
	String m_strLastStartVoiceId = "";
 
	
	// without streaming during recording, recognize the recorded file afterwards
	void pcm2txtAuto()
	{
		// Called only at the end of RecorderStop; it passes the voice id, not a full path, to
		// pcm2Txt.
		if(!m_bWriteAudioOnRecording)
		{
			m_XFVoice.pcm2Txt(m_strLastStartVoiceId);
		}
		   	
	}
 
}
