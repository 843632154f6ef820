/*
 * Process-wide snapshot of device environment data, reached through getInstance(). It holds one
 * object per category: signal, cell, device, RAM, SIM, OTS tool, location, network, traffic,
 * user-entered info and public IP. Getters hand out the live objects, so the sampling task updates
 * them in place, while setters swap whole objects in. The nested classes are inner rather than
 * static, so each is created through an EnvironmentInfo instance, as in getInstance().new
 * IPInfo(). Device and network info stay null until set, while the other holders are created along
 * with the singleton.
 */
package com.chinamobile.ots.monitor.environment;

import com.chinamobile.ots.device.DeviceBean;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.common.TrafficStatsUtil;
import com.chinamobile.ots.util.gps.LocationData;

/**
 * @Description 设备环境信息类，包括信号参数、小区参数、资源消耗资料、SIM卡信息、OTS工具信息，位置信息等
 */

public class EnvironmentInfo {
    /**
     * volatile makes the fully built instance assigned inside the lock visible to threads that
     * take the unlocked fast path in getInstance().
     */
    private static volatile EnvironmentInfo instance = null;

    public static EnvironmentInfo getInstance() {
        // First check skips the lock once the instance exists, so later calls cost only a volatile
        // read.
        if (instance == null) {
            synchronized (EnvironmentInfo.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new EnvironmentInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 信号参数
     */
    private SignalInfo signalInfo = new SignalInfo();
    /**
     * 小区参数
     */
    private CellInfo cellInfo = new CellInfo();
    /**
     * 设备参数
     */
    private DeviceBean deviceBean;
    /**
     * 资源消耗
     */
    private ResourceConsume resourceConsume = new ResourceConsume();
    /**
     * SIM卡信息
     */
    private SIMInfo simInfo = new SIMInfo();
    /**
     * OTS系统参数
     */
    private OTSToolInfo otsInfo = new OTSToolInfo();

    /**
     * 位置信息
     */
    private LocationData locationData = new LocationData();

    /**
     * 当前网络状态
     */
    private DevicestandbyManager.NetworkInfo networkInfo;

    /**
     * 当前流量状态
     */
    private TrafficStatsInfo trafficStatsInfo = new TrafficStatsInfo();

    /**
     * 当前手机用户信息，手动填写
     */
    private ThirdPartUserInfo thirdPartUserInfo = new ThirdPartUserInfo();

    /**
     * 公网IP信息
     */
    private IPInfo ipInfo = new IPInfo();

    /**
     * Private, so the only instance is the one made by getInstance().
     */
    private EnvironmentInfo() {

    }

    /**
     * Returns the shared CellInfo that the sampler overwrites field by field each period, so a
     * caller holding this reference sees later values.
     */
    public CellInfo getCellInfo() {
        return cellInfo;
    }

    /**
     * Null until setDeviceInfo runs. The monitor's init sets it, and the sampler sets it again if
     * it finds null.
     */
    public DeviceBean getDeviceInfo() {
        return deviceBean;
    }

    /**
     * Returns whichever IPInfo was last set. The public IP callback replaces the whole object
     * rather than updating it, so a reference held earlier keeps the older values.
     */
    public IPInfo getIpInfo() {
        return ipInfo;
    }

    public LocationData getLocationData() {
        // Rebuilds an empty LocationData if setLocationData(null) cleared the field. Callers such
        // as the IP callback can then write province and city without their own null check.
        if (null == locationData) {
            locationData = new LocationData();
        }
        return locationData;
    }

    /**
     * Null until the sampler first copies in the state from DevicestandbyManager.
     */
    public DevicestandbyManager.NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    /**
     * Its package name, version and revision are filled once by the monitor's init.
     */
    public OTSToolInfo getOtsInfo() {
        return otsInfo;
    }

    /**
     * Returned live, like the other holders; its two RAM fields are plain strings with no unit
     * conversion here.
     */
    public ResourceConsume getResConsumeInfo() {
        return resourceConsume;
    }

    public SignalInfo getSignalInfo() {
        return signalInfo;
    }

    /**
     * The sampler writes only the IMSI each period; area code and phone number are left to other
     * callers.
     */
    public SIMInfo getSimInfo() {
        return simInfo;
    }

    public ThirdPartUserInfo getThirdPartUserInfo() {
        return thirdPartUserInfo;
    }

    /**
     * The default TrafficStatsInfo stores nothing, so every getter on it reads current counters.
     */
    public TrafficStatsInfo getTrafficInfo() {
        return trafficStatsInfo;
    }

    public void setDeviceInfo(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    /**
     * Replaces the reference outright; earlier holders of the old IPInfo are not updated.
     */
    public void setIpInfo(IPInfo ipInfo) {
        this.ipInfo = ipInfo;
    }

    public void setLocationData(LocationData locationData) {
        // Null is tolerated here because getLocationData recreates an object on the next read.
        this.locationData = locationData;
    }

    public void setNetworkInfo(DevicestandbyManager.NetworkInfo networkInfo) {
        // Takes the NetworkInfo object from DevicestandbyManager as is; nothing here copies its
        // fields.
        this.networkInfo = networkInfo;
    }

    public void setTrafficInfo(TrafficStatsInfo trafficStatsInfo) {
        // Replacing this is rarely needed since its getters hold no state of their own.
        this.trafficStatsInfo = trafficStatsInfo;
    }

    /**
     * 小区参数
     */
    public class CellInfo {
        /**
         * 基站标识
         */
        private String bid;
        /**
         * 小区标识
         */
        private String ci;
        /**
         * 小区号
         */
        private String cid;
        /**
         * 位置区号
         */
        private String lac;
        /**
         * 物理小区标识
         */
        private String pci;
        /**
         * 跟踪区号
         */
        private String tac;

        /**
         * Cell identifiers are kept as strings, so each getter returns whatever text CellUtil
         * produced, or null before the first sample.
         */
        public String getBid() {
            return bid;
        }

        public String getCi() {
            return ci;
        }

        public String getCid() {
            return cid;
        }

        public String getLac() {
            return lac;
        }

        public String getPci() {
            return pci;
        }

        public String getTac() {
            return tac;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setCi(String ci) {
            this.ci = ci;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setLac(String lac) {
            this.lac = lac;
        }

        public void setPci(String pci) {
            this.pci = pci;
        }

        public void setTac(String tac) {
            this.tac = tac;
        }

        @Override
        public final String toString() {
            // One-line dump of all six identifiers for logs. Unset fields print as "null" through
            // string concatenation.
            return "cid: " + cid + ", lac: " + lac + ", bid: " + bid + ", pci: " + pci + ", tac: " + tac +
                    ", ci: " + ci;
        }
    }

    /**
     * GPS参数。自定义
     */
    public class GPSInfo {
        /**
         * 当前时间
         */
        private String time;
        /**
         * 经度
         */
        private double longitude;
        /**
         * 纬度
         */
        private double latitude;
        /**
         * 速度
         */
        private float speed;
        /**
         * 方向
         */
        private float direction;

        /**
         * The fields read here are declared further down the class, which Java allows because
         * field order does not affect access from methods.
         */
        public String getAddrStr() {
            return addrStr;
        }

        public float getDirection() {
            return direction;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * Operator is held as an int code, unlike the string fields elsewhere in this class.
         */
        public int getOperators() {
            return operators;
        }

        public float getRadius() {
            return radius;
        }

        /**
         * 地址信息
         */
        private String addrStr;
        /**
         * 运营商
         */
        private int operators;
        /**
         * 半径
         */
        private float radius;
        /**
         * 卫星数量
         */
        private int satelliteNumber;

        public int getSatelliteNumber() {
            return satelliteNumber;
        }

        public float getSpeed() {
            return speed;
        }

        public String getTime() {
            return time;
        }

        public void setAddrStr(String addrStr) {
            this.addrStr = addrStr;
        }

        public void setDirection(float direction) {
            this.direction = direction;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setOperators(int operators) {
            this.operators = operators;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setSatelliteNumber(int satelliteNumber) {
            this.satelliteNumber = satelliteNumber;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setTime(String time) {
            this.time = time;
        }

        @Override
        public final String toString() {
            // Concatenates all nine fields. Doubles and floats print in Java's default decimal
            // form, for example 39.9 or 0.0 when never set.
            return "time:" + time + ", latitude:" + latitude + ", longitude:" + longitude +
                    ", addrStr:" + addrStr + ", radius:" + radius + ", speed:" + speed +
                    ", satelliteNumber" + satelliteNumber + ", direction:" + direction +
                    ", operators:" + operators;
        }
    }

    /**
     * OTS系统参数
     */
    public class OTSToolInfo {
        /**
         * 包名
         */
        private String otsPackageName;
        /**
         * 版本号
         */
        private String otsRevision;
        /**
         * 版本
         */
        private String otsVersion;

        public String getOtsPackageName() {
            return otsPackageName;
        }

        public String getOtsRevision() {
            return otsRevision;
        }

        public String getOtsVersion() {
            return otsVersion;
        }

        /**
         * The monitor's init sets this from Context.getPackageName(), so it names the host app
         * that embeds the engine, not necessarily OTS itself.
         */
        public void setOtsPackageName(String otsPackageName) {
            this.otsPackageName = otsPackageName;
        }

        public void setOtsRevision(String otsRevision) {
            this.otsRevision = otsRevision;
        }

        /**
         * Receives a fixed version string from OTSDirManager during init.
         */
        public void setOtsVersion(String otsVersion) {
            this.otsVersion = otsVersion;
        }
    }

    /**
     * 资源消耗资料
     */
    public class ResourceConsume {
        /**
         * 可用RAM
         */
        private String ramAvailable;
        /**
         * 已用RAM
         */
        private String ramOccupty;

        /**
         * Text values, so callers can store them already formatted with units.
         */
        public String getRamAvailable() {
            return ramAvailable;
        }

        public String getRamOccupty() {
            return ramOccupty;
        }

        public void setRamAvailable(String ramAvailable) {
            this.ramAvailable = ramAvailable;
        }

        public void setRamOccupty(String ramOccupty) {
            this.ramOccupty = ramOccupty;
        }
    }

    /**
     * SIM卡信息
     */
    public class SIMInfo {
        /**
         * 区域码
         */
        private String areaCode;
        /**
         * IMSI
         */
        private String imsi;
        /**
         * 电话号码
         */
        private String phoneNum;

        public String getAreaCode() {
            return areaCode;
        }

        public String getImsi() {
            return imsi;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        /**
         * Overwritten every sampling period with the value read through SIMUtil.
         */
        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setPhoneNum(String phoneNum) {
            // Distinct from ThirdPartUserInfo.phoneNum, which holds a number the user entered by
            // hand.
            this.phoneNum = phoneNum;
        }
    }

    /**
     * 信号参数
     */
    public class SignalInfo {
        /**
         * CDMA RSSI信号强度
         */
        private String cdmaRSSI;
        /**
         * GSM RSSI信号强度
         */
        private String gsmRSSI;
        /**
         * LTE RSRP信号强度
         */
        private String lteRSRP;
        /**
         * LTE SINR信号强度
         */
        private String lteSINR;

        public String getCdmaRSSI() {
            return cdmaRSSI;
        }

        public String getGsmRSSI() {
            return gsmRSSI;
        }

        public String getLteRSRP() {
            return lteRSRP;
        }

        /**
         * Holds whatever the sampler takes from the LTE signal's SNR getter.
         */
        public String getLteSINR() {
            return lteSINR;
        }

        public void setCdmaRSSI(String cdmaRSSI) {
            this.cdmaRSSI = cdmaRSSI;
        }

        public void setGsmRSSI(String gsmRSSI) {
            this.gsmRSSI = gsmRSSI;
        }

        public void setLteRSRP(String lteRSRP) {
            this.lteRSRP = lteRSRP;
        }

        public void setLteSINR(String lteSINR) {
            this.lteSINR = lteSINR;
        }

        @Override
        public final String toString() {
            // Log line listing the four readings, with "null" for any not yet sampled.
            return "gsmRSSI: " + gsmRSSI + ", cdmaRSSI: " + cdmaRSSI + ",lteRSRP: " + lteRSRP +
                    ", lteSINR: " + lteSINR;

        }
    }

    /**
     * 当前流量状态
     */
    public class TrafficStatsInfo {
        /**
         * 总的接收流量
         */
        public long getTotalFluxDown() {
            // Nothing is cached; each call delegates to TrafficStatsUtil, so two calls can return
            // different totals.
            return TrafficStatsUtil.getTotalDownFlux();
        }

        /**
         * 总的发送流量
         */
        public long getTotalFluxUp() {
            return TrafficStatsUtil.getTotalUpFlux();
        }

        /**
         * 经过Wifi下载数据流量
         */
        public long getWifiFluxDown() {
            // Per-interface counters are also read live on every call.
            return TrafficStatsUtil.getWifiDownFlux();
        }

        /**
         * 经过Wifi上传数据流量
         */
        public long getWifiFluxUp() {
            return TrafficStatsUtil.getWifiUpFlux();
        }

        /**
         * 经过Mobile下载数据流量
         */
        public long getMobileFluxDown() {
            return TrafficStatsUtil.getMobileDownFlux();
        }

        /**
         * 经过Mobile上传数据流量
         */
        public long getMobileFluxUp() {
            return TrafficStatsUtil.getMobileUpFlux();
        }
    }

    /**
     * 手机用户信息，不传感器可获取的信息
     */
    public class ThirdPartUserInfo {
        /**
         * 省
         */
        private String province;
        /**
         * 市
         */
        private String city;
        /**
         * 地区
         */
        private String district;
        /**
         * 详细地址
         */
        private String address;
        /**
         * 手动选择的ISP
         */
        private String ispManual;
        /**
         * 手动选择的经纬度信息
         */
        private String locationManual;
        /**
         * 手机号码
         */
        private String phoneNum;
        /**
         * 宽带账号
         */
        private String phoneNumberBroadband;
        /**
         * 手机用户身份
         */
        private String userRole;
        /**
         * 用户说明
         */
        private String description;

        /**
         * Plain holder for values the user enters by hand rather than values read from sensors;
         * every field starts null.
         */
        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getDescription() {
            return description;
        }

        public String getDistrict() {
            return district;
        }

        public String getIspManual() {
            return ispManual;
        }

        public String getLocationManual() {
            return locationManual;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getPhoneNumberBroadband() {
            return phoneNumberBroadband;
        }

        public String getProvince() {
            return province;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setIspManual(String ispManual) {
            this.ispManual = ispManual;
        }

        public void setLocationManual(String locationManual) {
            this.locationManual = locationManual;
        }

        /**
         * Separate from SIMInfo's number, so a manually typed number never overwrites the SIM
         * reading.
         */
        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setPhoneNumberBroadband(String phoneNumberBroadband) {
            this.phoneNumberBroadband = phoneNumberBroadband;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }
    }

    /**
     * 公网IP信息
     */
    public class IPInfo {
        /**
         * Every field starts as "N/A", so an IPInfo that no search has filled still reads as
         * unavailable. LocalIpSearchListener also maps null or empty results to "N/A", keeping the
         * fields non-empty.
         */
        private String city = "N/A";
        private String country = "N/A";
        private String detail = "N/A";
        private String ip = "N/A";
        private String isp = "N/A";
        private String port = "N/A";
        private String province = "N/A";
        private String update = "N/A";

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getDetail() {
            return detail;
        }

        public String getIp() {
            return ip;
        }

        public String getIsp() {
            return isp;
        }

        public String getPort() {
            return port;
        }

        public String getProvince() {
            return province;
        }

        /**
         * Holds the lookup service's update field as text, unparsed.
         */
        public String getUpdate() {
            return update;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIsp(String isp) {
            this.isp = isp;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setUpdate(String update) {
            this.update = update;
        }
    }
}
