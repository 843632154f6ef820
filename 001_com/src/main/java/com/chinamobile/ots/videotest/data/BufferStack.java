/*
 * Keeps integer buffering records in a list used as a last-in, first-out stack: push appends at
 * the end of the list and pop takes from that same end.
 */
package com.chinamobile.ots.videotest.data;

import java.util.ArrayList;

public class BufferStack {
    /**
     * 缓冲数据
     */
	private ArrayList<Integer> stack = new ArrayList<Integer>();

    /**
     * 添加缓冲记录
     *
     * @param oprand int
     * @return boolean
     */
    public boolean push(int oprand) {
        stack.add(oprand);
        return false;
    }

    /**
     * 取出缓冲记录
     *
     * @return int
     */
    public int pop() {
        // An empty stack gives -1, so after pushing 3 then 7, pop returns 7, then 3, then -1.
        int result = -1;
        if (!isEmpty()) {
            result = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
        }
        return result;
    }

    /**
     * 检查缓冲是否为空
     *
     * @return boolean
     */
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    /**
     * 清除数据
     */
    public void clear() {
        stack.clear();
    }
}
