/*
 * A monitor-based FIFO for passing objects between threads, with all state guarded by the queue's
 * own lock. enqueue appends and wakes one waiter, and dequeue waits, optionally with a timeout,
 * until an element arrives or the queue is closed. enqueue_final_item makes later enqueues throw
 * Closed, and the dequeue that then empties the queue closes it. A maximum_size above zero makes
 * enqueue throw Full rather than wait.
 */
package com.garvazo.UPSA.common.Util;

import java.util.LinkedList;

// ======================================================================
// = 멀티쓰레드 간 데이터 교환
// ======================================================================
public class ImBlockingQueue
{
  public synchronized String toString()
  {
    return elements.toString();
  }
  public ImBlockingQueue()
  {
    elements = new LinkedList();
  }
  public ImBlockingQueue(int maximum_size)
  {
    this();
    this.maximum_size = maximum_size;
  }

  public final synchronized void enqueue(Object new_element)
    throws Closed, Full 
  {
    if (closed || reject_enqueue_requests)
      throw new Closed();
    // maximum_size 0, the default, means unbounded.
    if (maximum_size > 0 && elements.size() >= maximum_size)
      throw new Full();
    elements.addLast(new_element);
    notify();
  }

  /**
   * A daemon thread removes the element after timeout ms if it is still queued and then runs
   * on_removal on that thread, outside the lock. If the element was dequeued first, remove fails
   * and the callback is skipped.
   */
  public final synchronized void enqueue(Object new_element, long timeout, Runnable on_removal)
  {
    enqueue(new_element);
    Thread remover = new Thread(() -> {
      try {
        Thread.sleep(timeout);
      } catch (InterruptedException e) {
        return;
      }
      synchronized (ImBlockingQueue.this) {
        if (!elements.remove(new_element))
          return;
      }
      if (on_removal != null)
        on_removal.run();
    });
    remover.setDaemon(true);
    remover.start();
  }
  public final synchronized void enqueue(Object new_element, long timeout)
  {
    enqueue(new_element, timeout, null);
  }
  
  public final synchronized void enqueue_final_item(Object last)
    throws Closed 
  {
    enqueue(last);
    reject_enqueue_requests = true;
  }
  
  /**
   * A timeout of 0 or less waits indefinitely. With 100 on an empty queue, wait(left) repeats
   * until left reaches 0 and then Timed_out is thrown. The loop re-checks after spurious wakeups,
   * and the finally block decrements waiting_threads on timeout or interrupt.
   */
  public final synchronized Object dequeue(long timeout)
    throws InterruptedException, Closed, ImSemaphore.Timed_out 
  {
    long deadline = System.currentTimeMillis() + timeout;
    ++waiting_threads;
    try {
      while (elements.isEmpty() && !closed) {
        long left = deadline - System.currentTimeMillis();
        if (timeout > 0 && left <= 0)
          throw new ImSemaphore.Timed_out();
        wait(timeout > 0 ? left : 0);
      }
    } finally {
      --waiting_threads;
    }
    // Once closed, dequeue throws Closed even if elements remain.
    if (closed)
      throw new Closed();
    Object head = elements.removeFirst();
    // Closing here wakes every remaining waiter so each throws Closed.
    if (reject_enqueue_requests && elements.isEmpty())
      close();
    return head;
  }

  public final synchronized Object dequeue()
    throws InterruptedException, Closed, ImSemaphore.Timed_out 
  {
    return dequeue(0);
  }

  public final synchronized boolean is_empty()
  {
    return elements.isEmpty();
  }

  public final synchronized int waiting_threads()
  {
    return waiting_threads;
  }

  public synchronized void close()
  {
    closed = true;
    notifyAll();
  }
  
  private LinkedList elements;
  private boolean closed;
  private boolean reject_enqueue_requests;
  private int waiting_threads;
  private int maximum_size;

  public class Closed extends Exception
  {
	  
    private static final long serialVersionUID = 1L;

    private Closed()
    {
      super(null);
    }
  }

  /**
   * Inside this class the name Exception refers to this RuntimeException, so Closed and Full are
   * unchecked, and the Test lambda can call enqueue without a try block.
   */
  public class Exception extends RuntimeException
  {

    private static final long serialVersionUID = 1L;
    
    public Exception(String s)
    {
      super(s);
    }
  }

  public class Full extends Exception
  {

    private static final long serialVersionUID = 1L;

    private Full()
    {
      super(null);
    }
  }
  
  /**
   * A producer thread enqueues "first", "second" and the final "last". The consumer prints all
   * three and then "closed", because the dequeue that removes "last" closes the queue.
   * dequeue(100) on a fresh empty queue then times out and prints "timed_out: true".
   */
  public static final class Test
  {

    public static void main(String args[])
      throws InterruptedException 
    {
      new Test();
    }

    public Test() throws InterruptedException
    {
      queue = new ImBlockingQueue();
      new Thread(() -> {
        queue.enqueue("first");
        queue.enqueue("second");
        queue.enqueue_final_item("last");
      }).start();
      try {
        while (true)
          System.out.println(queue.dequeue());
      } catch (Closed e) {
        System.out.println("closed");
      } catch (ImSemaphore.Timed_out e) {
      }
      queue = new ImBlockingQueue();
      try {
        queue.dequeue(100);
      } catch (ImSemaphore.Timed_out e) {
        timed_out = true;
      }
      System.out.println("timed_out: " + timed_out);
    }
    
    private static ImBlockingQueue queue;
    private boolean timed_out;
  }

}
