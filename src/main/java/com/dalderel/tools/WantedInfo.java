/*
 * Holds one bounty: the UUID of the wanted player is fixed when the object is built, while the
 * reward and the description can be replaced later through their setters.
 */
package com.dalderel.tools;

/**
 * 一条悬赏: 被通缉玩家的UUID, 奖励经验值和描述
 */
public class WantedInfo {
    /**
     * The UUID is kept as text and never changes once it is set.
     */
    private final String uuid;
    private int xp;
    private String description;

    public WantedInfo(String uuid, int xp, String description) {
        this.uuid = uuid;
        this.xp = xp;
        this.description = description;
    }

    public String getUuid() {
        return uuid;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
