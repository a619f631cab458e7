package com.dalderel.tools;

/**
 * @param uuid 玩家UUID
 * @param name 玩家名字
 * @param x    玩家位于世界的x坐标
 * @param y    玩家位于世界的y坐标
 * @param z    玩家位于世界的z坐标
 */
public record PlayerData(String uuid, String name, double x, double y, double z) {
}
