/*
 * Background task that streams a raw PCM file to an AudioTrack until the file is exhausted or
 * isPlaying is cleared from another thread. Callers set frequence, channelConfig, audioEncoding
 * and audioFile before execute, since they size the buffer and configure the track. The result,
 * success or stack trace, goes to LogWriter.writeLog2.
 */
package com.beldelin.alita;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

class PlayTask extends AsyncTask<Void, Integer, Void> 
{
	public volatile boolean isPlaying=false;
	public int frequence;
	public int channelConfig;
	public int audioEncoding;
	String audioFile;
    @Override
    protected void onPreExecute() {}

    @Override
    protected Void doInBackground(Void... arg0) 
    {
    	isPlaying=true;
		//读取文件
		int bufsize= AudioTrack.getMinBufferSize(frequence,channelConfig,audioEncoding);
		// One chunk equals the minimum buffer for the format, while the track gets twice that.
		byte[] music = new byte[bufsize];
		DataInputStream dis = null;
		AudioTrack audioTrack = null;
		try {
			 dis = new DataInputStream(new BufferedInputStream(new FileInputStream(audioFile)));
			 int i=0;
			 audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,frequence,channelConfig,audioEncoding,bufsize*2,AudioTrack.MODE_STREAM);
			 audioTrack.play();
			 // isPlaying is checked once per chunk, so a stop request takes effect after the
			 // current chunk is written.
			 while(isPlaying&&dis.available()>0)
			 {
				 i=0;
				 // Bytes are read one at a time until the chunk is full or none are available; the
				 // last chunk may be shorter, so only i bytes are written.
				 while(dis.available()>0 && i<music.length)
				 {
					   music[i++]=dis.readByte();
				 }
				 audioTrack.write(music, 0, i);
			}
			audioTrack.stop();
			LogWriter.writeLog2("PlayTask succes");
		} 
		catch (Exception e) 
		{  
			LogWriter.writeLog2("PlayTask exception:"+android.util.Log.getStackTraceString(e));
		}
		finally
		{
			// The track is released and the stream closed on both the success and the exception
			// path.
			if(audioTrack!=null) audioTrack.release();
			try { if(dis!=null) dis.close(); } catch (Exception e) {}
		}
       return null;
    }

    @Override
    protected void onPostExecute(Void result) {}
    
}
