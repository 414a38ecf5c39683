/*
 * Runs UUU.csh with the Index off the UI thread, then sends an empty message so that
 * Index.MyHandler runs on the UI thread after csh returns.
 */
package com.cs.andriod.qzz;

import android.os.Message;

import com.skcomm.UUU;

public class XST implements Runnable {
	private Index index;
	public XST(Index index){
		this.index=index;
	}
	public void run() {
		UUU.csh(index);

		// send message
		Message msg = new Message();
		index.myHandler.sendMessage(msg);

	}
}
