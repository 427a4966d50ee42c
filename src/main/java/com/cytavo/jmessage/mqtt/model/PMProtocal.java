package com.cytavo.jmessage.mqtt.model;

/**
 * Outbox row of one sent message (table PMPROTOCAL): the message JSON, when it was queued, how
 * often it was resent, the sender and the MQTT id it went out with.
 */
public class PMProtocal {

    private Long id;
    private Long time;
    private int count;
    private String content;
    private long localId;
    private int ownerId;
    private int mqttId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getMqttId() {
        return mqttId;
    }

    public void setMqttId(int mqttId) {
        this.mqttId = mqttId;
    }

    public String toString() {
        return "PMProtocal [id=" + id + ", time=" + time + ", count=" + count + ", localId=" + localId
                + ", ownerId=" + ownerId + ", mqttId=" + mqttId + ", content=" + content + "]";
    }
}
