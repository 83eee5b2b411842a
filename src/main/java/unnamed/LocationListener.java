package unnamed;

/**
 * H5 定位请求交给宿主定位客户端时附带的回调，由宿主按需实现。
 */
public interface LocationListener {
}
