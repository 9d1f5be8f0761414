/*
 * EventBus payload that carries the user channel whose news list should be updated; the channel
 * can be replaced after construction.
 */
package com.zenmerex.dx.news;

import com.zenmerex.dxxwapi.domain.news.ResChannel;

public class E_UpDateUserChnlNewsList {
    private ResChannel mChannel;

    public E_UpDateUserChnlNewsList(ResChannel userChannel) {
        mChannel = userChannel;
    }

    public ResChannel getChannel() {
        return mChannel;
    }

    public void setChannel(ResChannel channel) {
        mChannel = channel;
    }


}
