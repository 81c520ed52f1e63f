/*
 * Runs one of two actions chosen by the constructor overload. In mode 0 it takes the last item in
 * a Session's queue tracker and turns it into an Action through the analytics state. It stores
 * that Action under 1006 and queues it to the state's listeners as event 1006. It then flushes at
 * once. In mode 1 it passes the stored index and time range to the dispatcher's listener, cast to
 * Player, through reportEvent.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class DispatchTask implements Runnable {
	/**
	 * The Session constructor sets 0 and the dispatcher constructor sets 1; run's default branch
	 * handles 1.
	 */
	public final int mode;
	public final Object target;
	
    public final int index;
    public final long startTime;
    public final long endTime;
    
    public DispatchTask(com.google.android.gms.internal.ads.AudioEventDispatcher target, int index, long startTime, long endTime) {
    	mode = 1;
    	this.target = target;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    public DispatchTask(Session target, int index, long startTime, long endTime) {
    	mode = 0;
    	this.target = target;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
    	switch (mode) {
    	case 0:
    		{
    			com.google.android.gms.internal.ads.AnalyticsCollector state = ((Session) target).state;
    			app.tracking.AdRequestHelper store = state.queueTracker;
    			AdItem node;
    			// An empty queue gives a null node, which is still passed to state.eventTime.
    			if (((com.google.common.collect.ImmutableList) store.items).isEmpty())
    				node = null;
    			else {
    				// take the last entry of the queue
    				com.google.common.collect.ImmutableList items = (com.google.common.collect.ImmutableList) store.items;
    				Object item;
    				// For a List the last item is read by position, so three items give index 2;
    				// the other branch walks the iterator until hasNext is false.
    				if (items instanceof List) {
    					if (items.isEmpty()) {
    						throw new NoSuchElementException();
    					}
    					item = items.get(items.size() - 1);
    				} else {
    					Iterator iterator = items.iterator();
    					com.google.common.collect.UnmodifiableIterator it;
    					do {
    						it = (com.google.common.collect.UnmodifiableIterator) iterator;
    						item = it.next();
    					} while (it.hasNext());
    				}
    				node = (AdItem) item;
    			}
    			// The same Action is both recorded in eventTimes and wrapped in a Command with 6.
    			// Because flushEvents follows queueEvent directly, the event is delivered within
    			// this run, unless a flush further up the stack is already draining the queue.
    			Action action = state.eventTime(node);
    			Command command = new Command(action, 6);
    			state.eventTimes.put(1006, action);
    			ListenerSet listeners = state.listeners;
    			listeners.queueEvent(1006, command);
    			listeners.flushEvents();
    		}
    		break;
    	default:
    		{
        		com.google.android.gms.internal.ads.AudioEventDispatcher dispatcher = (com.google.android.gms.internal.ads.AudioEventDispatcher) target;
                Player player = (Player) dispatcher.listener;
                int sdkInt = Util.SDK_INT;
                player.reportEvent(index, startTime, endTime);
    		}
    		break;
    	}
    }
}
