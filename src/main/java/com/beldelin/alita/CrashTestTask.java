/*
 * Background task that creates an AACEncoder and calls its crash_test method on the worker thread;
 * the pre- and post-execute hooks do nothing.
 */
package com.beldelin.alita;

import android.os.AsyncTask;

import com.todoroo.aacenc.AACEncoder;

class CrashTestTask extends AsyncTask<Void, Integer, Void> 
{
    @Override
    protected void onPreExecute() {}

    AACEncoder encoderTest=null;
    @Override
    protected Void doInBackground(Void... arg0) 
    {
    	encoderTest=null;
    	encoderTest= new AACEncoder();
    	encoderTest.crash_test();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {}
    
}
