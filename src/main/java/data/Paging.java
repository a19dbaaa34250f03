package data;

/**
 * The next page of models to fetch (from 1) and the sort order: random, recent, note or popular.
 */
public class Paging {

    private int page = 1;
    private String sortOrder = "random";

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
