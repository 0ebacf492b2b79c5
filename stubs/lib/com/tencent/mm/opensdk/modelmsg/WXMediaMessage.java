// Stand-in for the WeChat SDK's WXMediaMessage: the title, description and content (a web page, a
// text...) of a message shared to WeChat.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    /** The content of a message: WXWebpageObject or WXTextObject. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
