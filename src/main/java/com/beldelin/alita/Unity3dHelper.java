/*
 * Reads files from an activity's assets for a caller that passes the activity as a plain Object.
 * init must run first: until then the asset manager is null, isFileExists returns false and
 * getBytes returns null, with nothing cached. Existence results are cached per path in mFileTable,
 * and isFileExists answers from that cache on later calls.
 */
package com.beldelin.alita;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Hashtable;

public class Unity3dHelper
{
	private Activity sActivity=null;
	private AssetManager sAssetManager = null;	
	public Unity3dHelper()
	{
	}
	private boolean isInit=false;
	public void init(Object activity)
	{
		// Later init calls are ignored, so the first activity passed stays in use.
		if(!isInit)
		{
			sActivity=(Activity)activity;
			sActivity.getApplicationInfo();
			sAssetManager = sActivity.getAssets();
			isInit=true;
		}
	}
	
	private Hashtable mFileTable=new Hashtable();
	public boolean isFileExists(String path)
	{
		boolean ret = false;
		if(mFileTable.containsKey(path))
		{
			return (Boolean) mFileTable.get(path);
		}
		if(sAssetManager != null)
		{
			InputStream input = null;
			try
			{
				input = sAssetManager.open(path);
				ret = true;
				mFileTable.put(path,true);
				input.close();
			}catch(Exception e){
				mFileTable.put(path,false);
			}
		}
		return ret;
	}
		
	public byte[] getBytes(String path)
	{
		byte[] mBytes = null;
		if(sAssetManager != null)
		{
			InputStream input = null;
			try
			{
				input = sAssetManager.open(path);
				// available() is taken as the full asset size and readFully fills the array.
				int length = input.available();
				mBytes = new byte[length];
				new java.io.DataInputStream(input).readFully(mBytes);
				input.close();
				// A read only records a result when the path has no cached entry, so an earlier
				// cached value is kept.
				if(!mFileTable.containsKey(path))
					mFileTable.put(path,true);
			}catch(Exception e){
				Log.i("hyq", "Exception:"+e.getMessage());
				if(!mFileTable.containsKey(path))
					mFileTable.put(path,false);
			}
		}
		return mBytes;
	}
	
	public String getString(String path)
	{
		// Returns an empty string rather than null when the asset can't be read; bytes are decoded
		// as UTF-8.
		String s="";
		byte[] mBytes=getBytes(path);
		if(mBytes!=null)
		{
			try{
				s = new String(mBytes,"utf-8");
			}catch(Exception e){}
		}
		return s;
	}
}
