// Stand-in for the QQ SDK's com.tencent.tauth.UiError: the error of a failed request.
package com.tencent.tauth;

public class UiError {
}
