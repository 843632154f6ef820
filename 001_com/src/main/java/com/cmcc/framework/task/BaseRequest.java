/*
 * Base for one unit of asynchronous work that a task starts and that reports back to its
 * registered listeners. Each instance takes a sequential id from a class-wide counter. Listeners
 * are held through weak references, so the request does not keep them reachable. A subclass
 * implements startRequest, fills mResponse, and then calls notifyListener, which hands this
 * request and its response to every listener still alive.
 */
package com.cmcc.framework.task;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRequest {
    protected int mType;
    protected int mId;
    protected BaseResponse mResponse;
    /**
     * Shared counter: the first request gets id 0, the next gets 1, and so on.
     */
    private static int requestMaxId = 0;
    private List<WeakReference<RequestEventListener>> mListenerList;

    protected BaseRequest(int requestType) {
        mListenerList = new LinkedList<WeakReference<RequestEventListener>>();
        mType = requestType;
        mId = requestMaxId;
        requestMaxId++;
    }

    public int getType() {
        return mType;
    }

    public void addListener(RequestEventListener listener) {
        // Duplicates are rejected by identity through findListener, so adding the same listener
        // twice keeps one entry.
        if (listener != null && findListener(listener) == null) {
            mListenerList.add(new WeakReference<RequestEventListener>(listener));
        }
    }

    public void removeListener(RequestEventListener listener) {
        if (listener != null) {
            WeakReference<RequestEventListener> listenerRef = findListener(listener);
            if (listenerRef != null) {
                mListenerList.remove(listenerRef);
            }
        }
    }

    public abstract void startRequest();

    protected void notifyListener() {
        // Entries whose referent has been collected return null from get; they are skipped but not
        // removed.
        for (WeakReference<RequestEventListener> listenerRef : mListenerList) {
            if (listenerRef != null) {
                RequestEventListener listenerHandler = listenerRef.get();
                if (listenerHandler != null) {
                    listenerHandler.handleResponse(this, mResponse);
                }
            }
        }
    }

    private WeakReference<RequestEventListener> findListener(RequestEventListener listener) {
        if (mListenerList != null) {
            WeakReference<RequestEventListener> l = null;
            Iterator<WeakReference<RequestEventListener>> iterator = mListenerList.iterator();
            while (iterator.hasNext()) {
                l = iterator.next();
                // Compares by identity, not equals.
                if (l.get() == listener) {
                    return l;
                }
            }
        }
        return null;
    }
}
