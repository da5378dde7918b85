/*
 * Mutable data holder for one message: a command number, a result code, a description, a
 * timestamp, and lists of users, devices, Wi-Fi entries and videos. Setters store the references
 * they are given without copying or checking them, so callers and this object share the same
 * lists.
 */
package valvira.entity;

import java.util.List;

public class MtMessage {
    private short command;
    private short code;
    /**
     * Starts as an empty string, so toString prints '' rather than null until a setter changes it.
     */
    private String desc = "";
    /**
     * The four lists stay null until set; the getters then return null and toString prints "null".
     */
    private List<MtUser> users;
    private List<MtDevice> device;
    private List<MtWifiInfo> wifiInfo;
    private List<MtVideo> videos;
    private long timeStamp;

    public MtMessage() {

    }

    /**
     * Sets only command; code and timeStamp stay 0.
     */
    public MtMessage(short command) {
        this.command = command;
    }

    public short getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public short getCode() {
        return code;
    }

    public void setCode(short code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<MtUser> getUsers() {
        return users;
    }

    public void setUsers(List<MtUser> users) {
        this.users = users;
    }

    public List<MtDevice> getDevice() {
        return device;
    }

    public void setDevice(List<MtDevice> device) {
        this.device = device;
    }

    public List<MtWifiInfo> getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(List<MtWifiInfo> wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public List<MtVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<MtVideo> list) {
        this.videos = list;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Prints timeStamp under the label time=; each list prints through its elements' own toString.
     */
    @Override
    public String toString() {
        return "MtMessage{" +
                "command=" + command +
                ", code=" + code +
                ", desc='" + desc + '\'' +
                ", users=" + users +
                ", device=" + device +
                ", wifiInfo=" + wifiInfo +
                ", videos=" + videos +
                ", time=" + timeStamp +
                '}';
    }
}
