/*
 * Wraps one process-wide unbounded blocking queue of LogRecord entries, reached through
 * getInstance, so producers and the uploader share it.
 */
package log.upload;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息队列，存储上报消息数据
 *
 */
public class LogRecordQueue {

	private static LogRecordQueue instance = new LogRecordQueue();
	/**
	 * Created without a capacity, so the bound is Integer.MAX_VALUE and put waits only in that
	 * extreme.
	 */
	private BlockingQueue<LogRecord> queue = new LinkedBlockingQueue<>();
	public static LogRecordQueue getInstance() {
		return instance;
	}

	private LogRecordQueue(){}

	public void enqueue(LogRecord node) throws Exception{
		queue.put(node); // if queue is full, it will block this thread until queue has empty slot(s).
	}

	public int drainTo(Collection<LogRecord> collection) {
		return queue.drainTo(collection);
	}

	public int size() {
		return queue.size();
	}

	public boolean isEmpty() {
		return queue.isEmpty();
	}

	/**
	 * Blocks while the queue is empty; an interrupt surfaces as the declared exception.
	 */
	public LogRecord take() throws Exception{
		return queue.take();
	}
}
