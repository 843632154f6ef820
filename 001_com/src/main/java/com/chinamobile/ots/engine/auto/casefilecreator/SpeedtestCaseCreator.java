/*
 * Builds the case-file template for a speedtest task. getCaseFileJsonBean always returns a fresh
 * descriptor with fixed capacity "01001"/"SPEEDTEST" and case "00000000", while getParamJson
 * returns whatever JSON parameter string one of the two setters stored last. The string starts
 * empty, so getParamJson gives "" until a setter has run, and each setter replaces the whole
 * string instead of merging into it.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

/**
 * 创建speedtest测试任务case配置文件模板
 *
 */
public class SpeedtestCaseCreator extends CaseBaseCreator{
    //测试参数JSON字符串
    private String paramJsonStr = "";

    @Override
    public String getParamJson() {
        return paramJsonStr;
    }

    @Override
    public CaseJsonDescriptor getCaseFileJsonBean() {
        CaseJsonDescriptor info = new CaseJsonDescriptor();

        // The capacity ID "01001" is the same value both setters write as taskitemid, so the
        // descriptor and the parameter JSON name the same task item.
        info.setCapacityID("01001");
        info.setCapacityName("SPEEDTEST");

        info.setCaseID("00000000");
        info.setCaseName("SPEEDTEST测试");
        return info;
    }

    /**
     * 使用服务器地址设置参数值
     * @param serverAddress 服务器地址
     * @param protocol FTP/HTTP
     * @param downLinkThreadNum 下载线程数
     * @param upLinkThreadNum 上传线程数
     */
    public void setSpeedTestParamJsonStrWithServer(String serverAddress, String protocol,
                                       int downLinkThreadNum,
                                       int upLinkThreadNum) {
        // Caller values are concatenated straight into the JSON text, and the numbers are written
        // as quoted strings. This variant fixes packettype "3", leaves packetsize empty, fixes
        // timeduration at "30", and writes serverAddress into both serveraddress and servername.
        // For example, protocol "FTP" with 4 and 2 gives downlinknum "4" and uplinknum "2".
        this.paramJsonStr = "{\"taskitemfile\":\"\",\"taskitemid\":\"01001\",\"taskitemname\":\"SPEEDTEST\","
                + "\"taskitempara\": {\"downlinknum\":\""
                + downLinkThreadNum
                + "\",\"packetsize\":\"\",\"packettype\":\"3\",\"protocol\":\""
                + protocol
                + "\",\"serveraddress\":\""
                + serverAddress
                + "\",\"serverid\":\"1\",\"servername\":\""
                + serverAddress
                + "\",\"timeduration\":\"30\",\"uplinknum\":\""
                + upLinkThreadNum + "\"}}";
    }

    /**
     * 设置参数值
     * @param serverAddress 服务器地址
     * @param protocol FTP/HTTP
     * @param downLinkThreadNum 下载线程数
     * @param upLinkThreadNum 上传线程数
     * @param packetsize 文件大小
     * @param timeDuration 最大传输时长
     */
    public void setParamJsonStr(String serverAddress, String protocol,
                                       int downLinkThreadNum,
                                       int upLinkThreadNum,
                                       String packetsize,
                                       int timeDuration
                                       ) {
        // Differs from the server-only variant: packettype is "0", packetsize comes from the
        // caller, and timeduration is the caller's int, so 60 is written as "60".
        this.paramJsonStr = "{\"taskitemfile\":\"\",\"taskitemid\":\"01001\",\"taskitemname\":\"SPEEDTEST\","
                + "\"taskitempara\": {\"downlinknum\":\""
                + downLinkThreadNum
                + "\",\"packetsize\":\""
                + packetsize
                + "\",\"packettype\":\"0\",\"protocol\":\""
                + protocol
                + "\",\"serveraddress\":\""
                + serverAddress
                + "\",\"serverid\":\"1\",\"servername\":\""
                + serverAddress
                + "\",\"timeduration\":\""
                + timeDuration
                + "\",\"uplinknum\":\""
                + upLinkThreadNum + "\"}}";
    }
}
