/*
 * Checks ImBlockingQueue hand-off between threads, closing after a final item, the capacity limit,
 * timed waits, waking waiters on close, and expiry of unclaimed items with a removal callback.
 */
package com.garvazo.UPSA.common.Util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class ImBlockingQueueTest {

	@Test
	void handsItemsBetweenThreadsUntilFinalItem() throws Exception {
		ImBlockingQueue queue = new ImBlockingQueue();
		// The producer runs on its own thread. Each dequeue(5000) waits up to 5 s for the next
		// item.
		new Thread(() -> {
			queue.enqueue("a");
			queue.enqueue("b");
			queue.enqueue_final_item("z");
		}).start();
		assertEquals("a", queue.dequeue(5000));
		assertEquals("b", queue.dequeue(5000));
		assertEquals("z", queue.dequeue(5000));
		// Once the final item is taken, both dequeue and enqueue throw Closed.
		assertThrows(ImBlockingQueue.Closed.class, () -> queue.dequeue(100));
		assertThrows(ImBlockingQueue.Closed.class, () -> queue.enqueue("late"));
	}

	@Test
	void finalItemRefusesFurtherItems() throws Exception {
		ImBlockingQueue queue = new ImBlockingQueue();
		queue.enqueue_final_item("last");
		// enqueue_final_item blocks further enqueues at once, but the final item can still be
		// dequeued. toString lists the items in brackets.
		assertThrows(ImBlockingQueue.Closed.class, () -> queue.enqueue("more"));
		assertEquals("[last]", queue.toString());
		assertEquals("last", queue.dequeue());
	}

	@Test
	void fullWhenBounded() throws Exception {
		ImBlockingQueue queue = new ImBlockingQueue(2);
		queue.enqueue("1");
		queue.enqueue("2");
		// Capacity 2: a third enqueue throws Full, and one dequeue frees a slot.
		assertThrows(ImBlockingQueue.Full.class, () -> queue.enqueue("3"));
		assertEquals("1", queue.dequeue());
		queue.enqueue("3");
	}

	@Test
	void timedOutOnEmptyQueue() {
		ImBlockingQueue queue = new ImBlockingQueue();
		assertThrows(ImSemaphore.Timed_out.class, () -> queue.dequeue(50));
		// A timed dequeue on an empty queue throws Timed_out and leaves the queue empty.
		assertTrue(queue.is_empty());
	}

	@Test
	void closeWakesWaiters() throws Exception {
		ImBlockingQueue queue = new ImBlockingQueue();
		CompletableFuture<Object> waiter = CompletableFuture.supplyAsync(() -> {
			try {
				return queue.dequeue();
			} catch (Throwable e) {
				return e;
			}
		});
		while (queue.waiting_threads() == 0) Thread.sleep(10);
		queue.close();
		assertInstanceOf(ImBlockingQueue.Closed.class, waiter.get(5, TimeUnit.SECONDS));
		assertEquals(0, queue.waiting_threads());
	}

	@Test
	void removesItemNobodyTookAndRunsOnRemoval() throws Exception {
		ImBlockingQueue queue = new ImBlockingQueue();
		CountDownLatch removed = new CountDownLatch(1);
		// An item with a 50 ms lifetime that nobody takes is removed, and its callback runs. The
		// latch gives that up to 5 s.
		queue.enqueue("stale", 50, removed::countDown);
		assertTrue(removed.await(5, TimeUnit.SECONDS));
		assertTrue(queue.is_empty());

		AtomicBoolean ran = new AtomicBoolean();
		queue.enqueue("taken", 200, () -> ran.set(true));
		assertEquals("taken", queue.dequeue());
		// The item was taken before its 200 ms expiry. Sleeping past that expiry shows the
		// callback never runs.
		Thread.sleep(400);
		assertFalse(ran.get());
	}
}
