package params;

/**
 * The next page of videos to fetch, from 1.
 */
public class PageCursor {

    private int page = 1;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
