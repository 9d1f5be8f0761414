package com.zenmerex.dx.common;

import com.zenmerex.dxxwapi.domain.comm.ResComment;

/**
 * Event posted on EventBus. One constructor sets resComment and the other sets only id and cid, so
 * the fields not set stay null.
 */
public class E_SendComment {

    private ResComment resComment;
    private String id;
    private String cid;

    public E_SendComment(String id, String cid) {
        setId(id);
        setCid(cid);
    }


    public E_SendComment(ResComment resComment) {
        this.resComment = resComment;
    }


    public ResComment getResComment() {
        return resComment;
    }

    public void setResComment(ResComment resComment) {
        this.resComment = resComment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
