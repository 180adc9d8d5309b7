/*
 * A Thread subclass whose run only defers to Thread.run.
 */
package com.ixnodor.task;

public class CheckDirTask extends Thread {
	@Override
	public void run() {
		super.run();
	}
}
