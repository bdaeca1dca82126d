// Stand-in for the Facebook SDK's photo share content (com.facebook.share.model.SharePhotoContent):
// the project only names its class, to ask ShareDialog.canShow.
package com.facebook.share.model;

public class SharePhotoContent {
}
