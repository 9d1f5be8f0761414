/*
 * Describes a callback command: a name, a parameter map, and the names of commands to run after
 * success and after failure. getParas creates its map on demand. The two callback getters turn
 * empty values into "", so readers never see a null callback name from them.
 */
package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.common.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 资讯: 回调命令
 */
public class ResCommand implements Serializable {
    private String name;
    private Map<String, Object> paras;

    private String doneback;
    private String failback;

    public ResCommand() {
    }

    /**
     * 命令名称
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 命令参数，为空时创建新的映射
     */
    public Map<String, Object> getParas() {
        // The new map is stored in the field, so entries that callers put into the returned map
        // stay on this command. A later setParas(null) makes the next call create a fresh empty
        // map.
        if (paras == null) {
            paras = new HashMap<String, Object>();
        }
        return paras;
    }

    public void setParas(Map<String, Object> paras) {
        this.paras = paras;
    }

    /**
     * 成功后回调命令，为空时返回空串
     */
    public String getDoneback() {
        // Returns the stored name unless StringUtils.isEmpty flags it, in which case "" is
        // returned.
        return StringUtils.isEmpty(doneback) ? "" : doneback;
    }

    public void setDoneback(String doneback) {
        this.doneback = doneback;
    }

    /**
     * 失败后回调命令，为空时返回空串
     */
    public String getFailback() {
        return StringUtils.isEmpty(failback) ? "" : failback;
    }

    public void setFailback(String failback) {
        this.failback = failback;
    }

}
