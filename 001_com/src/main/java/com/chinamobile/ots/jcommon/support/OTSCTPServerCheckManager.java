/*
 * Chooses among server addresses by timing a TCP connect to each, where -1 means no connection was
 * made. getOptimumServer returns the fastest entry, getAvailableServer returns the first that
 * answers in list order, and sortOptimumServer orders the whole list by connect time. Entries are
 * probed one after another, each waiting up to three seconds, so a call can block for several
 * seconds when entries are unreachable.
 */
package com.chinamobile.ots.jcommon.support;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class OTSCTPServerCheckManager {
    /**
     * Entries are "ip" or "ip:port". Without a port, SagaUrl.PORT is parsed, and a non-numeric
     * port throws NumberFormatException instead of skipping the entry. Returns "" if no entry
     * connects.
     */
    public static String getOptimumServer(List<String> servers) {
        String optimumServer = "";
        long time_current = -1L;
        long time_preMin = -1L;
        for (String ipStr : servers) {
            int port_current;
            String ip = ipStr;
            if (ipStr.contains(":")) {
                ip = ipStr.split(":")[0].trim();
            }
            int default_port = Integer.parseInt(SagaUrl.PORT);
            if (ipStr.contains(":")) {
                String strPort = ipStr.split(":")[1].trim();
                port_current = Integer.parseInt(strPort);
            } else {
                port_current = default_port;
            }
            time_current = OTSCTPServerCheckManager.checkConnectionWithTcp(ip, port_current);
            if (time_current == -1L) continue;
            if (time_preMin == -1L) {
                time_preMin = time_current;
            }
            if (optimumServer.equals("")) {
                optimumServer = ipStr;
            }
            // Strict less-than keeps the earlier entry on ties: times of 40, 25 and 25 ms pick the
            // second entry.
            if (time_current >= time_preMin) continue;
            time_preMin = time_current;
            optimumServer = ipStr;
        }
        return optimumServer;
    }

    /**
     * Unlike getOptimumServer, the default port here is 80. Stops at the first entry that connects
     * and logs the choice through OTSLog.e. Returns "" if none connects.
     */
    public static String getAvailableServer(List<String> servers) {
        long time_current;
        String ip;
        int port_current;
        String optimumServer = "";
        Iterator<String> iterator = servers.iterator();
        while (iterator.hasNext()) {
            ip = iterator.next();
            String ipStr = ip;
            if (ip.contains(":")) {
                ipStr = ip.split(":")[0].trim();
            }
            int default_port = 80;
            if (ip.contains(":")) {
                String strPort = ip.split(":")[1].trim();
                port_current = Integer.parseInt(strPort);
            } else {
                port_current = default_port;
            }
            if ((time_current = OTSCTPServerCheckManager.checkConnectionWithTcp(ipStr, port_current)) == -1L) continue;
            optimumServer = ip;
            break;
        }
        StringBuilder builder = new StringBuilder();
        ip = builder.append("").append("getAvailableServer--->").append(optimumServer).toString();
        OTSLog.e("", ip);
        return optimumServer;
    }

    /**
     * Every entry is probed on port 8484 and used whole as the host, with no ":port" parsing.
     * Unreachable entries get Long.MAX_VALUE so they sort last. The TreeMap iterates delays in
     * ascending order, and entries with equal delay keep their input order. Example: A at -1, B at
     * 30 and C at 10 give C, B, A.
     */
    public static List<String> sortOptimumServer(List<String> servers) {
        ArrayList<String> resServers = new ArrayList<String>();
        TreeMap<Long, List<String>> map = new TreeMap<Long, List<String>>();
        for (String ipStr : servers) {
            long resdelay = OTSCTPServerCheckManager.checkConnectionWithTcp(ipStr, 8484);
            if (resdelay == -1L) {
                resdelay = Long.MAX_VALUE;
            }
            List<String> group = map.get(resdelay);
            if (group == null) {
                group = new ArrayList<String>();
                map.put(resdelay, group);
            }
            group.add(ipStr);
        }
        for (List<String> group : map.values()) {
            resServers.addAll(group);
        }
        return resServers;
    }

    private static long checkConnectionWithTcp(String serverIP, int port) {
        long duration = OTSCTPServerCheckManager.checkConnectionWithTcpAction(serverIP, port);
        return duration;
    }

    /**
     * Measures wall-clock milliseconds for a connect with a 3000 ms timeout. Any exception, such
     * as an unresolved host or an out-of-range port, leaves -1. A very fast connect can return 0,
     * which still counts as reachable. The finally block closes the socket on every path, so no
     * probe leaves a connection open.
     */
    private static long checkConnectionWithTcpAction(String serverIP, int port) {
        long duration = -1L;
        Socket socket = null;
        try {
            socket = new Socket();
            SocketAddress remoteAddr = new InetSocketAddress(serverIP, port);
            long start_time = System.currentTimeMillis();
            socket.connect(remoteAddr, 3000);
            if (socket.isConnected()) {
                duration = System.currentTimeMillis() - start_time;
            }
        }
        catch (IOException e) {
            try {
                socket.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception e) {
            try {
                socket.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        finally {
            try {
                socket.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }
}
