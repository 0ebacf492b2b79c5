// Stand-in for the WeChat SDK's WXWebpageObject: a web page link as the content of a WXMediaMessage.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String url) {
        webpageUrl = url;
    }
}
