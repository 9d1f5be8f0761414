/*
 * Holds the single ResClue returned when a full headline is fetched, read and written through a
 * plain getter and setter.
 */
package com.zenmerex.dxxwapi.domain.head;

import java.io.Serializable;

/**
 * 获取完整头条信息 返回数据实体
 */
public class RD_head_get implements Serializable {
    private ResClue clue;

    /**
     * 信息
     */
    public ResClue getClue() {
        return clue;
    }

    public void setClue(ResClue clue) {
        this.clue = clue;
    }
}
