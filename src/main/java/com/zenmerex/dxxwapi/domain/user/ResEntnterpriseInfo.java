/*
 * Holds one enterprise entry of a scan-service list: numeric id, code, name, description and
 * pictures. getId satisfies IRes_Item by turning the numeric id into text, and getImage picks a
 * cover URL from the pictures.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRes_Item;
import com.zenmerex.dxxwapi.domain.news.Picture;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 扫一扫服务列表
 * 
 */
public class ResEntnterpriseInfo implements Serializable, IRes_Item {

    private long entid; // 企业id
    private String entcode; // 企业编号
    private String name; // 企业名称
    private String desc; // 企业简介
    private ArrayList<Picture> pics; // 企业图片列表

    @Override
    public String getId() {
	// Concatenating with an empty string turns the id into text, e.g. 42 gives "42"; an unset id
	// gives "0".
	return "" + entid;
    }

    public long getEntid() {
	return entid;
    }

    public void setEntid(long entid) {
	this.entid = entid;
    }

    public String getEntcode() {
	return entcode;
    }

    public void setEntcode(String entcode) {
	this.entcode = entcode;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getDescription() {
	return desc;
    }

    public void setDescription(String desc) {
	this.desc = desc;
    }

    public ArrayList<Picture> getPics() {
	return pics;
    }
    
    public String getImage(){
		// Returns the first picture's URL, or an empty string when the list is null or empty, so
		// callers need no check on the list.
		return (getPics() != null && !getPics().isEmpty() ? getPics().get(0).getUrl() : "");
	}

    public void setPics(ArrayList<Picture> pics) {
	this.pics = pics;
    }
}
