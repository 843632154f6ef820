/*
 * Wraps a list of traffic event strings that can be appended to, read by index, cleared or
 * replaced as a whole.
 */
package com.chinamobile.ots.videotest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量数据容器<p/>
 */
public class WebViewEventData {
    /**
     * 流量数据
     */
    private List<String> taskEvent;

    public WebViewEventData() {
        taskEvent = new ArrayList<String>();
    }

    /**
     * Returns the live list, so a caller's changes show up here.
     */
    public List<String> getTaskEvent() {
        return taskEvent;
    }

    /**
     * Later calls act on the list passed in, since only the reference is stored.
     */
    public synchronized void setTaskEvent(List<String> taskEvent) {
        this.taskEvent = taskEvent;
    }

    public synchronized void addTaskEvent(String event) {
        taskEvent.add(event);
    }

    public String getTaskEvent(int index) {
        return taskEvent.get(index);
    }

    public int getTaskEventSize() {
        return taskEvent.size();
    }

    public void clearTaskEvent() {
        taskEvent.clear();
    }
}
