package com.garvazo.UPSA.common.Util;

import java.util.LinkedList;

// ======================================================================
// = 멀티쓰레드 간 데이터 교환
// ======================================================================
public class ImBlockingQueue
{
  public synchronized String toString()
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public ImBlockingQueue()
  {
    throw new Error("Unresolved compilation problem: \n\tThe import java.util.concurrent cannot be resolved\n");
  }
  public ImBlockingQueue(int maximum_size)
  {
    throw new Error("Unresolved compilation problem: \n\tThe import java.util.concurrent cannot be resolved\n");
  }

  public final synchronized void enqueue(Object new_element)
    throws Closed, Full 
  {
    throw new Error("Unresolved compilation problem: \n");
  }

  public final synchronized void enqueue(Object new_element, long timeout, Runnable on_removal)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public final synchronized void enqueue(Object new_element, long timeout)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  
  public final synchronized void enqueue_final_item(Object last)
    throws Closed 
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  
  public final synchronized Object dequeue(long timeout)
    throws InterruptedException, Closed, ImSemaphore.Timed_out 
  {
    throw new Error("Unresolved compilation problem: \n");
  }

  public final synchronized Object dequeue()
    throws InterruptedException, Closed, ImSemaphore.Timed_out 
  {
    throw new Error("Unresolved compilation problem: \n");
  }

  public final synchronized boolean is_empty()
  {
    throw new Error("Unresolved compilation problem: \n");
  }

  public final synchronized int waiting_threads()
  {
    throw new Error("Unresolved compilation problem: \n");
  }

  public synchronized void close()
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  
  private LinkedList elements;
  private boolean closed;
  @SuppressWarnings("unused")
  private boolean reject_enqueue_requests;
  @SuppressWarnings("unused")
  private int waiting_threads;
  private int maximum_size;

  public class Closed extends Exception
  {
	  
    private static final long serialVersionUID = 1L;

    private Closed()
    {
      super((String)null);
      throw new Error("Unresolved compilation problem: \n\tThe import java.util.concurrent cannot be resolved\n");
    }
  }

  /**
   * This nested class shadows java.lang.Exception inside ImBlockingQueue, so Closed and Full
   * extend this RuntimeException.
   */
  public class Exception extends RuntimeException
  {

    private static final long serialVersionUID = 1L;
    
    public Exception(String s)
    {
      super(s);
      throw new Error("Unresolved compilation problem: \n\tThe import java.util.concurrent cannot be resolved\n");
    }
  }

  public class Full extends Exception
  {

    private static final long serialVersionUID = 1L;

    private Full()
    {
      super((String)null);
      throw new Error("Unresolved compilation problem: \n\tThe import java.util.concurrent cannot be resolved\n");
    }
  }
  
  public static final class Test
  {

    public static void main(String args[])
      throws InterruptedException 
    {
      throw new Error("Unresolved compilation problem: \n");
    }

    public Test() throws InterruptedException
    {
      throw new Error("Unresolved compilation problem: \n\tThe import java.util.concurrent cannot be resolved\n");

    }
    
    private static ImBlockingQueue queue;
    private boolean timed_out;
  }

}
