// Stand-in for Umeng social SDK's UMediaObject: marker of what setShareMedia takes.
package com.umeng.socialize.media;

public interface UMediaObject {
}
