/*
 * Splits a list of strings into fixed-size pages numbered from 1, and can peel off a first page of
 * custom length and page the remainder.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import java.util.List;

public class Pagination {

    private List<String> list;

    private int pageSize;
    private int totalNumberOfPages;

    private int page;

    private int startIndex;
    private int endIndex;

    public Pagination(List<String> list, int pageSize) {
        this.list = list;
        this.pageSize = pageSize;
        countTotalNumberOfPages();
    }

    private void countTotalNumberOfPages() {
        // Ceiling division: 25 items with pageSize 10 give 2 + 1 = 3 pages; pageSize 0 throws
        // ArithmeticException.
        totalNumberOfPages = (list.size() / pageSize) + ((list.size() % pageSize == 0) ? 0 : 1);
    }

    private void calculateIndex() {
        // Page 0 or below clamps to the first page; a page past the last makes startIndex exceed
        // the size, so subList throws.
        startIndex = pageSize * (page - 1);
        if (startIndex < 0) {
            startIndex = 0;
        }
        endIndex = startIndex + pageSize;
        if (endIndex > list.size())
        {
            endIndex = list.size();
        }
    }

    public List<String> getSubList(int page)
    {
        this.page = page;
        calculateIndex();
        return list.subList(startIndex, endIndex);
    }

    public int getTotalNumberOfPages()
    {
        return totalNumberOfPages;
    }
    
    public boolean areAllOnTheFirstPage(int maxElementsNumberOnFirstPage){
    	return (list.size() <= maxElementsNumberOnFirstPage);
    }
    
    public List<String> recalculateWithoutElementsOnTheFirstPage(int lineNumberOnFirstPage){
    	List<String> firstPage = list.subList(0, lineNumberOnFirstPage);
    	// Both results are subList views of the original list.
    	list = list.subList(lineNumberOnFirstPage, list.size());
    	countTotalNumberOfPages();
    	
    	return firstPage;
    }
}
