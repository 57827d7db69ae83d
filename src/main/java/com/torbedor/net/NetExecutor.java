package com.torbedor.net;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetExecutor {

	private NetExecutor() {

	}

	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 600, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>());

	public static void execute(Runnable runable) {
		executor.execute(runable);
	}
}
