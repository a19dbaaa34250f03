package requests;

/**
 * Body of the notes call: the page to fetch, from 1.
 */
public class NotesRequest {

    private int page = 1;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
