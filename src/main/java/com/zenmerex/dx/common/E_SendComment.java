package com.zenmerex.dx.common;

import com.zenmerex.dxxwapi.domain.comm.ResComment;

/**
 * Event posted on EventBus. One constructor sets resComment and the other sets only Id and Cid, so
 * the fields not set stay null.
 */
public class E_SendComment {

    private ResComment resComment;
    private String Id;
    private String Cid;

    public E_SendComment(String Id, String Cid) {
        setId(Id);
        setCid(Cid);
    }


    public E_SendComment(ResComment resComment) {
        this.resComment = resComment;
    }


    /**
     * The name is spelled getResConment; callers must use it exactly as written.
     */
    public ResComment getResConment() {
        return resComment;
    }

    public void setResComment(ResComment resComment) {
        this.resComment = resComment;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }
}
