package com.garvazo.UPSA.common.Util;

/**
 * <p> ImSemaphore</p>
 * <p> 대기 시간 초과를 알리는 예외를 담는다 (ImBlockingQueue.dequeue).</p>
 */
public class ImSemaphore {

	/**
	 * Thrown by ImBlockingQueue.dequeue(timeout) when nothing arrives in time; the queue is left
	 * unchanged.
	 */
	public static class Timed_out extends Exception {

		private static final long serialVersionUID = 1L;

		public Timed_out() {
			super("Timed out while waiting");
		}
	}
}
