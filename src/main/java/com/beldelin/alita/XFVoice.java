/*
 * Wraps the iFlytek speech recognizer to turn Mandarin speech into text, either through the SDK's
 * dialog or from 16-bit PCM audio written in by the caller or read from a stored .pcm file.
 * EnableXunFei(view, true) must run first, because it builds the listeners and then creates mIat
 * and iatDialog. setDataDir must run before pcm2Txt or the dialog path, since both build paths
 * from m_strVoiceDatDir. Each IatStart clears the previous result and flags and then starts a
 * session. The SDK callbacks append parsed text to m_strIatResultAll and call OnIatFinished.
 * Callers poll isRecognizeFinished, isAllRecognized and getIatResultAll to read the outcome.
 */
package com.beldelin.alita;

import android.app.Activity;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class XFVoice {
	/**
	 * Used only in EnableXunFei, as "appid=" plus this value for SpeechUtility.createUtility;
	 * static, so every instance shares it.
	 */
	static public String xfvoice_android_appid = "YOUR_APP_ID";
	String app_tag = "xfvoice";
	String m_strVoiceDatDir;
	String m_strLogFilePath;
	String m_strLogsDir;
	
	void showErr(String msg) {
		LogWriter.writeLog2("showErr:" + msg);
	}
	
	void showTip(String msg) {
		LogWriter.writeLog2("Tip:" + msg);
	}
	
	void ShowDbgInfo(String msg){
		LogWriter.writeLog2("Dbg:" + msg);
	}
	
	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音听写UI
	private RecognizerDialog iatDialog;
	
	public XFVoice(){
		
	}
	
	/*
	 * 引擎类型
	 */
	private String mEngineType = SpeechConstant.TYPE_CLOUD;
	
	public void destroy(){
		LogWriter.writeLog2("xfvoice destroying.");
		// Only the recognizer is released, also when disabled; the dialog and listeners stay, and
		// m_bXunFeiInitOnce stays true, so EnableXunFei will not create a new mIat after this.
		if(null != mIat){
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
            mIat = null;
        }
	}
	

	/**
	 * Forwards len bytes from offset 0 and returns the recognizer's code, or 0 when disabled; it
	 * needs mIat created and a session started with AUDIO_SOURCE "-1" (IatStart(false)).
	 */
	int writeAudio(byte[] buf,int len){
		if(m_bEnableXunFei){
			return mIat.writeAudio(buf, 0, len);
		}
		return 0;
	}

	/**
	 * Appends the trailing slash only after mkdirs; for path "/sdcard/app" this gives
	 * "/sdcard/app/voicedata/" and the log file "/sdcard/app/logs/xunfeivoice.log", which is
	 * opened before the first debug message below.
	 */
	public void setDataDir(String path){
		m_strVoiceDatDir = path + "/voicedata";
        File ffVoiceDir = new File(m_strVoiceDatDir);
        if (!ffVoiceDir.exists()) { 
        	ffVoiceDir.mkdirs(); 
        }		
        m_strVoiceDatDir += "/";
        
        m_strLogsDir = path + "/logs";
        File ffLogs = new File(m_strLogsDir);
        if (!ffLogs.exists()) { 
        	ffLogs.mkdirs(); 
        }	
        m_strLogsDir += "/";

        m_strLogFilePath = m_strLogsDir + "xunfeivoice.log";
        LogWriter.open(m_strLogFilePath, true);
        
		ShowDbgInfo("xfvoice setDataDir:" + path);
	}
	
	/**
	 * Only logs; the recognizer, dialog and listeners are set up in EnableXunFei.
	 */
	public void init(Activity view){
		ShowDbgInfo("xfvoice init xx.");
	}

	/**
	 * 初始化监听。
	 */
	private InitListener mInitListener;
	/**
	 * The listener built here is passed to createRecognizer and RecognizerDialog, so it must exist
	 * before those calls; onInit checks the flag again because the engine may be disabled by the
	 * time the callback fires.
	 */
	void XFInitListener(){
		if(!m_bEnableXunFei){
			ShowDbgInfo("XFInitListener !m_bEnableXunFei.");
			return ;
		}
		mInitListener = new InitListener() {
			@Override
			public void onInit(int code) {
				if(!m_bEnableXunFei) return;
				
				ShowDbgInfo("SpeechRecognizer init() code = " + code);
				if (code != ErrorCode.SUCCESS) {
					ShowDbgInfo("初始化失败,错误码："+code);					
				}
			}
		};
	}
	/**
	 * Parameters are cleared first so settings from a previous session, such as AUDIO_SOURCE "-1"
	 * from the non-dialog path, do not carry into a dialog session.
	 */
	void setParam(boolean bShowDlg) {
		if(!m_bEnableXunFei){
			ShowDbgInfo("XFInitListener !setParam.");
			return ;
		}
		
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);

		// Domain and engine type are set only when audio comes through startListening, not for the
		// dialog.
		if( !bShowDlg ){
			// 设置听写引擎
			mIat.setParameter(SpeechConstant.DOMAIN, "iat");
			mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		}
		
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		
			// 设置语言区域
		mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
		
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, "5000");
		
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, "2000");
		
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT,"1");
		
		// 有对话框时设置音频保存路径，否则音频由外部写入
		if(bShowDlg){
			mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, m_strVoiceDatDir + "/wavaudioyy.pcm");
		}else{
			mIat.setParameter(SpeechConstant.AUDIO_SOURCE,"-1");
		}

		// 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
		mIat.setParameter(SpeechConstant.ASR_DWA, "1");
	}
	
	/**
	 * IatStop and IatCancel act the same: both call reset, which cancels the session and discards
	 * any partial text and flags.
	 */
	public void IatStop(){
		showTip("IatStop.");
        reset();
	}	
	
	public void IatCancel(){
		showTip("IatCancel.");
        reset();
	}
	
	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener recognizerDialogListener;
	/**
	 * Used only on the dialog path of IatStart; the last chunk marks the session successful, and
	 * an error marks it failed.
	 */
	void InitRecognizerDialog(){
		if(!m_bEnableXunFei){
			ShowDbgInfo("XFInitListener !InitRecognizerDialog.");
			return ;
		}
		recognizerDialogListener=new RecognizerDialogListener(){
			public void onResult(RecognizerResult results, boolean isLast) {
	    		String text = JsonParser.parseIatResult(results.getResultString());
	    		// Chunks are concatenated in arrival order; only reset clears the text.
	    		m_strIatResultAll += text;
	    		if(isLast)
	    			showTip("iat result Last:" + text);
	    		else
	    			showTip("iat result:" + text);
	    		if(isLast) OnIatFinished(true);
			}

			/**
			 * 识别回调错误.
			 */
			public void onError(SpeechError error) {
				showTip(error.getPlainDescription(true));
				OnIatFinished(false);
			}

		};

	}
	
	private RecognizerListener recognizerListener;
	/**
	 * Used by startListening on the non-dialog path, which covers both writeAudio and pcm2Txt.
	 */
	void InitRecognizerListener(){
		if(!m_bEnableXunFei){
			ShowDbgInfo("XFInitListener !InitRecognizerListener.");
			return ;
		}
		recognizerListener=new RecognizerListener(){
		    @Override
			public void onBeginOfSpeech() {
				// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
				showTip("iat 开始说话");
			}
	
			@Override
			public void onError(SpeechError error) {
				showTip("iat RecognizerListener SpeechError:" + error.getPlainDescription(true));
				OnIatFinished(false);
			}
	
			@Override
			public void onEndOfSpeech() {
				// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
				showTip("iat 结束说话");			
			}
	
			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
	    		String strTxt = JsonParser.parseIatResult(results.getResultString());
	    		m_strIatResultAll += strTxt;
	    		if(isLast)
	    			showTip("iat 解析：结束:"+m_strIatResultAll);
	    		else
	    			showTip("iat 解析：部分返回。"+m_strIatResultAll);		
	    		
	            if (isLast) {
	                  OnIatFinished(true);
	            }
			}
	
			@Override
			public void onVolumeChanged(int volume) {
				if(m_bDebugVolume)
					ShowDbgInfo("当前正在说话，音量大小：" + volume);
				// Keeps only the latest volume; it is stored whether or not volume logging is on.
				m_iVolume=volume;
			}
	
			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			}
		};
	}
	
    String m_strIatResultAll = "";
	boolean m_bDebugVolume = false;
    int m_iVolume = 0;
    public void EnableDebugVolume(boolean bDebugVolume){
    	m_bDebugVolume = bDebugVolume;
    }
    
    /**
     * Finished is set on success or failure, but all-recognized only when the last result arrives;
     * reset clears both at the start of each session.
     */
    boolean m_isRecognizeFinished = false;
    boolean m_isAllRecognized = false;
    
	void OnIatFinished(boolean bSuccess){
		ShowDbgInfo("xfvoice OnIatFinished sucess:" + (bSuccess?"success":"failed") + ",IatResultAll:" + m_strIatResultAll);
		m_isRecognizeFinished = true;
		m_isAllRecognized = bSuccess;
	}
	
	static private int sampleRateInHz = 16000;   //音频采样率
    static private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO; //录音声道配置
    static private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//音频数据格式:PCM 16位每个样本
	/**
	 * Returns 0 when a session starts, when the dialog is shown, or when disabled (nothing
	 * starts); returns -5 if startListening fails, after marking the session finished so pollers
	 * stop waiting.
	 */
	public int IatStart(boolean isShowDialog){
		showTip("xfvoice IatStart.m_bEnableXunFei:" + (m_bEnableXunFei?"Yes":"No"));
		// Cancels any running session and clears the old result before new parameters are applied.
		this.reset();
		
		if(m_bEnableXunFei){
			this.setParam(isShowDialog);
			
			if(isShowDialog){
				iatDialog.setListener(recognizerDialogListener);
				iatDialog.show();
			}else{		
				int ret = mIat.startListening(recognizerListener);
				if (ret != ErrorCode.SUCCESS) {
					showTip("IatStart failed.听写失败,错误码：" + ret);
					OnIatFinished(false);
					return -5;
				} else {
					showTip("IatStart ok.");
				}				
			}

		}
		
		return 0;
	}
	
	public String getIatResultAll(){
		return m_strIatResultAll;
	}
	
	public boolean isRecognizeFinished(){
		return m_isRecognizeFinished;
	}
	
	public boolean isAllRecognized(){
		return m_isAllRecognized;
	}
	
	/**
	 * Flags and text are cleared even when disabled; the recognizer is cancelled, then stopped if
	 * it still reports listening.
	 */
	void reset(){
		m_isRecognizeFinished = false;
		m_isAllRecognized = false;
		m_strIatResultAll = "";
	
		if(m_bEnableXunFei){
			if(null!=mIat){
	            mIat.cancel();
	            if(mIat.isListening()){
	                mIat.stopListening();
	            }
	        }
		}
	}
	
	/**
	 * Returns 0 when disabled or after the audio is written, the negative code from IatStart, or
	 * -1 when the file is missing; exceptions are only logged, and the result arrives later
	 * through recognizerListener.
	 */
	int pcm2Txt(String voice_id){
		showTip("pcm2Txt start:" + voice_id);
    	int iRet = 0;
		if(!m_bEnableXunFei){
			return iRet;
		}
		
		iRet = IatStart(false);
		if(iRet < 0){
			showTip(String.format("pcm2Txt iat start err voiceid:%s ret:%d.", voice_id,iRet));
			return iRet;
		}
		
        // For voice_id "a1" this reads "<dir>/voicedata/a1.pcm"; the name must exclude the
        // extension.
        String strAudioFilePath = m_strVoiceDatDir + voice_id + ".pcm";
        ShowDbgInfo(String.format("pcm2Txt strAudioFilePath:%s", strAudioFilePath));
        File file = new File(strAudioFilePath);
        if(!file.exists()){
        	ShowDbgInfo(String.format("pcm2Txt not exites.strAudioFilePath:%s", strAudioFilePath));
        	OnIatFinished(false);        	
        	return -1;
        }

        int iLenTotal = 0;
        try{
        	 FileInputStream fis = new FileInputStream(strAudioFilePath);
             iLenTotal = fis.available();
             // The whole file is loaded into one buffer sized by available() and passed to the
             // recognizer in a single writeAudio call.
             byte[] buffer = new byte[iLenTotal];
             DataInputStream dis = new DataInputStream(new BufferedInputStream(fis));
             try {
                 dis.read(buffer);
             } finally {
                 dis.close();
             }
             
             int iRet1 = mIat.writeAudio(buffer, 0, buffer.length);
             ShowDbgInfo(String.format("writeAudio len:%d iRet:%d", buffer.length,iRet1));
        }catch(Exception e){
 			LogWriter.writeLog2("pcm2Txt exception:" + android.util.Log.getStackTraceString(e));
        }
        // Ends the audio input so the recognizer can return its final result; it runs even when
        // reading the file threw.
        mIat.stopListening();
        ShowDbgInfo(String.format("pcm2Txt all written.iLenTotal:%d strAudioFilePath:%s", iLenTotal,strAudioFilePath));

        return iRet;
	}
	
	boolean m_bEnableXunFei = true;
	/**
	 * The flag is set on every call, but setup runs only on the first enabling call; disabling
	 * later keeps the objects, and the callbacks then ignore or skip work through the flag.
	 */
	public void EnableXunFei(Activity view,boolean bEnable){
		ShowDbgInfo("ver 201603151809.EnableXunFei :" + (bEnable ? "Enable":"Disabled"));
		this.m_bEnableXunFei = bEnable;
		
		if(m_bEnableXunFei){
			if(m_bXunFeiInitOnce){
				ShowDbgInfo("EnableXunFei already initiated!");
			}else{
				m_bXunFeiInitOnce = true;
				ShowDbgInfo("EnableXunFei XunFeiInitOnce.");	

			    // Creating the recognizer and dialog needs a Looper on the calling thread; one is
			    // prepared here only when the thread has none, and only that one is quit after setup.
			    Looper callerLooper = Looper.myLooper();
			    if(Looper.myLooper() == null)
			    {
			        Looper.prepare();
			    }
				
				// The listeners are built before the recognizer and dialog so that non-null
				// listeners are passed to them.
				this.InitRecognizerListener();
				
				this.InitRecognizerDialog();
				
				this.XFInitListener();
				// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
				SpeechUtility.createUtility(view, "appid="+xfvoice_android_appid);
				mIat = SpeechRecognizer.createRecognizer(view, mInitListener);		
				// 初始化听写Dialog
				iatDialog = new RecognizerDialog(view, mInitListener);		
				
				if(callerLooper == null) Looper.myLooper().quit();
			}
		}
	}
	/**
	 * Set before setup starts and never cleared, so a later enable call skips setup even after
	 * destroy.
	 */
	boolean m_bXunFeiInitOnce = false;
}
