// Stand-in for the WeChat SDK's WXTextObject: plain text as the content of a WXMediaMessage.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    public WXTextObject(String text) {
        this.text = text;
    }
}
