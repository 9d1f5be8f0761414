/*
 * A FragmentBase that stores one ResChannel through a getter and setter; the field stays null
 * until setChannel is called.
 */
package com.zenmerex.dx.core;

import com.zenmerex.af.sdk.ui.FragmentBase;
import com.zenmerex.dxxwapi.domain.news.ResChannel;

public class BaseChannelFragment extends FragmentBase {

    private ResChannel channel;

    public ResChannel getChannel() {
        return channel;
    }

    public void setChannel(ResChannel channel) {
        this.channel = channel;
    }
}
