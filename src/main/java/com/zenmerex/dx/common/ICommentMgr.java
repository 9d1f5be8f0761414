/*
 * Contract for comment actions a screen hands off: copying text, liking a comment, and posting a
 * new comment or a reply.
 */
package com.zenmerex.dx.common;

import android.view.View;

import com.zenmerex.dxxwapi.domain.comm.ResComment;

public interface ICommentMgr {
    /**
     * 复制
     */
    void doCopy(String text);

    /**
     * 评论点赞
     */
    void doDigg(View diggView, ResComment comment, String commentId);

    /**
     * 新建与回复评论
     */
    void doComment(View doCommentView, ResComment comment, String commentId, String commentText);


}
