package unnamed;

/**
 * A paged list's side of its loading: asked to load a page (0 the first again, 1 the next), and
 * told when loading the first page or a next page failed.
 */
public interface PullListCallback {

    void loadPage(int index);

    void onRefreshError(String error);

    void onLoadMoreError(String error);
}
