package item

/** 一次分享的一个条目（ShareNotifier.ShareResultListener.onResult 收到的列表元素）；具体条目由分享方实现 */
interface ShareItem
