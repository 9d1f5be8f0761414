/*
 * EventBus payload that carries the user channel whose banner should be updated; the channel can
 * be replaced after construction.
 */
package com.zenmerex.dx.news;

import com.zenmerex.dxxwapi.domain.news.ResChannel;

public class E_UpDateUserChnlBanner {
    private ResChannel mChannel;

    public E_UpDateUserChnlBanner(ResChannel userChannel) {
        mChannel = userChannel;
    }

    public ResChannel getChannel() {
        return mChannel;
    }

    public void setChannel(ResChannel channel) {
        mChannel = channel;
    }


}
