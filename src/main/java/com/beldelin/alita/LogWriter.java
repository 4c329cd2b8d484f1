/*
 * Appends text to log files in two ways. A single instance, created by open and dropped by close,
 * shares one static FileWriter and date format; its writeLog methods prefix a timestamp, flush
 * after each entry and swallow every error. The static writeTxt(path, text), writeLog(path, text)
 * and writeLog2 instead go through writeBytes, which opens, appends and closes the file on each
 * call. writeLog2 writes to the path given to the first open; before any open it writes nothing,
 * because writeBytes catches the failure and returns false.
 */
package com.beldelin.alita;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter 
{
	private LogWriter(String file_path)
	{
		mPath=file_path;
		mWriter=null;
		fw=null;
	}
	
	public static LogWriter open(String file_path,boolean bAppend)
	{
		// Only the first call after start or close opens a file; later calls return the existing
		// instance and ignore both arguments.
		if(LogWriter.mLogWriter==null)
		{
			LogWriter.mLogWriter=new LogWriter(file_path);
		
			{
			    try 
			    {
				    fw=new FileWriter(mPath,bAppend);
				    // df is only set when the FileWriter opened; otherwise writeLog fails on df
				    // and the error is swallowed.
				    df = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
				} catch (Throwable e) {}
			}
			return LogWriter.mLogWriter;
		}
		return LogWriter.mLogWriter;
	}
	public void close()
	{
		// After close, fw is null and writes are swallowed until open is called again.
		try {fw.close(); fw=null;} catch (Throwable e) {}
		mLogWriter=null;
		
	}
	
	void writeTxt(String strTxt ) 
	{
		try 
		{
		    fw.append(strTxt);
		} catch (Throwable e) {}
	}
	
	public void writeLog(String log) 
	{
		try 
		{
		    writeTxt(df.format(new Date()));
			writeTxt(log);
			writeTxt("\n");
			fw.flush();
		} catch (Throwable e) {} 
	}
	public void writeLog(Class cls,String log) 
	{
		try 
		{
			Date dt=new Date();
			// java.util.Date months are zero-based and years count from 1900, hence the +1 and
			// +1900; fields are not zero-padded, so a time prints like 9:5:3.
			String strDT=String.format("\r\n[%d-%d-%d %d:%d:%d] ", dt.getYear()+1900,dt.getMonth()+1,dt.getDate(),dt.getHours(),dt.getMinutes(),dt.getSeconds());
			writeTxt(strDT);
			writeTxt(cls.getSimpleName()+" ");
			writeTxt(log);
			fw.flush();
		} catch (Throwable e) {}
	}
	public static boolean writeTxt(String strFilePath,String strTxt ) 
	{
		if(strTxt!=null)
		{
			// Null text returns false without touching the file; text is encoded with the platform
			// default charset.
			byte[] data=strTxt.getBytes();
			return writeBytes( strFilePath,data,data.length,false);
		}
		return false;
	}
	
	private static String mPath=null;
	private static Writer mWriter;
	static FileWriter fw;
	private static SimpleDateFormat df;
	public static LogWriter mLogWriter;
	public static boolean writeLog2(String strTxt) 
	{
		Date dt=new Date();
		String strDT=String.format("\r\n[%d-%d-%d %d:%d:%d] ", dt.getYear()+1900,dt.getMonth()+1,dt.getDate(),dt.getHours(),dt.getMinutes(),dt.getSeconds());
		writeTxt(mPath,strDT);
		writeTxt(mPath,strTxt);
		return true;
	}
	
	
	
	
	public static boolean writeLog(String strFilePath,String strTxt) 
	{
		Date dt=new Date();
		String strDT=String.format("\r\n[%d-%d-%d %d:%d:%d] ", dt.getYear()+1900,dt.getMonth()+1,dt.getDate(),dt.getHours(),dt.getMinutes(),dt.getSeconds());
		writeTxt(strFilePath,strDT);
		writeTxt(strFilePath,strTxt);
		return true;
	}
	/**
	 * With bTruncate an existing file is deleted first; the stream is always opened in append
	 * mode, so otherwise the data lands after the existing content. Any exception returns false.
	 */
	public static boolean writeBytes(String strFilePath,byte[] data,int iLen, boolean bTruncate)
	{
		try 
		{
			File ff=new File(strFilePath);
			if(ff.exists())
			{
				if(bTruncate) ff.delete();
			}else
			{
				ff.createNewFile();
			}
			final FileOutputStream fos = new FileOutputStream(strFilePath,true);
			try {
			    fos.write(data,0,iLen );
			    fos.flush();
			} finally {
			    fos.close();
			}
		} catch (Throwable e) {return false;}
		return true;
	}
}
